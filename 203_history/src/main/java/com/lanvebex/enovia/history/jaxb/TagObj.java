/*
 * Binds the tagObj element: six optional child elements in the order fixed by propOrder, plus an
 * optional id attribute. Field access means JAXB reads and writes the fields directly, so the
 * getters and setters only pass values through for Java callers. Any field may be null after
 * unmarshalling, and a null field produces no element on output.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder must name every mapped element field. Adding or renaming a field without updating this
 * list makes creating the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "uid",
    "user",
    "flags",
    "selectorElementList",
    "visibleUserList"
})
@XmlRootElement(name = "tagObj")
public class TagObj {

    protected AdminProperties adminProperties;
    protected String uid;
    protected String user;
    protected String flags;
    protected SelectorElementList selectorElementList;
    protected VisibleUserList visibleUserList;
    // Written as an attribute, not a child element, which is why it is absent from propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String value) {
        this.uid = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

    public SelectorElementList getSelectorElementList() {
        return selectorElementList;
    }

    public void setSelectorElementList(SelectorElementList value) {
        this.selectorElementList = value;
    }

    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
