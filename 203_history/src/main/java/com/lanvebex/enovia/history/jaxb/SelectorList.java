/*
 * Binds the selectorList element. Its child elements are admin properties, uid, user, flags, a
 * nested SelectorElementList and a VisibleUserList, written in propOrder order, and it also has an
 * id attribute. The selector entries live one level down, in SelectorElementList, which owns the
 * list and its separate count.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "uid",
    "user",
    "flags",
    "selectorElementList",
    "visibleUserList"
})
@XmlRootElement(name = "selectorList")
public class SelectorList {

    protected AdminProperties adminProperties;
    protected String uid;
    // user is a plain string here, unlike the Owner object that SelectorElement and Sandbox use.
    protected String user;
    protected String flags;
    // Null when the element is absent, so check it before calling getSelectorElement on it. This
    // getter does not create it lazily.
    protected SelectorElementList selectorElementList;
    protected VisibleUserList visibleUserList;
    // An attribute, so it is excluded from propOrder.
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
