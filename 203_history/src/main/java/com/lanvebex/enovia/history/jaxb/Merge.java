package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "lcaUid",
    "lcaIter",
    "srcUid",
    "srcIter",
    "trgUid",
    "trgIter"
})
@XmlRootElement(name = "merge")
public class Merge {

    // The merge fields come in three pairs of an identifier and an iteration, one pair each for
    // lca, src and trg; every field is optional and a null one is left out on output.
    protected String lcaUid;
    // Iterations are kept as strings and are never parsed, so the values are never checked to be
    // numbers.
    protected String lcaIter;
    protected String srcUid;
    protected String srcIter;
    protected String trgUid;
    protected String trgIter;

    /**
     * Gets the value of the lcaUid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLcaUid() {
        return lcaUid;
    }

    /**
     * Sets the value of the lcaUid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLcaUid(String value) {
        this.lcaUid = value;
    }

    /**
     * Gets the value of the lcaIter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLcaIter() {
        return lcaIter;
    }

    /**
     * Sets the value of the lcaIter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLcaIter(String value) {
        this.lcaIter = value;
    }

    /**
     * Gets the value of the srcUid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSrcUid() {
        return srcUid;
    }

    /**
     * Sets the value of the srcUid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSrcUid(String value) {
        this.srcUid = value;
    }

    /**
     * Gets the value of the srcIter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSrcIter() {
        return srcIter;
    }

    /**
     * Sets the value of the srcIter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSrcIter(String value) {
        this.srcIter = value;
    }

    /**
     * Gets the value of the trgUid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTrgUid() {
        return trgUid;
    }

    /**
     * Sets the value of the trgUid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTrgUid(String value) {
        this.trgUid = value;
    }

    /**
     * Gets the value of the trgIter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTrgIter() {
        return trgIter;
    }

    /**
     * Sets the value of the trgIter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTrgIter(String value) {
        this.trgIter = value;
    }

}
