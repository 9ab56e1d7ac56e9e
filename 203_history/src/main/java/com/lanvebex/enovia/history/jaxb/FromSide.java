/*
 * Binds the fromSide element, whose ten children are written in propOrder sequence: an optional
 * meaning, three required text values, then optional type, relationship and propagation settings.
 * Getters and setters store and return values as given, with no parsing, defaulting or validation,
 * so callers interpret every string themselves.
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
@XmlRootElement(name = "fromSide")
public class FromSide {

    // Optional, unlike the next three strings, so it stays null when the meaning element is
    // absent.
    protected String meaning;
    // cardinality, revisionAction and cloneAction are marked required in the binding but stored as
    // free text; their setters accept any value, including null.
    @XmlElement(required = true)
    protected String cardinality;
    @XmlElement(required = true)
    protected String revisionAction;
    @XmlElement(required = true)
    protected String cloneAction;
    // Marker and reference list are separate fields; both can be set or both null, and this class
    // does not choose between them.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;
    // Nested propagation settings; each is null when its element is absent, so callers must check
    // before reading through it.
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
