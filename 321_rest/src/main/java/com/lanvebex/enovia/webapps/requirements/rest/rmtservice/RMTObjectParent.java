package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTObjectParent complex type.
 * 
 * <p>The parent of an object to create: its id when it exists, or the temporary id it has in the same request.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTObjectParent", propOrder = {
    "id",
    "tmpId"
})
public class RMTObjectParent {

    // Both elements are written in propOrder, id then tmpId; tmpId refers to an object of the same
    // request.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String tmpId;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String value) {
        this.tmpId = value;
    }

}
