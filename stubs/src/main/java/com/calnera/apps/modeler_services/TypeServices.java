/*
 * Stand-in for the PLM platform's modeler type services: which reference types can be configured, and through
 * which instances. Its type customization is not here: no reference type is configurable.
 */
package com.calnera.apps.modeler_services;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class TypeServices {

    public static boolean isReferenceTypeIRPCConfigurable(Context context, String referenceType) throws Exception {
        return false;
    }

    public static boolean isReferenceTypeERConfigurable(Context context, String referenceType) throws Exception {
        return false;
    }

    public static List<String> getListOfERFilterableInstanceTypesFromConfigurableReference(Context context, String referenceType)
            throws Exception {
        return new ArrayList<>();
    }


    /** Adds the selects isReferenceConfigured reads: none (no reference type is configurable). */
    public static void addSelectablesForIsRefConfigured(Context context, matrix.util.StringList selects) throws Exception {
    }

    /** Whether the reference is configured: no reference type is configurable, so none is. */
    public static boolean isReferenceConfigured(Context context, matrix.db.BusinessObjectWithSelect reference) throws Exception {
        return false;
    }
}
