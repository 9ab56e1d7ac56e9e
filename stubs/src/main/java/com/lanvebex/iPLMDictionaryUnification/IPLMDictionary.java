/*
 * Stand-in for the PLM platform's unified dictionary. The store's schema has no packages: a package of any name is
 * of no kind (not deployment, specialization or customer), so nothing in it is taken as a deployment extension.
 */
package com.lanvebex.iPLMDictionaryUnification;

import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryPackageItf;

import matrix.db.Context;

public class IPLMDictionary implements IPLMDictionaryItf {

    @Override
    public IPLMDictionaryPackageItf getPackage(Context context, String name) {
        return new IPLMDictionaryPackageItf() {

            @Override
            public boolean isDeploymentPackage(Context context) {
                return false;
            }

            @Override
            public boolean isSpecializationPackage(Context context) {
                return false;
            }

            @Override
            public boolean isCusto(Context context) {
                return false;
            }
        };
    }
}
