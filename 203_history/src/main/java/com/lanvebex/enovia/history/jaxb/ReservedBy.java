/*
 * Binds a <reservedBy> element holding a single user reference string; JAXB reads and writes the
 * field directly, and the setter only stores the value.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "reservedBy")
public class ReservedBy {

	@XmlElement(required = true)
	protected String userRef;

	public String getUserRef() {
		return userRef;
	}

	public void setUserRef(String value) {
		this.userRef = value;
	}

}
