/*
 * Declares the JAXB-bound record for one object returned by an RMT auth operation. It carries
 * seven string fields: its TNR and parent TNR, object and parent ids, relationship id, URI and
 * physical id. Each field is read and written only through its plain getter and setter.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the protected fields directly, so the names in propOrder must match
 * field names such as tnr and uri, not the getter names getTNR and getURI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTAuthObjReturned", propOrder = {
    "tnr",
    "parentTNR",
    "objectId",
    "parentId",
    "relId",
    "uri",
    "physicalid"
})
public class RMTAuthObjReturned {

    // The XML element names TNR and URI differ from the field names. Renaming a field leaves the
    // XML unchanged, but it also requires the matching propOrder entry to change.
    @XmlElement(name = "TNR", required = true)
    protected String tnr;
    @XmlElement(required = true)
    protected String parentTNR;
    @XmlElement(required = true)
    protected String objectId;
    @XmlElement(required = true)
    protected String parentId;
    @XmlElement(required = true)
    protected String relId;
    @XmlElement(name = "URI", required = true)
    protected String uri;
    @XmlElement(required = true)
    protected String physicalid;

    public String getTNR() {
        return tnr;
    }

    public void setTNR(String value) {
        this.tnr = value;
    }

    public String getParentTNR() {
        return parentTNR;
    }

    public void setParentTNR(String value) {
        this.parentTNR = value;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String value) {
        this.parentId = value;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String value) {
        this.relId = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

    public String getPhysicalid() {
        return physicalid;
    }

    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

}
