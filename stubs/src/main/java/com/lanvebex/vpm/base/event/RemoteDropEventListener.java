/* Stand-in for the client platform's listener of drops from another catlet (subscribed through the event hookup). */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface RemoteDropEventListener extends EventListener {

    void remoteDropOccurred(RemoteDropEvent event);
}
