/*
 * Login reply holding a status code, a message and XBLogin data; isLogin decides success from the
 * code alone.
 */
package com.melnetix.app.xibi.entity;

/*
 * 描述:	xibi 登录返回
 * 应用: xibi 类
 */
public class XBLoginEntity {

	Integer errorCode;
	String msg;
	XBLogin data;

	public boolean isLogin() {
		// Only errorCode 1 counts as logged in. The null check comes first, so a missing code
		// returns false instead of failing on unboxing.
		return errorCode != null && errorCode == 1;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public XBLogin getData() {
		return data;
	}

	public void setData(XBLogin data) {
		this.data = data;
	}
}
