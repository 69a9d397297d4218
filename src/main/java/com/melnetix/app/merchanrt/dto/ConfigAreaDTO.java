/*
 * Carries one district as a key and a display value, plus the business circles inside it as
 * KeyValueBean pairs from the expandtab library.
 */
package com.melnetix.app.merchanrt.dto;

import com.warmtel.expandtab.KeyValueBean;
import java.util.List;

/**
 * A district and its business circles.
 */
public class ConfigAreaDTO {
	String key;
	String value;
	/**
	 * May be null if absent from the data; no default is set.
	 */
	List<KeyValueBean> businessCircle;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<KeyValueBean> getBusinessCircle() {
		return businessCircle;
	}

	public void setBusinessCircle(List<KeyValueBean> businessCircle) {
		this.businessCircle = businessCircle;
	}
}
