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
}
