package com.melnetix.app.merchanrt.bean;

/**
 * A banner of the merchant directory; id is the store it opens (0: none).
 */
public class BarnerItem {
	int id;
	String img;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
