/*
 * Stand-in for the PLM platform's effectivity framework, which turns effectivity expressions into their XML and
 * compiled forms and sets them on connections. Its expression engine cannot be had here and the store holds no
 * configuration expressions: no expression is set (no-op), none is read back (none, ""), and nothing is compiled.
 */
package com.calnera.apps.effectivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class EffectivityFramework {

    /** The view of an expression as it stands now. */
    public static final String CURRENT_VIEW = "Current";

    /** Sets the effectivity expression on the connection. */
    public void setRelExpression(Context context, String relId, String expression) throws com.calnera.apps.domain.util.FrameworkException {
    }

    /** Sets the effectivity expression on the connection once validated. */
    public void setRelValidatedEffectivity(Context context, String relId, String expression, String options) throws Exception {
    }

    /** The XML expression of the applicability given in the packed arguments: none (""). */
    public String getXMLExpressionForApplicability(Context context, String[] args) throws Exception {
        return "";
    }

    /** The actual (displayed) expression of an XML expression: none (""). */
    public String convertXMLtoActualExpression(Context context, String xmlExpression) throws Exception {
        return "";
    }

    /** The compiled binary of the filter expression (key "compiledBinary"): nothing is compiled (no key). */
    public Map<String, Object> getFilterCompiledBinary(Context context, String filterExpression, String objectId, StringList subTree,
            String view) throws Exception {
        return new HashMap<>();
    }

    /** The actual expressions of the connections, by connection id: none. */
    public static Map<String, String> getRelActualExpression(Context context, StringList relIds) throws Exception {
        return new HashMap<>();
    }

    /** Sets the effectivities described (one map per connection). */
    public static void setRelEffectivity(Context context, List<?> effectivities) throws Exception {
    }
}
