/*
 * Carries a member's profile: name, sex, card and card type, contact details, four money amounts
 * held as floats, and two long time values. An unset amount reads 0. isShowCXJ decides its result
 * from cxj alone.
 */
package com.melnetix.app.quanquanle.model;

/**
 * 会员信息：jjje 奖金；cxj 诚信金；dsjjc 大善基金池；account_vipbailmoney 权益金
 */
public class HuiYuanEntity {
	private String username;
	private String usersex;
	private String card;
	private String qq;
	private String email;
	private String phone;
	private String address;
	private String cardtype;
	/**
	 * A float keeps only about seven significant digits, so a large amount such as 123456.78 may
	 * not keep its last cent.
	 */
	private float jjje;
	private float cxj;
	private float dsjjc;
	private float account_vipbailmoney;
	private long user_oldendtime;
	private long user_adddate;

	/**
	 * 有诚信金时才显示诚信金一栏
	 */
	public boolean isShowCXJ() {
		// The check is strictly greater than zero: 0 hides the row, and so does a negative value
		// such as -1, while 0.01 shows it.
		return cxj > 0;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public float getJjje() {
		return jjje;
	}

	public void setJjje(float jjje) {
		this.jjje = jjje;
	}

	public float getCxj() {
		return cxj;
	}

	public void setCxj(float cxj) {
		this.cxj = cxj;
	}

	public float getDsjjc() {
		return dsjjc;
	}

	public void setDsjjc(float dsjjc) {
		this.dsjjc = dsjjc;
	}

	public float getAccount_vipbailmoney() {
		return account_vipbailmoney;
	}

	public void setAccount_vipbailmoney(float account_vipbailmoney) {
		this.account_vipbailmoney = account_vipbailmoney;
	}

	public void setUser_oldendtime(long user_oldendtime) {
		this.user_oldendtime = user_oldendtime;
	}

	public void setUser_adddate(long user_adddate) {
		this.user_adddate = user_adddate;
	}
}
