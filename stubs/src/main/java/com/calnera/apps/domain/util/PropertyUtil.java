/* Stand-in for the PLM platform's PropertyUtil: symbolic schema names resolved through the Store's schema. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class PropertyUtil {

    /** The administrative name behind the symbolic name (Store.schemaName); "" for none (null). */
    public static String getSchemaProperty(Context context, String symbolicName) {
        return symbolicName == null ? "" : Store.get().schemaName(symbolicName);
    }

    /**
     * The name of an administrative object's property, such as a state of a policy: state_Failed gives Failed; of a
     * policy, as the schema data gives it, else the state so named without its spaces (state_InWork gives In Work):
     * Store.policyProperty.
     */
    public static String getSchemaProperty(Context context, String adminType, String adminName, String symbolicName) {
        if (symbolicName == null) {
            return ""; // no such property
        }
        if ("policy".equals(adminType) && symbolicName.startsWith("state_")) {
            return Store.get().policyProperty(adminName, symbolicName);
        }
        return Store.get().schemaName(symbolicName);
    }

    /** The name of an administrative object's property without a session, as getSchemaProperty(context, adminType, adminName, symbolicName). */
    public static String getSchemaProperty(String adminType, String adminName, String symbolicName) {
        return getSchemaProperty(null, adminType, adminName, symbolicName);
    }

    public static String getSchemaProperty(String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    /** The symbolic name (such as type_Part) of an administrative object of the kind (type, policy...). */
    public static String getAliasForAdmin(Context context, String adminType, String name, boolean cached) {
        return Store.get().symbolicName(adminType, name);
    }

    /** A property of the server's environment: here the setting (system property) of that name, as Environment.getValue; null where it is not set. */
    public static String getEnvironmentProperty(Context context, String name) {
        return System.getProperty(name);
    }

    /** The URL of a platform service (3DPASSPORT...) from the registry: no registry stands behind the stand-in, so the setting (system property) of that name; null where it is not set. */
    public static String getRegistryClientService(Context context, String service) {
        return System.getProperty(service);
    }


    private static final java.util.Map<String, String> RPE = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets a value of the platform's runtime program environment (RPE), for the programs and triggers that run later. */
    public static void setGlobalRPEValue(Context context, String key, String value) {
        if (value == null) {
            RPE.remove(key);
        } else {
            RPE.put(key, value);
        }
    }

    /** Sets a value of the runtime program environment; the flag (global: for the whole session) changes nothing, the stand-in keeps one environment. */
    public static void setRPEValue(Context context, String key, String value, boolean global) {
        setGlobalRPEValue(context, key, value);
    }

    /** A value of the runtime program environment; "" where none is set. */
    public static String getRPEValue(Context context, String key, boolean global) {
        return RPE.getOrDefault(key, "");
    }

    public static void unsetRPEValue(Context context, String key, boolean global) {
        RPE.remove(key);
    }

    public static String getGlobalRPEValue(Context context, String key) {
        return RPE.getOrDefault(key, "");
    }

    /** Properties set on administrative objects (a type's, a policy's...), by "adminType|name|property". */
    private static final java.util.Map<String, String> ADMIN_PROPERTIES = new java.util.concurrent.ConcurrentHashMap<>();

    /** A property of an administrative object (a type's, a policy's...): the one set on it, else a type's in the schema data, else none (""). */
    public static String getAdminProperty(Context context, String adminType, String name, String property) throws FrameworkException {
        String schema = "type".equals(adminType) ? Store.get().typeProperty(name, property) : null;
        return ADMIN_PROPERTIES.getOrDefault(adminType + "|" + name + "|" + property, schema == null ? "" : schema);
    }

    /**
     * The administrative objects that carry the property, a line each, as the kernel lists them ("list property name P"):
     * "P on KIND NAME value VALUE"; the types the schema data gives it, and those it is set on.
     */
    public static String listAdminProperty(String property) {
        java.util.Map<String, String> carriers = new java.util.TreeMap<>();
        Store.get().typesWithProperty(property).forEach((type, value) -> carriers.put("type|" + type, value));
        ADMIN_PROPERTIES.forEach((key, value) -> {
            if (key.endsWith("|" + property)) {
                carriers.put(key.substring(0, key.length() - property.length() - 1), value);
            }
        });
        java.util.List<String> lines = new java.util.ArrayList<>();
        carriers.forEach((carrier, value) -> lines.add(property + " on " + carrier.replace('|', ' ') + " value " + value));
        return String.join("\n", lines);
    }

    /** Sets a property of an administrative object. */
    public static void setAdminProperty(Context context, String adminType, String name, String property, String value) throws FrameworkException {
        ADMIN_PROPERTIES.put(adminType + "|" + name + "|" + property, value == null ? "" : value);
    }


    public static void unsetGlobalRPEValue(Context context, String key) {
        RPE.remove(key);
    }
}
