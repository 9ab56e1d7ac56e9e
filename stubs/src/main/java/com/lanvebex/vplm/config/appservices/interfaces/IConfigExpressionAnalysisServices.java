/* Stand-in for the PLM platform's analysis of compiled configuration expressions (intersection, inclusion). */
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.Map;

public interface IConfigExpressionAnalysisServices {

    /** Whether one compiled filter is included in another. */
    enum CfgInclusion {
        Cfg_Included
    }

    /** The outcome of an inclusion analysis. */
    enum CfgInclusionResult {
        CfgInclusion_Success
    }

    /** Whether the two compiled expressions, each in its view, have a configuration in common. */
    boolean isIntersect(String compiledExpression1, String compiledExpression2, IConfigExpressionServices.CfgExpressionView view1,
            IConfigExpressionServices.CfgExpressionView view2) throws Exception;

    /** Whether the compiled filter is included in each of the compiled filters by id; the result per id goes into details. */
    CfgInclusionResult isFilterIncludedIn(String compiledFilter, Map<String, String> compiledFiltersById,
            Map<String, CfgInclusion> details) throws Exception;
}
