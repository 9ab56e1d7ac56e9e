/*
 * Binds the server XML element, writing its children in propOrder order. The children are required
 * admin properties, connection details held as strings, vault and store connection lists and a
 * foreign block. It also carries an id attribute. JAXB accesses the fields directly, and the
 * accessors only copy references in and out.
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
    "userName",
    "password",
    "connectString",
    "timezone",
    "vaultConnectionList",
    "storeConnectionList",
    "foreign"
})
@XmlRootElement(name = "server")
public class Server {

    // Only adminProperties is marked required. That flag shapes a generated schema, while
    // setAdminProperties itself accepts null without complaint.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String userName;
    // No transformation is applied in either direction; the value is stored and written exactly as
    // given.
    protected String password;
    // connectString and timezone are kept as unparsed text, and no format is checked here.
    protected String connectString;
    protected String timezone;
    // Both connection lists and foreign are optional and stay null when their elements are absent.
    protected VaultConnectionList vaultConnectionList;
    protected StoreConnectionList storeConnectionList;
    protected Foreign foreign;
    // id is an attribute, so it is not part of propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getConnectString() {
        return connectString;
    }

    public void setConnectString(String value) {
        this.connectString = value;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }

    public VaultConnectionList getVaultConnectionList() {
        return vaultConnectionList;
    }

    public void setVaultConnectionList(VaultConnectionList value) {
        this.vaultConnectionList = value;
    }

    public StoreConnectionList getStoreConnectionList() {
        return storeConnectionList;
    }

    public void setStoreConnectionList(StoreConnectionList value) {
        this.storeConnectionList = value;
    }

    public Foreign getForeign() {
        return foreign;
    }

    public void setForeign(Foreign value) {
        this.foreign = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
