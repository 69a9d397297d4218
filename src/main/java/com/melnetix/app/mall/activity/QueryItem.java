package com.melnetix.app.mall.activity;

/**
 * A record of the balance ledger (member/query): its time, type code 1-7 and signed amount.
 */
public class QueryItem {
	long created;
	int type;
	float amount;

	public long getCreated() {
		return created;
	}

	public int getType() {
		return type;
	}

	public float getAmount() {
		return amount;
	}
}
