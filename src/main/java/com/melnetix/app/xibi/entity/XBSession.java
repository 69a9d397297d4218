/*
 * A single name and value string pair for the xibi login session, with plain getters and setters.
 */
package com.melnetix.app.xibi.entity;

/*
 * 描述:	xibi 登录会话
 * 应用: xibi 类
 */
public class XBSession {

	String name;
	String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
