/* Stand-in for the portal desktop's application controller: the stand-in client's desktop has no catlet of its own
 * that it activates (start.Client shows one catlet in a frame), so there is no active catlet. */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;

public class ApplicationController {

    private static final ApplicationController INSTANCE = new ApplicationController();

    public static ApplicationController getInstance() {
        return INSTANCE;
    }

    /** The catlet active on the desktop; null: none. */
    public JCATlet getActiveCATlet() {
        return null;
    }
}
