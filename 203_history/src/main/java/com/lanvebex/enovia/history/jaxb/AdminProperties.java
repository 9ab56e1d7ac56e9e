package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * AdminProperties XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "creationInfo", "modificationInfo", "description", "hidden", "auditable",
		"icon", "propertyList", "historyList" })
@XmlRootElement(name = "adminProperties")

public class AdminProperties {

	// Here required only marks the element as mandatory in the mapping. The setter still accepts
	// null, and nothing in this class enforces a name.
	@XmlElement(required = true)
	protected String name;
	// The optional fields below are omitted from the output when null. Reading a document that
	// lacks them leaves them null, so callers must check before use.
	protected CreationInfo creationInfo;
	protected ModificationInfo modificationInfo;
	protected String description;
	protected Hidden hidden;
	protected Auditable auditable;
	protected String icon;
	protected PropertyList propertyList;
	protected HistoryList historyList;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		// Nothing here checks the value. An empty string is kept and written as an empty element,
		// unlike null, which omits it.
		this.name = value;
	}

	/**
	 * Gets the value of the creationInfo property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CreationInfo }
	 *     
	 */
	public CreationInfo getCreationInfo() {
		return creationInfo;
	}

	/**
	 * Sets the value of the creationInfo property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CreationInfo }
	 *     
	 */
	public void setCreationInfo(CreationInfo value) {
		this.creationInfo = value;
	}

	/**
	 * Gets the value of the modificationInfo property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ModificationInfo }
	 *     
	 */
	public ModificationInfo getModificationInfo() {
		return modificationInfo;
	}

	/**
	 * Sets the value of the modificationInfo property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ModificationInfo }
	 *     
	 */
	public void setModificationInfo(ModificationInfo value) {
		this.modificationInfo = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the hidden property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Hidden }
	 *     
	 */
	public Hidden getHidden() {
		return hidden;
	}

	/**
	 * Sets the value of the hidden property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Hidden }
	 *     
	 */
	public void setHidden(Hidden value) {
		this.hidden = value;
	}

	/**
	 * Gets the value of the auditable property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Auditable }
	 *     
	 */
	public Auditable getAuditable() {
		return auditable;
	}

	/**
	 * Sets the value of the auditable property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Auditable }
	 *     
	 */
	public void setAuditable(Auditable value) {
		this.auditable = value;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Gets the value of the propertyList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PropertyList }
	 *     
	 */
	public PropertyList getPropertyList() {
		return propertyList;
	}

	/**
	 * Sets the value of the propertyList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PropertyList }
	 *     
	 */
	public void setPropertyList(PropertyList value) {
		this.propertyList = value;
	}

	/**
	 * Gets the value of the historyList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link HistoryList }
	 *     
	 */
	public HistoryList getHistoryList() {
		return historyList;
	}

	/**
	 * Sets the value of the historyList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link HistoryList }
	 *     
	 */
	public void setHistoryList(HistoryList value) {
		// This stores the caller's object reference, so later changes to that object also show up
		// here.
		this.historyList = value;
	}
}
