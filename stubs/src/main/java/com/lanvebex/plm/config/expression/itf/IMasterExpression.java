/* Stand-in for the PLM platform's master expression: the configuration expression of an operand, by domain and format. */
package com.lanvebex.plm.config.expression.itf;

import java.util.List;

import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import jakarta.json.JsonObjectBuilder;
import matrix.db.Context;

public interface IMasterExpression {

    String getExpression(Context context, EnumTypeExpr type) throws CfgException;

    String getExpression(Context context, IConfigExpressionServices.CfgDomain domain, EnumTypeExpr type) throws CfgException;

    String getExpressionAndDescription(Context context, EnumTypeExpr type, boolean description) throws CfgException;

    JsonObjectBuilder getExpressionAsJson(Context context, IConfigExpressionServices.CfgDomain domain) throws CfgException;

    List<String> getAttachedModels(Context context) throws CfgException;

    boolean setExpression(Context context, String expression) throws CfgException;

    boolean setExpressions(Context context, IConfigExpressionServices.CfgExpressionDomain[] expressions) throws CfgException;

    IConfigExpressionServices.ExpressionContext getExpressionContext(Context context) throws CfgException;

    IConfigExpressionServices.CfgEvolutionBounds getExpressionBoundsForEvolution(Context context, boolean hint) throws Exception;
}
