package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "current",
    "stateStatus",
    "actualInfo",
    "scheduledInfo",
    "revisionable",
    "majorrevisionable",
    "published",
    "versionable",
    "startDate",
    "endDate",
    "stateDuration",
    "signatureList"
})
@XmlRootElement(name = "state")
public class State {

    // The order of these fields does not matter for XML output. The propOrder list on the class
    // sets element order, and all 13 names there must match field names exactly. Only name is
    // marked required. Every other element is optional and stays null when it is absent from the
    // input.
    @XmlElement(required = true)
    protected String name;
    // The current, revisionable, majorrevisionable, published and versionable elements are bound
    // as objects rather than booleans. A flag is shown by whether the object is present or null,
    // not by a value inside it.
    protected Current current;
    // The stateStatus element is free text, and no set of allowed values is enforced here.
    protected String stateStatus;
    protected ActualInfo actualInfo;
    protected ScheduledInfo scheduledInfo;
    protected Revisionable revisionable;
    protected Majorrevisionable majorrevisionable;
    protected Published published;
    protected Versionable versionable;
    // The start and end dates wrap their datetime text in separate element types, so reaching the
    // string takes two steps, each of which may be null.
    protected StartDate startDate;
    protected EndDate endDate;
    // The stateDuration element is plain text that is not computed from startDate and endDate.
    // Nothing here keeps it consistent with them.
    protected String stateDuration;
    protected SignatureList signatureList;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // This may return null despite the required flag, because JAXB does not validate on
        // unmarshal unless a schema is attached to the unmarshaller.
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
        // A null name is accepted and causes the required element to be omitted on marshal.
        this.name = value;
    }

    /**
     * Gets the value of the current property.
     * 
     * @return
     *     possible object is
     *     {@link Current }
     *     
     */
    public Current getCurrent() {
        // A null result here means the current element was absent from the XML.
        return current;
    }

    /**
     * Sets the value of the current property.
     * 
     * @param value
     *     allowed object is
     *     {@link Current }
     *     
     */
    public void setCurrent(Current value) {
        this.current = value;
    }

    /**
     * Gets the value of the stateStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateStatus() {
        return stateStatus;
    }

    /**
     * Sets the value of the stateStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateStatus(String value) {
        // The value is stored as given, with no normalisation.
        this.stateStatus = value;
    }

    /**
     * Gets the value of the actualInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ActualInfo }
     *     
     */
    public ActualInfo getActualInfo() {
        return actualInfo;
    }

    /**
     * Sets the value of the actualInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActualInfo }
     *     
     */
    public void setActualInfo(ActualInfo value) {
        this.actualInfo = value;
    }

    /**
     * Gets the value of the scheduledInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ScheduledInfo }
     *     
     */
    public ScheduledInfo getScheduledInfo() {
        return scheduledInfo;
    }

    /**
     * Sets the value of the scheduledInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScheduledInfo }
     *     
     */
    public void setScheduledInfo(ScheduledInfo value) {
        this.scheduledInfo = value;
    }

    /**
     * Gets the value of the revisionable property.
     * 
     * @return
     *     possible object is
     *     {@link Revisionable }
     *     
     */
    public Revisionable getRevisionable() {
        return revisionable;
    }

    /**
     * Sets the value of the revisionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Revisionable }
     *     
     */
    public void setRevisionable(Revisionable value) {
        this.revisionable = value;
    }

    /**
     * Gets the value of the majorrevisionable property.
     * 
     * @return
     *     possible object is
     *     {@link Majorrevisionable }
     *     
     */
    public Majorrevisionable getMajorrevisionable() {
        return majorrevisionable;
    }

    /**
     * Sets the value of the majorrevisionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Majorrevisionable }
     *     
     */
    public void setMajorrevisionable(Majorrevisionable value) {
        this.majorrevisionable = value;
    }

    /**
     * Gets the value of the published property.
     * 
     * @return
     *     possible object is
     *     {@link Published }
     *     
     */
    public Published getPublished() {
        return published;
    }

    /**
     * Sets the value of the published property.
     * 
     * @param value
     *     allowed object is
     *     {@link Published }
     *     
     */
    public void setPublished(Published value) {
        this.published = value;
    }

    /**
     * Gets the value of the versionable property.
     * 
     * @return
     *     possible object is
     *     {@link Versionable }
     *     
     */
    public Versionable getVersionable() {
        return versionable;
    }

    /**
     * Sets the value of the versionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Versionable }
     *     
     */
    public void setVersionable(Versionable value) {
        this.versionable = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link StartDate }
     *     
     */
    public StartDate getStartDate() {
        // Callers must null-check both this object and its datetime.
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link StartDate }
     *     
     */
    public void setStartDate(StartDate value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link EndDate }
     *     
     */
    public EndDate getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link EndDate }
     *     
     */
    public void setEndDate(EndDate value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the stateDuration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateDuration() {
        // This returns raw text, and its units or format are not checked here.
        return stateDuration;
    }

    /**
     * Sets the value of the stateDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateDuration(String value) {
        this.stateDuration = value;
    }

    /**
     * Gets the value of the signatureList property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureList }
     *     
     */
    public SignatureList getSignatureList() {
        // This returns null when the signatureList element was absent. It does not return an empty
        // list wrapper.
        return signatureList;
    }

    /**
     * Sets the value of the signatureList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureList }
     *     
     */
    public void setSignatureList(SignatureList value) {
        this.signatureList = value;
    }

}
