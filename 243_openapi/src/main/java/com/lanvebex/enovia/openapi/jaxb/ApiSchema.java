package com.lanvebex.enovia.openapi.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields directly and never go through the getters. A list that
 * was never touched therefore stays null and is omitted, while calling a getter creates an empty
 * list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiSchema", propOrder = {
    "allOf",
    "description",
    "example",
    "subSchemas",
    "_enum",
    "requiredList",
    "_default",
    "applicableOperations",
    "includedByDefault"
})
public class ApiSchema {

    // The order of the child elements on output comes from propOrder, not from the order of these
    // fields. Every element field must appear in propOrder by its Java name, so _enum and _default
    // are listed with the underscore, while the attribute fields are left out.
    protected List<ApiSchema> allOf;
    protected String description;
    protected String example;
    protected List<ApiSchema> subSchemas;
    // Both the field and the propOrder entry carry an underscore, and the element is still written
    // as "enum". Renaming the element takes the annotation only; renaming the field also means
    // changing propOrder.
    @XmlElement(name = "enum")
    protected List<String> _enum;
    protected List<String> requiredList;
    // The element is written as "default". The underscore on the field avoids a Java keyword and,
    // as with _enum, must match the propOrder entry.
    @XmlElement(name = "default")
    protected String _default;
    // Each ApplicableOperations entry is declared with the XML schema type string. The enum values
    // themselves are written as the element text.
    @XmlSchemaType(name = "string")
    protected List<ApplicableOperations> applicableOperations;
    // The value is held as free text rather than a Boolean. Whatever string the XML holds is kept
    // as it is, with no parsing.
    protected String includedByDefault;
    // All of the following fields are written as XML attributes, so they must stay single values.
    // Unlike the element fields, they are not listed in propOrder.
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "title")
    protected String title;
    @XmlAttribute(name = "type")
    protected ApiSchemaType type;
    // The Boolean wrapper keeps null apart from false, and a null attribute is left out of the
    // output entirely. Switching to the primitive would always write false.
    @XmlAttribute(name = "readOnly")
    protected Boolean readOnly;
    @XmlAttribute(name = "writeOnly")
    protected Boolean writeOnly;
    @XmlAttribute(name = "required")
    protected Boolean required;
    // The Float wrapper lets a missing bound stay null instead of becoming 0, and a null bound is
    // not written. Float has about seven significant digits, so 16777217 is stored as 16777216.
    @XmlAttribute(name = "maximum")
    protected Float maximum;
    @XmlAttribute(name = "minimum")
    protected Float minimum;

	/**
     * Gets the value of the allOf property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the allOf property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAllOf().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApiSchema }
     * 
     * 
     */
    public List<ApiSchema> getAllOf() {
        // The list is created on first access, so callers can add to it directly. JAXB reads the
        // field and not this getter, so a list that stays empty after the call is still written as
        // zero elements.
        if (allOf == null) {
            allOf = new ArrayList<ApiSchema>();
        }
        return this.allOf;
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
     * Gets the value of the example property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExample() {
        return example;
    }

    /**
     * Sets the value of the example property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExample(String value) {
        this.example = value;
    }

    /**
     * Gets the value of the subSchemas property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subSchemas property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubSchemas().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApiSchema }
     * 
     * 
     */
    public List<ApiSchema> getSubSchemas() {
        // As in getAllOf, the list is created lazily and a live reference is handed back, so
        // changes made by the caller are serialized.
        if (subSchemas == null) {
            subSchemas = new ArrayList<ApiSchema>();
        }
        return this.subSchemas;
    }

    /**
     * Gets the value of the enum property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the enum property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEnum().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getEnum() {
        // The list is created lazily, and the accessor is named getEnum even though the field is
        // _enum.
        if (_enum == null) {
            _enum = new ArrayList<String>();
        }
        return this._enum;
    }

    /**
     * Gets the value of the requiredList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the requiredList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRequiredList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRequiredList() {
        // The list is created lazily. It is a separate list from the single required attribute,
        // which is a Boolean.
        if (requiredList == null) {
            requiredList = new ArrayList<String>();
        }
        return this.requiredList;
    }

    /**
     * Gets the value of the default property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Gets the value of the applicableOperations property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the applicableOperations property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApplicableOperations().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApplicableOperations }
     * 
     * 
     */
    public List<ApplicableOperations> getApplicableOperations() {
        // The list is created lazily. Duplicate operations are not filtered out and are written
        // once per entry.
        if (applicableOperations == null) {
            applicableOperations = new ArrayList<ApplicableOperations>();
        }
        return this.applicableOperations;
    }

    /**
     * Gets the value of the includedByDefault property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIncludedByDefault() {
        return includedByDefault;
    }

    /**
     * Sets the value of the includedByDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIncludedByDefault(String value) {
        this.includedByDefault = value;
    }

    /**
     * Gets the value of the ref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRef(String value) {
        this.ref = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ApiSchemaType }
     *     
     */
    public ApiSchemaType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApiSchemaType }
     *     
     */
    public void setType(ApiSchemaType value) {
        this.type = value;
    }

    /**
     * Gets the value of the readOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sets the value of the readOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReadOnly(Boolean value) {
        this.readOnly = value;
    }

    /**
     * Gets the value of the writeOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isWriteOnly() {
        return writeOnly;
    }

    /**
     * Sets the value of the writeOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setWriteOnly(Boolean value) {
        this.writeOnly = value;
    }
    
    // The is prefix on a Boolean wrapper does not follow the JavaBeans rule, which applies it only
    // to a primitive boolean. This does not matter here, because FIELD access binds the field
    // itself.
    public Boolean isRequired() {
		return required;
	}

	// Passing null clears the attribute, so it is left out of the output.
	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Float getMaximum() {
		return maximum;
	}

	public void setMaximum(Float value) {
		this.maximum = value;
	}

	public Float getMinimum() {
		return minimum;
	}

	public void setMinimum(Float value) {
		this.minimum = value;
	}

}
