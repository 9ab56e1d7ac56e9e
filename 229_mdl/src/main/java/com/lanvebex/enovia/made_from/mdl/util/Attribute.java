/*
 * Adds a string value and a unit node to BaseNode's name and label. The full constructor passes
 * dbName and nlsLabel up and stores value and unit here.
 */
package com.lanvebex.enovia.made_from.mdl.util;

public class Attribute extends BaseNode {
	
	String value;
	
	BaseNode unit;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public BaseNode getUnit() {
		return unit;
	}

	public void setUnit(BaseNode unit) {
		this.unit = unit;
	}

	public Attribute() {
	}
	
	public Attribute(String dbName, String nlsLabel, String label, String value, BaseNode unit) {
		super(dbName, nlsLabel);
		
		this.value = value;
		this.unit = unit;
	}
}
