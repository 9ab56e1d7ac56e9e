/*
 * Binds an attrVals element: repeated attrVal text children plus a required count attribute that
 * is kept as text.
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
@XmlType(name = "", propOrder = { "attrVal" })
@XmlRootElement(name = "attrVals")
public class AttrVals {

	@XmlElement(required = true)
	protected List<String> attrVal;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Creates the list on the first call and returns it live, so anything added here is
	// marshalled. There is no setter, and count is not updated to match.
	public List<String> getAttrVal() {
		if (attrVal == null) {
			attrVal = new ArrayList<String>();
		}
		return this.attrVal;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}
