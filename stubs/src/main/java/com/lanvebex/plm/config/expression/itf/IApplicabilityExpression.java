/* Stand-in for the PLM platform's applicability expression of an object (a change's effectivity): a master expression. */
package com.lanvebex.plm.config.expression.itf;

public interface IApplicabilityExpression extends IMasterExpression {
}
