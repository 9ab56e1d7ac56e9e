/*
 * Holds one server entry of an API document as a JAXB-bound bean. Name and url are XML attributes,
 * and description is the only child element, as the propOrder lists. Any field may stay null, and
 * a null value is left out when marshalled.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A server of the document: its name (the server variable), its URL and a description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiServer", propOrder = {
        "description"
})
public class ApiServer
{

    protected String description;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "url")
    protected String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
