package com.melnetix.app.financialservices.bean;

import java.io.Serializable;

public class DoPlayData implements Serializable {

	String sn;
	boolean isWin;
	GoodsData goodsData;

	/**
	 * @return the sn
	 */
	public String getSn() {
		return sn;
	}

	/**
	 * @param sn
	 *            the sn to set
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * @return the isWin
	 */
	public boolean isWin() {
		return isWin;
	}

	/**
	 * @param isWin
	 *            the isWin to set
	 */
	public void setWin(boolean isWin) {
		this.isWin = isWin;
	}

	/**
	 * @return the goodsData
	 */
	public GoodsData getGoodsData() {
		return goodsData;
	}

	/**
	 * @param goodsData
	 *            the goodsData to set
	 */
	public void setGoodsData(GoodsData goodsData) {
		this.goodsData = goodsData;
	}

	@Override
	public String toString() {
		return "DoPlayData [sn=" + sn + ", isWin=" + isWin + ", goodsData="
				+ goodsData + "]";
	}

}
