/*
 * Gives each stored entity an int id, which stays 0 until set.
 */
package com.melnetix.app.shopping.entities;

/**
 * 本地数据库实体的基类：自增主键 id
 */
public abstract class EntityBase {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
