/*
 * Carries one row of a merchant list: id, name, offer text, address, distance, two icon paths,
 * marks, and a position given as latitude and longitude strings. It is Serializable, so a row can
 * be handed whole to another screen.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;

/**
 * A row of the merchant lists; distance in metres.
 */
public class MerchanrtItem implements Serializable {
	int id;
	String name;
	String favInfo;
	String address;
	/**
	 * A float in metres, for example 1234.5 for about 1.2 km; turning it into a display unit is
	 * left to the caller.
	 */
	float distance;
	String listIcon;
	String icon;
	float marks;
	/**
	 * Coordinates are strings, so they must be parsed before any map or distance use, and a null
	 * or non-numeric value throws when parsed with Double.parseDouble.
	 */
	String lat;
	String lng;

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

	public String getFavInfo() {
		return favInfo;
	}

	public void setFavInfo(String favInfo) {
		this.favInfo = favInfo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getListIcon() {
		return listIcon;
	}

	public void setListIcon(String listIcon) {
		this.listIcon = listIcon;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public float getMarks() {
		return marks;
	}

	public void setMarks(float marks) {
		this.marks = marks;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Prints only id, name and position; the other fields stay out of the text.
	 */
	@Override
	public String toString() {
		return "MerchanrtItem [id=" + id + ", name=" + name + ", lat=" + lat + ", lng=" + lng + "]";
	}
}
