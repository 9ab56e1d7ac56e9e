package com.lanvebex.enovia.performance_spec.dao.model;

import jakarta.json.JsonObject;

/**
 * Base of the performance-spec model objects.
 */
public abstract class Entity {

	/**
	 * Sets the fields of the entity from the JSON data; subclasses read their own keys after calling this.
	 */
	public void setAttributes(JsonObject data) {
	}
}
