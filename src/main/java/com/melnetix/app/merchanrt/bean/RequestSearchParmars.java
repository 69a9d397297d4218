package com.melnetix.app.merchanrt.bean;

/**
 * Filters of the merchant list (MerchantInfoFragment), with the same defaults as the list.
 */
public class RequestSearchParmars {
	public String typeId = "";
	public String keyword = "";
	public String orderType = "3";
	public String districtId = "";
}
