/*
 * Base record holding a database name and a localized label. Attribute extends it, and response
 * code turns instances into plain maps through toMap.
 */
package com.lanvebex.enovia.made_from.mdl.util;

import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.Map;

public class BaseNode implements Cloneable {
	private String dbName;

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public BaseNode() {

	}

	public BaseNode(String dbName) {
		this();
		this.dbName = dbName;
	}

	public BaseNode(String dbName, String nlsLabel) {
		this(dbName);
		this.nlsLabel = nlsLabel;
	}

	private String nlsLabel;

	public String getNlsLabel() {
		return nlsLabel;
	}

	public void setNlsLabel(String nlsLabel) {
		this.nlsLabel = nlsLabel;
	}

	/**
	 * Shallow copy through Object.clone, so a subclass's fields are copied too; an Attribute's
	 * unit node is shared, not duplicated.
	 */
	public Object clone() {
		Object o;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			o = new BaseNode(this.getDbName(), this.getNlsLabel());
		}
		return o;
	}
	
	/**
	 * Jackson converts through the getters, so keys are property names such as dbName and
	 * nlsLabel, plus value and a nested unit map for an Attribute. A new ObjectMapper is built on
	 * every call.
	 */
	public Map<String, Object> toMap() {
		return new ObjectMapper().convertValue(this, new TypeReference<Map<String, Object>>() {});
	}

}
