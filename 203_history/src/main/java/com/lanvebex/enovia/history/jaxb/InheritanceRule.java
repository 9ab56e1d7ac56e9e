package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Children are written in the propOrder sequence. Any new bound field must be added to that list,
 * or the JAXB context will fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "operatesOn",
    "appliesToList",
    "inheritanceRuleItemList"
})
@XmlRootElement(name = "inheritanceRule")
public class InheritanceRule {

    // Both required elements are emitted even when they are null. Reading a document still yields
    // null here when the element is missing.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // operatesOn is kept as free text. The binding checks neither its values nor its format.
    @XmlElement(required = true)
    protected String operatesOn;
    // The two list wrappers are optional and stay null when absent. They are not created lazily,
    // unlike the list inside a wrapper.
    protected AppliesToList appliesToList;
    protected InheritanceRuleItemList inheritanceRuleItemList;
    // The id is read from the inheritanceRule element's attribute. It is null when that attribute
    // is missing.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propriété adminProperties.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Définit la valeur de la propriété adminProperties.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Obtient la valeur de la propriété operatesOn.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperatesOn() {
        return operatesOn;
    }

    /**
     * Définit la valeur de la propriété operatesOn.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperatesOn(String value) {
        this.operatesOn = value;
    }

    /**
     * Obtient la valeur de la propriété appliesToList.
     * 
     * @return
     *     possible object is
     *     {@link AppliesToList }
     *     
     */
    public AppliesToList getAppliesToList() {
        return appliesToList;
    }

    /**
     * Définit la valeur de la propriété appliesToList.
     * 
     * @param value
     *     allowed object is
     *     {@link AppliesToList }
     *     
     */
    public void setAppliesToList(AppliesToList value) {
        this.appliesToList = value;
    }

    /**
     * Obtient la valeur de la propriété inheritanceRuleItemList.
     * 
     * @return
     *     possible object is
     *     {@link InheritanceRuleItemList }
     *     
     */
    public InheritanceRuleItemList getInheritanceRuleItemList() {
        return inheritanceRuleItemList;
    }

    /**
     * Définit la valeur de la propriété inheritanceRuleItemList.
     * 
     * @param value
     *     allowed object is
     *     {@link InheritanceRuleItemList }
     *     
     */
    public void setInheritanceRuleItemList(InheritanceRuleItemList value) {
        this.inheritanceRuleItemList = value;
    }

    /**
     * Obtient la valeur de la propriété id.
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
     * Définit la valeur de la propriété id.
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
