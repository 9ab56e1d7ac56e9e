package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

/**
 * <p>Purpose: Java content class for complexType 'query-data' for XML
 * format e6W XSD
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "query-data")
public class QueryData {

    @XmlAttribute(name = "typePattern")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String typePattern;
    @XmlAttribute(name = "namePattern")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String namePattern;
    @XmlAttribute(name = "revPattern")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String revPattern;
    @XmlAttribute(name = "ownerPattern")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String ownerPattern;
    @XmlAttribute(name = "vaultPattern")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String vaultPattern;
    @XmlAttribute(name = "whereExpression")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String whereExpression;
    /**
     * This is a Boolean, so an absent attribute stays null. The getter reads null as true.
     */
    @XmlAttribute(name = "expandType")
    protected Boolean expandType;
    /**
     * The positiveInteger schema type expects values of 1 or more. The setter itself applies no
     * range check.
     */
    @XmlAttribute(name = "limit")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger limit;

	/**
	 * Get this attribute 'typePattern' corresponds to XML XSD attribute
	 * 'typePattern'.
	 */
    public String getTypePattern() {
        return typePattern;
    }

	/**
	 * Set this attribute 'typePattern' corresponds to XML XSD attribute
	 * 'typePattern'.
	 */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

	/**
	 * Get this attribute 'namePattern' corresponds to XML XSD attribute
	 * 'namePattern'.
	 */
    public String getNamePattern() {
        return namePattern;
    }

	/**
	 * Set this attribute 'namePattern' corresponds to XML XSD attribute
	 * 'namePattern'.
	 */
    public void setNamePattern(String value) {
        this.namePattern = value;
    }

	/**
	 * Get this attribute 'revPattern' corresponds to XML XSD attribute
	 * 'revPattern'.
	 */
    public String getRevPattern() {
        return revPattern;
    }

	/**
	 * Set this attribute 'revPattern' corresponds to XML XSD attribute
	 * 'revPattern'.
	 */
    public void setRevPattern(String value) {
        this.revPattern = value;
    }

	/**
	 * Get this attribute 'ownerPattern' corresponds to XML XSD attribute
	 * 'ownerPattern'.
	 */
    public String getOwnerPattern() {
        return ownerPattern;
    }

	/**
	 * Set this attribute 'ownerPattern' corresponds to XML XSD attribute
	 * 'ownerPattern'.
	 */
    public void setOwnerPattern(String value) {
        this.ownerPattern = value;
    }

	/**
	 * Get this attribute 'vaultPattern' corresponds to XML XSD attribute
	 * 'vaultPattern'.
	 */
    public String getVaultPattern() {
        return vaultPattern;
    }

	/**
	 * Set this attribute 'vaultPattern' corresponds to XML XSD attribute
	 * 'vaultPattern'.
	 */
    public void setVaultPattern(String value) {
        this.vaultPattern = value;
    }

	/**
	 * Get this attribute 'whereExpression' corresponds to XML XSD attribute
	 * 'whereExpression'.
	 */
    public String getWhereExpression() {
        return whereExpression;
    }

	/**
	 * Set this attribute 'whereExpression' corresponds to XML XSD attribute
	 * 'whereExpression'.
	 */
    public void setWhereExpression(String value) {
        this.whereExpression = value;
    }

    /**
     * Gets the value of the expandType property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isExpandType() {
        // An absent expandType attribute is treated as true. Only an explicit false turns
        // expansion off.
        if (expandType == null) {
            return true;
        } else {
            return expandType;
        }
    }

    /**
     * Sets the value of the expandType property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setExpandType(Boolean value) {
        // Passing null restores the default of true, as reported by isExpandType.
        this.expandType = value;
    }

    /**
     * Gets the value of the limit property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getLimit() {
        // Returns null when no limit is given. BigInteger is used here, so large values do not
        // overflow.
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setLimit(BigInteger value) {
        this.limit = value;
    }

}
