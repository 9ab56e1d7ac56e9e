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
@XmlType(name = "", propOrder = { "user" })
@XmlRootElement(name = "fieldUserList")
public class FieldUserList {

	// Each user is a plain string element. Order and duplicates are kept exactly as read.
	@XmlElement(required = true)
	protected List<String> user;
	// Separate required count attribute, which is not checked against the number of users.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Lazily initialized live list with no setter. Add users through the returned reference.
	public List<String> getUser() {
		if (user == null) {
			user = new ArrayList<String>();
		}
		return this.user;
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
