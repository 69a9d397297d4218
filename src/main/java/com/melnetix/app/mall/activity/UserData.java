/*
 * Holds a parsed member-list reply. list is the current page of members, each with name, card
 * number, mobile and amount. top is the card at the head of the list, and count and maxLevel are
 * the total and depth reported by the server.
 */
package com.melnetix.app.mall.activity;

import java.util.List;

/**
 * The members a card shared (my/member/list): the card itself (top), one page of its members,
 * their count and how many levels deep the list goes.
 */
public class UserData {
	List<UserItem> list;
	int maxLevel;
	/**
	 * The card whose members are listed. It has the same identity fields as a UserItem but no
	 * amount.
	 */
	Top top;
	/**
	 * The server's total, which can be larger than the size of list because only one page is held.
	 */
	int count;

	public List<UserItem> getList() {
		return list;
	}

	public void setList(List<UserItem> list) {
		this.list = list;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public Top getTop() {
		return top;
	}

	public void setTop(Top top) {
		this.top = top;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * One member on the current page, with the amount linked to that member.
	 */
	public static class UserItem {
		String realName;
		float amount;
		String cardNo;
		String mobile;

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}

	public static class Top {
		String realName;
		String cardNo;
		String mobile;

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
