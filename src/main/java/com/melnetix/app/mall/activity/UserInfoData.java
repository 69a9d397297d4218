/*
 * Plain holder for the profile reply. sex is an int, so a missing value reads as 0, the unset
 * code, with no null check.
 */
package com.melnetix.app.mall.activity;

/**
 * The member's profile (member/query/baseInfo); sex 0 not set, 1 male, 2 female.
 */
public class UserInfoData {
	String realName;
	String idCardNo;
	int sex;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
