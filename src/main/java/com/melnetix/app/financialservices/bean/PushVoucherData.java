/*
 * Serializable voucher record with a serial number, voucher amount, sale price and real amount as
 * floats, and a creation time as a long. Being Serializable, it can travel in an Intent extra the
 * way OrderData does for the order confirmation screen.
 */
package com.melnetix.app.financialservices.bean;

import java.io.Serializable;

public class PushVoucherData implements Serializable {
	String sn;
	float voucherAmount;
	float salePrice;
	float realAmount;
	long created;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public float getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(float voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}

	public float getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(float realAmount) {
		this.realAmount = realAmount;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}
