/*
 * Serializable holder of one bank card's holder name, card number, bank, bank id and pre-deposit
 * amount. hasyfk is the only member that computes anything from these fields.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;

/*
 * 描述:	银行卡 bankName 开户名 bank 银行 preDeposit 预付款
 * 应用: xibi 类
 */
public class XBBankEntity implements Serializable {

	String bankName;
	String bankCardNo;
	String bank;
	Integer bankId;
	/**
	 * This is a primitive float, so an unset pre-deposit reads 0 and hasyfk then returns false.
	 */
	float preDeposit;

	public boolean hasyfk() {
		return preDeposit > 0;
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
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public Integer getBankId() {
		return bankId;
	}
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}
	public float getPreDeposit() {
		return preDeposit;
	}
	public void setPreDeposit(float preDeposit) {
		this.preDeposit = preDeposit;
	}
}
