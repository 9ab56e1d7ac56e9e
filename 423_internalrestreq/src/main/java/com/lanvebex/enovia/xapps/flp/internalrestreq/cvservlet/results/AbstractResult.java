/*
 * Base for navigate results that hold a physical id and the JSON returned for it. Subclasses turn
 * selected JSON values into export cells keyed by the configured column keys.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.Context;

public abstract class AbstractResult {

	protected String pid;
	protected JsonObject expandData;

	public AbstractResult(String pid, JsonObject expandData) {

		this.pid = pid;
		this.expandData = expandData;
	}

	protected String getValue(String s) {
		return JsonUtil.getJsonStringValue(expandData, s);
	}
	
	/**
	 * Maps each configured column key to the value of its JSON key; for example, {"Name"->"name"}
	 * for an object gives {Name: value of name, busId: pid}.
	 */
	protected Map<String, String> getAttributes(Context context, IReferenceExportCSVConfigurations config, boolean isObj) throws ENOXException {
		
		Map<String, String> selectColumns6WKey = config.getSelectedColumnKey6w(isObj);
	
		Map<String, String> attributes = new HashMap<>();
		
		for(String key :selectColumns6WKey.keySet()) {
			attributes.put(key, getValue(selectColumns6WKey.get(key)));
		}
		
		// Put last, so the id overwrites any configured column that has the same name.
		attributes.put(isObj ? "busId" : "relId", pid);

		return attributes;		
		
	}

	public String getId() {
		return pid;
	}

}
