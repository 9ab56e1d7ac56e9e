package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the JAXB runtime reads and writes them without calling the
 * accessors below. The propOrder list must name every mapped field, and it fixes the element order
 * on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "appliestoBus",
    "appliestoRel",
    "webreportGroupbyRefList",
    "webreportDataRefList"
})
@XmlRootElement(name = "webreportSummary")
public class WebreportSummary {

    // Marked required in the schema. JAXB does not reject a missing element when unmarshalling, so
    // name can still be null after reading a document.
    @XmlElement(required = true)
    protected String name;
    // An optional element that stays null when absent from the input. When null, the marshaller
    // writes no element for it.
    protected String appliestoBus;
    protected String appliestoRel;
    // A nested list wrapper. It stays null rather than empty when the element is absent, so
    // callers must check it for null before reading it.
    protected WebreportGroupbyRefList webreportGroupbyRefList;
    protected WebreportDataRefList webreportDataRefList;

    /**
     * Gets the value o the name of the object
     * 
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the appliestoBus property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getAppliestoBus() {
        return appliestoBus;
    }

    /**
     * Sets the value of the appliestoBus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setAppliestoBus(String value) {
        this.appliestoBus = value;
    }

    /**
     * Gets the value of the appliestoRel property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getAppliestoRel() {
        return appliestoRel;
    }

    /**
     * Sets the value of the appliestoRel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setAppliestoRel(String value) {
        this.appliestoRel = value;
    }

    /**
     * Gets the value of the webreportGroupbyRefList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportGroupbyRefList}
     *     
     */
    public WebreportGroupbyRefList getWebreportGroupbyRefList() {
        return webreportGroupbyRefList;
    }

    /**
     * Sets the value of the webreportGroupbyRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportGroupbyRefList}
     *     
     */
    public void setWebreportGroupbyRefList(WebreportGroupbyRefList value) {
        this.webreportGroupbyRefList = value;
    }

    /**
     * Gets the value of the webreportDataRefList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportDataRefList }
     *     
     */
    public WebreportDataRefList getWebreportDataRefList() {
        return webreportDataRefList;
    }

    /**
     * Sets the value of the webreportDataRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportDataRefList }
     *     
     */
    public void setWebreportDataRefList(WebreportDataRefList value) {
        this.webreportDataRefList = value;
    }

}
