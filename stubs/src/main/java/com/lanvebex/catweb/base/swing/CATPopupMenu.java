/* Stand-in for the desktop client framework's popup menu (older name of CATJPopupMenu): a plain Swing popup menu. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JPopupMenu;

public class CATPopupMenu extends JPopupMenu {

    public CATPopupMenu() {
        super();
    }
}
