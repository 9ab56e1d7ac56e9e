/*
 * Pairs a database name with a display label. The constructors chain, each one delegating to the
 * shorter one before it sets its own extra field.
 */
package com.lanvebex.enovia.cont_quantity.mdl.dto;

public class NLSNode implements Cloneable {

	private String dbName;
	private String nlsLabel;

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public NLSNode() {

	}

	public NLSNode(String dbName) {
		this();
		this.dbName = dbName;
	}

	public NLSNode(String dbName, String nlsLabel) {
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
		Object clonedObject = null;
		try {
			clonedObject = super.clone();
		} catch (CloneNotSupportedException cne) {
			return new NLSNode(this.getDbName(), this.getNlsLabel());
		}
		return clonedObject;
	}
}
