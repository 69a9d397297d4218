/*
 * Name and password pair for the remembered login. The name can be changed later, but the password
 * is only set at construction.
 */
package com.melnetix.common.utils;

/** 记住的登录账号和密码 */
public class User {

	private String name;
	private String pwd;

	public User(String name, String pwd) {
		this.name = name;
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}
}
