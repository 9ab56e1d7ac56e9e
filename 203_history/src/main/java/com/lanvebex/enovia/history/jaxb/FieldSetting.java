package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fieldSettingName", "fieldSettingValue" })
@XmlRootElement(name = "fieldSetting")
public class FieldSetting {

	// Both name and value are required, so a setting missing either one fails schema validation.
	@XmlElement(required = true)
	protected String fieldSettingName;
	@XmlElement(required = true)
	protected String fieldSettingValue;

	/** Gets the value of the fieldSettingName property. */
	public String getFieldSettingName() {
		return fieldSettingName;
	}

	/**
	 * Sets the value of the fieldSettingName property.
     *
	 */
	public void setFieldSettingName(String value) {
		this.fieldSettingName = value;
	}

	/** Gets the value of the fieldSettingValue property. */
	public String getFieldSettingValue() {
		return fieldSettingValue;
	}

	/**
	 * Sets the value of the fieldSettingValue property.
     *
	 */
	public void setFieldSettingValue(String value) {
		this.fieldSettingValue = value;
	}

}
