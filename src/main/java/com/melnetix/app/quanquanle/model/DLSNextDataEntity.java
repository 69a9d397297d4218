/*
 * Plain holder for a paged reply. Compare the size of agentslist with total to tell whether more
 * pages remain, for example 20 rows out of a total of 45.
 */
package com.melnetix.app.quanquanle.model;

import java.util.List;

public class DLSNextDataEntity {
	/**
	 * total：下级代理商总数；agentslist：当前页的下级代理商
	 */
	long total;
	List<DLSNextEntity> agentslist;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<DLSNextEntity> getAgentslist() {
		return agentslist;
	}

	public void setAgentslist(List<DLSNextEntity> agentslist) {
		this.agentslist = agentslist;
	}
}
