/* Stand-in for the desktop client's listener of security events. */
package com.lanvebex.vpm.event;

public interface SecurityListener extends java.util.EventListener {

    void securityPerformed(SecurityEvent event);
}
