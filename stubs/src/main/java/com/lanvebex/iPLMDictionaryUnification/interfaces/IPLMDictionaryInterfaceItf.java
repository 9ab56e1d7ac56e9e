/* Stand-in for the PLM platform's unified dictionary interface: an interface with the kind of its package. */
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryInterfaceItf extends IPLMDictionaryPublicInterfaceItf {

    boolean isDeploymentInterface(Context context) throws MatrixException;
}
