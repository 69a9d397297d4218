// Stand-in for Baidu location SDK's LocationClientOption (not on Maven Central): the options are kept, the stand-in client ignores them.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode;
	String coorType;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
