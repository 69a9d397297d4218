package com.melnetix.app.xibi.entity;

/*
 * 描述:	商家收款方式 sr 为 true 时用固定二维码 imgUrl
 * 应用: xibi 类
 */
public class MerTypeData {

	boolean sr;
	String imgUrl;

	public boolean isSr() {
		return sr;
	}
	public void setSr(boolean sr) {
		this.sr = sr;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
