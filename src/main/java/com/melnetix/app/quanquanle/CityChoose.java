/*
 * Carries a region list reply: res and msg from HttpRepBaseEntity, plus the selectable regions as
 * CityChooseEntity items.
 */
package com.melnetix.app.quanquanle;

import com.melnetix.app.quanquanle.model.CityChooseEntity;
import com.melnetix.app.quanquanle.model.HttpRepBaseEntity;

import java.util.List;

public class CityChoose extends HttpRepBaseEntity {
	/**
	 * 可选区域
	 */
	private List<CityChooseEntity> data;

	public List<CityChooseEntity> getData() {
		return data;
	}

	public void setData(List<CityChooseEntity> data) {
		this.data = data;
	}
}
