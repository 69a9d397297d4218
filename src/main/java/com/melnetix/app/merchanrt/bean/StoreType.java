/*
 * Carries one top business type for the directory grid: id, name, image path, and its sub-types as
 * StoreTypeChildren. Both classes are Serializable, so a type and its children can be passed
 * together between screens.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top business type of the directory grid, with its sub-types.
 */
public class StoreType implements Serializable {
	int id;
	String name;
	String img;
	/**
	 * May be null or empty; nothing here fills in a default.
	 */
	List<StoreTypeChildren> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<StoreTypeChildren> getChildren() {
		return children;
	}

	public void setChildren(List<StoreTypeChildren> children) {
		this.children = children;
	}

	/**
	 * Holds only id and name, so the type tree goes one level deep.
	 */
	public static class StoreTypeChildren implements Serializable {
		int id;
		String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
