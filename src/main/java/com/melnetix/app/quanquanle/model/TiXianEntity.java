/*
 * Record with a long cash_adddate, a text cash_checkdate, user details and an int cash_status; the
 * cash_money and cash_fee setters pass their argument through HttpUtils_2.floatTo, and the others
 * store values as given.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class TiXianEntity {
	/**
	 * The two dates use different types: cash_adddate is a long and cash_checkdate is a String, so
	 * they need different handling when compared or shown.
	 */
	long cash_adddate;
	String cash_checkdate;
	float cash_money;
	float cash_fee;
	String user_name;
	String user_cardnum;
	int cash_status;

	public int getCash_status() {
		return cash_status;
	}

	public void setCash_status(int cash_status) {
		this.cash_status = cash_status;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_cardnum() {
		return user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public String getCash_checkdate() {
		return cash_checkdate;
	}

	public void setCash_checkdate(String cash_checkdate) {
		this.cash_checkdate = cash_checkdate;
	}

	public float getCash_money() {
		return cash_money;
	}

	public void setCash_money(float cash_money) {
		this.cash_money = HttpUtils_2.floatTo(cash_money);
	}

	public long getCash_adddate() {
		return cash_adddate;
	}

	public void setCash_adddate(long cash_adddate) {
		this.cash_adddate = cash_adddate;
	}

	public float getCash_fee() {
		return cash_fee;
	}

	public void setCash_fee(float cash_fee) {
		this.cash_fee = HttpUtils_2.floatTo(cash_fee);
	}

}
