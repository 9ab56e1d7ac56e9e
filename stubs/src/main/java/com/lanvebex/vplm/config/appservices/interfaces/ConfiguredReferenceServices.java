/*
 * Stand-in for the PLM platform's services of configured references (product structure references that carry a
 * configuration context). The configured reference infrastructure is the schema's interface ConfiguredReference:
 * it is declared where the store's schema holds that interface, and activated for the types the interface is
 * added for.
 */
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.List;

import matrix.db.Context;
import matrix.db.Store;

public class ConfiguredReferenceServices {

    private static final String CONFIGURED_REFERENCE = "ConfiguredReference";

    public static boolean isCfgRefInterfaceDeclared(Context context) throws Exception {
        return Store.get().hasInterface(CONFIGURED_REFERENCE);
    }

    public static List<String> getListOfActivatedTypes() throws Exception {
        return Store.get().interfaceTypes(CONFIGURED_REFERENCE);
    }

    public static boolean isConfiguredReferenceActivatedForType(Context context, String type) throws Exception {
        return getListOfActivatedTypes().contains(type);
    }
}
