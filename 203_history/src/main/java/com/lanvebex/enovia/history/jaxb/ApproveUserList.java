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
 * ApproveUserList XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "approveUserList")
public class ApproveUserList {
	
	// There is no setter, so the live list from getUserRef is the only way to change entries.
	// Duplicate references are kept as they are.
	@XmlElement(required = true)
	protected List<String> userRef;

	// This count is independent of the userRef list. It is not updated when items are added, so
	// callers must keep it in step themselves.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	/**
	 * Gets the value of the userRef property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the userRef property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getUserRef().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getUserRef() {
		// Creating the list on demand means the getter never returns null. An instance with no
		// entries marshals without any userRef element.
		if (userRef == null) {
			userRef = new ArrayList<String>();
		}
		return this.userRef;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCount(String value) {
		this.count = value;
	}

}
