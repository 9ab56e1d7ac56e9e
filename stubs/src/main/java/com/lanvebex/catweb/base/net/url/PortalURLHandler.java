/* Stand-in for the desktop client framework's handler of portal URLs (a catlet that opens the objects they name). */
package com.lanvebex.catweb.base.net.url;

public interface PortalURLHandler {

    void handlePortalURL(PortalURL[] urls);
}
