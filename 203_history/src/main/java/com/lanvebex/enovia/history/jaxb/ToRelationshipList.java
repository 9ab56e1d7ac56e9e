/*
 * Binds the toRelationshipList element, which has a required count attribute and repeated
 * relationship children, each unmarshalled into one Relationship.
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
@XmlRootElement(name = "toRelationshipList")
public class ToRelationshipList {

    // Filled directly by JAXB through field access; it stays null until the getter or the
    // unmarshaller creates it, and it keeps document order.
    @XmlElement(required = true)
    protected List<Relationship> relationship;
    // A plain string that is never checked against the number of relationships.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list; there is no setter, so changes go
    // through it.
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
