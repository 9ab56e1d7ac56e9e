/* Stand-in for the PLM platform's dictionary interface: the dictionary's entry for one interface (extension). */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicInterfaceItf {

    /** The interface's attribute of that name. */
    IPLMDictionaryPublicAttributeItf getAttribute(Context context, String name) throws MatrixException;
}
