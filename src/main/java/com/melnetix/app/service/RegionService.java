package com.melnetix.app.service;

import java.util.List;

import com.alibaba.fastjson.TypeReference;
import com.melnetix.app.domain.Region;
import com.melnetix.common.utils.Path;

/** 地区列表（在后台线程调用） */
public class RegionService {

	public static List<Region> getProvinceList() throws Exception {
		return StoreService.get(Path.getRegionPath(), 5000, new TypeReference<List<Region>>() {});
	}

	public static List<Region> getCityBuyProvince(Region province) throws Exception {
		return StoreService.get(Path.getRegionPath() + "?parentId=" + province.getId(), 5000,
				new TypeReference<List<Region>>() {});
	}
}
