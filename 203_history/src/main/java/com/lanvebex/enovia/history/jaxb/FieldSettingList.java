/*
 * JAXB binding for a fieldSettingList element: an ordered list of FieldSetting children plus a
 * required count attribute held as a string. Callers fill or read the list through
 * getFieldSetting, while count is set on its own and is not derived from the list's size.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fieldSetting" })
@XmlRootElement(name = "fieldSettingList")
public class FieldSettingList {

	@XmlElement(required = true)
	protected List<FieldSetting> fieldSetting;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	public List<FieldSetting> getFieldSetting() {
		// The list is created on first call, so a missing element yields an empty list rather than
		// null, and the same live instance is returned afterwards.
		if (fieldSetting == null) {
			fieldSetting = new ArrayList<FieldSetting>();
		}
		return this.fieldSetting;
	}

	/** Gets the value of the count property. */
	public String getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
     *
	 */
	public void setCount(String value) {
		this.count = value;
	}

}
