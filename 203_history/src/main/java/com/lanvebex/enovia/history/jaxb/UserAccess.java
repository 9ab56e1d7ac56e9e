package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields map straight to child elements, and propOrder fixes their order on output, so renaming a
 * field or reordering this list changes the XML. None of these fields is marked required, so any
 * of them may be null after unmarshalling when the element is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userAccessKind",
    "userRef",
    "userAccessRevoke",
    "userAccessLoginRole",
    "userAccessKey",
    "matchOrganization",
    "matchProject",
    "matchOwner",
    "matchReserve",
    "matchMaturity",
    "matchCategory",
    "matchContentReserve",
    "expressionFilter",
    "localExpressionFilter",
    "access",
    "stateRule"
})
@XmlRootElement(name = "userAccess")
public class UserAccess {

    protected String userAccessKind;
    protected String userRef;
    // Presence of the empty userAccessRevoke element is the whole value: non-null means the
    // element was present, null means it was absent.
    protected UserAccessRevoke userAccessRevoke;
    // Like userAccessRevoke, this carries no content; only null versus non-null matters.
    protected UserAccessLoginRole userAccessLoginRole;
    protected String userAccessKey;
    protected String matchOrganization;
    protected String matchProject;
    protected String matchOwner;
    protected String matchReserve;
    protected String matchMaturity;
    protected String matchCategory;
    protected String matchContentReserve;
    protected String expressionFilter;
    protected String localExpressionFilter;
    // Access and stateRule are nested element objects and stay null when their elements are
    // missing from the input.
    protected Access access;
    protected StateRule stateRule;

    /**
     * Gets the value of the userAccessKind property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserAccessKind() {
        return userAccessKind;
    }

    /**
     * Sets the value of the userAccessKind property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserAccessKind(String value) {
        this.userAccessKind = value;
    }

    /**
     * Gets the value of the userRef property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserRef(String value) {
        this.userRef = value;
    }

    /**
     * Gets the value of the userAccessRevoke property.
     *
     * @return
     *     possible object is
     *     {@link UserAccessRevoke }
     *
     */
    public UserAccessRevoke getUserAccessRevoke() {
        return userAccessRevoke;
    }

    /**
     * Sets the value of the userAccessRevoke property.
     *
     * @param value
     *     allowed object is
     *     {@link UserAccessRevoke }
     *
     */
    public void setUserAccessRevoke(UserAccessRevoke value) {
        this.userAccessRevoke = value;
    }

    /**
     * Gets the value of the userAccessLoginRole property.
     *
     * @return
     *     possible object is
     *     {@link UserAccessLoginRole }
     *
     */
    public UserAccessLoginRole getUserAccessLoginRole() {
        return userAccessLoginRole;
    }

    /**
     * Sets the value of the userAccessLoginRole property.
     *
     * @param value
     *     allowed object is
     *     {@link UserAccessLoginRole }
     *
     */
    public void setUserAccessLoginRole(UserAccessLoginRole value) {
        this.userAccessLoginRole = value;
    }

    /**
     * Gets the value of the userAccessKey property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserAccessKey() {
        return userAccessKey;
    }

    /**
     * Sets the value of the userAccessKey property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserAccessKey(String value) {
        this.userAccessKey = value;
    }

    /**
     * Gets the value of the matchOrganization property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchOrganization() {
        return matchOrganization;
    }

    /**
     * Sets the value of the matchOrganization property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchOrganization(String value) {
        this.matchOrganization = value;
    }

    /**
     * Gets the value of the matchProject property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchProject() {
        return matchProject;
    }

    /**
     * Sets the value of the matchProject property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchProject(String value) {
        this.matchProject = value;
    }

    /**
     * Gets the value of the matchOwner property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchOwner() {
        return matchOwner;
    }

    /**
     * Sets the value of the matchOwner property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchOwner(String value) {
        this.matchOwner = value;
    }

    /**
     * Gets the value of the matchReserve property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchReserve() {
        return matchReserve;
    }

    /**
     * Sets the value of the matchReserve property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchReserve(String value) {
        this.matchReserve = value;
    }

    /**
     * Gets the value of the matchMaturity property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchMaturity() {
        return matchMaturity;
    }

    /**
     * Sets the value of the matchMaturity property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchMaturity(String value) {
        this.matchMaturity = value;
    }

    /**
     * Gets the value of the matchCategory property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchCategory() {
        return matchCategory;
    }

    /**
     * Sets the value of the matchCategory property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchCategory(String value) {
        this.matchCategory = value;
    }

    /**
     * Gets the value of the matchContentReserve property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchContentReserve() {
        return matchContentReserve;
    }

    /**
     * Sets the value of the matchContentReserve property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchContentReserve(String value) {
        this.matchContentReserve = value;
    }

    /**
     * Gets the value of the expressionFilter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getExpressionFilter() {
        return expressionFilter;
    }

    /**
     * Sets the value of the expressionFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

    /**
     * Gets the value of the localExpressionFilter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalExpressionFilter() {
        return localExpressionFilter;
    }

    /**
     * Sets the value of the localExpressionFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalExpressionFilter(String value) {
        this.localExpressionFilter = value;
    }

    /**
     * Gets the value of the access property.
     *
     * @return
     *     possible object is
     *     {@link Access }
     *
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     *
     * @param value
     *     allowed object is
     *     {@link Access }
     *
     */
    public void setAccess(Access value) {
        this.access = value;
    }

    /**
     * Gets the value of the stateRule property.
     *
     * @return
     *     possible object is
     *     {@link StateRule }
     *
     */
    public StateRule getStateRule() {
        return stateRule;
    }

    /**
     * Sets the value of the stateRule property.
     *
     * @param value
     *     allowed object is
     *     {@link StateRule }
     *
     */
    public void setStateRule(StateRule value) {
        this.stateRule = value;
    }

}
