/*
 * Holds one contact row. The getters for card number, mobile and client number turn null or the
 * literal text "null" into an empty string, so adapters can compare and concatenate these values
 * without null checks. The real name and the client password come back exactly as stored.
 */
package com.melnetix.app.newadd.entity;

public class VoiceCallsItem {

	String user_cardnum;
	String user_realname;

	String user_mobile;
	String ucpaas_clientnumber;
	String ucpaas_clientpwd;

	public String getUser_cardnum() {
		// For example, a card number stored as null or "null" is returned as "", and any other
		// value is returned unchanged.
		return user_cardnum == null || user_cardnum.equals("null") ? ""
				: user_cardnum;
	}

	public void setUser_cardnum(String user_cardnum) {
		this.user_cardnum = user_cardnum;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUser_mobile() {
		return user_mobile == null || user_mobile.equals("null") ? ""
				: user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getUcpaas_clientnumber() {
		return ucpaas_clientnumber == null
				|| ucpaas_clientnumber.equals("null") ? ""
				: ucpaas_clientnumber;
	}

	public void setUcpaas_clientnumber(String ucpaas_clientnumber) {
		this.ucpaas_clientnumber = ucpaas_clientnumber;
	}

	public String getUcpaas_clientpwd() {
		return ucpaas_clientpwd;
	}

	public void setUcpaas_clientpwd(String ucpaas_clientpwd) {
		this.ucpaas_clientpwd = ucpaas_clientpwd;
	}

	@Override
	public String toString() {
		// The fields are printed raw, including null values and the stored client password.
		return "VoiceCallsItem [user_cardnum=" + user_cardnum
				+ ", user_realname=" + user_realname + ", user_mobile="
				+ user_mobile + ", ucpaas_clientnumber=" + ucpaas_clientnumber
				+ ", ucpaas_clientpwd=" + ucpaas_clientpwd + "]";
	}

}
