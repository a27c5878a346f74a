/*
 * Result wrapper that pairs a status flag, a message and a status code with a single ProductItem
 * as its result.
 */
package com.fenrevan.finaassistant.ui.product.bean;

import java.io.Serializable;

/**
 * 产品详情
 *
 */
public class FindProduct implements Serializable {

    public boolean Status;
    public String Message;
    public String StatusCode;
    public ProductList.ProductItem Result;
}
