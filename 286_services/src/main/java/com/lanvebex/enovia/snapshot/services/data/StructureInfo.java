package com.lanvebex.enovia.snapshot.services.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for structureInfo complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "structureInfo", propOrder = { "strObject" })
public class StructureInfo {

    // The only child of structure. It is required in the schema, but a null value still marshals
    // as an empty structure element with no strObject inside.
    @XmlElement(required = true)
    protected RootObjectInfo strObject;

    /**
     * Gets the value of the strObject property.
     *
     * @return
     *     possible object is
     *     {@link RootObjectInfo }
     *
     */
    public RootObjectInfo getStrObject() {
        return strObject;
    }

    /**
     * Sets the value of the strObject property.
     *
     * @param value
     *     allowed object is
     *     {@link RootObjectInfo }
     *
     */
    public void setStrObject(RootObjectInfo value) {
        // Stores the given reference directly, so later changes to that object show up here too.
        this.strObject = value;
    }

}
