/*
 * Holds one transaction row for the data list in HttpRepCaiWuMXEntity: an int type, a float
 * amount, a remark and a long time.
 */
package com.melnetix.app.quanquanle.model;

public class MXEntity {

	/**
	 * 财务首页跳转线下交易明细 income_type：收益类型（默认0，1入账.2出账） income_money:收益/消费金额
	 * income_remark：交易说明 income_adddate：交易时间
	 */
	int income_type;
	float income_money;
	String income_remark;
	long income_adddate;

	public long getIncome_adddate() {
		return income_adddate;
	}

	public void setIncome_adddate(long income_adddate) {
		this.income_adddate = income_adddate;
	}

	public String getIncome_remark() {
		return income_remark;
	}

	public void setIncome_remark(String income_remark) {
		this.income_remark = income_remark;
	}

	public float getIncome_money() {
		return income_money;
	}

	public void setIncome_money(float income_money) {
		// Stored unchanged, unlike the income_money setter in DLSYEntity, which passes the value
		// through HttpUtils_2.floatTo.
		this.income_money = income_money;
	}

	public int getIncome_type() {
		return income_type;
	}

	public void setIncome_type(int income_type) {
		this.income_type = income_type;
	}

}
