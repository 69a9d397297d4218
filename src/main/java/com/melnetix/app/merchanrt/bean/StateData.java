/*
 * Serializable holder for two integer state values and a failure reason, with plain getters and
 * setters and a toString that prints all three fields for logging.
 */
package com.melnetix.app.merchanrt.bean;

import java.io.Serializable;

public class StateData implements Serializable{
	int merState;
	int storeState;
	String failureReason;
	public int getMerState() {
		return merState;
	}
	public void setMerState(int merState) {
		this.merState = merState;
	}
	public int getStoreState() {
		return storeState;
	}
	public void setStoreState(int storeState) {
		this.storeState = storeState;
	}
	public String getFailureReason() {
		return failureReason;
	}
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}
	@Override
	public String toString() {
		// String concatenation prints a null failureReason as the text null.
		return "StateData [merState=" + merState + ", storeState=" + storeState
				+ ", failureReason=" + failureReason + "]";
	}
	
}
