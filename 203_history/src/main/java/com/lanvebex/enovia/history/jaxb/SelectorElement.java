/*
 * Binds the selectorElement element to six optional child values, which are marshalled in
 * propOrder order. The class has no XML attributes. Only owner is a nested bound type; the other
 * five stay as plain strings.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Every name listed here must match a bound field. If a field is renamed without updating this
 * list, building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "selectorElementType",
    "owner",
    "childuuid",
    "branchUid",
    "moduleUid",
    "iter"
})
@XmlRootElement(name = "selectorElement")
public class SelectorElement {

    protected String selectorElementType;
    protected Owner owner;
    protected String childuuid;
    protected String branchUid;
    protected String moduleUid;
    // iter is held as text, so any numeric meaning must be parsed by the caller.
    protected String iter;

    public String getSelectorElementType() {
        return selectorElementType;
    }

    public void setSelectorElementType(String value) {
        this.selectorElementType = value;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner value) {
        this.owner = value;
    }

    public String getChilduuid() {
        return childuuid;
    }

    public void setChilduuid(String value) {
        this.childuuid = value;
    }

    public String getBranchUid() {
        return branchUid;
    }

    public void setBranchUid(String value) {
        this.branchUid = value;
    }

    public String getModuleUid() {
        return moduleUid;
    }

    public void setModuleUid(String value) {
        this.moduleUid = value;
    }

    public String getIter() {
        return iter;
    }

    public void setIter(String value) {
        this.iter = value;
    }

}
