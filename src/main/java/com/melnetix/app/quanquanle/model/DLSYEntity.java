/*
 * Holds one income row for the list in DLSYDataEntity: user name and card number, an income amount
 * and a commission, a remark and an add time.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class DLSYEntity {
	/**
	 * listall=data.list: 当前页的总数据，list结构详见下面收益列表明细列表；
	 * totalCount=data.total:当前查询的总共条数，0.表示没有数据; income_money: 收益，单位（元）
	 * income_remark: 收益描述 income_commission：实收提成/奖金 income_adddate：成交时间
	 * .如果没有数据返回空：null
	 */
	String user_name;
	String user_cardnum;
	/**
	 * Both float fields are set through HttpUtils_2.floatTo, so their getters return the converted
	 * value, not the raw argument.
	 */
	float income_money;
	float income_commission;
	String income_remark;
	/**
	 * Stored as a plain long with no conversion, and nothing in this class fixes its unit.
	 */
	long income_adddate;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getIncome_adddate() {
		return income_adddate;
	}

	public void setIncome_adddate(long income_adddate) {
		this.income_adddate = income_adddate;
	}

	public String getUser_cardnum() {
		return user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public float getIncome_money() {
		return income_money;
	}

	public void setIncome_money(float income_money) {
		this.income_money = HttpUtils_2.floatTo(income_money);
	}

	public float getIncome_commission() {
		return income_commission;
	}

	public void setIncome_commission(float income_commission) {
		this.income_commission = HttpUtils_2.floatTo(income_commission);
	}

	public String getIncome_remark() {
		return income_remark;
	}

	public void setIncome_remark(String income_remark) {
		this.income_remark = income_remark;
	}

}
