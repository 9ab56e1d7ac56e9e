/*
 * Binds an attributeDefRefList element whose attributeDefRef and attributeSize children share a
 * single list in document order, alongside a required count attribute.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attributeDefRefAndAttributeSize" })
@XmlRootElement(name = "attributeDefRefList")
public class AttributeDefRefList {

	// Each entry is a JAXBElement. getName tells which of the two elements it came from, and
	// getValue gives its text. Matching a reference with its size therefore depends on list order.
	// The getter creates the list lazily and returns it live.
	@XmlElementRefs({
			@XmlElementRef(name = "attributeDefRef", type = JAXBElement.class),
			@XmlElementRef(name = "attributeSize", type = JAXBElement.class) })
	protected List<JAXBElement<String>> attributeDefRefAndAttributeSize;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	public List<JAXBElement<String>> getAttributeDefRefAndAttributeSize() {
		if (attributeDefRefAndAttributeSize == null) {
			attributeDefRefAndAttributeSize = new ArrayList<JAXBElement<String>>();
		}
		return this.attributeDefRefAndAttributeSize;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}
