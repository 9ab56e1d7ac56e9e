/*
 * Stand-in for the PLM platform's unified dictionary. The store's schema has no packages but the deployment package of
 * the enterprise extensions (DEPLOYMENT_PACKAGE, see DictionaryEntries); a package of any other name is of no kind (not
 * deployment, specialization or customer).
 */
package com.lanvebex.iPLMDictionaryUnification;

import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryPackageItf;

import matrix.db.Context;

public class IPLMDictionary implements IPLMDictionaryItf {

    public static final String DEPLOYMENT_PACKAGE = "Deployment";

    @Override
    public IPLMDictionaryPackageItf getPackage(Context context, String name) {
        return new IPLMDictionaryPackageItf() {

            @Override
            public boolean isDeploymentPackage(Context context) {
                return DEPLOYMENT_PACKAGE.equals(name);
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
