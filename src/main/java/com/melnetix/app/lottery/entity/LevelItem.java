/*
 * Holds one level tier as plain package-visible fields with getters and setters and no checks.
 * VipAdapter reads code, money, recharge and id; name and pmoney appear only in toString.
 */
package com.melnetix.app.lottery.entity;

public class LevelItem {
	int userlevel_id;
	String userlevel_name;
	float userlevel_money;
	/**
	 * VipAdapter treats a tier as eligible only when this is strictly greater than its own code.
	 */
	int userlevel_code;
	/**
	 * VipAdapter displays this minus its money as the monthly price.
	 */
	float userlevel_recharge;
	float userlevel_pmoney;
	
	public int getUserlevel_id() {
		return userlevel_id;
	}
	public void setUserlevel_id(int userlevel_id) {
		this.userlevel_id = userlevel_id;
	}
	public String getUserlevel_name() {
		return userlevel_name;
	}
	public void setUserlevel_name(String userlevel_name) {
		this.userlevel_name = userlevel_name;
	}
	public float getUserlevel_money() {
		return userlevel_money;
	}
	public void setUserlevel_money(float userlevel_money) {
		this.userlevel_money = userlevel_money;
	}
	public int getUserlevel_code() {
		return userlevel_code;
	}
	public void setUserlevel_code(int userlevel_code) {
		this.userlevel_code = userlevel_code;
	}
	public float getUserlevel_recharge() {
		return userlevel_recharge;
	}
	public void setUserlevel_recharge(float userlevel_recharge) {
		this.userlevel_recharge = userlevel_recharge;
	}
	public float getUserlevel_pmoney() {
		return userlevel_pmoney;
	}
	public void setUserlevel_pmoney(float userlevel_pmoney) {
		this.userlevel_pmoney = userlevel_pmoney;
	}
	
	@Override
	public String toString() {
		return "LevelItem [userlevel_id=" + userlevel_id + ", userlevel_name=" + userlevel_name + ", userlevel_money=" + userlevel_money + ", userlevel_code=" + userlevel_code + ", userlevel_recharge="
				+ userlevel_recharge + ", userlevel_pmoney=" + userlevel_pmoney + "]";
	}

}
