/*
 * Describes one subordinate agent row inside the data that HttpRepDLSNextEntity carries: name,
 * card number, area, grade, two amounts and a join time. Both amounts pass through
 * HttpUtils_2.floatTo when set. getDLSY derives a display string from their sum.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class DLSNextEntity {
	/**
	 * agents_name：姓名；agents_cardno：卡号；agents_areaname：区域名字；
	 * agents_grade：等级；account_cashmoney:业绩；account_allmoney:收益；
	 * agents_adddate:加入时间
	 */
	private String agents_name;
	private String agents_cardno;
	private String agents_areaname;
	private int agents_grade;
	private float account_cashmoney;
	private float account_allmoney;
	private long agents_adddate;

	public float getAccount_cashmoney() {
		return account_cashmoney;
	}
	
/**
 * Adds the two stored amounts, passes the sum back through floatTo and formats the result with
 * getStringfTwo. For example, cashmoney 1.5 and allmoney 2.25 are summed to 3.75 before those two
 * calls.
 */
public String getDLSY(){
	return HttpUtils_2.getStringfTwo(HttpUtils_2.floatTo(account_cashmoney+account_allmoney));
}
	public void setAccount_cashmoney(float account_cashmoney) {
		this.account_cashmoney = HttpUtils_2.floatTo(account_cashmoney);
	}

	public float getAccount_allmoney() {
		return account_allmoney;
	}

	public void setAccount_allmoney(float account_allmoney) {
		this.account_allmoney = HttpUtils_2.floatTo(account_allmoney);
	}

	public long getAgents_adddate() {
		return agents_adddate;
	}

	public void setAgents_adddate(long agents_adddate) {
		this.agents_adddate = agents_adddate;
	}

	/**
	 * Uses the same mapping as DLSEntity.getGradeString: 1, 2 and 3 give 省, 市 and 区, and any other
	 * grade gives an empty string.
	 */
	public String getGradeString() {
		String result = "";
		if (agents_grade == 1) {
			result = "省";
		}
		if (agents_grade == 2) {
			result = "市";
		}
		if (agents_grade == 3) {
			result = "区";
		}
		return result;
	}

	public String getAgents_name() {
		return agents_name;
	}

	public void setAgents_name(String agents_name) {
		this.agents_name = agents_name;
	}

	public String getAgents_cardno() {
		return agents_cardno;
	}

	public void setAgents_cardno(String agents_cardno) {
		this.agents_cardno = agents_cardno;
	}

	public String getAgents_areaname() {
		return agents_areaname;
	}

	public void setAgents_areaname(String agents_areaname) {
		this.agents_areaname = agents_areaname;
	}

	public int getAgents_grade() {
		return agents_grade;
	}

	public void setAgents_grade(int agents_grade) {
		this.agents_grade = agents_grade;
	}

}
