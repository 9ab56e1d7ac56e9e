/* Stand-in for the desktop client framework's cursor event. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CursorEvent extends EventObject {

    public CursorEvent(Object source) {
        super(source);
    }
}
