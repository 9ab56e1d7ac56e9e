package com.lanvebex.enovia.snapshot.services.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for relationshipListInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="relationshipListInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="relationship" type="{}relationshipInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relationshipListInfo", propOrder = { "relationship" })
public class RelationshipListInfo {

    @XmlElement(required = true)
    protected List<RelationshipInfo> relationship;

    /**
     * Gets the value of the relationship property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the relationship property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRelationship().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RelationshipInfo }
     * 
     * 
     */
    public List<RelationshipInfo> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<RelationshipInfo>();
        }
        return this.relationship;
    }

    // Finds the first relationship whose rid matches, ignoring case. It returns null for a null
    // rid, a missing or empty list, or no match.
    public RelationshipInfo getRelationship(String rid) {
        if (relationship != null && !relationship.isEmpty()) {
            for (RelationshipInfo relInfo : relationship) {
                if (rid != null && rid.equalsIgnoreCase(relInfo.getRid())) {
                    return relInfo;
                }
            }
        }
        return null;
    }
}
