/* Stand-in for the desktop framework's data flavors of what is dragged between catlets and applications. */
package com.lanvebex.catweb.base.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class CATIADataFlavor {

    /** A portal URL (an address that opens an object in a catlet). */
    public static final DataFlavor portalURLFlavor =
            new DataFlavor(com.lanvebex.catweb.base.net.url.PortalURL.class, "Portal URL");
}
