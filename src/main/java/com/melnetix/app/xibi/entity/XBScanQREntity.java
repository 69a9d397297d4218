/*
 * Holds the result of scanning a QR code: deduction and cash voucher amounts, merchant and store
 * ids, an integer flag, merchant name and icon, order number, and consume amount and discount.
 * setAmount and setConAmount pass their values through HttpUtils_2.floatTo. setConDiscount
 * multiplies by 10 before that call. dedAmount and cashVoucher are stored unchanged.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

/*
 * 描述:   扫二维码 返回的实体
 * 应用:   xibi 
 * 文件:	com.melnetix.app.xibi.entity XBScanQREntity
 */
public class XBScanQREntity implements Serializable {

	float dedAmount ;
	float cashVoucher  ;

	Integer merchantId ;
	Integer storeId ;
	/**
	 * An Integer, unlike the boolean flag in DoPayEntity and XBQueryInfo, so it can be null when
	 * never set.
	 */
	Integer	 flag  ;
	
	
	public float getDedAmount() {
		return dedAmount;
	}
	public Integer getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public Integer getStoreId() {
		return storeId;
	}
	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}
	public Integer getFlag() {
		return flag;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	/**
	 * Stored as given; none of the floatTo conversion used by the amount setters applies here.
	 */
	public void setDedAmount(float dedAmount) {
		this.dedAmount = dedAmount;
	}
	public float getCashVoucher() {
		return cashVoucher;
	}
	public void setCashVoucher(float cashVoucher) {
		this.cashVoucher = cashVoucher;
	}
	String merchantName;
	String orderSn;
	float amount;	// 消费金额
	float conAmount;// 实付Amount
	float conDiscount;// 商家优惠
	String merchantIconSrc;        //商家头像
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public float getAmount() {
		return amount;
	}
	/**
	 * Stores the HttpUtils_2.floatTo result of the consume amount.
	 */
	public void setAmount(float amount) {
		amount = HttpUtils_2.floatTo(amount) ;
		this.amount = amount;
	}
	public float getConAmount() {
		return conAmount;
	}
	/**
	 * Converted through HttpUtils_2.floatTo before storing, like amount.
	 */
	public void setConAmount(float conAmount) {
		conAmount = HttpUtils_2.floatTo(conAmount) ;
		this.conAmount = conAmount;
	}
	public float getConDiscount() {
		return conDiscount;
	}
	/**
	 * Scales by 10 before HttpUtils_2.floatTo. For example, an input of 0.9 becomes 9.0 before
	 * conversion. Calling the setter with a value from getConDiscount would therefore scale it a
	 * second time.
	 */
	public void setConDiscount(float conDiscount) {
		conDiscount = conDiscount*10 ;
		conDiscount = HttpUtils_2.floatTo(conDiscount) ;
		this.conDiscount = conDiscount;
	}
	public String getMerchantIconSrc() {
		return merchantIconSrc;
	}
	public void setMerchantIconSrc(String merchantIconSrc) {
		this.merchantIconSrc = merchantIconSrc;
	}
	@Override
	public String toString() {
		// Prints every field in declaration order; unset Integer ids and strings print as "null".
		return "XBScanQREntity [dedAmount=" + dedAmount +
				", cashVoucher=" + cashVoucher +
				", merchantId=" + merchantId +
				", storeId=" + storeId +
				", flag=" + flag +
				", merchantName=" + merchantName +
				", orderSn=" + orderSn +
				", amount=" + amount +
				", conAmount=" + conAmount +
				", conDiscount=" + conDiscount +
				", merchantIconSrc=" + merchantIconSrc +
				"]";
	}
}
