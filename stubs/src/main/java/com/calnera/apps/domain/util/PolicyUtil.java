/*
 * Stand-in for the PLM platform's PolicyUtil: compares an object's current state with a state of its policy, in the
 * order of the policy's states in the schema data (Store.policyStates); an order comparison with a state the policy
 * does not list throws; the user's accesses on objects.
 */
package com.calnera.apps.domain.util;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

public class PolicyUtil {

    public static final int LT = 0;
    public static final int LE = 1;
    public static final int EQ = 2;
    public static final int GE = 3;
    public static final int GT = 4;
    public static final int NE = 5;

    public static boolean checkState(Context context, String objectId, String stateName, int comparison)
            throws FrameworkException {
        String current = new DomainObject(objectId).getInfo(context, "current");
        if (comparison == EQ) {
            return current.equals(stateName);
        }
        if (comparison == NE) {
            return !current.equals(stateName);
        }
        java.util.List<String> states = matrix.db.Store.get().policyStates(new DomainObject(objectId).getInfo(context, "policy"));
        int order = states.indexOf(current) - states.indexOf(stateName);
        if (!states.contains(current) || !states.contains(stateName)) {
            throw new FrameworkException("State '" + stateName + "' or '" + current + "' is no state of the object's policy");
        }
        return comparison == LT ? order < 0 : comparison == LE ? order <= 0 : comparison == GE ? order >= 0 : order > 0;
    }

    /**
     * The accesses of the user on each object, as JSON keyed by the object's id: its type, its policy and its accesses.
     * The store keeps no access rules and grants every access (as current.access[...]), so each object's is "all", the
     * kernel's name for every access; the platform's own per-access form is not in the build.
     */
    public static String getAccessDetails(Context context, MapList objects, String[] objectIds) throws FrameworkException {
        javax.json.JsonObjectBuilder details = javax.json.Json.createObjectBuilder();
        for (int i = 0; i < objectIds.length; i++) {
            java.util.Map<?, ?> object = (java.util.Map<?, ?>) objects.get(i);
            details.add(objectIds[i], javax.json.Json.createObjectBuilder().add("type", String.valueOf(object.get("type")))
                    .add("policy", String.valueOf(object.get("policy"))).add("access", "all"));
        }
        return details.build().toString();
    }
}
