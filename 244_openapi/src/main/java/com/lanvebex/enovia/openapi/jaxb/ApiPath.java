/*
 * JAXB-bound entry pairing a URL string with the ApiPathItem that describes it; ApiDocument keeps
 * these entries in a plain list, so the list itself does not enforce unique URLs.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiPath", propOrder = {
        "url",
        "pathItem"
})
public class ApiPath
{

    @XmlElement(required = true)
    protected String url;
    @XmlElement(required = true)
    protected ApiPathItem pathItem;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public ApiPathItem getPathItem() {
        return pathItem;
    }

    public void setPathItem(ApiPathItem value) {
        this.pathItem = value;
    }

}
