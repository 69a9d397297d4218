/*
 * Serializable container for the agentslist of QQLGetagenEntity records, which
 * QQLGetagen.hasGetagen checks for emptiness.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;
import java.util.List;

public class QQLGetagenList implements Serializable{
	List<QQLGetagenEntity> agentslist;

	public List<QQLGetagenEntity> getAgentslist() {
		return agentslist;
	}

	public void setAgentslist(List<QQLGetagenEntity> agentslist) {
		this.agentslist = agentslist;
	}
	
}
