/* Stand-in for the desktop framework's viewer of bookmarks: a catlet that gives the portal URLs of what it shows. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.net.url.PortalURL;

public interface BookmarkableViewer {

    boolean hasBookmark();

    PortalURL[] getBookmark();
}
