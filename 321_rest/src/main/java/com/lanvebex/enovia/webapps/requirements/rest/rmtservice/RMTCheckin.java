package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the RMTCheckin root element.
 * 
 * <p>A checkin request: the object id, the document (file) name and the receipt of the file store upload.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "docName",
    "receipt"
})
@XmlRootElement(name = "RMTCheckin")
public class RMTCheckin {

    // With field access the field names are the element names; renaming one changes the XML and
    // must be matched in propOrder.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String docName;
    @XmlElement(required = true)
    protected String receipt;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String value) {
        this.docName = value;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String value) {
        this.receipt = value;
    }

}
