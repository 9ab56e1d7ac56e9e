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

    /** The label in the language, a no-access marker in it translated: the stand-in holds no translations, so the label. */
    public static String getI18nNoAccessStringValue(matrix.db.Context context, String label, String language) {
        return label;
    }

    /** Whether the column's attribute has a dimension (units of measure): the store's schema holds no dimensions. */
    public static boolean isAssociatedWithDimension(Map component) {
        return false;
    }

    /** Whether the column is an alphanumeric field of a dimension: the store's schema holds no dimensions. */
    public static boolean isAlphanumericField(Map component) {
        return false;
    }

    public static String getRelationshipSelect(Map component) {
        Object select = component.get("expression_relationship");
        return select == null ? "" : select.toString();
    }

    public static String getHRef(Map component) {
        Object href = component.get("href");
        return href == null ? "" : href.toString();
    }

    /** Sets a setting of the component, in its "settings" map. */
    @SuppressWarnings("unchecked")
    public static void modifySetting(Map component, String name, String value) {
        Object settings = component.get("settings");
        if (!(settings instanceof Map)) {
            settings = new java.util.HashMap<String, String>();
            component.put("settings", settings);
        }
        ((Map) settings).put(name, value);
    }

    /** The name of the component (its "name" key). */
    public static String getName(Map component) {
        Object name = component.get("name");
        return name == null ? "" : name.toString();
    }

    /** The settings of the component (its "settings" map); empty where it has none. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getSettings(Map component) {
        Object settings = component.get("settings");
        return settings instanceof Map ? (Map<String, Object>) settings : new java.util.HashMap<>();
    }

    /** The tooltip of a command or menu, under its "alt" key. */
    public static String getAlt(Map component) {
        Object alt = component.get("alt");
        return alt == null ? "" : alt.toString();
    }
}
