/*
 * One voucher detail row holding action, amount, source, type, order number and created value,
 * stored and returned without checks.
 */
package com.melnetix.app.xibi.entity;

/*
 * 描述:	抵用券明细 action 1 为增加 type 1 线上 2 线下
 * 应用: xibi 类
 */
public class XBVoucherItem {

	int action;
	float amount;
	/**
	 * This is Integer rather than int, so an absent source stays null while the primitive fields
	 * default to 0. Code that unboxes it to an int must check for null first.
	 */
	Integer source;
	int type;
	String orderSn;
	long created;

	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public Integer getSource() {
		return source;
	}
	public void setSource(Integer source) {
		this.source = source;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public long getCreated() {
		return created;
	}
	public void setCreated(long created) {
		this.created = created;
	}
}
