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

    private Object contextualObject;
    private String selectedLabel;

    /** An event of the object a contextual menu is asked for, or of the label chosen in it. */
    public ContextualMenuEvent(Object source, JPopupMenu menu, String title, Object contextualObject,
            String selectedLabel) {
        this(source, menu, title);
        this.contextualObject = contextualObject;
        this.selectedLabel = selectedLabel;
    }

    /** The object the menu is asked for (or a menu to fill when the event has no popup menu). */
    public Object getContextualObject() {
        return contextualObject;
    }

    /** The label of the item chosen in the menu. */
    public String getSelectedLabel() {
        return selectedLabel;
    }

    /** An event of the label chosen in a contextual menu (the menu is gone: none). */
    public ContextualMenuEvent(Object source, String selectedLabel) {
        this(source, null, null);
        this.selectedLabel = selectedLabel;
    }
}
