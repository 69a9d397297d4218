/*
 * Working replacement for the expandtab library (no published library): one choice of a tab list.
 */
package com.warmtel.expandtab;

public class KeyValueBean {
	private String key;
	private String value;

	public KeyValueBean() {
	}

	public KeyValueBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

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
}
