package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * expandRel-data contains information about a expand operation.
 * An expand operation is a graph traversal of bus objects and relationships.
 * 
 * 
 * <p>
 * Java class for expandRel-data complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="expandRel-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="relationshipPattern" type="{http://www.w3.org/2001/XMLSchema}token" default="*" />
 *       &lt;attribute name="getTo" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="getFrom" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="relIdField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expandRel-data")
public class ExpandRelData implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    /**
     * Boxed and nullable; getRelationshipPattern maps null to the schema default "*".
     */
    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipPattern;
    @XmlAttribute(name = "getTo")
    protected Boolean getTo;
    @XmlAttribute(name = "getFrom")
    protected Boolean getFrom;
    @XmlAttribute(name = "relIdField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relIdField;
    /**
     * Gets the value of the relationshipPattern property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRelationshipPattern() {
        // Null means the attribute was absent, so the schema default "*" applies.
        if (relationshipPattern == null) {
            return "*";
        } else {
            return relationshipPattern;
        }
    }
    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }
    /**
     * Returns false when absent, matching the schema default.
     */
    public boolean isGetTo() {
        if (getTo == null) {
            return false;
        } else {
            return getTo;
        }
    }
    public void setGetTo(Boolean value) {
        this.getTo = value;
    }
    /**
     * Returns false when absent, matching the schema default.
     */
    public boolean isGetFrom() {
        if (getFrom == null) {
            return false;
        } else {
            return getFrom;
        }
    }
    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }
    /**
     * No default: returns null when the attribute is absent.
     */
    public String getRelIdField() {
        return relIdField;
    }
    public void setRelIdField(String value) {
        this.relIdField = value;
    }
}
