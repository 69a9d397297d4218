/*
 * Serializable order summary that BuyConfirmationOfOrderActivity reads from its entity extra. It
 * holds a serial number, sale price and voucher amount as floats, and expiry as a long that the
 * screen formats with DateUtils.getDateToString.
 */
package com.melnetix.app.financialservices.bean;

import java.io.Serializable;

public class OrderData implements Serializable {
	String sn;
	float salePrice;
	float voucherAmount;
	long expired;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}

	public float getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(float voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public long getExpired() {
		return expired;
	}

	public void setExpired(long expired) {
		this.expired = expired;
	}
}
