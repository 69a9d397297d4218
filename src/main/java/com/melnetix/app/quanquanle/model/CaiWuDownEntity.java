/*
 * Describes one row of the consumption list that HttpRepCaiWuDownEntity carries as its data. Most
 * fields are plain storage. The exceptions are fundsflow_money, whose setter passes the value
 * through HttpUtils_2.floatTo, and fundsflow_point, which isChangColr reads as a flag.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class CaiWuDownEntity {
	/**
	 * 财务消费明细 fundsflow_roletype：消费者用户角色
	 * fundsflow_type：消费明细标识（0默认消费，1固定现金账户消费明细（购卡、续费等消费），2授权书账户消费,3激活奖励账户消费，4备用消费明细）
	 * fundsflow_remark:明细备注 fundsflow_adddate：消费时间
	 */
	private int fundsflow_roletype;
	private int fundsflow_type;
	private String fundsflow_remark;
	private long fundsflow_adddate;
	/**
	 * Unlike fundsflow_money, the running total and the commission are kept as strings and stored
	 * exactly as given.
	 */
	private String fundsflow_allmoney;
	private int fundsflow_userid;
	/**
	 * Read by isChangColr, where only the value 1 counts as set.
	 */
	private int fundsflow_point;
	private float fundsflow_money;
	private String fundsflow_id;
	private String fundsflow_commission;
	private int fundsflow_acctype;
	/**
	 * Returns true only when fundsflow_point equals 1. Point 1 gives true, while point 0 (the
	 * default), point 2 or a negative point all give false.
	 */
	public boolean isChangColr() {
		return (fundsflow_point == 1);
	}

	public String getFundsflow_id() {
		return fundsflow_id;
	}

	public void setFundsflow_id(String fundsflow_id) {
		this.fundsflow_id = fundsflow_id;
	}

	public float getFundsflow_money() {
		return fundsflow_money;
	}

	public void setFundsflow_money(float fundsflow_money) {
		// The stored amount is the floatTo result, not the raw argument, so getFundsflow_money may
		// differ from the value that was passed in.
		this.fundsflow_money = HttpUtils_2.floatTo(fundsflow_money);
	}

	public int getFundsflow_point() {
		return fundsflow_point;
	}

	public void setFundsflow_point(int fundsflow_point) {
		this.fundsflow_point = fundsflow_point;
	}

	public String getFundsflow_remark() {
		return fundsflow_remark;
	}

	public void setFundsflow_remark(String fundsflow_remark) {
		this.fundsflow_remark = fundsflow_remark;
	}

	public int getFundsflow_userid() {
		return fundsflow_userid;
	}

	public void setFundsflow_userid(int fundsflow_userid) {
		this.fundsflow_userid = fundsflow_userid;
	}

	public String getFundsflow_allmoney() {
		return fundsflow_allmoney;
	}

	public void setFundsflow_allmoney(String fundsflow_allmoney) {
		this.fundsflow_allmoney = fundsflow_allmoney;
	}

	public long getFundsflow_adddate() {
		return fundsflow_adddate;
	}

	public void setFundsflow_adddate(long fundsflow_adddate) {
		this.fundsflow_adddate = fundsflow_adddate;
	}

	public int getFundsflow_type() {
		return fundsflow_type;
	}

	public void setFundsflow_type(int fundsflow_type) {
		this.fundsflow_type = fundsflow_type;
	}

	public int getFundsflow_roletype() {
		return fundsflow_roletype;
	}

	public void setFundsflow_roletype(int fundsflow_roletype) {
		this.fundsflow_roletype = fundsflow_roletype;
	}

	public String getFundsflow_commission() {
		return fundsflow_commission;
	}

	public void setFundsflow_commission(String fundsflow_commission) {
		this.fundsflow_commission = fundsflow_commission;
	}

	public int getFundsflow_acctype() {
		return fundsflow_acctype;
	}

	public void setFundsflow_acctype(int fundsflow_acctype) {
		this.fundsflow_acctype = fundsflow_acctype;
	}

}
