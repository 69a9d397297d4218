/*
 * Holds one row of text fields alongside float amounts, a long adddate and an int agentgrade; the
 * three float setters pass their argument through HttpUtils_2.floatTo before storing it, while
 * every getter returns its field as stored.
 */
package com.melnetix.app.quanquanle.model;

import com.melnetix.common.utils.HttpUtils_2;

/**
 *	区域利差
 */
public class QYLCEntity {
	String totpercent;
	String username;
	String agentsname;
	String agentsarea;
	/**
	 * adddate is stored as a raw long; this class does no date conversion.
	 */
	long adddate;
	float allmoney;
	float agentsallmoney;
	float agentscashmoney;
	String cardno;
	int agentgrade;
	
	public float getAgentsallmoney() {
		return agentsallmoney;
	}

	public void setAgentsallmoney(float agentsallmoney) {
		// Only the setter applies floatTo, so a value written straight to the package-private
		// field skips that step.
		this.agentsallmoney =HttpUtils_2.floatTo(agentsallmoney);
	}

	public float getAgentscashmoney() {
		return agentscashmoney;
	}

	public void setAgentscashmoney(float agentscashmoney) {
		this.agentscashmoney =HttpUtils_2.floatTo( agentscashmoney);
	}

	public int getAgentgrade() {
		return agentgrade;
	}

	public void setAgentgrade(int agentgrade) {
		this.agentgrade = agentgrade;
	}
	/**
	 * Maps agentgrade 1, 2 or 3 to the labels 省, 市 or 区; any other value, including the default 0
	 * of an unset field, yields an empty string.
	 */
	public String getStringAgentgrade(){
		String agentgrade="";
		if(this.agentgrade==1){
			agentgrade="省";
		}else if(this.agentgrade==2){
			agentgrade="市";
		}else if(this.agentgrade==3){
			agentgrade="区";
		}
		return agentgrade;
	}

	

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAgentsname() {
		return agentsname;
	}

	public void setAgentsname(String agentsname) {
		this.agentsname = agentsname;
	}

	public String getAgentsarea() {
		return agentsarea;
	}

	public void setAgentsarea(String agentsarea) {
		this.agentsarea = agentsarea;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public float getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(float allmoney) {
		this.allmoney = HttpUtils_2.floatTo(allmoney);
	}

	public String getTotpercent() {
		return totpercent;
	}

	public void setTotpercent(String totpercent) {
		this.totpercent = totpercent;
	}

}
