/*
 * Holds one float, the coupon back amount, which the setter stores unchanged and toString prints;
 * it is Serializable so a DoPayEntity can carry it.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;

/**
 * @desc: 类描述 优惠券信息
 */
public class CouponInfo implements Serializable {

    float couponBackAmount ;

    public float getCouponBackAmount() {
        return couponBackAmount;
    }

    public void setCouponBackAmount(float voucherBackAmount) {
        this.couponBackAmount = voucherBackAmount;
    }

    @Override
    public String toString() {
        return "CouponInfo [couponBackAmount=" + couponBackAmount + "]";
    }
}
