/*
 * Stand-in for the PLM platform's services of configured references (product structure references that carry a
 * configuration context). Its configuration options are not here: the configured reference interface is not
 * declared and no type is activated.
 */
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ConfiguredReferenceServices {

    public static boolean isCfgRefInterfaceDeclared(Context context) throws Exception {
        return false;
    }

    public static List<String> getListOfActivatedTypes() throws Exception {
        return new ArrayList<>();
    }

    public static boolean isConfiguredReferenceActivatedForType(Context context, String type) throws Exception {
        return false;
    }
}
