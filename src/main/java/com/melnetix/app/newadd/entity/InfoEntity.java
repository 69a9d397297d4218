/*
 * Carries a member's card number, name and deposit amount, all as strings.
 */
package com.melnetix.app.newadd.entity;

/**
 * 会员信息: 卡号, 姓名, 保证金
 */
public class InfoEntity {
	String cardno;
	String username;
	/**
	 * The amount is a string, so it must be parsed before any arithmetic, and a null or
	 * non-numeric value throws there.
	 */
	String vipbail_paymoney;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVipbail_paymoney() {
		return vipbail_paymoney;
	}

	public void setVipbail_paymoney(String vipbail_paymoney) {
		this.vipbail_paymoney = vipbail_paymoney;
	}
}
