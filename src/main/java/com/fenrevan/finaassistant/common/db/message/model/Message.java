/*
 * Serializable record of one chat message, held as public fields and filled either field by field
 * after the empty constructor or all at once through one of the two value constructors.
 */
package com.fenrevan.finaassistant.common.db.message.model;

import java.io.Serializable;

public class Message implements Serializable{

	/**
	 * Neither value constructor sets this, so it stays 0 until assigned directly.
	 */
	public long UserMessageId;
	//用户Id
	public String UserId ;
	//发送方ID
	public String fromId;
	//MessageId
	public String MessageId ;
	public String GroupId ;
	public String MsgContent;
	//创建时间
	public String CreateTime;
	//客户端消息Id
	public String ClientMsgId;
	//消息类型
	public int Type;

	//消息状态
    public int Status;
    
    public Message(){
    }
    
    public Message(String UserId,String fromId,String MessageId,String GroupId,String MsgContent,String CreateTime,
    		String ClientMsgId,int Type){
    	this.UserId=UserId;
    	this.fromId=fromId;
    	this.MessageId=MessageId;
    	this.GroupId=GroupId;
    	this.MsgContent=MsgContent;
    	this.CreateTime=CreateTime;
    	this.ClientMsgId=ClientMsgId;
    	this.Type=Type;
    }
    
    /**
     * Same as the eight-argument constructor but also sets Status; the other one leaves Status at
     * its default 0.
     */
    public Message(String UserId,String fromId,String MessageId,String GroupId,String MsgContent,String CreateTime,
    		String ClientMsgId,int Type,int Status){
    	this.UserId=UserId;
    	this.fromId=fromId;
    	this.MessageId=MessageId;
    	this.GroupId=GroupId;
    	this.MsgContent=MsgContent;
    	this.CreateTime=CreateTime;
    	this.ClientMsgId=ClientMsgId;
    	this.Type=Type;
    	this.Status = Status;
    }
	
}
