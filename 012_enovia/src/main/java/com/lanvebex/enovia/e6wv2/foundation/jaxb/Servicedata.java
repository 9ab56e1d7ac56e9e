package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ContextMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The payload of a service request and of its answer: the data objects, an optional summary object, the
 * definitions asked for ($definition), the CSRF token and the outcome (success, status code, messages).
 * Status and messages are boxed, so an answer leaves out what was never set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicedata", propOrder = {
    "csrf",
    "label",
    "data",
    "summary",
    "definition",
    "jsonldcontextoutput",
    "singleCardinality",
    "structured"
})
public class Servicedata implements Serializable {

    // Same value as the other classes of the package.
    private static final long serialVersionUID = 12345L;

    // Elements are written in propOrder, so the CSRF token always comes before the label and the
    // data.
    protected CSRFToken csrf;
    protected Label label;
    protected List<Dataobject> data;
    protected Dataobject summary;
    // Definitions hold fields and services, told apart by the element name as in Services.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "service", type = Service.class)
    })
    protected List<ServiceItem> definition;
    // Declared as ContextMap but bound as Jsonldcontext; JAXB marshals the element with the
    // Jsonldcontext mapping.
    @XmlElement(type = Jsonldcontext.class)
    protected ContextMap jsonldcontextoutput;
    // Names of the related data written as one object instead of an array, and of the structured
    // services (those that always carry their children), copied from the service definition.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> singleCardinality;
    // Each entry is a token: CollapsedStringAdapter collapses it on unmarshal, so "a  b" becomes
    // "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> structured;

    // Boxed: a null success or statusCode leaves the attribute out; unboxing an unset value throws
    // NullPointerException.
    @XmlAttribute(name = "success")
    protected Boolean success;
    @XmlAttribute(name = "statusCode")
    protected Integer statusCode;
    // Info, error and internalError take no adapter and keep their text, line breaks included.
    @XmlAttribute(name = "info")
    protected String info;
    @XmlAttribute(name = "error")
    protected String error;
    @XmlAttribute(name = "internalError")
    protected String internalError;
    // Renames the data array of the answer; null keeps "data".
    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataCollectionName;
    // Names the summary object of the answer; null keeps "summary", an empty name merges it into the root.
    @XmlAttribute(name = "summaryObjectName")
    protected String summaryObjectName;

    public CSRFToken getCsrf() {
        return csrf;
    }
    public void setCsrf(CSRFToken value) {
        this.csrf = value;
    }
    public Label getLabel() {
        return label;
    }
    public void setLabel(Label value) {
        this.label = value;
    }
    // The list getters create their list on first access and never return null; callers add to
    // the live list.
    public List<Dataobject> getData() {
        if (data == null) {
            data = new ArrayList<Dataobject>();
        }
        return this.data;
    }
    public Dataobject getSummary() {
        return summary;
    }
    public void setSummary(Dataobject value) {
        this.summary = value;
    }
    public List<ServiceItem> getDefinition() {
        if (definition == null) {
            definition = new ArrayList<ServiceItem>();
        }
        return this.definition;
    }
    public ContextMap getJsonldcontextoutput() {
        return jsonldcontextoutput;
    }
    public void setJsonldcontextoutput(ContextMap value) {
        this.jsonldcontextoutput = value;
    }
    public List<String> getSingleCardinality() {
        if (singleCardinality == null) {
            singleCardinality = new ArrayList<String>();
        }
        return this.singleCardinality;
    }
    public List<String> getStructured() {
        if (structured == null) {
            structured = new ArrayList<String>();
        }
        return this.structured;
    }
    // Null when never set; test with Boolean.TRUE.equals rather than unboxing.
    public Boolean isSuccess() {
        return success;
    }
    public void setSuccess(Boolean value) {
        this.success = value;
    }
    // Null when never set; unboxing to int then throws NullPointerException.
    public Integer getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }
    public String getInfo() {
        return info;
    }
    public void setInfo(String value) {
        this.info = value;
    }
    public String getError() {
        return error;
    }
    public void setError(String value) {
        this.error = value;
    }
    public String getInternalError() {
        return internalError;
    }
    public void setInternalError(String value) {
        this.internalError = value;
    }
    public String getDataCollectionName() {
        return dataCollectionName;
    }
    public void setDataCollectionName(String value) {
        this.dataCollectionName = value;
    }
    public String getSummaryObjectName() {
        return summaryObjectName;
    }
    public void setSummaryObjectName(String value) {
        this.summaryObjectName = value;
    }
}
