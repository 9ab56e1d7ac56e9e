/*
 * Parameter kind holding a required literal Value, which is echoed back into JSON and used
 * unchanged as its display format.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl.expression;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class ParameterExpressionFixedText extends ParameterExpression {

    private String value;

    protected ParameterExpressionFixedText(JsonObject json) throws ENOXException {
        super(json);
        // Only presence is checked, so an empty string is accepted as the literal.
        if (!json.containsKey(KEY_VALUE))
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Mandatory input " + KEY_VALUE + " is missing for type FV " + json.toString());

        this.value = json.getString(KEY_VALUE);
    }

    @Override
    public void addParamJsonInfo(ENOXJsonObjectBuilder json) {
        json.add(KEY_VALUE, value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getDisplayFormat(Context context) throws ENOXException {
        // No lookup is needed: a Value of "-" displays as "-".
        return this.value;
    }


}
