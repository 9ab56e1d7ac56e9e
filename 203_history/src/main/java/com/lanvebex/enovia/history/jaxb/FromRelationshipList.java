/*
 * Binds fromRelationshipList: repeated relationship children collected as Relationship objects,
 * plus a required count attribute kept as text.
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
    "relationship"
})
@XmlRootElement(name = "fromRelationshipList")
public class FromRelationshipList {

    // With field access, JAXB fills this list directly during unmarshalling, so it can be non-null
    // before the getter is ever called.
    @XmlElement(required = true)
    protected List<Relationship> relationship;
    // Raw text that is not derived from the list; adding relationships leaves it unchanged.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and returns the live list; there is no setter, so callers modify the
    // contents through this reference.
    public List<Relationship> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<Relationship>();
        }
        return this.relationship;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
