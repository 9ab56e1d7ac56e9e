/*
 * Binds the signature element: a required name and an optional signed child, in that order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "signed"
})
@XmlRootElement(name = "signature")
public class Signature {

    @XmlElement(required = true)
    protected String name;
    // Holds the signing details as a Signed object and stays null when the element is absent.
    // Check it before reading userRef or comment from it.
    protected Signed signed;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Signed getSigned() {
        return signed;
    }

    public void setSigned(Signed value) {
        this.signed = value;
    }

}
