/*
 * Holds one response of an API document as a JAXB-bound bean. Description and contents are child
 * elements in that order, and statusCode, title and ref are XML attributes. The contents list has
 * no setter: it is created on first read and filled in place.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A response: its status code, a description and its contents by media type; under the components
 * it has a title, and an operation may refer to it by $ref.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiResponse", propOrder = {
        "description",
        "contents"
})
public class ApiResponse
{

    protected String description;
    protected List<ApiMediaType> contents;
    @XmlAttribute(name = "statusCode")
    protected String statusCode;
    @XmlAttribute(name = "title")
    protected String title;
    @XmlAttribute(name = "ref")
    protected String ref;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Creates the list empty when it is null and returns the live list, so a null field reads as
    // an empty list. Entries added here are marshalled as repeated contents elements.
    public List<ApiMediaType> getContents() {
        if (contents == null) {
            contents = new ArrayList<ApiMediaType>();
        }
        return this.contents;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String value) {
        this.statusCode = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

}
