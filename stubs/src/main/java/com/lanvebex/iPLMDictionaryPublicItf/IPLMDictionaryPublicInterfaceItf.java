/* Stand-in for the PLM platform's dictionary interface: the dictionary's entry for one interface (extension). */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicInterfaceItf extends IPLMDictionaryPublicEntityItf {

    /** The interface's attribute of that name. */
    IPLMDictionaryPublicAttributeItf getAttribute(Context context, String name) throws MatrixException;

    String getName();

    /** Whether the interface is delivered with the platform rather than defined by the customer. */
    boolean isOOTB(Context context) throws MatrixException;

    /** The dictionary package that holds the interface. */
    String getPackageName(Context context) throws MatrixException;

    /** The interface's attributes, with those it inherits where asked. */
    java.util.List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;

    /** The store's schema has no interface hierarchy: no parent. */
    @Override
    default IPLMDictionaryPublicEntityItf getParent(Context context) throws MatrixException {
        return null;
    }

    /** An interface is extended by no other interface here. */
    @Override
    default java.util.List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited)
            throws MatrixException {
        return java.util.Collections.emptyList();
    }

    /** No REST resource serves an interface. */
    @Override
    default String getPublicResourceURI(Context context) throws MatrixException {
        return null;
    }

    /** Whether the customer defined the interface: every interface that is not delivered with the platform. */
    default boolean isCustomerInterface(Context context) throws MatrixException {
        return !isOOTB(context);
    }

    /** Whether the interface is added to objects automatically; the store's schema adds none so. */
    default boolean isAutomaticDeploymentInterface(Context context) throws MatrixException {
        return false;
    }

    /** The interface's name in the language: the stand-in holds no translations, so its name. */
    default String getNLSValue(Context context, String language, boolean unused) throws MatrixException {
        return getName();
    }

    /** Whether the interface is delivered with the platform (as isOOTB). */
    default boolean isOOTBInterface(Context context) throws MatrixException {
        return isOOTB(context);
    }

    /** Whether the interface belongs to a customization: every interface that is not delivered with the platform. */
    default boolean isCusto(Context context) throws MatrixException {
        return !isOOTB(context);
    }

    /** Whether the interface specializes a type (a sub-type made as an interface); the store's schema has none. */
    default boolean isSpecializationInterface(Context context) throws MatrixException {
        return false;
    }

    /** Whether the interface is the one of that name or extends it (through its parents). */
    default boolean isKindOf(Context context, String name) throws MatrixException {
        for (IPLMDictionaryPublicEntityItf entity = this; entity != null; entity = entity.getParent(context)) {
            if (entity.getName().equals(name))
                return true;
        }
        return false;
    }
}
