/*
 * Holds one withdrawal record: an Integer id, a float amount, the apply time as a long, and an
 * Integer state. id and state are boxed and stay null when unset, while amount and applyTime
 * default to 0.
 */
package com.melnetix.app.sweep.bean;

public class WithdrawItem {

	// { "id": 1, "amount": 20.00, "applyTime": 1458806726000, "state": 1 }

	Integer id;
	float amount;
	long applyTime;
	Integer state;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "WithdrawItem [id=" + id + ", amount=" + amount + ", applyTime=" + applyTime + ", state=" + state + "]";
	}

}
