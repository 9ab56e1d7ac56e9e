/*
 * Binds the signed element: a required userRef, then an optional signature type, comment and valid
 * child, in propOrder order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef",
    "signatureType",
    "comment",
    "valid"
})
@XmlRootElement(name = "signed")
public class Signed {

    // The required flag only shapes the schema; setUserRef stores null as readily as any string.
    @XmlElement(required = true)
    protected String userRef;
    // signatureType and comment are free text, with no check on their values.
    protected String signatureType;
    protected String comment;
    // valid holds a Valid object rather than a boolean and is null when the element is absent.
    protected Valid valid;

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(String value) {
        this.signatureType = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public Valid getValid() {
        return valid;
    }

    public void setValid(Valid value) {
        this.valid = value;
    }

}
