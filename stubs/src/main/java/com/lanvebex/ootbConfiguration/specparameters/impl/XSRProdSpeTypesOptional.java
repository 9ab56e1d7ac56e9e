/* Stand-in for the platform's configuration parameter XSRProdSpeTypesOptional (whether product specification subtypes are offered on create): no administrator setting is kept, so it is unset. */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;

import matrix.db.Context;

public class XSRProdSpeTypesOptional implements SpecParameterItf {

    @Override
    public String getValue(Context context) throws Exception {
        return null;
    }
}
