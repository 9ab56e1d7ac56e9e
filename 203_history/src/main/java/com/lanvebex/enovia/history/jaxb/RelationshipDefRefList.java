/*
 * Maps a relationshipDefRefList element: repeated relationshipDefRef children bind to a list of
 * Strings, and the count attribute is kept as a String.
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
    "relationshipDefRef"
})
@XmlRootElement(name = "relationshipDefRefList")
public class RelationshipDefRefList {

    @XmlElement(required = true)
    protected List<String> relationshipDefRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the relationshipDefRef property.
     * 
     */
    public List<String> getRelationshipDefRef() {
        // The list is built on first call, so this getter never returns null; there is no setter,
        // so callers add references straight into this stored list.
        if (relationshipDefRef == null) {
            relationshipDefRef = new ArrayList<String>();
        }
        return this.relationshipDefRef;
    }

    /**
     * Gets the value of the count property.
     * 
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(String value) {
        // The count is stored as given, with no check against the number of relationshipDefRef
        // entries.
        this.count = value;
    }

}
