/*
 * Plain holder for one home grid entry: icon, label, open type, target and login flag.
 */
package com.melnetix.app.adapter;

public class HomeGridItemData {

	
	/**
	 * Values used for openType: WEB means url is a web address, ACTIVITY means url is an intent
	 * action.
	 */
	public static final int WEB = 1;
	public static final int ACTIVITY = 2;
	public int homeicon;
	public String hometext;
	public int index;
	/**
	 * 打开方式
	 */
	public int openType;
	public String url;
	public boolean islogin;
}
