/*
 * Holds one bound bank record. It has int ids for the record and for its user, strings for the
 * card, bank, bank number, account name, remark and type, an int status and a long add date. Every
 * setter stores its argument as given, with no checks, so null and empty strings pass through.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;

/**
 * 用户绑定银行管理
 */
public class Bank implements Serializable {

	/**
	 * bank_id:自增ID bank_userid:用户ID bank_card:银行卡号 bank_bankname:银行账号姓名
	 * bank_bank:银行类型 bank_status:状态 bank_remark:备注 bank_type:银行类型
	 */

	private int bank_id;
	private int bank_userid;
	private String bank_card;
	/**
	 * CaiWuUpEntity.hasBank tests only this field to decide whether a bank is bound. A null or
	 * empty value counts as no bank, even when bank_card is filled.
	 */
	private String bank_bank;
	/**
	 * bank_no has no entry in the field comment above. Its getter and setter sit at the end of the
	 * class and store the value as given.
	 */
	private String bank_no;
	private String bank_bankname;
	private int bank_status;
	private String bank_remark;
	private long bank_adddate;
	private String bank_type;

	public int getBank_id() {
		return bank_id;
	}

	public void setBank_id(int bank_id) {
		this.bank_id = bank_id;
	}

	public int getBank_userid() {
		return bank_userid;
	}

	public void setBank_userid(int bank_userid) {
		this.bank_userid = bank_userid;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_bank() {
		return bank_bank;
	}

	public void setBank_bank(String bank_bank) {
		this.bank_bank = bank_bank;
	}

	public String getBank_bankname() {
		return bank_bankname;
	}

	public void setBank_bankname(String bank_bankname) {
		this.bank_bankname = bank_bankname;
	}

	public int getBank_status() {
		return bank_status;
	}

	public void setBank_status(int bank_status) {
		this.bank_status = bank_status;
	}

	public String getBank_remark() {
		return bank_remark;
	}

	public void setBank_remark(String bank_remark) {
		this.bank_remark = bank_remark;
	}

	public long getBank_adddate() {
		return bank_adddate;
	}

	public void setBank_adddate(long bank_adddate) {
		this.bank_adddate = bank_adddate;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

}
