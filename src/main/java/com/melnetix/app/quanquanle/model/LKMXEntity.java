/*
 * Holds one card row: card id, card number, card password, status and add time. The status is a
 * string, and every setter stores its argument as given, with no conversion.
 */
package com.melnetix.app.quanquanle.model;

public class LKMXEntity {
	/**
	 * user_adddate：加入时间；user_cardId:酒店卡卡ID；user_cardnum:卡号；card_status:卡状态
	 * ; card_password:卡密码
	 */
	String user_cardid;
	/**
	 * The card number is a string here, while DLSEntity keeps its cardno as a long.
	 */
	String user_cardnum;
	String card_password;
	String card_status;
	long user_adddate;

	public String getUser_cardid() {
		return user_cardid;
	}

	public void setUser_cardid(String user_cardid) {
		this.user_cardid = user_cardid;
	}

	public String getUser_cardnum() {
		return user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public String getCard_password() {
		return card_password;
	}

	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}

	public String getCard_status() {
		return card_status;
	}

	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}

	public long getUser_adddate() {
		return user_adddate;
	}

	public void setUser_adddate(long user_adddate) {
		this.user_adddate = user_adddate;
	}

}
