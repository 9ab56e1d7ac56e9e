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

    /** The types whose events go out as 3D notifications, comma separated: the store configures none. */
    public static String get3DNoticationSupportedTypes(Context context) {
        return "";
    }

    /** The events one can subscribe to on the object (maps with "settings"): the store configures none. */
    public static com.calnera.apps.domain.util.MapList getObjectSubscribableEventsListFor3DNotication(Context context,
            String objectId, String type, java.util.HashMap labels) throws FrameworkException {
        return new com.calnera.apps.domain.util.MapList();
    }

    /** The subscribers of the object's event ("subscriberList", "subscriberRelList"): none. */
    public static java.util.Map getSubscribersListIDsByObject(Context context, String objectId, String event,
            boolean withParents, String kind) throws FrameworkException {
        java.util.Map<String, StringList> map = new java.util.HashMap<>();
        map.put("subscriberList", new StringList());
        map.put("subscriberRelList", new StringList());
        return map;
    }

    /** Subscribes the user to the events of the objects: the stand-in keeps no subscriptions, so it refuses. */
    public static void createSubscriptions(Context context, String objectIds, String[] events, java.util.HashMap labels)
            throws FrameworkException {
        throw new FrameworkException("Subscriptions are not kept by the platform stand-in");
    }

    /** Pushes subscriptions of the events to the persons: the stand-in keeps no subscriptions, so it refuses. */
    public static void createPushSubscription(Context context, String objectId, String events, String[] personIds,
            String language) throws FrameworkException {
        throw new FrameworkException("Subscriptions are not kept by the platform stand-in");
    }

    /** Ends a member's subscription to the event: there is none to end. */
    public static void unSubscribeMemberAndMemberList(Context context, String objectId, String memberId, String event)
            throws FrameworkException {
    }

    /** The event objects the object's subscribers hang on, by event: the store keeps no subscriptions, so none. */
    public static java.util.Map getAllSubscribers(Context context, String objectId) throws FrameworkException {
        return new java.util.HashMap<>();
    }

    /** The id of the object's publish-subscribe object: the store keeps no subscriptions, so none (""). */
    public static String getPubSubObjectId(Context context, boolean unused, String kind, String objectId) throws FrameworkException {
        return "";
    }

    /** Makes the event object of a subscription: the stand-in keeps no subscriptions, so it refuses. */
    public static com.calnera.apps.domain.DomainObject createEventObject(Context context,
            com.calnera.apps.domain.DomainObject publishSubscribe, String event, String vault) throws FrameworkException {
        throw new FrameworkException("Subscriptions are not kept by the platform stand-in");
    }
}
