package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The object must have a delta transfered during the SYNCHRONIZE operation.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{}fmi"/>
 *         &lt;element ref="{}lmi"/>
 *         &lt;element ref="{}physicalid"/>
 *         &lt;element ref="{}instId"/>
 *         &lt;element ref="{}branchUid"/>
 *         &lt;element ref="{}flags"/>
 *         &lt;element ref="{}fromUid"/>
 *         &lt;element ref="{}toUid"/>
 *         &lt;element ref="{}toBranchUid"/>
 *         &lt;element ref="{}ownerUid"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fmi",
    "lmi",
    "physicalid",
    "instId",
    "branchUid",
    "flags",
    "fromUid",
    "toUid",
    "toBranchUid",
    "ownerUid"
})
@XmlRootElement(name = "deltaContent")
public class DeltaContent {

    // The schema allows these ten elements in any order and any number of times, but each field
    // holds a single String. When an element repeats, the last occurrence read overwrites the
    // earlier ones. Marshalling always writes them back in propOrder sequence, so the original
    // element order is not kept.
    protected String fmi;
    protected String lmi;
    protected String physicalid;
    protected String instId;
    protected String branchUid;
    // flags is kept as raw text and is never parsed here. Any bit meaning belongs to the code that
    // reads it.
    protected String flags;
    protected String fromUid;
    protected String toUid;
    protected String toBranchUid;
    // Every field is optional, since the choice has minOccurs 0. Any of them may be null, and an
    // empty deltaContent element gives an object with all fields null.
    protected String ownerUid;

    /**
     * Gets the value of the fmi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFmi() {
        // Returns null when fmi was absent.
        return fmi;
    }

    /**
     * Sets the value of the fmi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFmi(String value) {
        this.fmi = value;
    }

    /**
     * Gets the value of the lmi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLmi() {
        return lmi;
    }

    /**
     * Sets the value of the lmi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLmi(String value) {
        this.lmi = value;
    }

    /**
     * Gets the value of the physicalid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Sets the value of the physicalid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhysicalid(String value) {
        // A null argument removes physicalid from the marshalled output.
        this.physicalid = value;
    }

    /**
     * Gets the value of the instId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstId() {
        return instId;
    }

    /**
     * Sets the value of the instId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstId(String value) {
        this.instId = value;
    }

    /**
     * Gets the value of the branchUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBranchUid() {
        return branchUid;
    }

    /**
     * Sets the value of the branchUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBranchUid(String value) {
        this.branchUid = value;
    }

    /**
     * Gets the value of the flags property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFlags() {
        return flags;
    }

    /**
     * Sets the value of the flags property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFlags(String value) {
        this.flags = value;
    }

    /**
     * Gets the value of the fromUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromUid() {
        return fromUid;
    }

    /**
     * Sets the value of the fromUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromUid(String value) {
        this.fromUid = value;
    }

    /**
     * Gets the value of the toUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToUid() {
        return toUid;
    }

    /**
     * Sets the value of the toUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToUid(String value) {
        // Sets the value without checking it against fromUid or toBranchUid. Consistency between
        // the identifiers is left to the caller.
        this.toUid = value;
    }

    /**
     * Gets the value of the toBranchUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToBranchUid() {
        return toBranchUid;
    }

    /**
     * Sets the value of the toBranchUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToBranchUid(String value) {
        this.toBranchUid = value;
    }

    /**
     * Gets the value of the ownerUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerUid() {
        return ownerUid;
    }

    /**
     * Sets the value of the ownerUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerUid(String value) {
        this.ownerUid = value;
    }

}
