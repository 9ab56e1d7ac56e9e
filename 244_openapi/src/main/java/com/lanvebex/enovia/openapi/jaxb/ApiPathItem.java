/*
 * JAXB-bound description of one path: a ref, summary and description, one operation slot per HTTP
 * method (GET, PUT, POST, DELETE, PATCH), path-level parameters, and a separate list of
 * operations. The method slots use plain getters and setters and stay null until set, while both
 * lists are created on first access and filled through the returned list.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiPathItem", propOrder = {
        "ref",
        "summary",
        "description",
        "get",
        "put",
        "post",
        "delete",
        "patch",
        "parameters",
        "allOperations"
})
public class ApiPathItem
{

    @XmlElement(required = true)
    protected String ref;
    @XmlElement(required = true)
    protected String summary;
    @XmlElement(required = true)
    protected String description;
    // Each method slot holds at most one operation, so setting it again replaces the previous one;
    // no slot exists for other methods.
    @XmlElement(required = true)
    protected ApiOperation get;
    @XmlElement(required = true)
    protected ApiOperation put;
    @XmlElement(required = true)
    protected ApiOperation post;
    @XmlElement(required = true)
    protected ApiOperation delete;
    @XmlElement(required = true)
    protected ApiOperation patch;
    // Created lazily like allOperations; callers append to the list returned by getParameters.
    protected List<ApiParameter> parameters;
    // Kept independently of the five method slots: setting get or post does not add to this list,
    // and adding here does not fill a slot, so code filling one must fill the other itself if both
    // are wanted.
    protected List<ApiOperation> allOperations;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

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

    public ApiOperation getGet() {
        return get;
    }

    public void setGet(ApiOperation value) {
        this.get = value;
    }

    public ApiOperation getPut() {
        return put;
    }

    public void setPut(ApiOperation value) {
        this.put = value;
    }

    public ApiOperation getPost() {
        return post;
    }

    public void setPost(ApiOperation value) {
        this.post = value;
    }

    public ApiOperation getDelete() {
        return delete;
    }

    public void setDelete(ApiOperation value) {
        this.delete = value;
    }

    public ApiOperation getPatch() {
        return patch;
    }

    public void setPatch(ApiOperation value) {
        this.patch = value;
    }

    public List<ApiParameter> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<ApiParameter>();
        }
        return this.parameters;
    }

    public List<ApiOperation> getAllOperations() {
        if (allOperations == null) {
            allOperations = new ArrayList<ApiOperation>();
        }
        return this.allOperations;
    }

}
