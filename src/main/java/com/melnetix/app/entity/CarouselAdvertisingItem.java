/*
 * Holds a carousel entry's image as an int resource id and the URL string opened on a tap.
 */
package com.melnetix.app.entity;

/** 首页轮播广告：图片资源和点击打开的网址 */
public class CarouselAdvertisingItem {

	private int img;
	private String url;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
