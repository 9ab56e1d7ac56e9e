/* Stand-in for a configured revision of the PLM platform: its content instances and their configuration expressions. */
package com.lanvebex.plm.configrevision.itf;

import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;

import java.util.Map;

import matrix.db.Context;

public interface IConfigurationRevision {

    /** The expressions of one instance. */
    class configurationRevisionExpressions {
        public String EvolutionExpression;
        public String VariantExpression;
    }

    Map<?, ?> getContentInstanceBased(Context context) throws Exception;

    Map<?, ?> getConfigurationRevisionExpressions(Context context, EnumTypeExpr type) throws Exception;
}
