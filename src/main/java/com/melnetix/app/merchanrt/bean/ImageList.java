/*
 * Carries the intro text and picture paths of one store. It is Serializable, so it can be passed
 * whole in an Intent or Bundle extra.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Intro and pictures of a store, for its picture page.
 */
public class ImageList implements Serializable {
	String intro;
	List<String> images;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * Prints both fields; the list is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "ImageList [intro=" + intro + ", images=" + images + "]";
	}
}
