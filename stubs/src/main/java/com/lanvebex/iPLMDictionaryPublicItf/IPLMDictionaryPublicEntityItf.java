/* Stand-in for the PLM platform's dictionary entity: what a dictionary class (type or relationship) is, with its parent and the interfaces that extend it. */
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicEntityItf {

    String getName();

    /** The entity it derives from; null for a top one. */
    IPLMDictionaryPublicEntityItf getParent(Context context) throws MatrixException;

    /** Whether the entity is delivered with the platform rather than defined by the customer. */
    boolean isOOTB(Context context) throws MatrixException;

    /** The entity's attributes, with those it inherits where asked. */
    List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;

    /** The interfaces (extensions) of the schema for the entity. */
    List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited) throws MatrixException;

    /** The URI of the public resource (REST) that serves objects of the entity; null where there is none. */
    String getPublicResourceURI(Context context) throws MatrixException;

    /** The same, with the platform's filter flags; the store's interfaces answer the first flag alone. */
    default List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited,
            boolean unused1, boolean unused2, int unused3) throws MatrixException {
        return getExtendingInterfaces(context, inherited);
    }

    /** The entities derived from this one (a class answers the types derived from it); none where none is derived. */
    default List<IPLMDictionaryPublicEntityItf> getChildren(Context context) throws MatrixException {
        return java.util.Collections.emptyList();
    }

    /** The entity's name in the session's language: the stand-in holds no translations, so its name. */
    default String getNLSValue(Context context) throws MatrixException {
        return getName();
    }

    /** Whether no object can be of the entity itself; the store's schema has no abstract types. */
    default boolean isAbstract(Context context) throws MatrixException {
        return false;
    }

    /** The entity's attribute of that name (full OWNER.NAME or short); null where it has none. */
    default IPLMDictionaryPublicAttributeItf getAttribute(Context context, String name) throws MatrixException {
        for (IPLMDictionaryPublicAttributeItf attribute : getAttributes(context, true)) {
            String full = attribute.getName();
            if (full.equals(name) || full.endsWith("." + name)) {
                return attribute;
            }
        }
        return null;
    }

    /** A property of the entity: PublicResourceURI is the only one kept. */
    default String getPropertyValue(Context context, String property) throws MatrixException {
        return "PublicResourceURI".equals(property) ? getPublicResourceURI(context) : null;
    }

    /** The dictionary package that holds the entity; the store's schema has no packages. */
    default String getPackageName(Context context) throws MatrixException {
        return null;
    }

    default boolean isIPLMDictionaryRelationClass() {
        return this instanceof IPLMDictionaryPublicRelationClassItf;
    }

    default boolean isIPLMDictionaryClass() {
        return this instanceof IPLMDictionaryPublicClassItf && !isIPLMDictionaryRelationClass();
    }

    /** How the entity is exposed to customers (1: exposed); the store's schema keeps no exposition: 0. */
    default int getCustomerExposition(Context context) throws MatrixException {
        return 0;
    }


    /** Whether the entity is the one of that name or derives from it. */
    default boolean isKindOf(Context context, String name) throws MatrixException {
        for (IPLMDictionaryPublicEntityItf entity = this; entity != null; entity = entity.getParent(context)) {
            if (entity.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the customer defined the entity: whatever the platform does not deliver. */
    default boolean isCusto(Context context) throws MatrixException {
        return !isOOTB(context);
    }
}
