package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Assignee XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "assignee")
public class Assignee {
	
	// Required is only declared in the mapping. The setter accepts null, in which case the userRef
	// element is left out when marshalling.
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
