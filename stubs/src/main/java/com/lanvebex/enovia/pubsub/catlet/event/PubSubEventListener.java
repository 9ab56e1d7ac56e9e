/* Stand-in for the desktop client's listener of Publish/Subscribe events. */
package com.lanvebex.enovia.pubsub.catlet.event;

import java.util.EventListener;

public interface PubSubEventListener extends EventListener {

    void pubSubStateChanged(PubSubEvent event);
}
