/*
 * Describes a dimension by dbName and nlsLabel together with its units, each a BaseNode; the units
 * list is stored and returned as given and stays null until set.
 */
package com.lanvebex.enovia.formulated_products.dto;

import java.util.List;

public class Dimension {
	private String dbName;
	private String nlsLabel;
	private List<BaseNode> units;

	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getNlsLabel() {
		return nlsLabel;
	}
	public void setNlsLabel(String nlsLabel) {
		this.nlsLabel = nlsLabel;
	}
	public List<BaseNode> getUnits() {
		return units;
	}
	public void setUnits(List<BaseNode> units) {
		this.units = units;
	}
}
