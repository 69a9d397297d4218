/*
 * Holds one account-detail row: a float amount, a source string, a time as a long, a first flag
 * and an int type. The sample time 1458806726000 has thirteen digits, a size that matches
 * milliseconds since the epoch as Java's System.currentTimeMillis counts them.
 */
package com.melnetix.app.sweep.bean;

public class DetailItem {

	// { "amount": 1.00, "source": ..., "time": 1458806726000, "first": false, "type": 1 }

	float amount;
	String source;
	long time;
	boolean first;
	int type;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DetailItem [amount=" + amount + ", source=" + source + ", time=" + time + ", first=" + first
				+ ", type=" + type + "]";
	}

}
