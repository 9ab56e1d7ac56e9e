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
 * AppliesToList XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "relationshipDefRef" })
@XmlRootElement(name = "appliesToList")
public class AppliesToList {
	
	// There is no setter, so all changes go through the live list the getter returns. Every
	// relationshipDefRef element found on unmarshal is appended to it in document order, and
	// duplicates are kept.
	@XmlElement(required = true)
	protected List<String> relationshipDefRef;

	// Count is kept as a String and is never derived from the list. After adding or removing
	// items, the caller must call setCount or the attribute will disagree with the number of
	// elements.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	/**
	 * Gets the value of the relationshipDefRef property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the relationshipDefRef property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getRelationshipDefRef().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getRelationshipDefRef() {
		// The list is created on first access, so the getter never returns null. Calling it on an
		// empty instance adds an empty list, which marshals to no relationshipDefRef elements.
		if (relationshipDefRef == null) {
			relationshipDefRef = new ArrayList<String>();
		}
		return this.relationshipDefRef;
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
