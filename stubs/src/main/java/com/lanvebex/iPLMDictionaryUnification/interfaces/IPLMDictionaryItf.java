/* Stand-in for the PLM platform's unified dictionary: its packages by name. */
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryItf {

    IPLMDictionaryPackageItf getPackage(Context context, String name) throws MatrixException;
}
