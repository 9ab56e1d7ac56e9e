/*
 * Binds the tenant element: a required adminProperties child, optional version, memberList and
 * tenantuid children, and an optional id attribute. All JAXB mapping goes through the fields, and
 * the getters and setters only assign or return them.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "version",
    "memberList",
    "tenantuid"
})
@XmlRootElement(name = "tenant")
public class Tenant {

    // Required only in the schema. An unmarshalled tenant that lacks this element ends up with a
    // null field here.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String version;
    protected MemberList memberList;
    // The element name comes from the field name, so renaming this field changes the XML it reads
    // and writes.
    protected String tenantuid;
    // Mapped as an attribute rather than an element, and optional, unlike the count attributes on
    // the list classes.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public MemberList getMemberList() {
        return memberList;
    }

    public void setMemberList(MemberList value) {
        this.memberList = value;
    }

    public String getTenantuid() {
        return tenantuid;
    }

    public void setTenantuid(String value) {
        this.tenantuid = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
