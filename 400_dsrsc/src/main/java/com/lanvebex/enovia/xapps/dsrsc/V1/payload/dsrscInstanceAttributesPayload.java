package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "attributes" object of an instance payload. Its keys are not fixed: every attribute given is kept
 * under its own name, in payload order, and written back the same way.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscInstanceAttributesPayload {
	/**
	 * LinkedHashMap keeps attributes in the order they were set, so they are written back in
	 * payload order.
	 */
	private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();

	public dsrscInstanceAttributesPayload()
	{
		super();
	}

	@JsonAnyGetter
	public Map<String, Object> getProperties()
	{
		return this._properties;
	}

	@JsonAnySetter
	public void setProperty(String name, Object value)
	{
		// A repeated name replaces the earlier value but keeps its first position.
		this._properties.put(name, value);
	}
}
