/* Stand-in for the client platform's event of a context (a product) selected for the catlets. */
package com.lanvebex.vpm.event;

import java.util.EventObject;

public class ContextEvent extends EventObject {

    public ContextEvent(Object source) {
        super(source);
    }
}
