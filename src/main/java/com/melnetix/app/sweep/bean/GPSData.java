package com.melnetix.app.sweep.bean;

public class GPSData {

	// "province": {
	// "id": 392,
	// "parent": {
	// "id": 0,
	// "name": ""
	// },
	// "level": 1,
	// "name": "江苏省"
	// }

	HotItem province;

	public HotItem getProvince() {
		return province;
	}

	public void setProvince(HotItem province) {
		this.province = province;
	}

	@Override
	public String toString() {
		return "GPSData [province=" + province + "]";
	}

}
