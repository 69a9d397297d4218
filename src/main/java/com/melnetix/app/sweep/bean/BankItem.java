/*
 * Holds one bound bank card as id, bank name and full card number. BankSelectAdapter matches
 * selections on id and shows only the last four characters of bankCardNo.
 */
package com.melnetix.app.sweep.bean;

public class BankItem {

	// { "id": 1, "bankName": "中国银行", "bankCardNo": "6217000011112222", ... }

	int id;
	String bankName;
	String bankCardNo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	@Override
	public String toString() {
		return "BankItem [id=" + id + ", bankName=" + bankName + ", bankCardNo=" + bankCardNo + "]";
	}

}
