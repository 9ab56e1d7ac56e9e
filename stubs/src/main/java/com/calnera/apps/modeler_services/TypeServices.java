/*
 * Stand-in for the PLM platform's modeler type services: which reference types can be configured, and through
 * which instances. A reference type is configurable where the schema data declares it so (Store.configurable: IRPC
 * or ER); the schema data declares no instance types through which an ER reference is filtered.
 */
package com.calnera.apps.modeler_services;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.Store;

public class TypeServices {

    private static final String CONFIGURED_REFERENCE = "interface[ConfiguredReference]";

    public static boolean isReferenceTypeIRPCConfigurable(Context context, String referenceType) throws Exception {
        return "IRPC".equals(Store.get().configurable(referenceType));
    }

    public static boolean isReferenceTypeERConfigurable(Context context, String referenceType) throws Exception {
        return "ER".equals(Store.get().configurable(referenceType));
    }

    public static List<String> getListOfERFilterableInstanceTypesFromConfigurableReference(Context context, String referenceType)
            throws Exception {
        return new ArrayList<>();
    }


    /**
     * Adds the selects isReferenceConfigured reads, the type and the configured reference interface, and the policy, which
     * its callers read beside it (ChangeActionUtil.checkIfConfiguredFromSelectables).
     */
    public static void addSelectablesForIsRefConfigured(Context context, matrix.util.StringList selects) throws Exception {
        for (String select : new String[] {"type", CONFIGURED_REFERENCE, "policy"}) {
            if (!selects.contains(select)) {
                selects.add(select);
            }
        }
    }

    /** Whether the reference is configured: its type is configurable and it carries the configured reference interface. */
    public static boolean isReferenceConfigured(Context context, matrix.db.BusinessObjectWithSelect reference) throws Exception {
        String type = reference.getSelectData("type");
        return type != null && !Store.get().configurable(type).isEmpty() && "TRUE".equalsIgnoreCase(reference.getSelectData(CONFIGURED_REFERENCE));
    }
}
