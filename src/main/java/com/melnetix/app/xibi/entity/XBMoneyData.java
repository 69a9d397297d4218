/*
 * Holds account balances: coupon, integral, loop coin, mall voucher, merchant voucher and voucher
 * balance. Five of the six setters pass their input through HttpUtils_2.floatTo; setVoucherBalance
 * stores its value unchanged.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

/*
 * 描述:	 账务信息类
 * 应用: xibi 类
 */
public class XBMoneyData {

	float coupon;
	float integral;
	float loopCoin;
	float mallVoucher;
	float merchantVoucher;
	float 	voucherBalance	 ;

	public float getVoucherBalance() {
		return voucherBalance;
	}
	/**
	 * Stored as given, with no floatTo step. It is the only balance here handled this way, so its
	 * precision can differ from the others.
	 */
	public void setVoucherBalance(float voucherBalance) {
		this.voucherBalance = voucherBalance;
	}
	public float getIntegral() {
		return integral;
	}
	public void setIntegral(float integral) {
		integral = HttpUtils_2.floatTo(integral) ;
		this.integral = integral;
	}
	public float getCoupon() {
		return coupon;
	}
	public void setCoupon(float coupon) {
		coupon = HttpUtils_2.floatTo(coupon) ;
		this.coupon = coupon;
	}
	public float getLoopCoin() {
		return loopCoin;
	}
	public void setLoopCoin(float loopCoin) {
		loopCoin = HttpUtils_2.floatTo(loopCoin) ;
		this.loopCoin = loopCoin;
	}
	public float getMallVoucher() {
		return mallVoucher;
	}
	/**
	 * Stores the HttpUtils_2.floatTo result, as the coupon, integral, loop coin and merchant
	 * voucher setters also do.
	 */
	public void setMallVoucher(float mallVoucher) {
		mallVoucher = HttpUtils_2.floatTo(mallVoucher) ;
		this.mallVoucher = mallVoucher;
	}
	public float getMerchantVoucher() {
		return merchantVoucher;
	}
	public void setMerchantVoucher(float merchantVoucher) {
		merchantVoucher = HttpUtils_2.floatTo(merchantVoucher) ;
		this.merchantVoucher = merchantVoucher;
	}
	@Override
	public String toString() {
		// Prints voucherBalance first, then the remaining balances in an order that differs from
		// field declaration order.
		return "XBMoneyData [voucherBalance=" + voucherBalance +
				", integral=" + integral +
				", coupon=" + coupon +
				", loopCoin=" + loopCoin +
				", mallVoucher=" + mallVoucher +
				", merchantVoucher=" + merchantVoucher +
				"]";
	}
}
