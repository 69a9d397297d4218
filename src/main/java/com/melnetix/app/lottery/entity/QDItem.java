/*
 * Holds one coin record as plain fields with getters and setters. LotteryDetailAdapter reads
 * point, islower, way, money, remark and add date to build a row.
 */
package com.melnetix.app.lottery.entity;

public class QDItem {
	int record_id;
	int record_userid;
	long record_adddate;
	float record_money;
	String record_remark;
	/**
	 * Read only when point is 2: value 2 gives the admin adjustment label, any other value the
	 * exchange label.
	 */
	int record_way;
	/**
	 * LotteryDetailAdapter treats 1 as a gain and 2 as a spend; any other value is labelled "未知"
	 * and shown as a gain.
	 */
	int record_point;
	float record_allmoney;
	/**
	 * Read only when point is 1: value 1 shows the friend check-in label with the remark, 2 the
	 * plain check-in label, anything else "未知".
	 */
	int record_islower;
	
	
	public int getRecord_id() {
		return record_id;
	}
	public void setRecord_id(int record_id) {
		this.record_id = record_id;
	}
	public int getRecord_userid() {
		return record_userid;
	}
	public void setRecord_userid(int record_userid) {
		this.record_userid = record_userid;
	}
	public long getRecord_adddate() {
		return record_adddate;
	}
	public void setRecord_adddate(long record_adddate) {
		this.record_adddate = record_adddate;
	}
	public float getRecord_money() {
		return record_money;
	}
	public void setRecord_money(float record_money) {
		this.record_money = record_money;
	}
	public String getRecord_remark() {
		return record_remark;
	}
	public void setRecord_remark(String record_remark) {
		this.record_remark = record_remark;
	}
	public int getRecord_way() {
		return record_way;
	}
	public void setRecord_way(int record_way) {
		this.record_way = record_way;
	}
	public int getRecord_point() {
		return record_point;
	}
	public void setRecord_point(int record_point) {
		this.record_point = record_point;
	}
	
	
	public float getRecord_allmoney() {
		return record_allmoney;
	}
	public void setRecord_allmoney(float record_allmoney) {
		this.record_allmoney = record_allmoney;
	}
	
	public int getRecord_islower() {
		return record_islower;
	}
	public void setRecord_islower(int record_islower) {
		this.record_islower = record_islower;
	}
	@Override
	public String toString() {
		return "QDItem [record_id=" + record_id + ", record_userid=" + record_userid + ", record_adddate=" + record_adddate + ", record_money=" + record_money + ", record_remark=" + record_remark + ", record_way="
				+ record_way + ", record_point=" + record_point + ", record_allmoney=" + record_allmoney + ", record_islower=" + record_islower + "]";
	}
	
	
}
