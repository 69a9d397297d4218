/*
 * Carries the details of one payment: merchant, order number, several amounts, card number, a
 * flag, and nested VoucherData and CouponInfo objects. Setters fill it field by field and getters
 * read it back. Some amount setters pass the value through HttpUtils_2.floatTo before storing it,
 * while others store it unchanged, so a caller cannot assume all amounts were treated the same
 * way. The class is Serializable, so the nested VoucherData and CouponInfo must stay Serializable
 * too.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

public class DoPayEntity implements Serializable {
    String merchantName ;
    String orderSn ;
    float amount ;
    float merAmount ;
    float realAmount ;
    float merDiscount ;
    String merchantIconSrc ;
    String consumerCardNo ;
    boolean flag;
    float dedAmount ;
    /**
     * The nested voucher and coupon objects start as null and stay null until their setters are
     * called.
     */
    VoucherData voucher ;
    CouponInfo couponInfo ;



    public float getRealAmount() {
        return realAmount;
    }

    /**
     * Stores the value as given, unlike setAmount, setMerAmount and setMerDiscount, which first
     * call HttpUtils_2.floatTo.
     */
    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public float getMerDiscount() {
        return merDiscount;
    }

    /**
     * Replaces the parameter with the result of HttpUtils_2.floatTo, so getMerDiscount returns the
     * converted value, not the raw input.
     */
    public void setMerDiscount(float merDiscount) {
        merDiscount = HttpUtils_2.floatTo(merDiscount) ;
        this.merDiscount = merDiscount;
    }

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
     * The amount is stored only after passing through HttpUtils_2.floatTo, the same step used by
     * setMerAmount and setMerDiscount.
     */
    public void setAmount(float amount) {
        amount = HttpUtils_2.floatTo(amount) ;
        this.amount = amount;
    }

    public float getMerAmount() {
        return merAmount;
    }

    public void setMerAmount(float merAmount) {
        merAmount = HttpUtils_2.floatTo(merAmount) ;
        this.merAmount = merAmount;
    }

    public String getMerchantIconSrc() {
        return merchantIconSrc;
    }

    public void setMerchantIconSrc(String merchantIconSrc) {
        this.merchantIconSrc = merchantIconSrc;
    }

    public String getConsumerCardNo() {
        return consumerCardNo;
    }

    public void setConsumerCardNo(String consumerCardNo) {
        this.consumerCardNo = consumerCardNo;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public float getDedAmount() {
        return dedAmount;
    }

    /**
     * dedAmount is stored as given, without the floatTo step applied to amount, merAmount and
     * merDiscount.
     */
    public void setDedAmount(float dedAmount) {
        this.dedAmount = dedAmount;
    }

    public VoucherData getVoucher() {
        return voucher;
    }

    public void setVoucher(VoucherData voucher) {
        this.voucher = voucher;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. The voucher and couponInfo entries use their
        // own toString output, or print "null" when unset.
        return "DoPayEntity [merchantName=" + merchantName +
                ", orderSn=" + orderSn +
                ", amount=" + amount +
                ", merAmount=" + merAmount +
                ", realAmount=" + realAmount +
                ", merDiscount=" + merDiscount +
                ", merchantIconSrc=" + merchantIconSrc +
                ", consumerCardNo=" + consumerCardNo +
                ", flag=" + flag +
                ", dedAmount=" + dedAmount +
                ", voucher=" + voucher +
                ", couponInfo=" + couponInfo +
                "]";
    }
}
