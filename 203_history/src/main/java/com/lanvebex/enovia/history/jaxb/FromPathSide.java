/*
 * Binds the fromPathSide element: a required cardinality string followed by optional type and
 * relationship restrictions, written in propOrder sequence. Each field has a plain getter and
 * setter; nothing validates the cardinality text or links the allow-all markers to their reference
 * lists.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cardinality",
    "allowAllTypes",
    "typeRefList",
    "allowAllRelationships",
    "relationshipDefRefList"
})
@XmlRootElement(name = "fromPathSide")
public class FromPathSide {

    // Kept as raw text; no set of allowed values is checked here, and the setter accepts null.
    @XmlElement(required = true)
    protected String cardinality;
    // Empty marker type; non-null means the allowAllTypes element was present, regardless of
    // whether typeRefList is also set.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    // Likewise for relationships: this marker is independent of relationshipDefRefList, and either
    // or both may be null.
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;

    public String getCardinality() {
        return cardinality;
    }

    public void setCardinality(String value) {
        this.cardinality = value;
    }

    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    public void setAllowAllTypes(AllowAllTypes value) {
        this.allowAllTypes = value;
    }

    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    public void setTypeRefList(TypeRefList value) {
        this.typeRefList = value;
    }

    public AllowAllRelationships getAllowAllRelationships() {
        return allowAllRelationships;
    }

    public void setAllowAllRelationships(AllowAllRelationships value) {
        this.allowAllRelationships = value;
    }

    public RelationshipDefRefList getRelationshipDefRefList() {
        return relationshipDefRefList;
    }

    public void setRelationshipDefRefList(RelationshipDefRefList value) {
        this.relationshipDefRefList = value;
    }

}
