/*
 * JAXB-bound OpenAPI description holding its info block, server and path lists, shared components
 * and the openapi version attribute. Both lists are created lazily by their getters, while info
 * and components stay null until they are set explicitly.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiDocument", propOrder = {
        "info",
        "servers",
        "paths",
        "components"
})
public class ApiDocument
{

    @XmlElement(required = true)
    protected ApiInfo info;
    protected List<ApiServer> servers;
    @XmlElement(required = true)
    protected List<ApiPath> paths;
    @XmlElement(required = true)
    protected ApiComponent components;
    @XmlAttribute(name = "openapi")
    protected String openapi;

    public ApiInfo getInfo() {
        return info;
    }

    public void setInfo(ApiInfo value) {
        this.info = value;
    }

    public List<ApiServer> getServers() {
        if (servers == null) {
            servers = new ArrayList<ApiServer>();
        }
        return this.servers;
    }

    public List<ApiPath> getPaths() {
        if (paths == null) {
            paths = new ArrayList<ApiPath>();
        }
        return this.paths;
    }

    public ApiComponent getComponents() {
        return components;
    }

    public void setComponents(ApiComponent value) {
        this.components = value;
    }

    // Returns 3.0.0 when no version was set or unmarshalled, but the field itself stays null, so
    // with field access a document never given a version is marshalled without the openapi
    // attribute.
    public String getOpenapi() {
        if (openapi == null) {
            return "3.0.0";
        } else {
            return openapi;
        }
    }

    public void setOpenapi(String value) {
        this.openapi = value;
    }

}
