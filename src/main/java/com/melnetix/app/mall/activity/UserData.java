package com.melnetix.app.mall.activity;

import java.util.List;

/**
 * The members a card shared (my/member/list): the card itself (top), one page of its members,
 * their count and how many levels deep the list goes.
 */
public class UserData {
	List<UserItem> list;
	int maxLevel;
	Top top;
	int count;

	public List<UserItem> getList() {
		return list;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public Top getTop() {
		return top;
	}

	public int getCount() {
		return count;
	}

	public static class UserItem {
		String realName;
		float amount;
		String cardNo;
		String mobile;

		public String getRealName() {
			return realName;
		}

		public float getAmount() {
			return amount;
		}

		public String getCardNo() {
			return cardNo;
		}

		public String getMobile() {
			return mobile;
		}
	}

	public static class Top {
		String realName;
		String cardNo;
		String mobile;

		public String getRealName() {
			return realName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public String getMobile() {
			return mobile;
		}
	}
}
