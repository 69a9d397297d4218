package com.melnetix.app.merchanrt.bean;

/**
 * One uploaded picture: its path on the server.
 */
public class ImageData {
	String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
