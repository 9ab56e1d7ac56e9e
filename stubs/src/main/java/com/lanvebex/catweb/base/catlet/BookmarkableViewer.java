/* Stand-in for the desktop framework's viewer of bookmarks (portal URLs). */
package com.lanvebex.catweb.base.catlet;

public interface BookmarkableViewer {
}
