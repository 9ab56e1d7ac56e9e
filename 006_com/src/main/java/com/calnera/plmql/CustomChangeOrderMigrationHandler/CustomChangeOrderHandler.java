package com.calnera.plmql.CustomChangeOrderMigrationHandler;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change request handler Create the MQL policy name and state name from their
 * symbolic name using property file
 *
 */
public class CustomChangeOrderHandler {
	/**
	 * Logs under the "ChangeRequest" channel, the same one the policy handler uses, so traces from
	 * both classes appear together.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	String objectType;
	Map<String, CustomPolicyHandler> policyMatch = new HashMap<>();

	public CustomChangeOrderHandler(Context context, JsonObject conf) {
		_log.trace("CustomChangeRequestHandler build start");
		objectType = conf.getString("type");

		JsonArray policyMapping = conf.getJsonArray("policyMatch");

		// Keyed by the resolved origin policy name, so two entries that resolve to the same policy
		// leave only the last one in the map.
		for (int j = 0; j < policyMapping.size(); j++) {
			JsonObject policy = policyMapping.getJsonObject(j);
			CustomPolicyHandler policyToAdd = new CustomPolicyHandler(context, policy);
			policyMatch.put(policyToAdd.getOriginPolicy(), policyToAdd);
		}
		_log.trace("CustomChangeRequestHandler build end");
	}

	/**
	 *
	 * @return CI type name
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 *
	 * @param originPolicy Origin policy name to retrieve
	 * @return Policy handler corresponding to the origin policy name
	 */
	public CustomPolicyHandler getCustomPolicyHandler(String originPolicy) {
		// Returns null when no configured entry resolved to this policy name.
		return policyMatch.get(originPolicy);
	}

	/**
	 *
	 * @return List of all the origin policy name
	 */
	public Set<String> getOriginPolicyList() {
		// Live view of the map's keys; removing from it also removes the handler.
		return policyMatch.keySet();
	}


	/**
	 * Check if the handler is valid by doing some check
	 * on the common properties between the policy and it's child class
	 *
	 * @param context Context
	 * @return
	 *       true : for all the policy the handler is is valid
	 *       false : for at least one of those policy this is not
	 * @throws Exception
	 */
	public boolean checkHandlerIsValid(Context context) throws  Exception{
		// Stops at the first invalid policy; with no policies configured the handler counts as
		// valid.
		for (CustomPolicyHandler handler : policyMatch.values()) {
			if (!handler.checkPolicyIsValid(context))
				return false;
		}

		return true;
	}

}
