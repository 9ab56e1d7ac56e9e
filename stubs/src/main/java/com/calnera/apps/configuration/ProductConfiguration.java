/*
 * Stand-in for the PLM platform's product configuration bean. Its filter binary comes from the platform's effectivity
 * engine, which is not here (see EffectivityFramework): nothing is compiled.
 */
package com.calnera.apps.configuration;

import matrix.db.Context;

public class ProductConfiguration {

    /** Builds the compiled filter binary of the product configuration: nothing is compiled (no-op). */
    public void constructPCBinary(Context context, String productConfigurationId) throws Exception {
    }
}
