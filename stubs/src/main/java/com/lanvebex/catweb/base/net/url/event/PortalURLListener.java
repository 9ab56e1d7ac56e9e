/* Stand-in for the desktop client framework's listener of PortalURLEvents (the desktop, which opens the URLs). */
package com.lanvebex.catweb.base.net.url.event;

public interface PortalURLListener extends java.util.EventListener {

    void portalURLSelected(PortalURLEvent event);
}
