package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Child elements are written in propOrder; id is excluded from that list because it is an
 * attribute, not an element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "moduleUid",
    "contentType",
    "previousUid",
    "deltaContentList",
    "reservationList"
})
@XmlRootElement(name = "content")
public class Content {

    // All child elements are optional and may be null after reading partial input.
    protected String moduleUid;
    protected String contentType;
    protected String previousUid;
    protected DeltaContentList deltaContentList;
    protected ReservationList reservationList;
    // Optional attribute; it stays null when absent rather than defaulting to an empty string.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propri茅t茅 moduleUid.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModuleUid() {
        return moduleUid;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 moduleUid.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModuleUid(String value) {
        this.moduleUid = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 contentType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 contentType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 previousUid.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPreviousUid() {
        return previousUid;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 previousUid.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPreviousUid(String value) {
        this.previousUid = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 deltaContentList.
     * 
     * @return
     *     possible object is
     *     {@link DeltaContentList }
     *     
     */
    public DeltaContentList getDeltaContentList() {
        return deltaContentList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 deltaContentList.
     * 
     * @param value
     *     allowed object is
     *     {@link DeltaContentList }
     *     
     */
    public void setDeltaContentList(DeltaContentList value) {
        this.deltaContentList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 reservationList.
     * 
     * @return
     *     possible object is
     *     {@link ReservationList }
     *     
     */
    public ReservationList getReservationList() {
        return reservationList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 reservationList.
     * 
     * @param value
     *     allowed object is
     *     {@link ReservationList }
     *     
     */
    public void setReservationList(ReservationList value) {
        this.reservationList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
