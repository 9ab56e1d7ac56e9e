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
@XmlType(name = "", propOrder = { "field" })
@XmlRootElement(name = "fieldList")
public class FieldList {

	// Required with no maxOccurs limit here. An empty list still marshals, but fails validation
	// that expects at least one field.
	@XmlElement(required = true)
	protected List<Field> field;
	// count is a free string and is never derived from the list size. Callers must set it to
	// match, for example "2" for two fields.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Lazily creates the list and returns the live instance. Adding to it changes this object, and
	// there is no setter.
	public List<Field> getField() {
		if (field == null) {
			field = new ArrayList<Field>();
		}
		return this.field;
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
