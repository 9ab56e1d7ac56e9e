/*
 * Binds an attribute element: a required name, then optional children in propOrder sequence. The
 * typed value children (integer, real, string, datetime, boolean, binary, enumeration,
 * shortbinary, unknown) all arrive as raw strings. The class does not convert them or enforce that
 * only one is set. Multiple values go through the nested attrVals wrapper. The accessors only read
 * and write fields.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "integer", "real", "string",
		"datetime", "_boolean", "binary", "enumeration", "shortbinary",
		"unknown", "unitRef", "attributeInputValue", "attrVals", "kindList",
		"orderList", "valueType", "isSet" })
@XmlRootElement(name = "attribute")
public class Attribute {

	@XmlElement(required = true)
	protected String name;
	// None of these strings is parsed. An integer element holding 42 is stored as the text 42, and
	// a malformed value is kept exactly as read.
	protected String integer;
	protected String real;
	protected String string;
	protected String datetime;
	// boolean is a reserved word in Java, so the field carries a leading underscore and the
	// annotation maps it back to the boolean element. propOrder names the field, _boolean, not the
	// element.
	@XmlElement(name = "boolean")
	protected String _boolean;
	protected String binary;
	protected String enumeration;
	protected String shortbinary;
	protected String unknown;
	protected String unitRef;
	protected String attributeInputValue;
	// Null when no attrVals child was present; otherwise it holds the repeated values and their
	// own count.
	protected AttrVals attrVals;
	protected String kindList;
	protected String orderList;
	protected String valueType;
	protected String isSet;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getInteger() {
		return integer;
	}

	public void setInteger(String value) {
		this.integer = value;
	}

	public String getReal() {
		return real;
	}


	public void setReal(String value) {
		this.real = value;
	}

	public String getString() {
		return string;
	}

	public void setString(String value) {
		this.string = value;
	}

	public String getDatetime() {
		return datetime;
	}


	public void setDatetime(String value) {
		this.datetime = value;
	}

	// The accessor names drop the underscore, so callers use getBoolean and setBoolean rather than
	// the field name.
	public String getBoolean() {
		return _boolean;
	}

	public void setBoolean(String value) {
		this._boolean = value;
	}

	public String getBinary() {
		return binary;
	}

	public void setBinary(String value) {
		this.binary = value;
	}

	public String getEnumeration() {
		return enumeration;
	}


	public void setEnumeration(String value) {
		this.enumeration = value;
	}

	public String getShortbinary() {
		return shortbinary;
	}


	public void setShortbinary(String value) {
		this.shortbinary = value;
	}

	public String getUnknown() {
		return unknown;
	}

	public void setUnknown(String value) {
		this.unknown = value;
	}

	public String getUnitRef() {
		return unitRef;
	}

	public void setUnitRef(String value) {
		this.unitRef = value;
	}

	public String getAttributeInputValue() {
		return attributeInputValue;
	}

	public void setAttributeInputValue(String value) {
		this.attributeInputValue = value;
	}

	public AttrVals getAttrVals() {
		return attrVals;
	}

	public void setAttrVals(AttrVals value) {
		this.attrVals = value;
	}

	public String getKindList() {
		return kindList;
	}

	public void setKindList(String value) {
		this.kindList = value;
	}

	public String getOrderList() {
		return orderList;
	}

	public void setOrderList(String value) {
		this.orderList = value;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String value) {
		this.valueType = value;
	}

	public String getIsSet() {
		return isSet;
	}

	public void setIsSet(String value) {
		this.isSet = value;
	}

}
