/*
 * Serializable holder of an int position and goodsName and src strings. The two strings share
 * names with the extras that CongratulationsOnWinningActivity reads.
 */
package com.melnetix.app.financialservices.bean;

import java.io.Serializable;

public class GoodsData implements Serializable {
	int position;
	String goodsName;
	String src;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
