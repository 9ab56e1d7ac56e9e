/*
 * Stand-in for the PLM platform's SubscriptionManager: the subscriptions to the events of one object. The
 * store keeps no subscriptions, so an event reaches no subscriber and publishing it sends nothing.
 */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class SubscriptionManager {

    private final DomainObject object;

    public SubscriptionManager(DomainObject object) {
        this.object = object;
    }

    /** Notifies the subscribers of the event on the object (with the id of the object the event is about); there are none. */
    public void publishEvent(Context context, String event, String objectId) throws FrameworkException {
    }
}
