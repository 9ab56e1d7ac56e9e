/*
 * Binds the toPathSide element, which has four optional children written in this order:
 * allowAllTypes, typeRefList, allowAllRelationships and relationshipDefRefList. toSide holds the
 * same four fields, and toEnd shares the first two. Field access means JAXB bypasses the accessors
 * entirely.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "allowAllTypes",
    "typeRefList",
    "allowAllRelationships",
    "relationshipDefRefList"
})
@XmlRootElement(name = "toPathSide")
public class ToPathSide {

    // Every field may be null. Nothing couples an allow-all field to its matching list, so both
    // may be present at once, or neither.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;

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
