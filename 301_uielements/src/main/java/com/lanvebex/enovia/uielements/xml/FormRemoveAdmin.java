package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used for storing form removal details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "formRemoveAdmin", propOrder = {
		"fields"
})
public class FormRemoveAdmin {

	// Fields is the only child element; both names are attributes.
	protected FieldsAdmin							fields;
	@XmlAttribute(name = "symbolicName")
	protected String								symbolicName;
	@XmlAttribute(name = "previousSymbolicNames")
	protected String								previousSymbolicNames;

	/**
	 * This method is used for getting the FieldsAdmin Reference
	 */
	public FieldsAdmin getFields() {
		// Returns null when no fields element was read.
		return fields;
	}

	/**
	 * This method is used for setting the FieldsAdmin Reference
	 */

	public void setFields(FieldsAdmin value) {
		this.fields = value;
	}

	/**
	 * This method is used for getting the symbolicName property string value.
	 */

	public String getSymbolicName() {
		return symbolicName;
	}

	/**
	 * This method is used for setting the symbolicName property string value.
	 */

	public void setSymbolicName(String value) {
		this.symbolicName = value;
	}

	/**
	 * This method is used for getting the previousSymbolicNames property
	 * string value.
	 */

	public String getPreviousSymbolicNames() {
		return previousSymbolicNames;
	}

	/**
	 * This method is used for setting the previousSymbolicNames property
	 * string value.
	 */

	public void setPreviousSymbolicNames(String value) {
		this.previousSymbolicNames = value;
	}

}
