/*
 * Holds one row of the list in DLSQYLCDataEntity: card number, percentage string, real name, a
 * remaining amount, a paid amount and an add time.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class DLSQYLCEntity {
	/**
	 * user_cardnum：卡号；vipbail_percentage：分拥比例；user_realname：姓名；
	 * account_allmoney：代理当前剩余金额；vipbail_paymoney：量；vipbail_adddate：加入时间
	 * ；
	 */
	String user_cardnum;
	/**
	 * Kept as a string and stored as given, so no numeric parsing or range check happens here.
	 */
	String vipbail_percentage;
	String user_realname;
	float account_allmoney;
	long vipbail_adddate;
	float vipbail_paymoney;

	public float getAccount_allmoney() {
		return account_allmoney;
	}

	public void setAccount_allmoney(float account_allmoney) {
		// The two float setters store the HttpUtils_2.floatTo result instead of the raw argument.
		// The string and time setters store their values unchanged, so only these two amounts can
		// read back differently from what was passed.
		this.account_allmoney = HttpUtils_2.floatTo(account_allmoney);
	}

	public long getVipbail_adddate() {
		return vipbail_adddate;
	}

	public void setVipbail_adddate(long vipbail_adddate) {
		this.vipbail_adddate = vipbail_adddate;
	}

	public float getVipbail_paymoney() {
		return vipbail_paymoney;
	}

	public void setVipbail_paymoney(float vipbail_paymoney) {
		this.vipbail_paymoney = HttpUtils_2.floatTo(vipbail_paymoney);
	}

	public String getVipbail_percentage() {
		return vipbail_percentage;
	}

	public void setVipbail_percentage(String vipbail_percentage) {
		this.vipbail_percentage = vipbail_percentage;
	}

	public String getUser_cardnum() {
		return user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

}
