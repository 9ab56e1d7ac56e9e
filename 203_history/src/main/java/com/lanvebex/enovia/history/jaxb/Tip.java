/*
 * Binds the tip element: a required name, targetType and queryStatement, plus optional active,
 * expression, visibleUserList, creationInfo, modificationInfo, hidden and propertyList parts,
 * written in the propOrder sequence. JAXB accesses the fields directly, so the plain getters and
 * setters add no checks, and any optional part may be null after unmarshalling.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "active",
    "targetType",
    "queryStatement",
    "expression",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "tip")
public class Tip {

    // Required in the schema only. Without validation, an incoming tip that lacks a name leaves
    // this field null, so code reading it cannot assume a value.
    @XmlElement(required = true)
    protected String name;
    // An object rather than a boolean, so a null field means the element was absent.
    protected Active active;
    @XmlElement(required = true)
    protected String targetType;
    // A required nested element whose content is mapped by QueryStatement rather than here.
    @XmlElement(required = true)
    protected QueryStatement queryStatement;
    // An optional plain string; nothing here parses it or relates it to queryStatement.
    protected String expression;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Like active, presence is shown by a non-null object, and a null field writes no element.
    protected Hidden hidden;
    protected PropertyList propertyList;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Active getActive() {
        return active;
    }

    public void setActive(Active value) {
        this.active = value;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String value) {
        this.targetType = value;
    }

    public QueryStatement getQueryStatement() {
        return queryStatement;
    }

    public void setQueryStatement(QueryStatement value) {
        this.queryStatement = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    public PropertyList getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
