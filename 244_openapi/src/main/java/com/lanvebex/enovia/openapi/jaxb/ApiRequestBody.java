package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A request body: a description and its contents by media type, whether it is required; under the
 * components it has a title, and an operation may refer to it by $ref.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiRequestBody", propOrder = {
        "description",
        "contents"
})
public class ApiRequestBody
{

    // Only description and contents are elements. title, ref and required are attributes.
    protected String description;
    protected List<ApiMediaType> contents;
    @XmlAttribute(name = "title")
    protected String title;
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "required")
    protected Boolean required;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<ApiMediaType> getContents() {
        // Created on first use, so this never returns null. Callers fill the live list.
        if (contents == null) {
            contents = new ArrayList<ApiMediaType>();
        }
        return this.contents;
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

    // This may return null when the attribute was absent. Unboxing it straight into a boolean
    // throws.
    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean value) {
        this.required = value;
    }

}
