/*
 * Stand-in for the PLM platform's configuration dictionary services, which build the expression context (the
 * dictionaries) of models. The stand-in's store holds no configuration dictionary: a context built here holds none.
 */
package com.lanvebex.vplm.config.services;

import java.util.List;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;
import matrix.util.StringList;

public class ConfigDictionaryServices {

    /** The kinds of criteria that a dictionary can include. */
    public enum CriteriaTypes {
        CFG_CRITERIA_MANUF_PLAN
    }

    public void setIncludeCriteriaTypes(Context context, List<CriteriaTypes> criteriaTypes) throws Exception {
    }

    /** The expression context of the models' dictionaries. */
    public IConfigExpressionServices.ExpressionContext generateExpressionContextFromModels(Context context, StringList modelIds)
            throws Exception {
        return new IConfigExpressionServices.ExpressionContext();
    }

    /** The XML dictionary of each model, by model id. The store holds no configuration dictionary: none. */
    public java.util.Map<String, String> generateXMLDictionariesFromModels(Context context, java.util.Set<String> modelIds) throws Exception {
        return new java.util.HashMap<>();
    }
}
