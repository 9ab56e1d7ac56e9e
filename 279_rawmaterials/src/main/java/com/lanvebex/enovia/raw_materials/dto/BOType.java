/*
 * Describes a business object type as a tree node: a TypeNode identifier, an abstract flag, the
 * parent type held only by name, its attributes, its interfaces and its child types as further
 * BOType instances. Getters and setters hand out and keep the stored lists themselves, so changes
 * made through them reach this object. clone copies the identifier and the three list containers
 * but shares their elements.
 */
package com.lanvebex.enovia.raw_materials.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Object Type.
 *
 */
public class BOType implements Cloneable {

    TypeNode identifier;

    boolean isAbstract;

    /**
     * The parent is kept as a plain name, while children are held as objects in subTypeList, so
     * the object links run downward only.
     */
    String parentType;

    List<Attribute> attributeList;
    List<Extension> interfaceList;
    List<BOType> subTypeList;

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean anAbstract) {
        isAbstract = anAbstract;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public TypeNode getIdentifier() {
        return identifier;
    }

    public void setIdentifier(TypeNode identifier) {
        this.identifier = identifier;
    }

    public List<Attribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }

    public List<Extension> getInterfaceList() {
        return interfaceList;
    }

    public void setInterfaceList(List<Extension> interfaceList) {
        this.interfaceList = interfaceList;
    }

    public List<BOType> getSubTypeList() {
        return subTypeList;
    }

    public BOType(TypeNode identifier, boolean isAbstract, String parentType, List<Attribute> attributeList, List<Extension> interfaceList, List<BOType> subTypeList) {
        this.identifier = identifier;
        this.isAbstract = isAbstract;
        this.parentType = parentType;
        this.attributeList = attributeList;
        this.interfaceList = interfaceList;
        this.subTypeList = subTypeList;
    }

    public void setSubTypeList(List<BOType> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public BOType() {}

    @Override
    public Object clone() {
        BOType clonedObject = null;
        try {
            // Object.clone copies every field by reference; the lines below then replace the
            // identifier and the lists so the copy can change without touching this one.
            clonedObject = (BOType) super.clone();
        } catch (CloneNotSupportedException e) {
            //should not come into this scenario, defensive coding
            clonedObject = new BOType(this.getIdentifier(),
                    this.isAbstract(),
                    this.getParentType(),
                    this.getAttributeList(),
                    this.getInterfaceList(),
                    this.getSubTypeList()
            );
        }
        // The identifier and all three lists must be non-null, or this line or the list copies
        // below throw a NullPointerException.
        clonedObject.identifier = (TypeNode) this.identifier.clone();
        clonedObject.isAbstract = this.isAbstract;
        clonedObject.parentType = this.parentType;
        // The new ArrayList holds the same elements: adding a subtype to the clone leaves this
        // list at, say, two entries, but editing an Attribute inside it shows in both.
        clonedObject.attributeList = new ArrayList<>(this.attributeList);
        clonedObject.interfaceList = new ArrayList<>(this.interfaceList);
        clonedObject.subTypeList = new ArrayList<>(this.subTypeList);
        return clonedObject;
    }
}
