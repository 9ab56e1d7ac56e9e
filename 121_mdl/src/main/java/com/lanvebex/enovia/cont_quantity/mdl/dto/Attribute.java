/*
 * Holds one named attribute: NLSNode supplies the database name and label, and this class adds a
 * string value plus an optional unit node.
 */
package com.lanvebex.enovia.cont_quantity.mdl.dto;

public class Attribute extends NLSNode {

	String value;
	NLSNode unit;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public NLSNode getUnit() {
		return unit;
	}

	public void setUnit(NLSNode unit) {
		this.unit = unit;
	}

	public Attribute() {

	}

	public Attribute(String dbName, String nlsName, String Dis, String val, NLSNode unit) {
		super(dbName, nlsName);
		this.value = val;
		this.unit = unit;
	}
}
