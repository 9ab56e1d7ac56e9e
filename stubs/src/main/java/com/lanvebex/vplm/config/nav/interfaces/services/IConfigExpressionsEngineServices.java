/* Stand-in for the PLM platform's configuration expressions engine. */
package com.lanvebex.vplm.config.nav.interfaces.services;

import java.util.Map;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

public interface IConfigExpressionsEngineServices {

    /** The answer of an inclusion computation: whether the effectivity is covered by the others together. */
    class ResultComputeEffsInclusions {
        public boolean isCovered;
    }

    /** Whether the compiled effectivity of an instance is included in the compiled effectivities given (by instance id), against a model. */
    ResultComputeEffsInclusions computeEffsInclusions(String instanceId, String compiledEffectivity,
            Map<String, String> otherCompiledEffectivities, String model, IConfigExpressionServices.CfgExpressionView view)
            throws Exception;

    /** Whether the filter holds a single evolution criterion (the stand-in's engine reads no filter: false). */
    default boolean isEvolSingleCriterion(String filter) {
        return false;
    }
}
