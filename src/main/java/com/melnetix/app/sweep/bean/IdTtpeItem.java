/*
 * Holds an option's id and name; id is an Integer, so it is null until something sets it.
 */
package com.melnetix.app.sweep.bean;

public class IdTtpeItem {

	// { "id": 1, "name": "身份证" }

	Integer id;
	String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "IdTtpeItem [id=" + id + ", name=" + name + "]";
	}

}
