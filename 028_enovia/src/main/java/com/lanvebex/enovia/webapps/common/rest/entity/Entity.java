/*
 * JAXB base type of the components. Description, user and property are child elements in that
 * order; id, name (required), registeredSuite and lastModified are attributes. The subclass listed
 * in XmlSeeAlso inherits these fields and is bound together with this type.
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Base of the UI components (channels): the name the cache keys them by, the time they were last
 * stored, the users (role ids, or "all") that may see them and their properties (e.g. the
 * "product" whose license they need).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entity", propOrder = {
    "description",
    "user",
    "property"
})
@XmlSeeAlso({
    // Adds Channel to any JAXB context built from Entity, so a Channel can be marshalled or
    // unmarshalled wherever an Entity is expected.
    Channel.class
})
public class Entity {

    protected String description;
    protected List<String> user;
    protected List<NameValue> property;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "registeredSuite")
    protected String registeredSuite;
    // Bound as an xs:dateTime attribute. XMLGregorianCalendar keeps the timezone offset given in
    // the text, and has no offset when the text gives none.
    @XmlAttribute(name = "lastModified")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModified;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Returns the live list, created empty when no user element was read, so it is never null.
    public List<String> getUser() {
        if (user == null) {
            user = new ArrayList<String>();
        }
        return this.user;
    }

    public List<NameValue> getProperty() {
        if (property == null) {
            property = new ArrayList<NameValue>();
        }
        return this.property;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getRegisteredSuite() {
        return registeredSuite;
    }

    public XMLGregorianCalendar getLastModified() {
        return lastModified;
    }

    public void setLastModified(XMLGregorianCalendar value) {
        this.lastModified = value;
    }

}
