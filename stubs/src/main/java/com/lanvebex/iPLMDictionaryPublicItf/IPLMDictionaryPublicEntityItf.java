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
}
