/*
 * Binds a table column for JAXB. Label, href, alt, range, update, sorttype, businessobject,
 * relationship, settings and access are child elements in that order, and name, previousname and
 * order are XML attributes. JAXB binds the fields directly. The settings and access holders appear
 * on the first getter call, so a column whose getters were never called, and which was not filled
 * by unmarshalling, writes neither element.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A column of a table: its texts, sort type, the expression it shows (on the business object or the relationship), settings and access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "columnAdmin", propOrder = { "label", "href", "alt", "range", "update", "sorttype", "businessobject", "relationship", "settings", "access" })
public class ColumnAdmin {

	protected String label;
	protected String href;
	protected String alt;
	protected String range;
	// Only readable: the value comes from unmarshalling, since there is no setter.
	protected String update;
	protected TypeSortType sorttype;
	// The business object expression passes through the AdaptorCDATA adapter, and the relationship
	// expression below does the same.
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String businessobject;
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String relationship;
	protected SettingsAdmin settings;
	protected AccessAdmin access;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "previousname")
	protected String previousname;
	// Boxed, so an absent order attribute stays null. Callers must check for null before unboxing
	// it or comparing it numerically.
	@XmlAttribute(name = "order")
	protected Integer order;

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

	public String getRange() {
		return range;
	}

	public void setRange(String value) {
		this.range = value;
	}

	public String getUpdate() {
		return update;
	}

	public TypeSortType getSorttype() {
		return sorttype;
	}

	public void setSorttype(TypeSortType value) {
		this.sorttype = value;
	}

	public String getBusinessobject() {
		return businessobject;
	}

	public void setBusinessobject(String value) {
		this.businessobject = value;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String value) {
		this.relationship = value;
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

	// There is no setter, so the access holder is created only here or by unmarshalling. Names are
	// added through the lists that AccessAdmin's getters return.
	public AccessAdmin getAccess() {
		// Created on first use, so callers can fill it at once.
		if (null == access) {
			access = new AccessAdmin();
		}
		return access;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getPreviousname() {
		return previousname;
	}

	public void setPreviousname(String value) {
		this.previousname = value;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer value) {
		this.order = value;
	}
}
