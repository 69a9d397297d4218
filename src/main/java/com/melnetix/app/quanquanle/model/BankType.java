/*
 * Holds one bank name string. CaiWuUpEntity keeps a list of these as its banktype field.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

public class BankType implements Serializable {
	/**
	 * bankname:银行名字
	 */
	String bankname;

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

}
