/*
 * Holds a login result: a token, nested session, member and merchant objects, and an isMerchant
 * flag kept as a string. isMerchant() turns that string into a boolean.
 */
package com.melnetix.app.xibi.entity;

/*
 * 描述:	xibi 登录类
 * 应用: xibi 类
 */
public class XBLogin {

	String token ;
	XBSession session ;
	XBMember member ;
	XBMerChant merchant ;
	String isMerchant;	//是否接入了商家

	public String getIsMerchant() {
		return isMerchant;
	}

	public void setIsMerchant(String isMerchant) {
		this.isMerchant = isMerchant;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public XBSession getSession() {
		return session;
	}

	public void setSession(XBSession session) {
		this.session = session;
	}

	public XBMember getMember() {
		return member;
	}

	public void setMember(XBMember member) {
		this.member = member;
	}

	public XBMerChant getMerchant() {
		return merchant;
	}

	public void setMerchant(XBMerChant merchant) {
		this.merchant = merchant;
	}

	/**
	 * Null-tolerant: a null isMerchant gives false rather than an exception. Only the exact string
	 * "true" gives true.
	 */
	public boolean isMerchant() {
		return isMerchant != null && isMerchant.equals("true");
	}
}
