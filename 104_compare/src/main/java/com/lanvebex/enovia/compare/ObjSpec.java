/*
 * Holds the type and service read from a JSON spec, plus the database context, for the view set
 * and input subclasses.
 */
package com.lanvebex.enovia.compare;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

class ObjSpec {

	private String type = null;
	private String service = null;
	private Source source = Source.VIEW_SET_JSON;
	protected matrix.db.Context context = null;

	ObjSpec(Source source) {
		this.source = source;
	}

	protected String getService() {
		return this.service;
	}

	protected String getType() {
		return this.type;
	}

	/**
	 * The jakarta getString throws if type or service is absent or not a string, so both keys are
	 * required.
	 */
	protected ObjSpec build(matrix.db.Context context, JsonObject jObj) {
		this.context = context;
		this.type = jObj.getString("type");
		this.service = jObj.getString("service");
		return this;
	}

	/**
	 * Returns null when the key is absent and an empty set for []. Otherwise string entries are
	 * kept and duplicates collapse, while any non-string entry becomes a null element.
	 */
	Set<String> setInterfaces(JsonObject jObj, String key) {
		Set<String> interfaces = null;
		JsonArray input_interfaces = null;
		if (jObj.containsKey(key))
			input_interfaces = jObj.getJsonArray(key);
		if (input_interfaces == null)
			return interfaces;

		if (input_interfaces != null && input_interfaces.size() == 0)
			return new HashSet<String>();

		interfaces = new HashSet<String>(input_interfaces.getValuesAs(JsonValue.class).stream().map(value -> {
			return (value.getValueType() == JsonValue.ValueType.STRING) ? ((JsonString) value).getString() : null;
		}).collect(Collectors.toList()));
		return interfaces;
	}

};
