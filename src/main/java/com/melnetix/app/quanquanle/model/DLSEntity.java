/*
 * Holds one agent's summary: card number, name, area, grade, current and total funds, bail money,
 * card counts, paid money, add date and two percentage strings. HttpRepDLSEntity carries one as
 * its data. The four float money setters pass their values through HttpUtils_2.floatTo, and the
 * other setters store arguments as given.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

public class DLSEntity {
	/**
	 * cardno: 卡号 name: 姓名 areaname:代理区域名称 grade：代理等级（1:省;2:市;3:区） agentscurrentmoney: 代理当前剩余金额
	 * agentstotmoney：代理总的资金
	 */
	private long cardno;
	private String name;
	private String areaname;
	private float agentscurrentmoney;
	private float agentstotmoney;
	/**
	 * vipbailmoney has no entry in the field comment above. Its setter also converts the value
	 * through floatTo.
	 */
	private float vipbailmoney;
	private int grade;

	private int agentscardactive;
	private int agentscardtot;
	private float agentspaymoney;
	private long adddate;
	/**
	 * Both percentages are strings and are stored unchanged, so no numeric parsing or range check
	 * happens here.
	 */
	private String agentspercent;
	private String totpercent;

	/**
	 * Maps grade to a one-character label using three separate checks. Grade 1 gives 省, 2 gives 市
	 * and 3 gives 区. Any other value, including the default 0, leaves the result as the empty
	 * string, so grade 4 yields "".
	 */
	public String getGradeString() {
		String result = "";
		if (grade == 1) {
			result = "省";
		}
		if (grade == 2) {
			result = "市";
		}
		if (grade == 3) {
			result = "区";
		}
		return result;
	}

	public long getCardno() {
		return cardno;
	}

	public void setCardno(long cardno) {
		this.cardno = cardno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public float getAgentscurrentmoney() {
		return agentscurrentmoney;
	}

	public void setAgentscurrentmoney(float agentscurrentmoney) {
		// The money setters store the floatTo result, so the getters may not return the exact
		// argument. The grade, count and date setters skip this step.
		this.agentscurrentmoney = HttpUtils_2.floatTo(agentscurrentmoney);
	}

	public float getAgentstotmoney() {
		return agentstotmoney;
	}

	public void setAgentstotmoney(float agentstotmoney) {
		this.agentstotmoney = HttpUtils_2.floatTo(agentstotmoney);
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public int getAgentscardtot() {
		return agentscardtot;
	}

	public void setAgentscardtot(int agentscardtot) {
		this.agentscardtot = agentscardtot;
	}

	public int getAgentscardactive() {
		return agentscardactive;
	}

	public void setAgentscardactive(int agentscardactive) {
		this.agentscardactive = agentscardactive;
	}

	public float getAgentspaymoney() {
		return agentspaymoney;
	}

	public void setAgentspaymoney(float agentspaymoney) {
		this.agentspaymoney = HttpUtils_2.floatTo(agentspaymoney);
	}

	public float getVipbailmoney() {
		return vipbailmoney;
	}

	public void setVipbailmoney(float vipbailmoney) {
		this.vipbailmoney = HttpUtils_2.floatTo(vipbailmoney);
	}

	public String getAgentspercent() {
		return agentspercent;
	}

	public void setAgentspercent(String agentspercent) {
		this.agentspercent = agentspercent;
	}

	public String getTotpercent() {
		return totpercent;
	}

	public void setTotpercent(String totpercent) {
		this.totpercent = totpercent;
	}

}
