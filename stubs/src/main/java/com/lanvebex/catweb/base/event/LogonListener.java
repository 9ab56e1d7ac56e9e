/* Stand-in for the desktop client framework's logon listener. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface LogonListener extends EventListener {

    void logonPerformed(LogonEvent event);
}
