package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}name"/&gt;
 *         &lt;element ref="{}description" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportReporttype" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoBus" minOccurs="0"/&gt;
 *         &lt;element ref="{}appliestoRel" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportCheckAccess" minOccurs="0"/&gt;
 *         &lt;element ref="{}searchcriteria" minOccurs="0"/&gt;
 *         &lt;element ref="{}notes" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportGroupbyList" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportDataList" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportSummaryList" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportMainResultIndex" minOccurs="0"/&gt;
 *         &lt;element ref="{}webreportResultList" minOccurs="0"/&gt;
 *         &lt;element ref="{}visibleUserList" minOccurs="0"/&gt;
 *         &lt;element ref="{}creationInfo" minOccurs="0"/&gt;
 *         &lt;element ref="{}modificationInfo" minOccurs="0"/&gt;
 *         &lt;element ref="{}hidden" minOccurs="0"/&gt;
 *         &lt;element ref="{}propertyList" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "description",
    "webreportReporttype",
    "appliestoBus",
    "appliestoRel",
    "webreportCheckAccess",
    "searchcriteria",
    "notes",
    "webreportGroupbyList",
    "webreportDataList",
    "webreportSummaryList",
    "webreportMainResultIndex",
    "webreportResultList",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "webreport")
public class Webreport {

    // Only name is marked required here; every other field maps an optional element and stays null
    // when the element is absent. The propOrder list on the class fixes the order in which
    // elements are written, so a new field must be added there too or JAXB rejects the class.
    @XmlElement(required = true)
    protected String name;
    // Optional element. A null value means the element is left out on marshal, not written empty.
    protected String description;
    // Kept as a plain string. No type or value check is made on the report type text.
    protected String webreportReporttype;
    // appliestoBus and appliestoRel are separate optional strings. Both, either or neither may be
    // present.
    protected String appliestoBus;
    protected String appliestoRel;
    // Held as text, not boolean, so any string round-trips unchanged.
    protected String webreportCheckAccess;
    protected String searchcriteria;
    protected String notes;
    // The nested list objects carry their own required count attribute. Setting one here does not
    // fill that count in.
    protected WebreportGroupbyList webreportGroupbyList;
    protected WebreportDataList webreportDataList;
    protected WebreportSummaryList webreportSummaryList;
    // This index is a string, not a number. Nothing here checks that it matches a
    // webreportResultIndex in webreportResultList.
    protected String webreportMainResultIndex;
    protected WebreportResultList webreportResultList;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Hidden is an element type, not a boolean. Its presence or absence is the flag, so null means
    // the element is missing.
    protected Hidden hidden;
    protected PropertyList propertyList;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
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
     *     {@link String }
     *     
     */
    public void setName(String value) {
        // The name setter accepts null, though the schema requires the name element. Callers must
        // supply a value before marshal.
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the webreportReporttype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportReporttype() {
        return webreportReporttype;
    }

    /**
     * Sets the value of the webreportReporttype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportReporttype(String value) {
        this.webreportReporttype = value;
    }

    /**
     * Gets the value of the appliestoBus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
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
     *     {@link String }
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
     *     {@link String }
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
     *     {@link String }
     *     
     */
    public void setAppliestoRel(String value) {
        this.appliestoRel = value;
    }

    /**
     * Gets the value of the webreportCheckAccess property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportCheckAccess() {
        return webreportCheckAccess;
    }

    /**
     * Sets the value of the webreportCheckAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportCheckAccess(String value) {
        this.webreportCheckAccess = value;
    }

    /**
     * Gets the value of the searchcriteria property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSearchcriteria() {
        return searchcriteria;
    }

    /**
     * Sets the value of the searchcriteria property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSearchcriteria(String value) {
        this.searchcriteria = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the webreportGroupbyList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportGroupbyList }
     *     
     */
    public WebreportGroupbyList getWebreportGroupbyList() {
        return webreportGroupbyList;
    }

    /**
     * Sets the value of the webreportGroupbyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportGroupbyList }
     *     
     */
    public void setWebreportGroupbyList(WebreportGroupbyList value) {
        // Replaces the whole list object, including its count. No copy is taken, so later changes
        // to the argument show through here.
        this.webreportGroupbyList = value;
    }

    /**
     * Gets the value of the webreportDataList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportDataList }
     *     
     */
    public WebreportDataList getWebreportDataList() {
        return webreportDataList;
    }

    /**
     * Sets the value of the webreportDataList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportDataList }
     *     
     */
    public void setWebreportDataList(WebreportDataList value) {
        this.webreportDataList = value;
    }

    /**
     * Gets the value of the webreportSummaryList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportSummaryList }
     *     
     */
    public WebreportSummaryList getWebreportSummaryList() {
        return webreportSummaryList;
    }

    /**
     * Sets the value of the webreportSummaryList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportSummaryList }
     *     
     */
    public void setWebreportSummaryList(WebreportSummaryList value) {
        this.webreportSummaryList = value;
    }

    /**
     * Gets the value of the webreportMainResultIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebreportMainResultIndex() {
        return webreportMainResultIndex;
    }

    /**
     * Sets the value of the webreportMainResultIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebreportMainResultIndex(String value) {
        // No range or format check is made. The value is written back exactly as set.
        this.webreportMainResultIndex = value;
    }

    /**
     * Gets the value of the webreportResultList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportResultList }
     *     
     */
    public WebreportResultList getWebreportResultList() {
        return webreportResultList;
    }

    /**
     * Sets the value of the webreportResultList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportResultList }
     *     
     */
    public void setWebreportResultList(WebreportResultList value) {
        this.webreportResultList = value;
    }

    /**
     * Gets the value of the visibleUserList property.
     * 
     * @return
     *     possible object is
     *     {@link VisibleUserList }
     *     
     */
    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    /**
     * Sets the value of the visibleUserList property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleUserList }
     *     
     */
    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    /**
     * Gets the value of the creationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CreationInfo }
     *     
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ModificationInfo }
     *     
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModificationInfo }
     *     
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return
     *     possible object is
     *     {@link Hidden }
     *     
     */
    public Hidden getHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Hidden }
     *     
     */
    public void setHidden(Hidden value) {
        // Setting null drops the hidden element on the next marshal.
        this.hidden = value;
    }

    /**
     * Gets the value of the propertyList property.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getPropertyList() {
        return propertyList;
    }

    /**
     * Sets the value of the propertyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
