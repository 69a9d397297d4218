/*
 * Groups the finance home page payload: user number, real name, an Account with the totals, one
 * bound Bank and a list of BankType names. HttpRepCaiWuUpEntity wraps it as its data.
 */
package com.melnetix.app.quanquanle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 财务首页信息
 */
public class CaiWuUpEntity implements Serializable {
	/**
	 * 财务首页信息 user_no：用户编号 real_name：用户真实姓名；
	 * account：帐户资金明细；bank：银行卡信息；banktype：银行卡类型
	 */
	String user_no;
	String real_name;
	Account account;
	Bank bank;
	List<BankType> banktype;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public List<BankType> getBanktype() {
		return banktype;
	}

	public void setBanktype(List<BankType> banktype) {
		this.banktype = banktype;
	}

	public Account getAccount() {
		return account;
	}

	public String getUser_no() {
		return user_no;
	}

	public void setUser_no(String user_no) {
		this.user_no = user_no;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	/**
	 * Returns true only when a Bank is present and its bank_bank is neither null nor empty. A Bank
	 * whose bank_card is set but whose bank_bank is blank still counts as none.
	 */
	public boolean hasBank() {
		if (getBank() != null) {
			if (getBank().getBank_bank() != null
					&& !getBank().getBank_bank().equals("")) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

}
