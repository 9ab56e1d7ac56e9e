/*
 * JAXB-bound description of the object a GET works on, as six strings written in the order
 * objectId, objectName, objectType, parentId, relId, attributeName; fields are bound directly
 * through field access and the accessors pass values through unchanged.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTRootObject complex type.
 * 
 * <p>An object a GET operation is about: its id, name and type, its parent and the relationship to it, and an attribute name.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTRootObject", propOrder = {
    "objectId",
    "objectName",
    "objectType",
    "parentId",
    "relId",
    "attributeName"
})
public class RMTRootObject {

    // All six fields start null; required affects the schema only, so an object built in code may
    // leave parentId or relId unset.
    @XmlElement(required = true)
    protected String objectId;
    @XmlElement(required = true)
    protected String objectName;
    @XmlElement(required = true)
    protected String objectType;
    // parentId and relId are separate values; nothing here checks that the relationship actually
    // joins this object to that parent.
    @XmlElement(required = true)
    protected String parentId;
    @XmlElement(required = true)
    protected String relId;
    @XmlElement(required = true)
    protected String attributeName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String value) {
        this.objectName = value;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String value) {
        this.objectType = value;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String value) {
        this.parentId = value;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String value) {
        this.relId = value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    // Holds one attribute name, not a list; setting it again replaces the earlier name.
    public void setAttributeName(String value) {
        this.attributeName = value;
    }

}
