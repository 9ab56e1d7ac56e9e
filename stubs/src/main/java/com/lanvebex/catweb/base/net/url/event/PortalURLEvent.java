/* Stand-in for the desktop client framework's event that asks the desktop to open portal URLs (objects in catlets). */
package com.lanvebex.catweb.base.net.url.event;

import com.lanvebex.catweb.base.net.url.PortalURL;

public class PortalURLEvent extends java.util.EventObject {

    private static final long serialVersionUID = 1L;

    private final PortalURL[] urls;
    private final int mode;

    public PortalURLEvent(Object source, PortalURL[] urls, int mode) {
        super(source);
        this.urls = urls;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
