/*
 * Binds an attributeDef element: a required adminProperties and primitiveType, then optional
 * settings and an optional id attribute. The optional settings are an access rule reference, the
 * multiline, resetonclone, resetonrevision, nothasdefault and keepformat children, a maximum
 * length, ranges, a default value, triggers, a range program, a dimension, a format string and a
 * value type. Field access lets JAXB fill and write the fields directly in propOrder sequence, so
 * any added field also needs a propOrder entry. The accessors only store and return references,
 * with no validation.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "primitiveType",
		"accessRuleRef", "multiline", "resetonclone", "resetonrevision",
		"nothasdefault", "maxlength", "rangeList", "defaultValue",
		"triggerList", "rangeProgram", "dimensionRef", "keepformat",
		"formatString", "attrValueType" })
@XmlRootElement(name = "attributeDef")
public class AttributeDef {

	// Both required children stay null on a new instance. Only the binding marks them required;
	// nothing here enforces it.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	@XmlElement(required = true)
	protected String primitiveType;
	protected String accessRuleRef;
	// Each of these typed children is null when its element was absent from the input, and a null
	// child is left out on output.
	protected Multiline multiline;
	protected Resetonclone resetonclone;
	protected Resetonrevision resetonrevision;
	protected Nothasdefault nothasdefault;
	// Kept as a string. A value such as 100 is neither parsed nor range-checked, so callers must
	// convert it.
	protected String maxlength;
	protected RangeList rangeList;
	// Held as plain text whatever primitiveType says; nothing here ties the two together.
	protected String defaultValue;
	protected TriggerList triggerList;
	protected RangeProgram rangeProgram;
	protected String dimensionRef;
	protected Keepformat keepformat;
	protected String formatString;
	protected String attrValueType;
	// An optional attribute; nothing here makes it unique or non-null.
	@XmlAttribute(name = "id")
	protected String id;


	public AdminProperties getAdminProperties() {
		return adminProperties;
	}


	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}


	public String getPrimitiveType() {
		return primitiveType;
	}

	public void setPrimitiveType(String value) {
		this.primitiveType = value;
	}

	public String getAccessRuleRef() {
		return accessRuleRef;
	}

	public void setAccessRuleRef(String value) {
		this.accessRuleRef = value;
	}

	public Multiline getMultiline() {
		return multiline;
	}


	public void setMultiline(Multiline value) {
		this.multiline = value;
	}

	public Resetonclone getResetonclone() {
		return resetonclone;
	}

	public void setResetonclone(Resetonclone value) {
		this.resetonclone = value;
	}

	public Resetonrevision getResetonrevision() {
		return resetonrevision;
	}

	public void setResetonrevision(Resetonrevision value) {
		this.resetonrevision = value;
	}

	public Nothasdefault getNothasdefault() {
		return nothasdefault;
	}

	public void setNothasdefault(Nothasdefault value) {
		this.nothasdefault = value;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String value) {
		this.maxlength = value;
	}

	public RangeList getRangeList() {
		return rangeList;
	}

	public void setRangeList(RangeList value) {
		this.rangeList = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}


	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	public TriggerList getTriggerList() {
		return triggerList;
	}


	public void setTriggerList(TriggerList value) {
		this.triggerList = value;
	}

	public RangeProgram getRangeProgram() {
		return rangeProgram;
	}

	public void setRangeProgram(RangeProgram value) {
		this.rangeProgram = value;
	}

	public String getDimensionRef() {
		return dimensionRef;
	}


	public void setDimensionRef(String value) {
		this.dimensionRef = value;
	}

	public Keepformat getKeepformat() {
		return keepformat;
	}


	public void setKeepformat(Keepformat value) {
		this.keepformat = value;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String value) {
		this.formatString = value;
	}

	public String getAttrValueType() {
		return attrValueType;
	}

	public void setAttrValueType(String value) {
		this.attrValueType = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

}
