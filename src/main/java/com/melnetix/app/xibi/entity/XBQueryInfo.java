/*
 * Holds the result of polling an order: order number, amount and consume amount as strings, a
 * consume discount, a VoucherData and a paid flag. setConsumeDiscount scales its input before
 * storing it and logs the value before and after under the tag "xibi".
 */
package com.melnetix.app.xibi.entity;

import android.util.Log;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

/*
 * 描述:	轮询的返回参数Info
 * 应用: xibi 类
 */
public class XBQueryInfo implements Serializable {

	String orderSn;
	/**
	 * amount and consumeAmount are strings here, unlike the float amounts in the other entities,
	 * so no floatTo step applies to them.
	 */
	String amount;
	String consumeAmount;
	float consumeDiscount ;
	VoucherData voucher ;
	// true 证明他付款了 。false 证明 没付款，没优惠
	boolean flag ;
	
	
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public VoucherData getVoucher() {
		return voucher;
	}
	public void setVoucher(VoucherData voucher) {
		this.voucher = voucher;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getConsumeAmount() {
		return consumeAmount;
	}
	public void setConsumeAmount(String consumeAmount) {
		this.consumeAmount = consumeAmount;
	}
	public float getConsumeDiscount() {
		return consumeDiscount;
	}
	/**
	 * Multiplies by 10, then applies HttpUtils_2.floatTo. For example, an input of 0.85 becomes
	 * 8.5 before floatTo, and the converted result is what is stored and logged the second time.
	 */
	public void setConsumeDiscount(float consumeDiscount) {
		Log.i("xibi", consumeDiscount + "") ;
		consumeDiscount =  consumeDiscount*10 ;
		consumeDiscount = HttpUtils_2.floatTo(consumeDiscount) ;
		this.consumeDiscount = consumeDiscount;
		Log.i("xibi", this.consumeDiscount + "") ;
	}
	
}
