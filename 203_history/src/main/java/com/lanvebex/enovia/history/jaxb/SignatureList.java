/*
 * Binds signatureList: repeated signature children held in a list, plus a required count
 * attribute.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "signature"
})
@XmlRootElement(name = "signatureList")
public class SignatureList {

    @XmlElement(required = true)
    protected List<Signature> signature;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Builds an empty list on first call and hands back the same instance afterwards. There is no
    // setter, so all changes go through this list.
    public List<Signature> getSignature() {
        if (signature == null) {
            signature = new ArrayList<Signature>();
        }
        return this.signature;
    }

    // Kept apart from the list. Removing one of four signatures leaves count at "4" until setCount
    // is called.
    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
