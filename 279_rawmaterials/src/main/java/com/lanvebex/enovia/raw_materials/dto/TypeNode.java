/*
 * Extends BaseNode's name and label with an item type string; BOType, Extension and Attribute use
 * it as their identifier.
 */
package com.lanvebex.enovia.raw_materials.dto;

/**
 * TypeNode class for Raw Material Type and Interface Type.
 *
 */
public class TypeNode extends BaseNode implements Cloneable{

    /**
     * Item Type.
     */
    private String itemType;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public TypeNode(String dbName) {
        super(dbName);
    }

    public TypeNode(String dbName, String nlsLabel) {
        super(dbName, nlsLabel);
    }

    /**
     * Argument order is name, item type, label, unlike the two-argument name and label form.
     */
    public TypeNode(String dbName, String itemType, String nlsLabel) {
        this (dbName, nlsLabel);
        this.itemType = itemType;
    }

    @Override
    public Object clone() {
        TypeNode copyTypeNode = null;
        // BaseNode.clone keeps the runtime class, so this cast holds and itemType is copied too.
        copyTypeNode = (TypeNode) super.clone();
        return copyTypeNode;
    }

}
