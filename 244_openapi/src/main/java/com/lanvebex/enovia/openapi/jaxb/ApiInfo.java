/*
 * Holds the info section of an API document as a JAXB-bound bean. Field access binds title,
 * description, version and services as child elements in that order, while classInfo stays outside
 * the XML. The services list has no setter: it is created on first read and edited in place.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The info section of a document: title, description, version and the services (x-ds-service). The
 * class annotation it was read from is kept for the generators but not bound to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiInfo", propOrder = {
        "title",
        "description",
        "version",
        "services"
})
public class ApiInfo
{

    // Title and version are marked required in the binding; description may stay null and is then
    // left out of the marshalled XML.
    @XmlElement(required = true)
    protected String title;
    protected String description;
    @XmlElement(required = true)
    protected String version;
    protected List<String> services;
    @XmlTransient
    protected Object classInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Creates the list empty when it is null and returns the live list, so callers add entries
    // directly. Each entry is marshalled as its own services element.
    public List<String> getServices() {
        if (services == null) {
            services = new ArrayList<String>();
        }
        return this.services;
    }

    public Object getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(Object value) {
        this.classInfo = value;
    }

}
