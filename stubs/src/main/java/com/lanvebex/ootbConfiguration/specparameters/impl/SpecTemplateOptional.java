/* Stand-in for the platform's configuration parameter SpecTemplateOptional (whether a specification template is optional): no administrator setting is kept, so it is unset. */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;

import matrix.db.Context;

public class SpecTemplateOptional implements SpecParameterItf {

    @Override
    public String getValue(Context context) throws Exception {
        return null;
    }
}
