package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This is how an object acquires rules from another object.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}relationshipDefRefList" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "relationshipDefRefList"
})
@XmlRootElement(name = "derivedFromRelationship")
public class DerivedFromRelationship {

    // At least one relationshipDefRefList is required by the schema. The Java list can still be
    // empty or null until the getter is called.
    @XmlElement(required = true)
    protected List<RelationshipDefRefList> relationshipDefRefList;

    /**
     * Gets the value of the relationshipDefRefList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relationshipDefRefList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelationshipDefRefList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RelationshipDefRefList }
     * 
     * 
     */
    public List<RelationshipDefRefList> getRelationshipDefRefList() {
        // The list is created on first access, and changes made through the returned reference are
        // kept in this object.
        if (relationshipDefRefList == null) {
            relationshipDefRefList = new ArrayList<RelationshipDefRefList>();
        }
        return this.relationshipDefRefList;
    }

}
