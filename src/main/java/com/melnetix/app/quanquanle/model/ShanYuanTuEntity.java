/*
 * Serializable record for one user entry whose folder flag drives hasNext; the paymoney and
 * bailmoney setters pass their argument through HttpUtils_2.floatTo, but user_service is stored
 * unchanged.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

import java.io.Serializable;

public class ShanYuanTuEntity implements Serializable{
	/**用户Id*/
	private String user_id;
	/**用户名称*/
	private String user_name;
	/**身份证号*/
	private String user_cardnum;
	/**用户手机*/
	private String user_mobile;
	/**是否下一级文件 1为文件夹，0为文件*/
	private String folder;
	private float user_service;
	private String clientnumber;
	private float paymoney;
	/**保证金*/
	private float bailmoney;
	
	public String getClientnumber() {
		// Returns an empty string instead of null when clientnumber was never set, so callers can
		// put it straight into text.
		return clientnumber ==null ?"":clientnumber;
	}
	public void setClientnumber(String clientnumber) {
		this.clientnumber = clientnumber;
	}
	public float getUser_service() {
		return user_service;
	}
	

	public float getBailmoney() {
		return bailmoney;
	}
	public void setBailmoney(float bailmoney) {
		this.bailmoney =HttpUtils_2.floatTo(bailmoney);
	}
	/**
	 * Unlike the other float setters, this one stores its argument without calling floatTo.
	 */
	public void setUser_service(float user_service) {
		this.user_service = user_service;
	}
	public boolean hasNext(){
		// folder must be set first, because equals is called on the field itself and a null folder
		// raises NullPointerException; any value other than "0", not only "1", counts as having a
		// next level.
		return !folder.equals("0");
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_cardnum() {
		return user_cardnum;
	}
	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public float getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(float paymoney) {
		this.paymoney = HttpUtils_2.floatTo(paymoney);
	}


	
	
}
