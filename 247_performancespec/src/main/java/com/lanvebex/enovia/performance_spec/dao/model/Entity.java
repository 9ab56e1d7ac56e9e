package com.lanvebex.enovia.performance_spec.dao.model;

import jakarta.json.JsonObject;

/**
 * Base of the performance-spec model objects.
 */
public abstract class Entity {

	private String type = null;
	private String description = null;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the fields of the entity from the JSON data; subclasses read their own keys after calling this.
	 */
	public void setAttributes(JsonObject data) {
		// An absent key leaves the current value. A key holding JSON null or a non-string makes
		// getString throw ClassCastException.
		if(data.containsKey("type"))
			this.setType(data.getString("type"));
		if(data.containsKey("description"))
			this.setDescription(data.getString("description"));
	}
}
