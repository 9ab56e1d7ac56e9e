package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * AltOwner2 XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "altOwner2")
public class AltOwner2 {

	// Required is only declared in the mapping. The field stays null when the element is missing
	// and no schema validation is applied, so getUserRef can return null.
	@XmlElement(required = true)
	protected String userRef;

	/**
	 * Gets the value of the userRef property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getUserRef() {
		return userRef;
	}

	/**
	 * Sets the value of the userRef property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setUserRef(String value) {
		this.userRef = value;
	}

}
