/*
 * Response holder that carries a QQLGetagenList in its data field.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

public class QQLGetagen extends HttpRepBaseEntity implements Serializable {

	QQLGetagenList data;

	/**
	 * True only when data and its list both exist and the list holds one or more entries.
	 */
	public boolean hasGetagen() {
		return data != null && data.getAgentslist() != null
				&& data.getAgentslist().size() >= 1;
	}

	public QQLGetagenList getData() {
		return data;
	}

	public void setData(QQLGetagenList data) {
		this.data = data;
	}

}
