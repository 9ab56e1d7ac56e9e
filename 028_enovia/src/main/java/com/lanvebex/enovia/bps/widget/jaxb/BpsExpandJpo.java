package com.lanvebex.enovia.bps.widget.jaxb;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for bps-expand-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-expand-jpo")
public class BpsExpandJpo {

    /**
     * CollapsedStringAdapter trims the text and folds runs of whitespace into single spaces, so "
     * a   b " is read as "a b". This applies to every string attribute marked with it in this
     * class.
     */
    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipPattern;
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    /**
     * Boxed so that a missing attribute can be told apart from an explicit false. The is-getters
     * below then treat a missing value as false.
     */
    @XmlAttribute(name = "getTo")
    protected Boolean getTo;
    @XmlAttribute(name = "getFrom")
    protected Boolean getFrom;
    /**
     * Held as BigDecimal, so a fractional level such as 1.5 binds without error. Any rounding is
     * left to the caller.
     */
    @XmlAttribute(name = "recurseToLevel")
    protected BigDecimal recurseToLevel;
    @XmlAttribute(name = "objectWhere")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String objectWhere;
    @XmlAttribute(name = "relationshipWhere")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipWhere;
    /**
     * A Short holds values from -32768 to 32767, and a larger attribute value does not fit. Null
     * means the attribute was not given.
     */
    @XmlAttribute(name = "limit")
    protected Short limit;
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;

    /**
     * Gets the value of the relationshipPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipPattern() {
        return relationshipPattern;
    }

    /**
     * Sets the value of the relationshipPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }

    /**
     * Gets the value of the typePattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePattern() {
        return typePattern;
    }

    /**
     * Sets the value of the typePattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Gets the value of the getTo property.
     * 
     */
    public boolean isGetTo() {
        // A missing getTo reads as false, so a bare bps-expand asks for neither direction unless
        // getFrom is set.
        if (getTo == null) {
            return false;
        } else {
            return getTo;
        }
    }

    /**
     * Sets the value of the getTo property.
     * 
     */
    public void setGetTo(Boolean value) {
        this.getTo = value;
    }

    /**
     * Gets the value of the getFrom property.
     * 
     */
    public boolean isGetFrom() {
        // A missing getFrom also reads as false, the same default as getTo.
        if (getFrom == null) {
            return false;
        } else {
            return getFrom;
        }
    }

    /**
     * Sets the value of the getFrom property.
     * 
     */
    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }

    /**
     * Gets the value of the recurseToLevel property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getRecurseToLevel() {
        return recurseToLevel;
    }

    /**
     * Sets the value of the recurseToLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setRecurseToLevel(BigDecimal value) {
        this.recurseToLevel = value;
    }

    /**
     * Gets the value of the objectWhere property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectWhere() {
        return objectWhere;
    }

    /**
     * Sets the value of the objectWhere property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectWhere(String value) {
        this.objectWhere = value;
    }

    /**
     * Gets the value of the relationshipWhere property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipWhere() {
        return relationshipWhere;
    }

    /**
     * Sets the value of the relationshipWhere property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipWhere(String value) {
        this.relationshipWhere = value;
    }

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getLimit() {
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setLimit(Short value) {
        this.limit = value;
    }

    /**
     * Gets the value of the idField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdField() {
        return idField;
    }

    /**
     * Sets the value of the idField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdField(String value) {
        this.idField = value;
    }

}
