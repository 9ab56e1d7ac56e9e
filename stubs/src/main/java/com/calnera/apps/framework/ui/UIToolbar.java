/* Stand-in for the PLM platform's toolbar and menu definitions: the store holds no menus, so no toolbar is found. */
package com.calnera.apps.framework.ui;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

@SuppressWarnings("rawtypes")
public class UIToolbar {

    /** The toolbar (menu) of the name, with its children: the store holds no menus (null). */
    public static HashMap getToolbar(Context context, String name, HashMap requestMap, String language) throws Exception {
        return null;
    }

    /** The children (commands and menus) of a toolbar or menu, under its "children" key. */
    public static MapList getChildren(Map toolbar) {
        Object children = toolbar.get("children");
        return children instanceof MapList ? (MapList) children : null;
    }

    /** The href of a command or menu, under its "href" key. */
    public static StringBuffer getHRef(Context context, Map component, HashMap requestMap) throws com.calnera.apps.domain.util.FrameworkException {
        Object href = component.get("href");
        return new StringBuffer(href == null ? "" : href.toString());
    }

    public static String getAlt(Map component) {
        Object alt = component.get("alt");
        return alt == null ? "" : alt.toString();
    }

    public static String getTargetLocation(Map component) {
        return UIComponent.getSetting(component, "Target Location");
    }

    public static String getPopupSize(Map component) {
        return UIComponent.getSetting(component, "Popup Size");
    }

    public static boolean isPopupModal(Map component) {
        return "true".equalsIgnoreCase(UIComponent.getSetting(component, "Popup Modal"));
    }

    /** The toolbar (menu) of the name for the roles and the object: the store holds no menus (null). */
    public static HashMap getToolbar(Context context, String name, java.util.Vector assignments, String objectId,
            HashMap requestMap, String language) throws com.calnera.apps.domain.util.FrameworkException {
        return null;
    }

    public static String getSetting(Map component, String name) {
        return UIComponent.getSetting(component, name);
    }

    public static boolean isMenu(Map component) {
        return UIMenu.isMenu(component);
    }
}
