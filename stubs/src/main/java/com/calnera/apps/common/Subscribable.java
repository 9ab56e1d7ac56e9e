/* Stand-in for the PLM platform's Subscribable: a business object whose events users may subscribe to. */
package com.calnera.apps.common;

import matrix.db.Context;
import matrix.util.StringList;

public interface Subscribable {

    SubscriptionManager getSubscriptionManager();

    StringList getSubscribableEvents();

    StringList getSubscribableEvents(Context context);
}
