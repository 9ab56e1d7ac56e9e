/*
 * Adds a single target string to the inherited performance characteristic, reading it from JSON,
 * writing it into the attribute map and including it in the map view; validation adds no checks
 * beyond the inherited mandatory-attribute check.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DescriptiveChar extends PerformanceChar {

	private String target = null;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	

	@Override
	public Map<String, Object> toMap() {
		final ObjectMapper mapper =  new ObjectMapper();
		return mapper.convertValue(this, new TypeReference<Map<String,Object>>() { });
	}

	@Override
	public String toString() {
		return this.toMap().toString();
	}

	@Override
	public Map<String,String>  getAttributeMap() {

		Map<String,String> output = new HashMap<>();
		// The entry is added to the map the parent returns, and only when a target is set, so a
		// null target leaves no key.
		output = super.getAttributeMap();
		if(getTarget() != null ) {
		    output.put("DescriptiveCharacteristic.Target", String.valueOf(getTarget()));
		}
		return output;
	
	
	}

	@Override
	public  void checkMandatoryAttributes(String objId) throws PerformanceSpecException {
		super.checkMandatoryAttributes(objId);
		
	}

	@Override
	public void validateCharacteristcs(String objId) throws PerformanceSpecException {
		checkMandatoryAttributes(objId);
		
	}

	@Override
	public void setAttributes(JsonObject jsonObject) {
		// Parent attributes are read first; a missing target key leaves the current target
		// unchanged, and a non-string value makes getString throw ClassCastException.
		super.setAttributes(jsonObject);
		if(jsonObject.containsKey("target")) {
		setTarget(jsonObject.getString("target"));
		}
		
	}
	
}
