/*
 * Carries the bank card id from a response like the sample below, with a getter, a setter and
 * toString for logging.
 */
package com.melnetix.app.sweep.bean;

public class BankCardSucess {

	/**
	 * { "bankCardId": 569 }
	 */

	Integer bankCardId;

	public Integer getBankCardId() {
		return bankCardId;
	}

	public void setBankCardId(Integer bankCardId) {
		this.bankCardId = bankCardId;
	}

	@Override
	public String toString() {
		return "bankCardSucess [bankCardId=" + bankCardId + "]";
	}

}
