/*
 * Serializable summary of one conversation for one user, held in public fields: group details, the
 * latest message, the unread count and the approval state. Each constructor fills a different
 * subset and leaves the rest at null or 0. No constructor sets the id, the avatar fields, the
 * sender name or the last-read fields, so those must be assigned directly.
 */
package com.fenrevan.finaassistant.common.db.message.model;

import java.io.Serializable;

public class MsgMetadata implements Serializable{

	public int MsgMetadataId;
	public String UserId;
	//会话Id
	public String GroupId;
	
	public String GroupName;
	
	//会话类型
	public int GroupType;
	
	public String CompanyName;
	/**
	 * 头像
	 */
	public String Avatar;
	/**
	 *  最近消息发送者的姓名.
	 */
	public String LastedMsgSenderName;
	/**
	 * 头像缓存.
	 */
	public String AvatarCache;
	//审批状态
	public int ApproveStatus ;
	//最近的聊天记录的ID
	public String LastedMsgId;
	//最近的聊天时间
	public String LastedMsgTime;
	//聊天内容
	public String LastedMsgContent ;
	//未读条数
	public int UnReadMsgCount ;
	//创建时间
	public String CreateTime;
	
	public String LastedReadMsgId;
	
	public String LastedReadTime;

	public MsgMetadata(){
		
	}
	
	/**
	 * Fills the user, group, approval state and latest-message fields; group name, group type,
	 * company name and creation time stay unset.
	 */
	public MsgMetadata(String UserId,String GroupId,int ApproveStatus,
			String LastedMsgId,String LastedMsgTime,String LastedMsgContent,
			int UnReadMsgCount){
		this.UserId=UserId;
		this.GroupId=GroupId;
		this.ApproveStatus=ApproveStatus;
		this.LastedMsgId=LastedMsgId;
		this.LastedMsgTime=LastedMsgTime;
		this.LastedMsgContent=LastedMsgContent;
		this.UnReadMsgCount=UnReadMsgCount;
	}

	/**
	 * Like the previous constructor but without the approval state, which stays 0.
	 */
	public MsgMetadata(String UserId,String GroupId,
			String LastedMsgId,String LastedMsgTime,String LastedMsgContent,
			int UnReadMsgCount){
		this.UserId=UserId;
		this.GroupId=GroupId;
		this.LastedMsgId=LastedMsgId;
		this.LastedMsgTime=LastedMsgTime;
		this.LastedMsgContent=LastedMsgContent;
		this.UnReadMsgCount=UnReadMsgCount;
	}
	
	 /**
	  * Fills every field the other two constructors fill, plus group name, group type, company
	  * name and creation time.
	  */
	 public MsgMetadata(String UserId,String GroupId,String GroupName,int GroupType,String CompanyName,
	            int ApproveStatus,
	            String LastedMsgId,String LastedMsgTime,String LastedMsgContent,
	            int UnReadMsgCount, String CreateTime){
		 	this.UserId=UserId;
		 	this.GroupId=GroupId;
			this.GroupName=GroupName;
			this.GroupType=GroupType;
			this.CompanyName=CompanyName;
	        this.ApproveStatus=ApproveStatus;
	        this.LastedMsgId=LastedMsgId;
	        this.LastedMsgTime=LastedMsgTime;
	        this.LastedMsgContent=LastedMsgContent;
	        this.UnReadMsgCount=UnReadMsgCount;
	        this.CreateTime = CreateTime;
	    }

	
}
