/*
 * Plain Serializable holder for one entry of the business type list, with no checks on any value.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;

/**
 * 经营种类 (storeTypeList): ratio is the lowest rebate percent, grow the step between choices.
 */
public class TypeItem implements Serializable {
	int id;
	String name;
	boolean leaf;
	/**
	 * With ratio 10 and grow 5 the choices run 10, 15, 20 and so on; building that range is left
	 * to the caller.
	 */
	int ratio;
	int grow;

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

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getGrow() {
		return grow;
	}

	public void setGrow(int grow) {
		this.grow = grow;
	}
}
