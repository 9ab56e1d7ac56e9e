/*
 * Binds the fromEnd element, whose four optional children are written in the fixed propOrder
 * sequence. Each field is a plain reference with a getter and setter and no checks, so any
 * combination of them may be null.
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
@XmlRootElement(name = "fromEnd")
public class FromEnd {

    // Stays null when the child element is absent; this marker and typeRefList are independent
    // fields, so both can be set at once.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    // Same pairing for policies: the allowAllPolicies marker and policyRefList are separate, and
    // the class does not choose between them.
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
