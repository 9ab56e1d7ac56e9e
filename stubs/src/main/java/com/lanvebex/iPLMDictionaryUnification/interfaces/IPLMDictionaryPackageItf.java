/* Stand-in for the PLM platform's dictionary package: the package that holds interfaces, and what kind of package it is. */
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPackageItf {

    boolean isDeploymentPackage(Context context) throws MatrixException;

    boolean isSpecializationPackage(Context context) throws MatrixException;

    /** Whether the customer defined the package. */
    boolean isCusto(Context context) throws MatrixException;
}
