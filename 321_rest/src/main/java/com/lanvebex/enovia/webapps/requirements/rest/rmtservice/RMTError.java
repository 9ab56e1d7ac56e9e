/*
 * JAXB-bound error report of three strings, written in the order code, message, detailedMessage;
 * JAXB fills the fields directly through field access, and the accessors only pass values through.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTError complex type.
 * 
 * <p>The error reported for an operation: a code, a short message and the detailed message.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTError", propOrder = {
    "code",
    "message",
    "detailedMessage"
})
public class RMTError {

    // A new instance has all three fields null; required marks the schema elements as mandatory
    // but the setters accept null, so a caller must fill each field itself.
    @XmlElement(required = true)
    protected String code;
    @XmlElement(required = true)
    protected String message;
    @XmlElement(required = true)
    protected String detailedMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }

    public void setDetailedMessage(String value) {
        this.detailedMessage = value;
    }

}
