/* Stand-in for the PLM platform's UI menus and commands (administrative objects): the store holds none. */
package com.calnera.apps.framework.ui;

import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class UIMenu {

    /** The command's definition (href, settings...); the store holds no commands, so there is none. */
    public static java.util.HashMap getCommand(Context context, String command) throws FrameworkException {
        throw new FrameworkException("Command '" + command + "' does not exist");
    }

    /** The menu's definition with its children; the store holds no menus, so there is none. */
    public static java.util.HashMap getMenu(Context context, String menu) throws FrameworkException {
        throw new FrameworkException("Menu '" + menu + "' does not exist");
    }

    /** The right-mouse-button menu set on the object's type: the store holds no menus (null). */
    public static String getRMBMenu(Context context, String objectId) throws FrameworkException {
        return null;
    }

    /** Whether a menu of the name exists: the store holds no menus. */
    public static boolean isMenu(Context context, String name) {
        return false;
    }

    /** Whether the component (a child of a toolbar) is a menu: its "type" key is "menu". */
    public static boolean isMenu(Map component) {
        return component != null && "menu".equals(component.get("type"));
    }
}
