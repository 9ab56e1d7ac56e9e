package com.lanvebex.enovia.msf.ENOMSFRestServer;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "errorCode",
    "errorMessage",
    "licenseReserved",
    "installedProducts",
    "defaultOrganization",
    "defaultCollaborativeSpace",
    "defaultSecurityContext",
    "personEmailAddress",
    "collaborativeSpaces",
    "roles",
    "organizations",
    "projectTypes",
    "projectTypesNLS",
    "projectVisibilityValues",
    "iefLoginResponse",
    "dashboardURL",
    "isCloudEnvironment",
    "configCenterSettings",
    "controlledDocumentTypes"
})
@XmlRootElement(name = "MSFInitializeResponse")
public class MSFInitializeResponse {

    // A primitive int has no null state: an unset code marshals as 0, which a client cannot tell
    // apart from a code explicitly set to 0.
    protected int errorCode;
    // With nillable, a null message is written as an element marked xsi:nil rather than being left
    // out, so the element is always present.
    @XmlElement(required = true, nillable = true)
    protected String errorMessage;
    // The required flag only shapes the generated schema; JAXB does not reject a null here when
    // marshalling, and a null non-nillable element is simply omitted.
    @XmlElement(required = true)
    protected String licenseReserved;
    @XmlElement(required = true)
    protected String installedProducts;
    // The three default context fields are nillable, so a user with no default still gets an
    // explicit nil element in the response.
    @XmlElement(required = true, nillable = true)
    protected String defaultOrganization;
    @XmlElement(required = true, nillable = true)
    protected String defaultCollaborativeSpace;
    @XmlElement(required = true, nillable = true)
    protected String defaultSecurityContext;
    @XmlElement(required = true)
    protected String personEmailAddress;
    // Each list entry marshals as a repeated collaborativeSpaces element; an empty or null list
    // produces no elements at all.
    @XmlElement(required = true)
    protected List<String> collaborativeSpaces;
    @XmlElement(required = true)
    protected List<String> roles;
    @XmlElement(required = true)
    protected List<String> organizations;
    @XmlElement(required = true)
    protected List<String> projectTypes;
    // projectTypesNLS is a list separate from projectTypes, and nothing here keeps the two the
    // same length or in the same order; callers that pair them by index must fill both together.
    @XmlElement(required = true)
    protected List<String> projectTypesNLS;
    @XmlElement(required = true)
    protected String projectVisibilityValues;
    // The explicit name makes the XML element IEFLoginResponse while the field and accessors keep
    // a lowercase start; the propOrder entry must use the field name, not the element name.
    @XmlElement(name = "IEFLoginResponse", required = true)
    protected String iefLoginResponse;
    @XmlElement(required = true)
    protected String dashboardURL;
    // Like errorCode, a primitive boolean is always marshalled, defaulting to false when never
    // set.
    protected boolean isCloudEnvironment;
    @XmlElement(required = true)
    protected String configCenterSettings;
    @XmlElement(required = true)
    protected List<String> controlledDocumentTypes;

    /**
     * Gets the value of the errorCode property.
     * 
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     */
    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the licenseReserved property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseReserved() {
        return licenseReserved;
    }

