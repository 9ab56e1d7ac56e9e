package com.lanvebex.enovia.bps.widget.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for bps-query-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-query-jpo")
public class BpsQueryJpo {

    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    @XmlAttribute(name = "namePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String namePattern;
    @XmlAttribute(name = "revPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String revPattern;
    @XmlAttribute(name = "ownerPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ownerPattern;
    @XmlAttribute(name = "vaultPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String vaultPattern;
    @XmlAttribute(name = "whereExpression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String whereExpression;
    @XmlAttribute(name = "expandType")
    protected Boolean expandType;
    /**
     * The schema type allows positiveInteger only, meaning 1 or more, but BigInteger itself
     * accepts 0 or negative values set in code.
     */
    @XmlAttribute(name = "limit")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger limit;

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
     * Gets the value of the namePattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNamePattern() {
        return namePattern;
    }

    /**
     * Sets the value of the namePattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNamePattern(String value) {
        this.namePattern = value;
    }

    /**
     * Gets the value of the revPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRevPattern() {
        return revPattern;
    }

    /**
     * Sets the value of the revPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRevPattern(String value) {
        this.revPattern = value;
    }

    /**
     * Gets the value of the ownerPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerPattern() {
        return ownerPattern;
    }

    /**
     * Sets the value of the ownerPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerPattern(String value) {
        this.ownerPattern = value;
    }

    /**
     * Gets the value of the vaultPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultPattern() {
        return vaultPattern;
    }

    /**
     * Sets the value of the vaultPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultPattern(String value) {
        this.vaultPattern = value;
    }

    /**
     * Gets the value of the whereExpression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWhereExpression() {
        return whereExpression;
    }

    /**
     * Sets the value of the whereExpression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhereExpression(String value) {
        this.whereExpression = value;
    }

    /**
     * Gets the value of the expandType property.
     * 
     */
    public boolean isExpandType() {
        // Unlike the expand flags, a missing expandType defaults to true, so subtypes are included
        // unless the document says false.
        if (expandType == null) {
            return true;
        } else {
            return expandType;
        }
    }

    /**
     * Sets the value of the expandType property.
     * 
     */
    public void setExpandType(Boolean value) {
        this.expandType = value;
    }

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLimit() {
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLimit(BigInteger value) {
        this.limit = value;
    }

}
