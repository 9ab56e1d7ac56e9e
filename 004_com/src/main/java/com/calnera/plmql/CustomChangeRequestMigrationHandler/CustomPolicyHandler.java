/*
 * Maps one origin policy to a target policy and an IA target policy. The constructor reads the
 * symbolic names from JSON and resolves each one to a real policy name through PropertyUtil. It
 * then builds a state handler for each stateMatch entry. checkPolicyIsValid reads the actual state
 * lists of all three policies with MQL and compares them with these mappings. Lookups are offered
 * by real or by symbolic origin state name.
 */
package com.calnera.plmql.CustomChangeRequestMigrationHandler;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CustomPolicyHandler{

	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	private String originPolicyName;
	private String originPolicySymbolicName;
	private String targetPolicyName;
	private String targetPolicySymbolicName;
	private String IATargetPolicyName;
	private String IATargetPolicySymbolicName;
	/**
	 * Both maps point to the same state handler objects, one keyed by real origin state name and
	 * one by symbolic name, and a repeated key keeps the last entry.
	 */
	private Map<String, CustomStateHandler> stateMatch = new HashMap<String, CustomStateHandler>();
	private Map<String, CustomStateHandler> stateMatchSymbolic = new HashMap<String, CustomStateHandler>();

	public CustomPolicyHandler(Context context, JsonObject object) {
		this.originPolicySymbolicName = object.getString("originPolicy");
		this.targetPolicySymbolicName = object.getString("targetPolicy");
		this.IATargetPolicySymbolicName = object.getString("IATargetPolicy");
		
		// These names must be resolved before the state loop, because each state handler reads
		// getOriginPolicy, getTargetPolicy and getIATargetPolicy to resolve its states.
		this.originPolicyName = PropertyUtil.getSchemaProperty(context, this.originPolicySymbolicName);
		this.targetPolicyName = PropertyUtil.getSchemaProperty(context, this.targetPolicySymbolicName);
		this.IATargetPolicyName = PropertyUtil.getSchemaProperty(context, this.IATargetPolicySymbolicName);
		
		//states
		JsonArray stateMatch = object.getJsonArray("stateMatch");
		for(int i = 0; i < stateMatch.size(); i++) {
			JsonObject stateObj = stateMatch.getJsonObject(i);
			CustomStateHandler stateHandler = new CustomStateHandler(context, this, stateObj);
			this.stateMatch.put(stateHandler.getOriginState(), stateHandler);
			this.stateMatchSymbolic.put(stateHandler.getOriginStateSymbolic(), stateHandler);
		}
	}
	
	public boolean checkPolicyIsValid(Context context) throws Exception{
		_log.trace("checkPolicyIsValid start : {} -> {}", this.originPolicyName, this.targetPolicyName);
		/*Checking :
		 * - every mapped target state exists in the target policy and in the IA target policy
		 * - every origin state (except Cancelled and On Hold) is mapped exactly once
		 * */
		String originPolicyStatesList = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[]{this.originPolicyName, "state", "#"});
		// The dump separator joins the state names with "#", and split turns them back into a
		// list. The list is wrapped in an ArrayList because Arrays.asList is fixed-size, and the
		// remove calls below would throw UnsupportedOperationException on it.
		List<String> originPolicyStates = new ArrayList<String>(Arrays.asList(originPolicyStatesList.split("#")));
		_log.trace("originStates : {}", originPolicyStates);

		String targetPolicyStatesList = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[]{this.targetPolicyName, "state", "#"});
		List<String> targetPolicyStates = new ArrayList<String>(Arrays.asList(targetPolicyStatesList.split("#")));
		_log.trace("targetStates : {}", targetPolicyStates);

		String IATargetPolicyStatesList = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[]{this.IATargetPolicyName, "state", "#"});
		List<String> IATargetPolicyStates = new ArrayList<String>(Arrays.asList(IATargetPolicyStatesList.split("#")));
		_log.trace("chaStates : {}", IATargetPolicyStates);
		
		//Cancelled and On Hold states need no mapping
		originPolicyStates.remove("Cancelled");
		// List.remove removes only the first match and does nothing if the state is absent, so
		// policies without these states still pass.
		originPolicyStates.remove("On Hold");
		
		for(CustomStateHandler state : this.stateMatch.values()) {
			_log.trace("originState : {}", state.getOriginState());
			_log.trace("targetState : {}", state.getTargetState());
			_log.trace("IATargetState : {}", state.getIATargetState());
			if(!targetPolicyStates.contains(state.getTargetState()))
				return false;
			if(!IATargetPolicyStates.contains(state.getIATargetState()))
				return false;
			// Each mapped origin state is crossed off the list. remove returns false when the
			// state is not in the origin policy or is Cancelled or On Hold, and either case fails
			// the check.
			if(!originPolicyStates.remove(state.getOriginState()))
				return false;
		}
		// Any state left here has no mapping. For example, origin states A#B#Cancelled become [A,
		// B]. A mapping only for A leaves [B] and returns false, while mappings for A and B empty
		// the list and the check returns true.
		if(!originPolicyStates.isEmpty())
			return false;
		return true;
	}
	
	
	public CustomStateHandler getCustomStateHandler(String originStateName) {
		return this.stateMatch.get(originStateName);
	}
	
	/**
	 * The key must be the resolved origin state name, not the symbolic one; use
	 * containSymbolicCustomStateName for symbolic names.
	 */
	public boolean containCustomStateName(String originStateName) {
		_log.trace("containCustomStateName : {}, {}", this.stateMatch.keySet(), originStateName);
		return this.stateMatch.containsKey(originStateName);
	}
	
	public CustomStateHandler getCustomStateHandlerSymbolic(String originStateNameSymbolic) {
		return this.stateMatchSymbolic.get(originStateNameSymbolic);
	}
	
	public boolean containSymbolicCustomStateName(String originStateNameSymbolic) {
		_log.trace("containSymbolicCustomStateName : {}, {}", this.stateMatchSymbolic.keySet(), originStateNameSymbolic);
		return this.stateMatchSymbolic.containsKey(originStateNameSymbolic);
	}
	
	public String getOriginPolicy() {
		return this.originPolicyName;
	}
	
	public String getOriginPolicySymbolic() {
		return this.originPolicySymbolicName;
	}
	
	public String getTargetPolicy() {
		return this.targetPolicyName;
	}
	
	public String getTargetPolicySymbolic() {
		return this.targetPolicySymbolicName;
	}
	
	public String getIATargetPolicy() {
		return this.IATargetPolicyName;
	}
	
	public String getIATargetPolicySymbolic() {
		return this.IATargetPolicySymbolicName;
	}
	
	public Set<String> getOriginPolicyStateList(){
		return this.stateMatch.keySet();
	}
	
	/**
	 * Compares the resolved real names, so two different symbolic names that resolve to the same
	 * policy count as the same.
	 */
	public boolean isSameOriginAndTarget() {
		return this.originPolicyName.equals(this.targetPolicyName);
	}
}
