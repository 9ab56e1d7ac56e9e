/*
 * Models one operation of an API description as a JAXB bean that is bound field by field. The six
 * plain fields become child elements, written in the propOrder sequence, and operationId and
 * exposition become attributes of the operation element. The four @XmlTransient fields carry data
 * that marshalling and unmarshalling skip. The list properties have no setters: their getters
 * create an empty ArrayList on the first call and return that same live list, so callers fill a
 * list by adding to what the getter returns. Scalar getters return null until a value is set, and
 * the consumes and produces arrays are stored and returned as the same references.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * One operation of a path: summary, description, tags, parameters, responses and request body, its
 * operationId and exposition. The HTTP method annotation, the method's documentation annotation and the
 * media types it consumes and produces are read from the service class for the generators and not bound to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiOperation", propOrder = {
        "summary",
        "description",
        "tags",
        "parameters",
        "responses",
        "requestBody"
})
public class ApiOperation
{

    protected String summary;
    protected String description;
    // Stays null until getTags is first called, unless JAXB's field access fills it while
    // unmarshalling.
    protected List<String> tags;
    protected List<ApiParameter> parameters;
    protected List<ApiResponse> responses;
    protected ApiRequestBody requestBody;
    // Bound as an XML attribute, which is why it is absent from propOrder; propOrder lists only
    // element-bound fields.
    @XmlAttribute(name = "operationId")
    protected String operationId;
    @XmlAttribute(name = "exposition")
    protected String exposition;
    // Typed as Object and skipped by XML binding, so a caller of getMethod must cast the value
    // back to whatever type was stored.
    @XmlTransient
    protected Object method;
    @XmlTransient
    protected Object methodInfo;
    // The array reference handed to setConsumes is kept as is, so later changes the caller makes
    // to that array show through getConsumes.
    @XmlTransient
    protected String[] consumes;
    @XmlTransient
    protected String[] produces;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Creates the list on first use so the result is not null; the returned list is the field
    // itself, so adding to it changes this operation.
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        return this.tags;
    }

    public List<ApiParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<ApiParameter>();
        }
        return this.parameters;
    }

    public List<ApiResponse> getResponses() {
        if (responses == null) {
            responses = new ArrayList<ApiResponse>();
        }
        return this.responses;
    }

    public ApiRequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(ApiRequestBody value) {
        this.requestBody = value;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String value) {
        this.operationId = value;
    }

    public String getExposition() {
        return exposition;
    }

    public void setExposition(String value) {
        this.exposition = value;
    }

    /** The HTTP method annotation (GET, POST...) of the operation. */
    public Object getMethod() {
        return method;
    }

    public void setMethod(Object value) {
        this.method = value;
    }

    /** The ApiMethodInfo annotation of the operation. */
    public Object getMethodInfo() {
        return methodInfo;
    }

    public void setMethodInfo(Object value) {
        this.methodInfo = value;
    }

    public String[] getConsumes() {
        return consumes;
    }

    public void setConsumes(String[] value) {
        this.consumes = value;
    }

    public String[] getProduces() {
        return produces;
    }

    public void setProduces(String[] value) {
        this.produces = value;
    }

}
