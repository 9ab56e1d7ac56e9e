/*
 * Binds one child reference of a menu, written as an element that carries symbolicName, type and
 * order attributes, and bound by JAXB through the fields.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A child of a menu: a command or a menu by its symbolic name, with its order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "childAdmin")
public class ChildAdmin {

	@XmlAttribute(name = "symbolicName")
	protected String symbolicName;
	@XmlAttribute(name = "type")
	protected String type;
	/**
	 * Kept as a String, unlike the Integer order of columns and fields, so it is never parsed or
	 * checked as a number here. A missing attribute leaves it null.
	 */
	@XmlAttribute(name = "order")
	protected String order;

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String value) {
		this.symbolicName = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String value) {
		this.order = value;
	}
}
