package com.melnetix.app.financialservices.bean;

public class SetBean {
	float onlineCouponRatio;
	float offlineCouponRatio;

	/**
	 * @return the onlineCouponRatio
	 */
	public float getOnlineCouponRatio() {
		return onlineCouponRatio;
	}

	/**
	 * @param onlineCouponRatio
	 *            the onlineCouponRatio to set
	 */
	public void setOnlineCouponRatio(float onlineCouponRatio) {
		this.onlineCouponRatio = onlineCouponRatio;
	}

	/**
	 * @return the offlineCouponRatio
	 */
	public float getOfflineCouponRatio() {
		return offlineCouponRatio;
	}

	/**
	 * @param offlineCouponRatio
	 *            the offlineCouponRatio to set
	 */
	public void setOfflineCouponRatio(float offlineCouponRatio) {
		this.offlineCouponRatio = offlineCouponRatio;
	}

	@Override
	public String toString() {
		return "SetBean [onlineCouponRatio=" + onlineCouponRatio
				+ ", offlineCouponRatio=" + offlineCouponRatio + "]";
	}

}
