/* Stand-in for the client platform's listener of selections of item instances. */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface InstanceSelectedEventListener extends EventListener {

    void InstanceSelected(InstanceSelectedEvent event);
}
