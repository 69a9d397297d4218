/*
 * Plain holder for one region, with id and name as strings; ListViewChooseCityAdapter reads
 * area_name for display.
 */
package com.melnetix.app.quanquanle.model;

/**
 * area_id：区域编号；area_name：区域名称
 */
public class CityChooseEntity {
	private String area_id;
	private String area_name;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
