/*
 * Holds a database name and its display label. Cloning copies both fields, and if cloning fails it
 * builds a new node from the same two values.
 */
package com.lanvebex.enovia.spec_admin.dto;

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
    /**
     * Chains to the one-argument constructor so the database name is set first; that constructor
     * leaves the label null.
     */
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
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return new BaseNode(this.getDbName(), this.getNlsLabel());
        }
    }
}
