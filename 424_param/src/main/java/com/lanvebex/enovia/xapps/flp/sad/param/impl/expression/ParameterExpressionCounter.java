/*
 * Parameter kind that carries a numeric Size, read from the Size key at construction and written
 * back under the same key. A static helper picks the counter out of a collection of mixed
 * expressions. The display text comes from a localized resource string, not from the parsed data.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl.expression;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Collection;

import matrix.db.Context;

public class ParameterExpressionCounter extends ParameterExpression {

    private int size;

    protected ParameterExpressionCounter(JsonObject json) throws ENOXException {
        super(json);
        // Size is mandatory only for this subclass; the base constructor has already read the
        // shared keys. A value such as "4" parses to 4, and a non-numeric one throws
        // NumberFormatException.
        if (!json.containsKey(KEY_SIZE))
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Mandatory input " + KEY_SIZE + " is missing for type Counter " + json.toString());

        this.size = Integer.parseInt(json.getString(KEY_SIZE));
    }

    @Override
    public void addParamJsonInfo(ENOXJsonObjectBuilder json) {
        json.add(KEY_SIZE, Integer.toString(this.size));
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns the first counter in the collection's iteration order and ignores any later ones;
     * null, empty or counter-free input gives null.
     */
    public static ParameterExpressionCounter getCounterExpression(Collection<ParameterExpression> exprList){
        ParameterExpressionCounter counterExpr = null;

        if (exprList != null && exprList.size() > 0) {
            for (ParameterExpression paramExpr : exprList) {
                if (paramExpr instanceof ParameterExpressionCounter) {
                    counterExpr = (ParameterExpressionCounter) paramExpr;
                    break;
                }
            }
        }

        return counterExpr;
    }

    @Override
    public String getDisplayFormat(Context context) throws ENOXException {
        return NLS.ENOXFLPCommonERServices(context,
        "ArchitectureNumberExpressionXPParameter.ParameterExpressionCounter.DisplayFormat");
    }

}
