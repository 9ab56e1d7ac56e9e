/*
 * Holds one state mapping read from a JSON object: an origin state, a target state and an IA
 * target state, each as a symbolic name and as a real name. The constructor resolves each symbolic
 * name within the matching policy of the owning policy handler, so those policy names must already
 * be resolved. Afterwards the getters only return the stored values.
 */
package com.calnera.plmql.CustomChangeRequestMigrationHandler;

import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class CustomStateHandler {
	
	private String originState;
	private String originStateSymbolic;
	private String targetState;
	private String targetStateSymbolic;
	private String IATargetState;
	private String IATargetStateSymbolic;
	
	public CustomStateHandler(Context context, CustomPolicyHandler policy, JsonObject object) {
		this.originStateSymbolic = object.getString("originState");
		this.targetStateSymbolic = object.getString("targetState");
		this.IATargetStateSymbolic = object.getString("IATargetState");
		
		// Each state is resolved inside its own policy: the origin state in the origin policy, the
		// target state in the target policy, and the IA target state in the IA target policy.
		this.originState = PropertyUtil.getSchemaProperty(context, "policy", policy.getOriginPolicy(), this.originStateSymbolic);
		this.targetState = PropertyUtil.getSchemaProperty(context, "policy", policy.getTargetPolicy(), this.targetStateSymbolic);
		this.IATargetState = PropertyUtil.getSchemaProperty(context, "policy", policy.getIATargetPolicy(), this.IATargetStateSymbolic);
	}

	public String getOriginState() {
		return this.originState;
	}
	
	public String getOriginStateSymbolic() {
		return this.originStateSymbolic;
	}

	public String getTargetState() {
		return this.targetState;
	}
	
	public String getTargetStateSymbolic() {
		return this.targetStateSymbolic;
	}

	public String getIATargetState() {
		return this.IATargetState;
	}
	
	public String getIATargetStateSymbolic() {
		return this.IATargetStateSymbolic;
	}
	
}
