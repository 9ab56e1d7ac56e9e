/*
 * Maps one businessObjectRef XML element to and from Java through JAXB, which reads and writes the
 * fields directly and emits the six child elements in the propOrder sequence.
 * BusinessObjectRefList holds a repeated set of these. The getters and setters only read and
 * assign fields, with no checks or conversion.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * This Jaxb class manage BusinessObjectRef for the complexType
 * 
 * @see BusinessObjectRefList
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectType",
    "objectName",
    "objectRevision",
    "vaultRef",
    "objectFlags",
    "mib"
})
@XmlRootElement(name = "businessObjectRef")
public class BusinessObjectRef {

    // The required flag shapes the generated schema, but a plain unmarshal without a schema does
    // not enforce it, so a missing element simply leaves the field null.
    @XmlElement(required = true)
    protected String objectType;
    @XmlElement(required = true)
    protected String objectName;
    // Revision, vault, flags and mib carry no annotation, yet FIELD access still maps each to an
    // optional child element named after the field, and each is left out of the output while null.
    protected String objectRevision;
    protected String vaultRef;
    protected String objectFlags;
    protected Mib mib;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String value) {
        this.objectType = value;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String value) {
        this.objectName = value;
    }

    public String getObjectRevision() {
        return objectRevision;
    }

    public void setObjectRevision(String value) {
        this.objectRevision = value;
    }

    public String getVaultRef() {
        return vaultRef;
    }

    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    public String getObjectFlags() {
        return objectFlags;
    }

    public void setObjectFlags(String value) {
        this.objectFlags = value;
    }

    public Mib getMib() {
        return mib;
    }

    public void setMib(Mib value) {
        this.mib = value;
    }

}
