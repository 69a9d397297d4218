package com.melnetix.app.merchanrt.bean;

/**
 * Reply of store/add: the new store.
 */
public class StoreData {
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
