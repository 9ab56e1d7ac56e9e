package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "branchUid",
    "attributeDefRef",
    "contentUid",
    "contentType",
    "flags",
    "access1",
    "access2"
})
@XmlRootElement(name = "modAccess")
public class ModAccess {

    // With field access, JAXB binds these fields directly, so the order in propOrder, not the
    // getters, fixes the element sequence; a renamed field must be renamed there too.
    protected String branchUid;
    protected String attributeDefRef;
    protected String contentUid;
    protected String contentType;
    // Kept as raw text; nothing here parses or checks the flag content, so callers must interpret
    // it themselves.
    protected String flags;
    // access1 and access2 are separate child elements in that order; swapping the fields in
    // propOrder changes the XML written.
    protected String access1;
    protected String access2;
    
    /**
     * Gets the value of the branchUid property.
     * 
     */
    public String getBranchUid() {
        // Returns null when the element was absent from the input, since no field here is marked
        // required.
        return branchUid;
    }

    /**
     * Sets the value of the branchUid property.
     * 
     */
    public void setBranchUid(String value) {
        this.branchUid = value;
    }

    /**
     * Gets the value of the attributeDefRef property.
     * 
     */
    public String getAttributeDefRef() {
        return attributeDefRef;
    }

    /**
     * Sets the value of the attributeDefRef property.
     * 
     */
    public void setAttributeDefRef(String value) {
        this.attributeDefRef = value;
    }

    /**
     * Gets the value of the contentUid property.
     * 
     */
    public String getContentUid() {
        return contentUid;
    }

    /**
     * Sets the value of the contentUid property.
     * 
     */
    public void setContentUid(String value) {
        this.contentUid = value;
    }

    /**
     * Gets the value of the contentType property.
     * 
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

    /**
     * Gets the value of the flags property.
     * 
     */
    public String getFlags() {
        return flags;
    }

    /**
     * Sets the value of the flags property.
     * 
     */
    public void setFlags(String value) {
        this.flags = value;
    }

    /**
     * Gets the value of the access1 property.
     * 
     */
    public String getAccess1() {
        return access1;
    }

    /**
     * Sets the value of the access1 property.
     * 
     */
    public void setAccess1(String value) {
        this.access1 = value;
    }

    /**
     * Gets the value of the access2 property.
     * 
     */
    public String getAccess2() {
        return access2;
    }

    /**
     * Sets the value of the access2 property.
     * 
     */
    public void setAccess2(String value) {
        this.access2 = value;
    }

}
