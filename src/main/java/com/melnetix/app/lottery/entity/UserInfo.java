/*
 * Holds the user's card number, coin balance, real name, expiry date and level values, with
 * getters, setters and a toString of all seven fields. Implementing Serializable lets it be
 * written with Java serialization, for instance placed in an Intent extra or Bundle.
 */
package com.melnetix.app.lottery.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing a field makes earlier serialized copies unreadable.
 */
public class UserInfo implements Serializable {
	
	String user_cardno;
	float user_money;
	long user_expireddate;
	String user_realname;
	float userlevel_money;
	int userlevel_code;
	long userlevel_time;

	
	public String getUser_cardno() {
		return user_cardno;
	}
	public void setUser_cardno(String user_cardno) {
		this.user_cardno = user_cardno;
	}
	public float getUser_money() {
		return user_money;
	}
	public void setUser_money(float user_money) {
		this.user_money = user_money;
	}
	public long getUser_expireddate() {
		return user_expireddate;
	}
	public void setUser_expireddate(long user_expireddate) {
		this.user_expireddate = user_expireddate;
	}
	public String getUser_realname() {
		return user_realname;
	}
	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
	public float getUserlevel_money() {
		return userlevel_money;
	}
	public void setUserlevel_money(float userlevel_money) {
		this.userlevel_money = userlevel_money;
	}
	public int getUserlevel_code() {
		return userlevel_code;
	}
	public void setUserlevel_code(int userlevel_code) {
		this.userlevel_code = userlevel_code;
	}
	public long getUserlevel_time() {
		return userlevel_time;
	}
	public void setUserlevel_time(long userlevel_time) {
		this.userlevel_time = userlevel_time;
	}
	
	@Override
	public String toString() {
		return "UserInfo [user_cardno=" + user_cardno + ", user_money=" + user_money + ", user_expireddate=" + user_expireddate + ", user_realname=" + user_realname + ", userlevel_money=" + userlevel_money + ", userlevel_code=" + userlevel_code + ", userlevel_time="
				+ userlevel_time + "]";
	}
	
	
	
	
}
