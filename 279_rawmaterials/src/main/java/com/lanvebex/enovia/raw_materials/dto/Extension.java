/*
 * Describes an interface type as a tree: a TypeNode identifier, its own attributes and nested
 * sub-interfaces that are again Extension instances. clone gives a copy whose identifier and two
 * lists are new objects, while the Attribute and child Extension elements stay shared.
 */
package com.lanvebex.enovia.raw_materials.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface definition.
 *
 */
public class Extension implements Cloneable{

    TypeNode identifier;
    List<Attribute> attributeList;
    List<Extension> subInterfaceList;

    public TypeNode getIdentifier() {
        return identifier;
    }

    public Extension() {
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

    public List<Extension> getSubInterfaceList() {
        return subInterfaceList;
    }

    public void setSubInterfaceList(List<Extension> subInterfaceList) {
        this.subInterfaceList = subInterfaceList;
    }

    public Extension(TypeNode identifier, List<Attribute> attributeList, List<Extension> subInterfaceList) {
        this.identifier = identifier;
        this.attributeList = attributeList;
        this.subInterfaceList = subInterfaceList;
    }

    @Override
    public Object clone() {
        Extension clonedObject = null;
        try {
            // Object.clone first copies every field by reference; the lines below swap in a fresh
            // identifier and fresh lists, so all three must be non-null or a NullPointerException
            // is thrown.
            clonedObject = (Extension) super.clone();
        } catch (CloneNotSupportedException e) {
            //should not come into this scenario, defensive coding
            clonedObject = new Extension(this.getIdentifier(),
                    new ArrayList<>(this.getAttributeList()),
                    new ArrayList<>(this.getSubInterfaceList())
            );
        }
        clonedObject.identifier = (TypeNode) this.identifier.clone();
        // Changing the clone's list, for example removing one of three attributes, leaves this
        // list at three; the Attribute objects themselves remain shared.
        clonedObject.attributeList = new ArrayList<>(this.attributeList);
        clonedObject.subInterfaceList = new ArrayList<>(this.subInterfaceList);
        return clonedObject;
    }
}
