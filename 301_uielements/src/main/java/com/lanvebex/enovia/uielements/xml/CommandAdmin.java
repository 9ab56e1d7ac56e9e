/*
 * Binds a command for JAXB. Description, label, href, alt, code, file, settings and access are
 * child elements in that order, and name, symbolicName and hidden are XML attributes. JAXB binds
 * the fields directly, and description and code pass through the AdaptorCDATA adapter. The getters
 * create the settings and access holders when they are null. The setters may store null again,
 * after which the next getter call builds a fresh empty holder.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A command: its texts, program file, settings and access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandAdmin", propOrder = { "description", "label", "href", "alt", "code", "file", "settings", "access" })
public class CommandAdmin {

	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected String label;
	protected String href;
	protected String alt;
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String code;
	// Plain element content, not passed through the AdaptorCDATA adapter as code is.
	protected String file;
	protected SettingsAdmin settings;
	protected AccessAdmin access;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String value) {
		this.alt = value;
	}

	// Only readable here: the code text comes from unmarshalling.
	public String getCode() {
		return code;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String value) {
		this.file = value;
	}

	public SettingsAdmin getSettings() {
		// Created on first use, so callers can fill it at once.
		if (null == settings) {
			settings = new SettingsAdmin();
		}
		return settings;
	}

	public void setSettings(SettingsAdmin value) {
		this.settings = value;
	}

	public AccessAdmin getAccess() {
		// Created on first use, so callers can fill it at once.
		if (null == access) {
			access = new AccessAdmin();
		}
		return access;
	}

	public void setAccess(AccessAdmin value) {
		this.access = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String value) {
		this.symbolicName = value;
	}

	// Returns null when the hidden attribute is absent, so check before unboxing.
	public Boolean isHidden() {
		return hidden;
	}
}
