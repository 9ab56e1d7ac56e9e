/*
 * Stand-in for the PLM platform's partial dictionary loader, which reads the configuration dictionaries
 * (models, criteria) that expressions name. The stand-in's store holds no configuration dictionary, so
 * it adds no dictionary to the expression context and finds no frozen criterion.
 */
package com.lanvebex.vplm.config.services;

import java.util.List;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;

public class ConfigPartialDictionaryLoader {

    public ConfigPartialDictionaryLoader(boolean useLabels) {
    }

    public void setCheckFrozenCriteriaInExpr(int expressionIndex) {
    }

    public void computePartialExpressionContext(Context context, IConfigExpressionServices.ExpressionContext expressionContext,
            String[] xmlExpressions, Object expressionData, List<String> dictionaryIds) throws Exception {
    }
}
