/*
 * JAXB-bound holder for the reusable parts of an OpenAPI description: schemas, extension schemas,
 * definitions, responses, request bodies and parameters, each kept as a list. Every list is
 * created on the first call to its getter, so callers add entries through the returned live list,
 * since there are no setters.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Field access means JAXB reads and writes these fields directly; propOrder must name every mapped
 * field, so a new field must also be listed here or the JAXB context cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiComponent", propOrder = {
        "schemas",
        "xSchemas",
        "definitions",
        "responses",
        "requestBodies",
        "parameters"
})
public class ApiComponent
{

    protected List<ApiSchema> schemas;
    // Marshalled under the hyphenated element name x-schemas, which a Java field name cannot
    // carry.
    @XmlElement(name = "x-schemas")
    protected List<ApiSchema> xSchemas;
    protected List<ApiSchema> definitions;
    protected List<ApiResponse> responses;
    protected List<ApiRequestBody> requestBodies;
    protected List<ApiParameter> parameters;

    public List<ApiSchema> getSchemas() {
        if (schemas == null) {
            schemas = new ArrayList<ApiSchema>();
        }
        return this.schemas;
    }

    public List<ApiSchema> getXSchemas() {
        if (xSchemas == null) {
            xSchemas = new ArrayList<ApiSchema>();
        }
        return this.xSchemas;
    }

    public List<ApiSchema> getDefinitions() {
        if (definitions == null) {
            definitions = new ArrayList<ApiSchema>();
        }
        return this.definitions;
    }

    public List<ApiResponse> getResponses() {
        if (responses == null) {
            responses = new ArrayList<ApiResponse>();
        }
        return this.responses;
    }

    public List<ApiRequestBody> getRequestBodies() {
        if (requestBodies == null) {
            requestBodies = new ArrayList<ApiRequestBody>();
        }
        return this.requestBodies;
    }

    public List<ApiParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<ApiParameter>();
        }
        return this.parameters;
    }

}
