/* Stand-in for the client platform's listener of context selection. */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ContextEventListener extends EventListener {

    void contextSelectedPerformed(ContextEvent event);
}
