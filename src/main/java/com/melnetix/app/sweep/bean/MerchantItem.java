/*
 * Holds one selectable merchant: an Integer id, name, used and remaining counts, address and icon.
 * merchantId is boxed, so it can be null. SelectMerchantDialog takes an Integer merchantId and
 * appends it straight into its bind URL. toString prints only id and name.
 */
package com.melnetix.app.sweep.bean;

public class MerchantItem {

	// { "merchantId": 1, "name": ..., "used": 12, "remain": 8, "address": ..., "icon": ... }

	Integer merchantId;
	String name;
	int used;
	int remain;
	String address;
	String icon;

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		return "MerchantItem [merchantId=" + merchantId + ", name=" + name + "]";
	}

}
