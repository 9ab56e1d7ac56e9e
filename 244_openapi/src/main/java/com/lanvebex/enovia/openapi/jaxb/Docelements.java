/*
 * Marked as the XML root element docelements, it gathers standalone schema and parameter lists,
 * each created on first access, so it can be unmarshalled directly from a document holding only
 * these definitions.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The empty type name makes this an anonymous type bound only through its root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "schemas",
        "parameters"
})
@XmlRootElement(name = "docelements")
public class Docelements
{

    protected List<ApiSchema> schemas;
    protected List<ApiParameter> parameters;

    public List<ApiSchema> getSchemas() {
        if (schemas == null) {
            schemas = new ArrayList<ApiSchema>();
        }
        return this.schemas;
    }

    public List<ApiParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<ApiParameter>();
        }
        return this.parameters;
    }

}
