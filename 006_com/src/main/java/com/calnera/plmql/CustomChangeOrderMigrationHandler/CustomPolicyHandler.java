package com.calnera.plmql.CustomChangeOrderMigrationHandler;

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

/**
 * PolicyHandler
 * Create the MQL policy value name and state name from their symbolic name using property file
 *
 */
public class CustomPolicyHandler {

    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    private String originPolicyName;
    private String originPolicySymbolicName;
    private String targetPolicyName;
    private String targetPolicySymbolicName;
    private String IATargetPolicyName;
    private String IATargetPolicySymbolicName;
    private String CRTargetPolicyName;
    private String CRTargetPolicySymbolicName;

    private Map<String, CustomStateHandler> stateMatch = new HashMap<>();
    private Map<String, CustomStateHandler> stateMatchSymbolic = new HashMap<>();
    private List<String> statesToIgnore = new ArrayList<>();

    public CustomPolicyHandler(Context context, JsonObject policy) {
        // All four keys are read with getString, so each must be present in the configuration.
        this.originPolicySymbolicName = policy.getString("originPolicy");
        this.targetPolicySymbolicName = policy.getString("targetPolicy");
        this.IATargetPolicySymbolicName = policy.getString("IATargetPolicy");
        this.CRTargetPolicySymbolicName = policy.getString("CRTargetPolicy");

        this.originPolicyName = PropertyUtil.getSchemaProperty(context, originPolicySymbolicName);
        this.targetPolicyName = PropertyUtil.getSchemaProperty(context, targetPolicySymbolicName);
        this.IATargetPolicyName = PropertyUtil.getSchemaProperty(context, IATargetPolicySymbolicName);
        this.CRTargetPolicyName = PropertyUtil.getSchemaProperty(context, CRTargetPolicySymbolicName);

        // stateMatch and stateAvoid must both be present; an empty array is allowed.
        JsonArray stateMapping = policy.getJsonArray("stateMatch");
        for (int j = 0; j < stateMapping.size(); j++) {
            JsonObject state = stateMapping.getJsonObject(j);
            CustomStateHandler stateToAdd = new CustomStateHandler(context, this, state);
            // Indexed twice, by resolved name and by symbolic name, so lookups work with either
            // form; a duplicate key in either map keeps only the last entry.
            stateMatch.put(stateToAdd.getOriginState(), stateToAdd);
            stateMatchSymbolic.put(stateToAdd.getOriginStateSymbolic(), stateToAdd);
        }

        //Avoid some states to check them
        JsonArray stateAvoid = policy.getJsonArray("stateAvoid");
        for (int j = 0; j < stateAvoid.size(); j++) {
            String state = stateAvoid.getString(j);
            statesToIgnore.add(state);
        }
    }


    /**
     * Check Origin Policy to target Policy and IA/CR policy
     * checking if all properties are existing in all policy
     *
     * @param context Context
     * @return true if there is no wrong state
     */
    public boolean checkPolicyIsValid(Context context) throws Exception {
        _log.trace("checkPolicyIsValid start : {} -> {}", originPolicyName, targetPolicyName);

        //Create list for the origin Policy States
        List<String> originStates = new ArrayList<>(Arrays.asList(MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", originPolicyName, "state", "#").split("#")));
        _log.trace("originStates : {}", originStates);
        //Create list for the target Policy States
        List<String> targetStates = new ArrayList<>(Arrays.asList(MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", targetPolicyName, "state", "#").split("#")));
        _log.trace("targetStates : {}", targetStates);
        //Create list for the IA Policy States
        List<String> chaStates = new ArrayList<>(Arrays.asList(MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", IATargetPolicyName,"state", "#").split("#")));
        _log.trace("chaStates : {}", chaStates);
        //Create list for the CR policy States
        List<String> crStates = new ArrayList<>(Arrays.asList(MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", CRTargetPolicyName,"state", "#").split("#")));
        _log.trace("crStates : {}", crStates);

        //Remove 2 states from CI like Cancelled and On Hold
        originStates.remove("Cancelled");
        originStates.remove("On Hold");

        // States listed under stateAvoid are also exempt from needing a mapping.
        originStates.removeAll(statesToIgnore);

        //Every mapped state must exist in the target, IA and CR policies
        for (CustomStateHandler state : stateMatch.values()) {
            _log.trace("originState : {}", state.getOriginState());
            _log.trace("targetState : {}", state.getTargetState());
            _log.trace("IATargetState : {}", state.getIATargetState());
            _log.trace("CRTargetState : {}", state.getCRTargetState());
            // Any mapped state whose resolved name is missing from its target, IA or CR policy
            // makes the whole policy invalid.
            if (!targetStates.contains(state.getTargetState()))
                return false;
            if (!chaStates.contains(state.getIATargetState()))
                return false;
            if (!crStates.contains(state.getCRTargetState()))
                return false;

            //Check if the mapped state is present in the origin policy states
            if (!originStates.remove(state.getOriginState()))
                return false;
        }
        //All States have been reviewed
        if (!originStates.isEmpty()) {
            return false;
        }

        return true;

    }

    /**
     * @param originStateName Origin State Name to find
     * @return StateHandler according to its origin name
     */
    public CustomStateHandler getCustomStateHandler(String originStateName) {
        // Null when the state has no mapping.
        return stateMatch.get(originStateName);
    }

    /**
     * Check if the build list contain the origin state name
     * @param origin Origin State Name
     * @return True if yes
     */
    public boolean containCustomStateName(String origin){
        return stateMatch.containsKey(origin);
    }

    /**
     * @param originStateName Origin State Name in symbolic to find
     * @return StateHandler according to its origin name
     */
    public CustomStateHandler getCustomStateHandlerSymbolic(String originStateName) {
        return stateMatchSymbolic.get(originStateName);
    }

    /**
     * Check if the build list contain the origin state name symbolic
     * @param origin Origin State Name
     * @return True if yes
     */
    public boolean containSymbolicCustomStateName(String origin){
        return stateMatchSymbolic.containsKey(origin);
    }

    /**
     * @return Origin
     */
    public String getOriginPolicy() {
        return originPolicyName;
    }
    public String getOriginPolicySymbolic() {
        return originPolicySymbolicName;
    }

    /**
     * @return Target
     */
    public String getTargetPolicy() {
        return targetPolicyName;
    }
    public String getTargetPolicySymbolic() {
        return targetPolicySymbolicName;
    }

    /**
     * @return Target
     */
    public String getIATargetPolicy() {
        return IATargetPolicyName;
    }
    public String getIATargetPolicySymbolic() {
        return IATargetPolicySymbolicName;
    }

    /**
     * @return Target
     */
    public String getCRTargetPolicy() {
        return CRTargetPolicyName;
    }
    public String getCRTargetPolicySymbolic() {
        return CRTargetPolicySymbolicName;
    }

    /**
     * @return List of states
     */
    public Set<String> getOriginPolicyStateList() {
        // Contains resolved origin state names, the same keys used by getCustomStateHandler.
        return stateMatch.keySet();
    }

    /**
     * True when the origin and target symbolic names resolve to the same policy.
     */
    public boolean isSameOriginAndTarget() {
        return originPolicyName.equals(targetPolicyName);
    }

}
