/*
 * Holds one state mapping read from the policy configuration: four symbolic state names and a
 * routing flag come from the JSON object, and each symbolic name is resolved to a real state name
 * within the matching policy of its parent handler. The parent policy's names must already be
 * resolved when this constructor runs, which the policy handler ensures by setting them before its
 * state loop. Getters expose both the resolved and the symbolic forms.
 */
package com.calnera.plmql.CustomChangeOrderMigrationHandler;

import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * StateHandler value using symbolic name and property names
 *
 */
public class CustomStateHandler {

    private String originState;
    private String originStateSymbolic;
    private String targetState;
    private String targetStateSymbolic;
    private String IATargetState;
    private String IATargetStateSymbolic;
    private String CRTargetState;
    private String CRTargetStateSymbolic;
    /**
     * Taken straight from the configuration and never derived from schema properties.
     */
    private boolean objectRouteUnderNewCR;


    public CustomStateHandler(Context context, CustomPolicyHandler parentPolicy, JsonObject conf) {
        this.originStateSymbolic = conf.getString("originState");
        this.targetStateSymbolic = conf.getString("targetState");
        this.IATargetStateSymbolic = conf.getString("IATargetState");
        this.CRTargetStateSymbolic = conf.getString("CRTargetState");
        // Jakarta getBoolean and getString throw when a key is missing, so every state entry must
        // carry all five keys.
        this.objectRouteUnderNewCR = conf.getBoolean("objectRouteUnderNewCR");


        // Each lookup is scoped to its own policy, so one symbolic state can resolve differently
        // in origin, target, IA and CR.
        this.originState = PropertyUtil.getSchemaProperty(context, "policy", parentPolicy.getOriginPolicy(), this.originStateSymbolic);
        this.targetState = PropertyUtil.getSchemaProperty(context, "policy", parentPolicy.getTargetPolicy(), this.targetStateSymbolic);
        this.IATargetState = PropertyUtil.getSchemaProperty(context, "policy", parentPolicy.getIATargetPolicy(), this.IATargetStateSymbolic);
        this.CRTargetState = PropertyUtil.getSchemaProperty(context, "policy", parentPolicy.getCRTargetPolicy(), this.CRTargetStateSymbolic);
    }

    /**
     * @return Origin
     */
    public String getOriginState() {
        // The parent policy uses this resolved name as its map key and removes it from the origin
        // policy's listed states during validation.
        return originState;
    }

    public String getOriginStateSymbolic() {
        // The parent policy uses this as the key of its symbolic lookup map.
        return originStateSymbolic;
    }

    /**
     * @return Target
     */
    public String getTargetState() {
        return targetState;
    }

    public String getTargetStateSymbolic() {
        return targetStateSymbolic;
    }

    /**
     * @return Target
     */
    public String getIATargetState() {
        return IATargetState;
    }

    public String getIATargetStateSymbolic() {
        return IATargetStateSymbolic;
    }

    /**
     * @return Target
     */
    public String getCRTargetState() {
        return CRTargetState;
    }

    public String getCRTargetStateSymbolic() {
        return CRTargetStateSymbolic;
    }

    /**
     *
     * @return whether the object is routed under a new CR
     */
    public boolean objectRouteUnderNewCR(){
        return this.objectRouteUnderNewCR;
    }

}
