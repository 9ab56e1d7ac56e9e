/*
 * Describes a dimension by database name and display label together with the units it offers, and
 * converts itself to a map or string the same way the other model classes do.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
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


	public Map<String, Object> toMap() {
		// With NON_NULL, unset fields are dropped, and each BaseNode in units becomes its own
		// nested map of dbName and nlsLabel.
		final ObjectMapper mapper =  new ObjectMapper();
		return mapper.convertValue(this, new TypeReference<Map<String,Object>>() { });
	}

	@Override
	public String toString() {
		return this.toMap().toString();
	}

}
