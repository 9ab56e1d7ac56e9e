/*
 * Binds signatureDefList: repeated signatureDef children gathered in a list, plus a required count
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
    "signatureDef"
})
@XmlRootElement(name = "signatureDefList")
public class SignatureDefList {

    @XmlElement(required = true)
    protected List<SignatureDef> signatureDef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first access and returns it live, so additions made through it are what
    // gets marshalled.
    public List<SignatureDef> getSignatureDef() {
        if (signatureDef == null) {
            signatureDef = new ArrayList<SignatureDef>();
        }
        return this.signatureDef;
    }

    // count is separate text. After two definitions are added, it keeps its prior value until
    // setCount("2") is called.
    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
