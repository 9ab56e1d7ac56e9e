/* Stand-in for the PLM platform's dictionary interface: the dictionary's entry for one interface (extension). */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicInterfaceItf {

    /** The interface's attribute of that name. */
    IPLMDictionaryPublicAttributeItf getAttribute(Context context, String name) throws MatrixException;

    String getName();

    /** Whether the interface is delivered with the platform rather than defined by the customer. */
    boolean isOOTB(Context context) throws MatrixException;

    /** The dictionary package that holds the interface. */
    String getPackageName(Context context) throws MatrixException;

    /** The interface's attributes, with those it inherits where asked. */
    java.util.List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;
}
