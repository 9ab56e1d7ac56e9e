/*
 * Binds the toSide element: an optional meaning, the required cardinality, revisionAction and
 * cloneAction strings, then the allowAllTypes, typeRefList, allowAllRelationships and
 * relationshipDefRefList children it shares with toPathSide, and finally propagateModify and
 * propagateConnection, marshalled in the propOrder sequence. Field access lets JAXB set the fields
 * directly, so the accessors do no conversion or checks.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "meaning",
    "cardinality",
    "revisionAction",
    "cloneAction",
    "allowAllTypes",
    "typeRefList",
    "allowAllRelationships",
    "relationshipDefRefList",
    "propagateModify",
    "propagateConnection"
})
@XmlRootElement(name = "toSide")
public class ToSide {

    // Optional, and the only leading string without the required flag.
    protected String meaning;
    // These three strings are required in the schema but held as free text, and no allowed values
    // are enforced. Without schema validation, a missing element unmarshals as null.
    @XmlElement(required = true)
    protected String cardinality;
    @XmlElement(required = true)
    protected String revisionAction;
    @XmlElement(required = true)
    protected String cloneAction;
    // Every field from here on is optional, and a null field writes no element. As in toPathSide,
    // nothing stops an allow-all field and its matching list from both being set.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;
    // The propagation settings are nested objects rather than booleans, so presence is shown by a
    // non-null field.
    protected PropagateModify propagateModify;
    protected PropagateConnection propagateConnection;

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String value) {
        this.meaning = value;
    }

    public String getCardinality() {
        return cardinality;
    }

    public void setCardinality(String value) {
        this.cardinality = value;
    }

    public String getRevisionAction() {
        return revisionAction;
    }

    public void setRevisionAction(String value) {
        this.revisionAction = value;
    }

    public String getCloneAction() {
        return cloneAction;
    }

    public void setCloneAction(String value) {
        this.cloneAction = value;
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

    public PropagateModify getPropagateModify() {
        return propagateModify;
    }

    public void setPropagateModify(PropagateModify value) {
        this.propagateModify = value;
    }

    public PropagateConnection getPropagateConnection() {
        return propagateConnection;
    }

    public void setPropagateConnection(PropagateConnection value) {
        this.propagateConnection = value;
    }

}
