/* Stand-in for the desktop client framework's popup menu: a plain Swing popup menu. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JPopupMenu;

public class CATJPopupMenu extends JPopupMenu {

    public CATJPopupMenu() {
        super();
    }
}
