/*
 * Binds an attributeDefList element that holds repeated attributeDef children and a required count
 * attribute.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attributeDef" })
@XmlRootElement(name = "attributeDefList")
public class AttributeDefList {

	@XmlElement(required = true)
	protected List<AttributeDef> attributeDef;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Creates the list on the first call and returns it live, so callers add entries directly.
	// count is a separate text attribute that is never synced with the list size.
	public List<AttributeDef> getAttributeDef() {
		if (attributeDef == null) {
			attributeDef = new ArrayList<AttributeDef>();
		}
		return this.attributeDef;
	}

	public String getCount() {
		return count;
	}


	public void setCount(String value) {
		this.count = value;
	}

}
