/* Stand-in for the PLM platform's expression of a configuration rule. */
package com.lanvebex.plm.config.expression.itf;

import matrix.db.Context;

public interface IRuleExpression {

    String getExpression(Context context, EnumTypeExpr type) throws Exception;

    String getCompiledForm(Context context) throws Exception;

    /** Sets the rule's expression from its displayed form. */
    void setExpression(Context context, String presentedExpression) throws Exception;

    /** The dictionary objects the rule's expression consumes. */
    java.util.List<ConfigDictionaryObjectRecords.ConfigurationConsumedData> getConsumedDictionaryObjects(Context context) throws Exception;
}
