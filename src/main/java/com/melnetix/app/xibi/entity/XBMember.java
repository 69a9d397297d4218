/*
 * Holds a member's own details: mobile, username, card number, a nested merchant, and four
 * balances (mall voucher, merchant voucher, integral, coupon). Each of the four balance setters
 * passes its input through HttpUtils_2.floatTo before storing it. The string fields and merchant
 * are stored as given.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

/*
 * 描述:	 接入了商家 返回自己的信息
 * 应用: xibi 类
 */
public class XBMember {

	String mobile ;
	String username ;

	public float getMallVoucher() {
		return mallVoucher;
	}

	/**
	 * Stores the HttpUtils_2.floatTo result, so getMallVoucher returns the converted value.
	 */
	public void setMallVoucher(float mallVoucher) {
		mallVoucher = HttpUtils_2.floatTo(mallVoucher);
		this.mallVoucher = mallVoucher;
	}

	public float getMerchantVoucher() {
		return merchantVoucher;
	}

	/**
	 * Same conversion as setMallVoucher, applied to the merchant voucher balance.
	 */
	public void setMerchantVoucher(float merchantVoucher) {
		merchantVoucher = HttpUtils_2.floatTo(merchantVoucher);
		this.merchantVoucher = merchantVoucher;
	}

	/**
	 * These fields are declared below the accessors that use them; Java allows this, and field
	 * order does not affect behaviour.
	 */
	float mallVoucher ;
	float merchantVoucher ;
	float integral ;
	float coupon ;
	String cardNo ;
	/**
	 * The nested merchant stays null until setMerchant is called.
	 */
	XBMerChant merchant ;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public XBMerChant getMerchant() {
		return merchant;
	}
	public void setMerchant(XBMerChant merchant) {
		this.merchant = merchant;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
}
