/*
 * Carries the filter options: the sort choices as KeyValueBean pairs, and the districts as
 * ConfigAreaDTO items, each with its own business circles. Together they give a two-level choice
 * of district, then circle.
 */
package com.melnetix.app.merchanrt.dto;

import com.warmtel.expandtab.KeyValueBean;
import java.util.List;

/**
 * Sort choices and districts with their business circles.
 */
public class ConfigsDTO {
	List<KeyValueBean> sortType;
	List<ConfigAreaDTO> cantonAndCircle;

	public List<KeyValueBean> getSortType() {
		return sortType;
	}

	public void setSortType(List<KeyValueBean> sortType) {
		this.sortType = sortType;
	}

	public List<ConfigAreaDTO> getCantonAndCircle() {
		return cantonAndCircle;
	}

	public void setCantonAndCircle(List<ConfigAreaDTO> cantonAndCircle) {
		this.cantonAndCircle = cantonAndCircle;
	}
}
