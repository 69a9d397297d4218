package com.melnetix.app.xibi.entity;

import java.io.Serializable;

/*
 * 描述:	抵用券 type 1 线上 2 线下
 * 应用: xibi 类
 */
public class VoucherItem implements Serializable {

	int type;
	float amount;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
}
