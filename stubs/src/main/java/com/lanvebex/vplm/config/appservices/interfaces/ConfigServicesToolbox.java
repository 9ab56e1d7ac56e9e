/*
 * Stand-in for the platform's configuration services toolbox. The platform's configuration options and
 * its tree-series index algorithm are not here: no option is switched on, and no tree series services
 * are made (null, which callers take as services that could not be created).
 */
package com.lanvebex.vplm.config.appservices.interfaces;

import matrix.db.Context;

public class ConfigServicesToolbox {

    /** Whether the composition matrix is activated. */
    public interface CompositionMatrixActivationParam {
        boolean isCompositionMatrixEnabled(Context context) throws Exception;
    }

    public static CompositionMatrixActivationParam getCompositionMatrixActivationParam() {
        return context -> false;
    }

    public static IConfigTreeSeriesServices getTreeSeriesServicesFromXMLContent(String xmlContent) throws Exception {
        return null;
    }
}
