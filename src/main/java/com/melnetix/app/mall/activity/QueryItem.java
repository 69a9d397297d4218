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

	public void setCreated(long created) {
		this.created = created;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
