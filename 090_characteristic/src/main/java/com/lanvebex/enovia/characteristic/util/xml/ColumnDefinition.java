package com.lanvebex.enovia.characteristic.util.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields bind directly by JAXB, so element names come from the field annotations and the accessors
 * are not consulted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dataIndex", "type", "program", "method", "selectable", "text", "isEditable",
		"width", "isFixed" })

public class ColumnDefinition {

	// Matched exactly against the lookup key in ParseColumnPreferences.findColumnDefinition.
	@XmlElement(name = "dataIndex", required = true)
	protected String dataIndex;
	// The element names "Type" and "Selectable" are capitalised unlike the others, so XML must
	// match that case exactly.
	@XmlElement(name = "Type", required = true)
	protected String type;
	@XmlElement(name = "program", required = false)
	protected String program;
	@XmlElement(name = "method", required = false)
	protected String method;
	@XmlElement(name = "Selectable", required = false)
	protected String selectable;
	@XmlElement(name = "text", required = true)
	protected String text;
	// Flags and width are kept as raw strings; any parsing into boolean or number is left to
	// callers.
	@XmlElement(name = "isEditable", required = true)
	protected String isEditable;
	@XmlElement(name = "width", required = true)
	protected String width;
	@XmlElement(name = "isFixed", required = true)
	protected String isFixed;

	/**
	 * @return the dataIndex
	 */
	public String getDataIndex() {
		return dataIndex;
	}

	/**
	 * @param dataIndex
	 *            the dataIndex to set
	 */
	public void setDataIndex(String dataIndex) {
		this.dataIndex = dataIndex;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the selectable
	 */
	public String getSelectable() {
		return selectable;
	}

	/**
	 * @param selectable
	 *            the selectable to set
	 */
	public void setSelectable(String selectable) {
		this.selectable = selectable;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the isEditable
	 */
	public String getIsEditable() {
		return isEditable;
	}

	/**
	 * @param isEditable
	 *            the isEditable to set
	 */
	public void setIsEditable(String isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the isFixed
	 */
	public String getIsFixed() {
		return isFixed;
	}

	/**
	 * @param isFixed
	 *            the isFixed to set
	 */
	public void setIsFixed(String isFixed) {
		this.isFixed = isFixed;
	}

	@Override
	public String toString() {
		// String.concat throws on a null argument, so this fails if dataIndex or type was never
		// set.
		return "dataIndex:".concat(this.dataIndex).concat(" Type:").concat(this.type);
	}

	/**
	 * @return the program
	 */ 
	public String getProgram() {
		return program;
	}

	/**
	 * @param program the program to set
	 */
	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		this.method = method;
	}

}
