/*
 * Holds a generated order: order number, merchant name and icon, amount, consume amount, consume
 * discount and a QR image source. The three float setters pass their input through
 * HttpUtils_2.floatTo before storing it, so each getter returns the converted value. The string
 * fields are stored as given.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

/*
 * 描述:	生成 订单 
 * 应用: xibi 类
 */
public class XBGenerateOrderEntity implements Serializable {

	String orderSn;
	String merchantName;
	String merchantIconSrc;
	float amount;
	float consumeAmount;
	float consumeDiscount;
	String qrImageSrc;
	
	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantIconSrc() {
		return merchantIconSrc;
	}

	public void setMerchantIconSrc(String merchantIconSrc) {
		this.merchantIconSrc = merchantIconSrc;
	}

	public float getAmount() {
		return amount;
	}

	/**
	 * Stores the HttpUtils_2.floatTo result, not the raw input.
	 */
	public void setAmount(float amount) {
		amount = HttpUtils_2.floatTo(amount) ;
		this.amount = amount;
	}

	public float getConsumeAmount() {
		return consumeAmount;
	}

	/**
	 * Converted through HttpUtils_2.floatTo before storing, like amount and consumeDiscount.
	 */
	public void setConsumeAmount(float consumeAmount) {
		consumeAmount = HttpUtils_2.floatTo(consumeAmount) ;
		this.consumeAmount = consumeAmount;
	}

	public float getConsumeDiscount() {
		return consumeDiscount;
	}

	/**
	 * Only floatTo is applied here. XBQueryInfo and XBScanQREntity instead multiply their
	 * discounts by 10 before that call.
	 */
	public void setConsumeDiscount(float consumeDiscount) {
		consumeDiscount = HttpUtils_2.floatTo(consumeDiscount) ;
		this.consumeDiscount = consumeDiscount;
	}

	public String getQrImageSrc() {
		return qrImageSrc;
	}

	/**
	 * The QR image source string is stored unchanged.
	 */
	public void setQrImageSrc(String qrImageSrc) {
		this.qrImageSrc = qrImageSrc;
	}

	
}
