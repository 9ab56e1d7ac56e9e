/*
 * Holds one name and value pair of a business object attribute. Both are written as XML attributes
 * of the same element and bound by JAXB through the fields. Either one stays null when its XML
 * attribute is absent.
 */
package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute of an application business object: its name and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attributeAdmin")
public class AttributeAdmin {

	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "value")
	protected String value;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
