package com.melnetix.app.mall.activity;

import java.util.List;

/**
 * The earnings records of one shared merchant (my/merchant/list).
 */
public class MercharDeatialData {
	String storeName;
	List<MercharDeatialItem> list;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public List<MercharDeatialItem> getList() {
		return list;
	}

	public void setList(List<MercharDeatialItem> list) {
		this.list = list;
	}

	/** One earning: the paying card, the amount earned and its time. */
	public static class MercharDeatialItem {
		String cardNo;
		float amount;
		long created;

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public long getCreated() {
			return created;
		}

		public void setCreated(long created) {
			this.created = created;
		}
	}
}
