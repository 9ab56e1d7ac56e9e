/* Stand-in for the desktop client framework's browser services: the stand-in client runs outside the platform's browser host, which it cannot tell the operating system of (0). */
package com.lanvebex.catweb.tools.browser;

public class BrowserServices {

    private static final BrowserServices INSTANCE = new BrowserServices();

    public static BrowserServices get() {
        return INSTANCE;
    }

    /** The host's operating-system id; 0: not known. */
    public int getOSTypeID() {
        return 0;
    }
}
