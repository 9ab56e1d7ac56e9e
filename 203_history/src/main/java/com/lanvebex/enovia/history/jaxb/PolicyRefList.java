/*
 * Maps a policyRefList element holding repeated policyRef strings and a required count attribute
 * kept as text.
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
    "policyRef"
})
@XmlRootElement(name = "policyRefList")
public class PolicyRefList {

    @XmlElement(required = true)
    protected List<String> policyRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the list and returns it live, so the result is never null. Each added string
    // marshals as a policyRef element, and count changes only through setCount.
    public List<String> getPolicyRef() {
        if (policyRef == null) {
            policyRef = new ArrayList<String>();
        }
        return this.policyRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }
}
