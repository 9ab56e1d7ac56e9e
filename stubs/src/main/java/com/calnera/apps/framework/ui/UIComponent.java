/*
 * Stand-in for the PLM platform's UI component helpers: the settings of a column or field of the user
 * interface, given as its map (keys label and expression_businessobject).
 */
package com.calnera.apps.framework.ui;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class UIComponent {

    public static String getLabel(Map component) {
        Object label = component.get("label");
        return label == null ? "" : label.toString();
    }

    public static String getBusinessObjectSelect(Map component) {
        Object select = component.get("expression_businessobject");
        return select == null ? "" : select.toString();
    }

    /** A setting of the component, from its "settings" map; empty where it has none. */
    public static String getSetting(Map component, String name) {
        Object settings = component.get("settings");
        Object value = settings instanceof Map ? ((Map) settings).get(name) : null;
        return value == null ? "" : value.toString();
    }
}
