/*
 * Binds an accessRule element made of a mandatory adminProperties child, seven optional children
 * written in propOrder sequence, and an id attribute. All of these are reached through plain
 * field-backed getter and setter pairs. FIELD access lets JAXB set the fields directly, so the
 * setters run only for Java callers. A null optional field means its element was absent, and it is
 * left out on writing.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "ownerAccess", "ownerRevoke", "publicAccess", "publicRevoke",
        "userAccessList", "enforceReserveAccess", "splitChangeTypeInterfaceAccess" })
@XmlRootElement(name = "accessRule")
public class AccessRule {

    // required=true marks adminProperties as mandatory for schema purposes. The field can still be
    // null, and nothing in this class checks it before marshalling.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected OwnerAccess ownerAccess;
    protected OwnerRevoke ownerRevoke;
    protected PublicAccess publicAccess;
    protected PublicRevoke publicRevoke;
    protected UserAccessList userAccessList;
    protected EnforceReserveAccess enforceReserveAccess;
    protected SplitChangeTypeInterfaceAccess splitChangeTypeInterfaceAccess;
    // id is a plain String attribute, not an XmlID, so JAXB does no uniqueness check or reference
    // resolution on it. A null id leaves the attribute out.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public OwnerAccess getOwnerAccess() {
        return ownerAccess;
    }

    public void setOwnerAccess(OwnerAccess value) {
        this.ownerAccess = value;
    }

    public OwnerRevoke getOwnerRevoke() {
        return ownerRevoke;
    }

    public void setOwnerRevoke(OwnerRevoke value) {
        this.ownerRevoke = value;
    }

    public PublicAccess getPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(PublicAccess value) {
        this.publicAccess = value;
    }

    public PublicRevoke getPublicRevoke() {
        return publicRevoke;
    }

    public void setPublicRevoke(PublicRevoke value) {
        this.publicRevoke = value;
    }

    public UserAccessList getUserAccessList() {
        return userAccessList;
    }

    public void setUserAccessList(UserAccessList value) {
        this.userAccessList = value;
    }

    public EnforceReserveAccess getEnforceReserveAccess() {
        return enforceReserveAccess;
    }

    public void setEnforceReserveAccess(EnforceReserveAccess value) {
        this.enforceReserveAccess = value;
    }

    public SplitChangeTypeInterfaceAccess getSplitChangeTypeInterfaceAccess() {
        return splitChangeTypeInterfaceAccess;
    }

    public void setSplitChangeTypeInterfaceAccess(SplitChangeTypeInterfaceAccess value) {
        this.splitChangeTypeInterfaceAccess = value;
    }

    public String getId() {
        return id;
    }

    // Accepts any string, including null or empty, with no validation.
    public void setId(String value) {
        this.id = value;
    }
}
