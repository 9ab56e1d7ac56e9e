/*
 * Binds the toEnd element, which has four optional children written in this order: allowAllTypes
 * and typeRefList, then allowAllPolicies and policyRefList. Field access lets JAXB set the fields
 * directly, so the accessors only assign and return.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "allowAllTypes",
    "typeRefList",
    "allowAllPolicies",
    "policyRefList"
})
@XmlRootElement(name = "toEnd")
public class ToEnd {

    // Nothing here stops allowAllTypes and typeRefList from both being set or both being null; any
    // such rule is left to callers.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    // The policy pair is equally unconstrained, and a null field writes no element.
    protected AllowAllPolicies allowAllPolicies;
    protected PolicyRefList policyRefList;

    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    public void setAllowAllTypes(AllowAllTypes value) {
        this.allowAllTypes = value;
    }

    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    public void setTypeRefList(TypeRefList value) {
        this.typeRefList = value;
    }

    public AllowAllPolicies getAllowAllPolicies() {
        return allowAllPolicies;
    }

    public void setAllowAllPolicies(AllowAllPolicies value) {
        this.allowAllPolicies = value;
    }

    public PolicyRefList getPolicyRefList() {
        return policyRefList;
    }

    public void setPolicyRefList(PolicyRefList value) {
        this.policyRefList = value;
    }

}