    /**
     * Sets the value of the licenseReserved property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseReserved(String value) {
        this.licenseReserved = value;
    }

    /**
     * Gets the value of the installedProducts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstalledProducts() {
        return installedProducts;
    }

    /**
     * Sets the value of the installedProducts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstalledProducts(String value) {
        this.installedProducts = value;
    }

    /**
     * Gets the value of the defaultOrganization property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultOrganization() {
        return defaultOrganization;
    }

    /**
     * Sets the value of the defaultOrganization property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultOrganization(String value) {
        this.defaultOrganization = value;
    }

    /**
     * Gets the value of the defaultCollaborativeSpace property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultCollaborativeSpace() {
        return defaultCollaborativeSpace;
    }

    /**
     * Sets the value of the defaultCollaborativeSpace property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultCollaborativeSpace(String value) {
        this.defaultCollaborativeSpace = value;
    }

    /**
     * Gets the value of the defaultSecurityContext property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultSecurityContext() {
        return defaultSecurityContext;
    }

    /**
     * Sets the value of the defaultSecurityContext property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultSecurityContext(String value) {
        this.defaultSecurityContext = value;
    }

    /**
     * Gets the value of the personEmailAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPersonEmailAddress() {
        return personEmailAddress;
    }

    /**
     * Sets the value of the personEmailAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPersonEmailAddress(String value) {
        this.personEmailAddress = value;
    }

    /**
     * Gets the value of the collaborativeSpaces property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the collaborativeSpaces property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCollaborativeSpaces().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCollaborativeSpaces() {
        // Lazy creation means this getter never returns null, but the field stays null until the
        // first call, and an untouched null list marshals to no elements.
        if (collaborativeSpaces == null) {
        	collaborativeSpaces = new ArrayList<String>();
        }
        return this.collaborativeSpaces;
    }
    
    /**
     * Gets the value of the roles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the roles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRoles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRoles() {
        // Same lazy creation as the other lists: a non-null live list is returned and additions
        // through it go into the response.
        if (roles == null) {
        	roles = new ArrayList<String>();
        }
        return this.roles;
    }

    /**
     * Gets the value of the organizations property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the organizations property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOrganizations().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getOrganizations() {
        // Same lazy creation: callers add organizations through the returned list, since no setter
        // exists.
        if (organizations == null) {
        	organizations = new ArrayList<String>();
        }
        return this.organizations;
    }

    /**
     * Gets the value of the projectTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the projectTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProjectTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getProjectTypes() {
        // Same lazy creation: the list returned here is the one that gets marshalled.
        if (projectTypes == null) {
        	projectTypes = new ArrayList<String>();
        }
        return this.projectTypes;
    }

    /**
     * Gets the value of the projectTypesNLS property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the projectTypesNLS property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProjectTypesNLS().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getProjectTypesNLS() {
        // Same lazy creation: entries added here go into the response in insertion order.
        if (projectTypesNLS == null) {
        	projectTypesNLS = new ArrayList<String>();
        }
        return this.projectTypesNLS;
    }

    /**
     * Gets the value of the projectVisibilityValues property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectVisibilityValues() {
        return projectVisibilityValues;
    }

    /**
     * Sets the value of the projectVisibilityValues property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectVisibilityValues(String value) {
        this.projectVisibilityValues = value;
    }

    /**
     * Gets the value of the iefLoginResponse property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIEFLoginResponse() {
        return iefLoginResponse;
    }

    /**
     * Sets the value of the iefLoginResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIEFLoginResponse(String value) {
        this.iefLoginResponse = value;
    }

    /**
     * Gets the value of the dashboardURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDashboardURL() {
        return dashboardURL;
    }

    /**
     * Sets the value of the dashboardURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDashboardURL(String value) {
        this.dashboardURL = value;
    }

    /**
     * Gets the value of the isCloudEnvironment property.
     * 
     */
    public boolean isIsCloudEnvironment() {
        return isCloudEnvironment;
    }

    /**
     * Sets the value of the isCloudEnvironment property.
     * 
     */
    public void setIsCloudEnvironment(boolean value) {
        this.isCloudEnvironment = value;
    }

    /**
     * Gets the value of the configCenterSettings property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigCenterSettings() {
        return configCenterSettings;
    }

    /**
     * Sets the value of the configCenterSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigCenterSettings(String value) {
        this.configCenterSettings = value;
    }

    /**
     * Gets the value of the controlledDocumentTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the object.
     * This is why there is not a <CODE>set</CODE> method for the controlledDocumentTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getControlledDocumentTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getControlledDocumentTypes() {
        // Same lazy creation: the list is never null to callers, and an empty list adds no
        // elements to the response.
        if (controlledDocumentTypes == null) {
        	controlledDocumentTypes = new ArrayList<String>();
        }
        return this.controlledDocumentTypes;
    }

}
