/*
 * Binds the sandbox XML element: six child elements in the order fixed by propOrder, plus an id
 * attribute. With FIELD access, JAXB reads and writes the fields directly, so the getters and
 * setters only pass values through for Java callers and add no checks or defaults. Nested values
 * such as AdminProperties, Owner, BranchList and ModAccessList are other bound classes of this
 * package.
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
    "owner",
    "flags",
    "branchList",
    "modAccessList"
})
@XmlRootElement(name = "sandbox")
public class Sandbox {

    // No child element is marked required, so any of these fields stays null after unmarshalling
    // when its element is absent.
    protected AdminProperties adminProperties;
    protected String uid;
    protected Owner owner;
    protected String flags;
    protected BranchList branchList;
    protected ModAccessList modAccessList;
    // id is an XML attribute rather than a child element, so it is left out of propOrder.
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

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner value) {
        this.owner = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

    public BranchList getBranchList() {
        return branchList;
    }

    public void setBranchList(BranchList value) {
        this.branchList = value;
    }

    public ModAccessList getModAccessList() {
        return modAccessList;
    }

    public void setModAccessList(ModAccessList value) {
        this.modAccessList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
