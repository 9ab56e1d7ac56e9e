/* Stand-in for the desktop client's security event (a change of the user's rights). The stand-in sends none. */
package com.lanvebex.vpm.event;

public class SecurityEvent extends java.util.EventObject {

    public SecurityEvent(Object source) {
        super(source);
    }
}
