/*
 * Holds an item's database name and its NLS label; TypeNode extends it, and Attribute and
 * Dimension use it for dimensions and units.
 */
package com.lanvebex.enovia.raw_materials.dto;

/**
 * Base Node
 *
 */
public class BaseNode implements Cloneable {

    /**
     * Name in system/database.
     * NLS label.
     */
    private String dbName;
    private String nlsLabel;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public BaseNode(String dbName) {
        this.dbName = dbName;
    }

    public BaseNode (String dbName, String nlsLabel) {
       this(dbName);
       this.nlsLabel = nlsLabel;
    }

    public String getNlsLabel() {
        return nlsLabel;
    }

    public void setNlsLabel(String nlsLabel) {
        this.nlsLabel = nlsLabel;
    }

    @Override
    public Object clone() {
        BaseNode baseNode = null;
        try {
            // Object.clone keeps the runtime class, so a TypeNode calling this gets a TypeNode
            // back with itemType copied; both fields here are immutable strings, so this shallow
            // copy is independent.
            baseNode = (BaseNode) super.clone();
        } catch (CloneNotSupportedException e) {
            //should not come into this scenario, defensive coding
            baseNode = new BaseNode(this.getDbName(), this.getNlsLabel());
        }
        return baseNode;
    }
}
