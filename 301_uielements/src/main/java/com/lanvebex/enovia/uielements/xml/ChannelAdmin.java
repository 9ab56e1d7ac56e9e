/*
 * Binds a channel for JAXB. Description, label, href, alt, settings and items are child elements
 * in that order, and name, symbolicName, hidden and height are XML attributes. JAXB reads and
 * writes the fields directly. The getters create the settings and items holders when they are
 * null. The setters may store null again, and the next getter call then builds a fresh empty
 * holder.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A channel: its texts, height, settings and items (commands).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelAdmin", propOrder = { "description", "label", "href", "alt", "settings", "items" })
public class ChannelAdmin {

	// Passed through the AdaptorCDATA adapter in both directions.
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected String label;
	protected String href;
	protected String alt;
	protected SettingsAdmin settings;
	protected ItemsAdmin items;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	// There is no setter, so the value comes only from unmarshalling and stays null when the
	// attribute is absent.
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;
	// Boxed, so an absent height stays null instead of reading as 0.
	@XmlAttribute(name = "height")
	protected Integer height;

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

	public ItemsAdmin getItems() {
		// Created on first use, so callers can fill it at once.
		if (null == items) {
			items = new ItemsAdmin();
		}
		return items;
	}

	public void setItems(ItemsAdmin value) {
		this.items = value;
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

	// Returns the raw Boolean, which is null when the attribute is absent, so unboxing it in a
	// condition throws NullPointerException.
	public Boolean isHidden() {
		return hidden;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer value) {
		this.height = value;
	}
}
