/*
 * Plain serializable record of fourteen String fields, one entry of the list in QQLGetagenList;
 * each field has a getter and setter that store and return the value unchanged.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

/**
 * Fields have package access, so other classes in this model package can read or write them
 * without going through the accessors.
 */
public class QQLGetagenEntity implements Serializable {
	/**
	 * Every field is a String with no default, so a getter returns null until its setter runs or
	 * the object is filled some other way; any numeric conversion is left to callers.
	 */
	String agents_id;
	String agents_name;
	String agents_grade;
	String agents_cardno;
	String agents_agentsid;
	String agents_remark;
	String agents_adddate;
	String agents_userid;
	String agents_areaid;
	String agents_status;
	String agents_areaname;
	String agents_royalties;
	/**
	 * Unlike the float fields in QYLCEntity, account_allmoney is kept as text and never passes
	 * through HttpUtils_2.floatTo.
	 */
	String account_allmoney;
	String agents_scardno;

	public String getAgents_id() {
		return agents_id;
	}

	/**
	 * No setter checks its input, so empty or null strings are stored as given.
	 */
	public void setAgents_id(String agents_id) {
		this.agents_id = agents_id;
	}

	public String getAgents_name() {
		return agents_name;
	}

	public void setAgents_name(String agents_name) {
		this.agents_name = agents_name;
	}

	public String getAgents_grade() {
		return agents_grade;
	}

	public void setAgents_grade(String agents_grade) {
		this.agents_grade = agents_grade;
	}

	public String getAgents_cardno() {
		return agents_cardno;
	}

	public void setAgents_cardno(String agents_cardno) {
		this.agents_cardno = agents_cardno;
	}

	public String getAgents_agentsid() {
		return agents_agentsid;
	}

	public void setAgents_agentsid(String agents_agentsid) {
		this.agents_agentsid = agents_agentsid;
	}

	public String getAgents_remark() {
		return agents_remark;
	}

	public void setAgents_remark(String agents_remark) {
		this.agents_remark = agents_remark;
	}

	public String getAgents_adddate() {
		return agents_adddate;
	}

	public void setAgents_adddate(String agents_adddate) {
		this.agents_adddate = agents_adddate;
	}

	public String getAgents_userid() {
		return agents_userid;
	}

	public void setAgents_userid(String agents_userid) {
		this.agents_userid = agents_userid;
	}

	public String getAgents_areaid() {
		return agents_areaid;
	}

	public void setAgents_areaid(String agents_areaid) {
		this.agents_areaid = agents_areaid;
	}

	public String getAgents_status() {
		return agents_status;
	}

	public void setAgents_status(String agents_status) {
		this.agents_status = agents_status;
	}

	public String getAgents_areaname() {
		return agents_areaname;
	}

	public void setAgents_areaname(String agents_areaname) {
		this.agents_areaname = agents_areaname;
	}

	public String getAgents_royalties() {
		return agents_royalties;
	}

	public void setAgents_royalties(String agents_royalties) {
		this.agents_royalties = agents_royalties;
	}

	public String getAgents_scardno() {
		return agents_scardno;
	}

	public void setAgents_scardno(String agents_scardno) {
		this.agents_scardno = agents_scardno;
	}

	public String getAccount_allmoney() {
		return account_allmoney;
	}

	public void setAccount_allmoney(String account_allmoney) {
		this.account_allmoney = account_allmoney;
	}

}
