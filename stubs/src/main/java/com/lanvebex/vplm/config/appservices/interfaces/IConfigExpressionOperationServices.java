/* Stand-in for the PLM platform's operations on compiled configuration expressions (such as finding whether one is false). */
package com.lanvebex.vplm.config.appservices.interfaces;

public interface IConfigExpressionOperationServices {

    /** Whether an expression is false. */
    enum FalseStatus {
        Expression_False,
        Expression_Not_False
    }

    /** The details of why an effectivity expression is false, filled by getFalseExpressionDetailsInEffectivity. */
    class CfgDetailedFalseExpressionInEffectivity {
    }

    /** Whether the compiled effectivity expression is false, with the details filled in. */
    FalseStatus getFalseExpressionDetailsInEffectivity(String compiledExpression, CfgDetailedFalseExpressionInEffectivity details)
            throws Exception;
}
