/*
 * Holds a dbName with an optional nlsLabel, which the one-argument constructor leaves null, and
 * gives a field-for-field copy through clone.
 */
package com.lanvebex.enovia.formulated_products.dto;

public class BaseNode implements Cloneable {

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
    public BaseNode(String dbName, String nlsLabel) {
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
        try {
            BaseNode copy = (BaseNode) super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // The fallback builds a plain BaseNode from the two getters, so a subclass instance
            // copied this way comes back as the base type with only these two fields.
            return new BaseNode(getDbName(), getNlsLabel());
        }
    }
}
