/*
 * Wraps the ConfigsDTO in a single info field, so the whole options object is read in one step.
 */
package com.melnetix.app.merchanrt.dto;

/**
 * Asset searchType: {"info":{...}}.
 */
public class ConfigsMessageDTO {
	ConfigsDTO info;

	public ConfigsDTO getInfo() {
		return info;
	}

	public void setInfo(ConfigsDTO info) {
		this.info = info;
	}
}
