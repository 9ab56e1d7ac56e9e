/*
 * Binds a portal for JAXB. Description, label, href, alt, settings and channelorder are child
 * elements in that order, and name, symbolicName and hidden are XML attributes. JAXB binds the
 * fields directly, and the description goes through the AdaptorCDATA adapter. The settings and
 * channel order holders are created on the first getter call, so callers can fill them without
 * null checks.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A portal: its texts, settings and the order of its channels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portalAdmin", propOrder = { "description", "label", "href", "alt", "settings", "channelorder" })
public class PortalAdmin {

	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected String label;
	protected String href;
	protected String alt;
	protected SettingsAdmin settings;
	// There is no setter, so the channel order changes only through the object that
	// getChannelorder returns, or by unmarshalling.
	protected ChannelorderAdmin channelorder;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	// There is no setter, so this stays null unless unmarshalling finds the attribute.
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

	public ChannelorderAdmin getChannelorder() {
		// Created on first use, so callers can fill it at once.
		if (null == channelorder) {
			channelorder = new ChannelorderAdmin();
		}
		return channelorder;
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

	// Returns the raw Boolean, which is null when absent, so unboxing it throws
	// NullPointerException.
	public Boolean isHidden() {
		return hidden;
	}
}
