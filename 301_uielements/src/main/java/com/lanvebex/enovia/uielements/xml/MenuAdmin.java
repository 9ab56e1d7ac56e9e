/*
 * Binds a menu for JAXB. Description, label, href, alt, settings and childs are child elements in
 * that order, and name, symbolicName, hidden, typeSymbolicName and install are XML attributes.
 * JAXB binds the fields directly, and the description goes through the AdaptorCDATA adapter. The
 * settings and child holders are created on the first getter call. Reading install applies a
 * default, but the field keeps null, so a menu unmarshalled without the attribute still writes
 * none when marshalled again.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A menu: its texts, settings and children (commands and menus).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "menuAdmin", propOrder = { "description", "label", "href", "alt", "settings", "childs" })
public class MenuAdmin {

	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected String label;
	protected String href;
	protected String alt;
	protected SettingsAdmin settings;
	protected ChildsAdmin childs;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;
	@XmlAttribute(name = "typeSymbolicName")
	protected String typeSymbolicName;
	// Null when the attribute is absent. getInstall maps null to "Yes" and returns any present
	// value unchanged.
	@XmlAttribute(name = "install")
	protected String install;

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

	// Returns the holder for this menu's children, building an empty one when none was
	// unmarshalled or set.
	public ChildsAdmin getChilds() {
		// Created on first use, so callers can fill it at once.
		if (null == childs) {
			childs = new ChildsAdmin();
		}
		return childs;
	}

	public void setChilds(ChildsAdmin value) {
		this.childs = value;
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

	public String getTypeSymbolicName() {
		return typeSymbolicName;
	}

	public String getInstall() {
		// An absent attribute reads as "Yes".
		return null == install ? "Yes" : install;
	}
}
