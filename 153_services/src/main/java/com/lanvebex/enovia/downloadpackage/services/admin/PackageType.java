package com.lanvebex.enovia.downloadpackage.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the Package element; fields are bound directly, and propOrder fixes element
 * order when written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageType", propOrder = { "contentProgram", "attributeProgram", "mode", "fromObject", "type", "policy", "relationship", "unMaskedkey", "fields" })
public class PackageType {

	// Optional program that supplies the package content.
	@XmlElement(name = "ContentProgram")
	protected String contentProgram;
	// Optional program that supplies attribute values.
	@XmlElement(name = "AttributeProgram")
	protected String attributeProgram;
	// Mode, FromObject, Type, Policy and Relationship are marked required only in the schema;
	// unmarshalling leaves them null if absent.
	@XmlElement(name = "Mode", required = true)
	protected String mode;
	@XmlElement(name = "FromObject", required = true)
	protected String fromObject;
	@XmlElement(name = "Type", required = true)
	protected String type;
	@XmlElement(name = "Policy", required = true)
	protected String policy;
	@XmlElement(name = "Relationship", required = true)
	protected String relationship;
	// Optional element; the XML name keeps the lowercase "k" exactly as UnMaskedkey.
	@XmlElement(name = "UnMaskedkey")
	protected String unMaskedkey;
	// Optional field list held as a single string; any splitting is left to the reader.
	@XmlElement(name = "Fields")
	protected String fields;

	/**
	 * Gets the value of the contentProgram property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContentProgram() {
		return contentProgram;
	}

	/**
	 * Sets the value of the contentProgram property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContentProgram(String value) {
		this.contentProgram = value;
	}

	/**
	 * Gets the value of the attributeProgram property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAttributeProgram() {
		return attributeProgram;
	}

	/**
	 * Sets the value of the attributeProgram property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAttributeProgram(String value) {
		this.attributeProgram = value;
	}

	/**
	 * Gets the value of the mode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMode(String value) {
		this.mode = value;
	}

	/**
	 * Gets the value of the fromObject property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFromObject() {
		return fromObject;
	}

	/**
	 * Sets the value of the fromObject property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFromObject(String value) {
		this.fromObject = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the policy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPolicy() {
		return policy;
	}

	/**
	 * Sets the value of the policy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPolicy(String value) {
		this.policy = value;
	}

	/**
	 * Gets the value of the relationship property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelationship() {
		return relationship;
	}

	/**
	 * Sets the value of the relationship property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelationship(String value) {
		this.relationship = value;
	}

	/**
	 * Gets the value of the unMaskedkey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUnMaskedkey() {
		return unMaskedkey;
	}

	/**
	 * Sets the value of the unMaskedkey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUnMaskedkey(String value) {
		this.unMaskedkey = value;
	}

	/**
	 * Gets the value of the fields property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFields() {
		return fields;
	}

	/**
	 * Sets the value of the fields property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFields(String value) {
		this.fields = value;
	}

}
