/*
 * Builds, for one object type read from a JSON description, a policy handler for each entry of its
 * policyMatch array, and indexes them by the real origin policy name that each handler resolves.
 * Each policy handler in turn builds its own state mappings. Callers look up a handler by origin
 * policy name, or call checkHandlerIsValid to check every mapping against the database.
 */
package com.calnera.plmql.CustomChangeRequestMigrationHandler;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CustomChangeRequestHandler {

	private final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	String objectType;
	/**
	 * Keyed by resolved origin policy name, so two JSON entries that resolve to the same policy
	 * leave only the later one.
	 */
	Map<String, CustomPolicyHandler> policyMatch = new HashMap<String, CustomPolicyHandler>();

	public CustomChangeRequestHandler(Context context, JsonObject object) {
		_log.trace("CustomChangeRequestHandler build start");
		this.objectType = object.getString("type");
		
		JsonArray policyMatch = object.getJsonArray("policyMatch");
		for(int i = 0; i < policyMatch.size(); i++) {
			JsonObject policyObj = policyMatch.getJsonObject(i);
			CustomPolicyHandler policyHandler = new CustomPolicyHandler(context, policyObj);
			this.policyMatch.put(policyHandler.getOriginPolicy(), policyHandler);
		}
		_log.trace("CustomChangeRequestHandler build end");
	}
	
	public String getObjectType() {
		return this.objectType;
	}
	
	/**
	 * Returns null when no entry was built for that policy name.
	 */
	public CustomPolicyHandler getCustomPolicyHandler(String originPolicyName) {
		return this.policyMatch.get(originPolicyName);
	}
	
	/**
	 * The key set is a live view of the map, not a copy.
	 */
	public Set<String> getOriginPolicyList(){
		return this.policyMatch.keySet();
	}
	
	/**
	 * Returns true when no policies are mapped; otherwise stops at the first policy handler that
	 * reports an invalid mapping.
	 */
	public boolean checkHandlerIsValid(Context context) throws Exception{
		for(CustomPolicyHandler policy : this.policyMatch.values()) {
			if(!policy.checkPolicyIsValid(context))
				return false;
		}
		return true;
	}
}
