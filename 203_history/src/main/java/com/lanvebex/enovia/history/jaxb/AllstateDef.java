package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * AllstateDef XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "ownerAccess", "ownerRevoke", "publicAccess", "publicRevoke", "userAccessList" })
@XmlRootElement(name = "allstateDef")
public class AllstateDef {

	// Every field here is optional, including name. A bare allstateDef element unmarshals to an
	// instance where every getter returns null.
	protected String name;
	// The access and revoke objects are separate fields, and this class does not reconcile them.
	// Both can be set at once, and each is written as its own element.
	protected OwnerAccess ownerAccess;
	protected OwnerRevoke ownerRevoke;
	protected PublicAccess publicAccess;
	protected PublicRevoke publicRevoke;
	// Unlike the list holders elsewhere, this getter does not create an empty value, so it returns
	// null when the element was absent.
	protected UserAccessList userAccessList;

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
		this.name = value;
	}

	/**
	 * Gets the value of the ownerAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link OwnerAccess }
	 *     
	 */
	public OwnerAccess getOwnerAccess() {
		return ownerAccess;
	}

	/**
	 * Sets the value of the ownerAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link OwnerAccess }
	 *     
	 */
	public void setOwnerAccess(OwnerAccess value) {
		this.ownerAccess = value;
	}

	/**
	 * Gets the value of the ownerRevoke property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link OwnerRevoke }
	 *     
	 */
	public OwnerRevoke getOwnerRevoke() {
		return ownerRevoke;
	}

	/**
	 * Sets the value of the ownerRevoke property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link OwnerRevoke }
	 *     
	 */
	public void setOwnerRevoke(OwnerRevoke value) {
		this.ownerRevoke = value;
	}

	/**
	 * Gets the value of the publicAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PublicAccess }
	 *     
	 */
	public PublicAccess getPublicAccess() {
		return publicAccess;
	}

	/**
	 * Sets the value of the publicAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PublicAccess }
	 *     
	 */
	public void setPublicAccess(PublicAccess value) {
		this.publicAccess = value;
	}

	/**
	 * Gets the value of the publicRevoke property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PublicRevoke }
	 *     
	 */
	public PublicRevoke getPublicRevoke() {
		return publicRevoke;
	}

	/**
	 * Sets the value of the publicRevoke property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PublicRevoke }
	 *     
	 */
	public void setPublicRevoke(PublicRevoke value) {
		this.publicRevoke = value;
	}

	/**
	 * Gets the value of the userAccessList property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link UserAccessList }
	 *     
	 */
	public UserAccessList getUserAccessList() {
		return userAccessList;
	}

	/**
	 * Sets the value of the userAccessList property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link UserAccessList }
	 *     
	 */
	public void setUserAccessList(UserAccessList value) {
		this.userAccessList = value;
	}

}
