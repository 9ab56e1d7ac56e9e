/*
 * Stand-in for the PLM platform's subscriptions: the persons who subscribed to an event of an object. The store
 * keeps no subscriptions, so no one has subscribed.
 */
package com.calnera.apps.common.util;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.util.StringList;

public class SubscriptionUtil {

    /** The subscribers of the object's event (also those of its parents where asked): none. */
    public static StringList getSubscribersList(Context context, String objectId, String event, boolean withParents)
            throws FrameworkException {
        return new StringList();
    }

    /** The subscribers of the object's event, as "person|..." entries: none. */
    public static java.util.List<String> getSubscribersListByObject(Context context, String objectId, String event,
            boolean withParents, String kind) throws FrameworkException {
        return new java.util.ArrayList<>();
    }
}
