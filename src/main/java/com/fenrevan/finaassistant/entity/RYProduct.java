package com.fenrevan.finaassistant.entity;

import java.io.Serializable;

/*性质：实体类
 *作用：推荐产品页面产品样式
 * ProductName:产品名；
 * ProductValue:产品值；
 * ConflictCheckText:冲突检查；
 * */
public class RYProduct implements Serializable {
public String FundProductId;  //产品ID；
public boolean FlagMustChoicQiyi;
public String ProductPurpose;//产品种类，0：消费型，1：生产经营型；
public String ProductName;//产品名称；
public String ProductValue;//产品描述；
public String ConflictCheckText;//产品冲突检查；
/**
 * Disabled is a Boolean object and may be null. Unboxing it into a boolean would then throw
 * NullPointerException.
 */
public Boolean Disabled;//产品是否不可选；
}
