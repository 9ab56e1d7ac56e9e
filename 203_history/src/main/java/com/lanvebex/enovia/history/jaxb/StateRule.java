package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "kind",
    "policyRef",
    "stateDefRef",
    "ruleUser",
    "ruleKey",
    "stateUser",
    "stateKey"
})
@XmlRootElement(name = "stateRule")
public class StateRule {

    // Every field in this type is an optional plain string. An absent element leaves its field
    // null, and an element with no text gives an empty string.
    protected String name;
    // The kind element is free text, and allowed values are not checked here.
    protected String kind;
    // The policyRef and stateDefRef elements hold reference strings only. Nothing here resolves
    // them to policy or stateDef objects, or checks that the targets exist.
    protected String policyRef;
    protected String stateDefRef;
    // The user and key strings come in two pairs, one for the rule and one for the state. Nothing
    // here enforces that both members of a pair are set together.
    protected String ruleUser;
    protected String ruleKey;
    protected String stateUser;
    // This is the last entry in propOrder, so its element is written after stateUser.
    protected String stateKey;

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
        this.name = value;
    }

    /**
     * Gets the value of the kind property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKind() {
        return kind;
    }

    /**
     * Sets the value of the kind property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKind(String value) {
        this.kind = value;
    }

    /**
     * Gets the value of the policyRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPolicyRef() {
        // This returns the reference text unchanged, or null when it was absent.
        return policyRef;
    }

    /**
     * Sets the value of the policyRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPolicyRef(String value) {
        this.policyRef = value;
    }

    /**
     * Gets the value of the stateDefRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateDefRef() {
        // This returns the reference text unchanged, with no lookup.
        return stateDefRef;
    }

    /**
     * Sets the value of the stateDefRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateDefRef(String value) {
        this.stateDefRef = value;
    }

    /**
     * Gets the value of the ruleUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuleUser() {
        return ruleUser;
    }

    /**
     * Sets the value of the ruleUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuleUser(String value) {
        this.ruleUser = value;
    }

    /**
     * Gets the value of the ruleKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuleKey() {
        // The key is returned as stored, with no interpretation.
        return ruleKey;
    }

    /**
     * Sets the value of the ruleKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuleKey(String value) {
        this.ruleKey = value;
    }

    /**
     * Gets the value of the stateUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateUser() {
        return stateUser;
    }

    /**
     * Sets the value of the stateUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateUser(String value) {
        this.stateUser = value;
    }

    /**
     * Gets the value of the stateKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateKey() {
        // This may be null even when stateUser is set.
        return stateKey;
    }

    /**
     * Sets the value of the stateKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateKey(String value) {
        this.stateKey = value;
    }

}
