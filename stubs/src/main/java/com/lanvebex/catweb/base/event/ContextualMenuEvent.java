/* Stand-in for the desktop client framework's contextual-menu event: the popup menu that the listeners fill, and its title. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

import javax.swing.JPopupMenu;

public class ContextualMenuEvent extends EventObject {

    private final JPopupMenu menu;
    private final String title;

    public ContextualMenuEvent(Object source, JPopupMenu menu) {
        this(source, menu, null);
    }

    public ContextualMenuEvent(Object source, JPopupMenu menu, String title) {
        super(source);
        this.menu = menu;
        this.title = title;
    }

    /** The popup menu to fill. */
    public Object getPopupMenu() {
        return menu;
    }

    /** The name of the secondary contextual menu asked for, or null for the primary one. */
    public String getCtxMenuName() {
        return title;
    }
}
