/*
 * Binds a form for JAXB. Description and fields are child elements in that order, and name,
 * symbolicName, hidden and type are XML attributes, all bound through the fields. The description
 * passes through the AdaptorCDATA adapter. The fields holder is built on the first getFields call,
 * so callers can add fields without a null check.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A form: its description and fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "formAdmin", propOrder = { "description", "fields" })
public class FormAdmin {

	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected FieldsAdmin fields;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	// Hidden and type have no setters. Both come only from unmarshalling and stay null when
	// absent.
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;
	@XmlAttribute(name = "type")
	protected String type;

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public FieldsAdmin getFields() {
		// Created on first use, so callers can fill it at once.
		if (null == fields) {
			fields = new FieldsAdmin();
		}
		return fields;
	}

	public void setFields(FieldsAdmin value) {
		this.fields = value;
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

	// Returns null for an absent attribute, and unboxing that null throws NullPointerException.
	public Boolean isHidden() {
		return hidden;
	}

	public String getType() {
		return type;
	}
}
