/*
 * Maps a <product> element: required adminProperties, an optional title, required flags text and
 * three optional list wrappers, written in propOrder sequence, plus an id attribute. JAXB reads
 * and writes the fields directly, and a null optional field means its element is left out of the
 * output.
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
    "title",
    "flags",
    "personList",
    "casualHourList",
    "onlineInstanceList"
})
@XmlRootElement(name = "product")
public class Product {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String title;
    // Required like adminProperties, but kept as plain text; whatever the flags string holds
    // passes through without interpretation.
    @XmlElement(required = true)
    protected String flags;
    // Each list wrapper is one object; a missing wrapper element leaves the field null rather than
    // giving an empty list, so check for null before reading it.
    protected PersonList personList;
    protected CasualHourList casualHourList;
    protected OnlineInstanceList onlineInstanceList;
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

    public PersonList getPersonList() {
        return personList;
    }

    public void setPersonList(PersonList value) {
        this.personList = value;
    }

    public CasualHourList getCasualHourList() {
        return casualHourList;
    }

    public void setCasualHourList(CasualHourList value) {
        this.casualHourList = value;
    }

    public OnlineInstanceList getOnlineInstanceList() {
        return onlineInstanceList;
    }

    public void setOnlineInstanceList(OnlineInstanceList value) {
        this.onlineInstanceList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
