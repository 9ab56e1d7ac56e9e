/*
 * Stand-in for the PLM platform's PolicyUtil: compares an object's current state with a state of its policy.
 * The store keeps no order of a policy's states, so only the comparisons that need none are answered: equal
 * (2) and not equal (5); any other comparison throws.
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
        throw new FrameworkException("The stand-in store keeps no order of the states of a policy");
    }

    /** The accesses of the user on each object (by id), as JSON: the store defines no accesses, so an empty object. */
    public static String getAccessDetails(Context context, MapList objects, String[] objectIds) throws FrameworkException {
        return "{}";
    }
}
