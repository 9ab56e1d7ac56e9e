/*
 * Parameter kind with no data beyond the shared keys, so the base constructor does all the
 * parsing. Its display text is a localized resource string looked up on each call with the given
 * context.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl.expression;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class ParameterExpressionUserInput extends ParameterExpression {

    protected ParameterExpressionUserInput(JsonObject json) throws ENOXException {
        super(json);
    }

    @Override
    public void addParamJsonInfo(ENOXJsonObjectBuilder json) {
        // no additional info required
    }

    @Override
    public String getDisplayFormat(Context context) throws ENOXException {
        return NLS.ENOXFLPCommonERServices(context,
                "ArchitectureNumberExpressionXPParameter.ParameterExpressionUserInput.DisplayFormat");
    }

}
