package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB binds fields directly, so the getters and setters are not used during marshalling;
 * propOrder fixes the child element order, and renaming a field without updating the list fails at
 * context creation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultPattern",
    "typePattern",
    "expandType",
    "ownerPattern",
    "namePattern",
    "revisionPattern",
    "whereClause"
})
@XmlRootElement(name = "queryStatement")
public class QueryStatement {

    // Marked required in the schema, but JAXB does not reject a missing element on unmarshal
    // unless schema validation is on, so this may still be null.
    @XmlElement(required = true)
    protected String vaultPattern;
    @XmlElement(required = true)
    protected String typePattern;
    // Optional; null means the element is left out when marshalling.
    protected ExpandType expandType;
    @XmlElement(required = true)
    protected String ownerPattern;
    @XmlElement(required = true)
    protected String namePattern;
    @XmlElement(required = true)
    protected String revisionPattern;
    // Optional; when null, no whereClause element is written.
    protected String whereClause;

    /**
     * Gets the value of the vaultPattern property.
     * 
     */
    public String getVaultPattern() {
        return vaultPattern;
    }

    /**
     * Sets the value of the vaultPattern property.
     * 
     */
    public void setVaultPattern(String value) {
        this.vaultPattern = value;
    }

    /**
     * Gets the value of the typePattern property.
     * 
     */
    public String getTypePattern() {
        return typePattern;
    }

    /**
     * Sets the value of the typePattern property.
     * 
     */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Gets the value of the expandType property.
     * 
     */
    public ExpandType getExpandType() {
        return expandType;
    }

    /**
     * Sets the value of the expandType property.
     * 
     */
    public void setExpandType(ExpandType value) {
        this.expandType = value;
    }

    /**
     * Gets the value of the ownerPattern property.
     * 
     */
    public String getOwnerPattern() {
        return ownerPattern;
    }

    /**
     * Sets the value of the ownerPattern property.
     * 
     */
    public void setOwnerPattern(String value) {
        this.ownerPattern = value;
    }

    /**
     * Gets the value of the namePattern property.
     * 
     */
    public String getNamePattern() {
        return namePattern;
    }

    /**
     * Sets the value of the namePattern property.
     * 
     */
    public void setNamePattern(String value) {
        this.namePattern = value;
    }

    /**
     * Gets the value of the revisionPattern property.
     * 
     */
    public String getRevisionPattern() {
        return revisionPattern;
    }

    /**
     * Sets the value of the revisionPattern property.
     * 
     */
    public void setRevisionPattern(String value) {
        this.revisionPattern = value;
    }

    /**
     * Gets the value of the whereClause property.
     * 
     */
    public String getWhereClause() {
        return whereClause;
    }

    /**
     * Sets the value of the whereClause property.
     * 
     */
    public void setWhereClause(String value) {
        this.whereClause = value;
    }

}
