/*
 * Stand-in for the PLM platform's compiler of configuration filter expressions into their binary form. The
 * compiler cannot be had here: nothing is compiled (null).
 */
package com.lanvebex.vplm.config.services;

import matrix.db.Context;

public class ConfigFilterBinaryServices {

    /** The compiled binary of the XML filter expression on objects of the type. */
    public String getCompiledFilterBinary(Context context, String type, String xmlFilterExpression) throws Exception {
        return null;
    }

    /** The compiled filter binaries of a manufacturing plan of the model (version); nothing is compiled (null). */
    public String getManufacturingPlanFilterBinaries(Context context, String modelName, String modelPid, String manufacturingPlanPid,
            String modelVersionPid, boolean unused) throws Exception {
        return null;
    }
}
