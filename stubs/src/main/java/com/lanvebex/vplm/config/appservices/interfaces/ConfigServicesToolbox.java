/*
 * Stand-in for the platform's configuration services toolbox. The platform's configuration options and
 * its tree-series index algorithm are not here: no option is switched on, and no tree series services
 * are made (null, which callers take as services that could not be created). The same holds for the
 * platform's configuration expression engine: no expression or expression analysis services are made (null).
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

    /** Whether the decoupling of evolution and variant configuration is activated. */
    public interface DecouplingParam {
        boolean isDecouplingActivated(Context context) throws Exception;
    }

    public static DecouplingParam getDecouplingParam() {
        return context -> false;
    }

    public static IConfigExpressionServices getExpressionServices(Context context, String xsdPath, boolean decoupled) throws Exception {
        return null;
    }

    public static IConfigExpressionAnalysisServices getExpressionAnalysisServices(String xsdPath) throws Exception {
        return null;
    }

    /** The same, for the context (and whether its configuration is decoupled). */
    public static IConfigExpressionAnalysisServices getExpressionAnalysisServices(Context context, String xsdPath, boolean decoupled)
            throws Exception {
        return getExpressionAnalysisServices(xsdPath);
    }

    /** The expression operation services: none made (null), as for the other expression services. */
    public static IConfigExpressionOperationServices getExpressionOperationServices(Context context, String xsdPath, boolean decoupled)
            throws Exception {
        return null;
    }

    /** The setting of unit filtering: no option is switched on, so unit filtering is not activated. */
    public static IConfigUnitFilteringActivation getUnitFilteringActivationParam() {
        return context -> IConfigUnitFilteringActivation.UnitFilteringStatus.UNIT_FILTERING_NOT_ACTIVATED;
    }
}
