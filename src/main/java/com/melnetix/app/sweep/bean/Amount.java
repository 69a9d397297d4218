/*
 * Holds a single float amount read from a JSON object, with a getter, setter and toString for
 * logging.
 */
package com.melnetix.app.sweep.bean;

public class Amount {

	// { "amount": 80.00 }

	float amount;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "Amount [amount=" + amount + "]";
	}

}
