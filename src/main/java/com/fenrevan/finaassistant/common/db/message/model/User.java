/*
 * Serializable user record with id, name, role and avatar paths in public fields; the value
 * constructors set name and role, and optionally the avatar, while no constructor sets
 * AvatarCache.
 */
package com.fenrevan.finaassistant.common.db.message.model;

import java.io.Serializable;

public class User implements Serializable{
	
	public String UserId ;
	public String PersonName;
	//用户角色
    public int UserRole ;
	
    //头像
    public String Avatar;
    //缓存图片路径
    public String AvatarCache;


	public User(String UserId,String PersonName,int UserRole){
		this.UserId=UserId;
		this.PersonName=PersonName;
		this.UserRole=UserRole;
	}

	public User(String UserId,String PersonName,int UserRole, String Avatar){
		this.UserId=UserId;
		this.PersonName=PersonName;
		this.UserRole=UserRole;
		this.Avatar=Avatar;
	}
	
	public User(){
		
	}
}
