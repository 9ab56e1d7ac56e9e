/*
 * JAXB-bound pairing of a content type string with the ApiSchema describing the body in that
 * format; both elements are marked required for the XML schema, yet the setters accept null, so
 * callers must set both themselves.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiMediaType", propOrder = {
        "contentType",
        "schema"
})
public class ApiMediaType
{

    @XmlElement(required = true)
    protected String contentType;
    @XmlElement(required = true)
    protected ApiSchema schema;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public ApiSchema getSchema() {
        return schema;
    }

    public void setSchema(ApiSchema value) {
        this.schema = value;
    }

}
