package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "for")
public class For {

	// The only child element and it is required, so an empty For fails schema validation.
	@XmlElement(required = true)
	protected String userRef;

	/** Gets the value of the userRef property. */
	public String getUserRef() {
		return userRef;
	}

	/**
	 * Sets the value of the userRef property.
     *
	 */
	public void setUserRef(String value) {
		this.userRef = value;
	}

}
