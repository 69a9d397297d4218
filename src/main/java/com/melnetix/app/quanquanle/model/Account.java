/*
 * Holds an account's totals as six float fields, three for the main account and three for the xb
 * account. Each field is written through a setter that passes the value through
 * HttpUtils_2.floatTo, and its getter reads the stored value back.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

public class Account implements Serializable {
	/**
	 * allmoney:当前账户总额 pay：总消费 income：总收益 xb_allmoney：小板账户总额 xb_pay:小板消费总额
	 * xb_income:小板收益总额
	 */
	float allmoney;
	float pay;
	float income;
	float xb_allmoney;
	float xb_pay;
	float xb_income;

	public float getXb_income() {
		return xb_income;
	}

	public void setXb_income(float xb_income) {
		// Every setter here stores the floatTo result, not the raw argument, so a getter may
		// return something other than what was passed in. The fields are package-private, so a
		// direct write from the same package skips that step.
		this.xb_income = HttpUtils_2.floatTo(xb_income);
	}

	public float getXb_pay() {
		return xb_pay;
	}

	public void setXb_pay(float xb_pay) {
		this.xb_pay = HttpUtils_2.floatTo(xb_pay);
	}

	public float getXb_allmoney() {
		return xb_allmoney;
	}

	public void setXb_allmoney(float xb_allmoney) {
		this.xb_allmoney = HttpUtils_2.floatTo(xb_allmoney);
	}

	public float getIncome() {
		return income;
	}

	public void setIncome(float income) {
		this.income = HttpUtils_2.floatTo(income);
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = HttpUtils_2.floatTo(pay);
	}

	public float getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(float allmoney) {
		this.allmoney = HttpUtils_2.floatTo(allmoney);
	}

}
