/*
 * Stand-in for the PLM platform's effectivity framework, which turns effectivity expressions into their XML and
 * compiled forms and sets them on connections. Its expression engine cannot be had here: setRelEffectivity keeps
 * the expression given on the connection (attribute Effectivity Expression) with a compiled form of the stand-in's
 * own (attribute Effectivity Compiled Form: "types=T1,T2;context=ID1,ID2;expression=EXPRESSION", the effectivity
 * types, the configuration contexts and the expression as given), and getRelActualExpression reads the expression
 * back; the other members set no expression (no-op), read none back (none, "") and compile nothing.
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

    /** The actual expressions of the connections, by connection id: those that setRelEffectivity set ("" for none). */
    public static Map<String, String> getRelActualExpression(Context context, StringList relIds) throws Exception {
        Map<String, String> expressions = new HashMap<>();
        String attribute = matrix.db.Store.get().schemaName("attribute_EffectivityExpression");
        for (String relId : relIds) {
            matrix.db.Store.Rel rel = matrix.db.Store.get().rel(relId);
            if (rel == null) {
                throw new Exception("No connection with id '" + relId + "'");
            }
            String expression = rel.attributes.get(attribute);
            expressions.put(relId, expression == null ? "" : expression);
        }
        return expressions;
    }

    /**
     * Sets the effectivities described, one map per connection: strRelId (the connection), strExpression (its
     * expression), lstEffectivityTypes and lstConfigurationContext (the ids of the models it applies in).
     */
    public static void setRelEffectivity(Context context, List<?> effectivities) throws Exception {
        matrix.db.Store store = matrix.db.Store.get();
        for (Object item : effectivities) {
            Map<?, ?> effectivity = (Map<?, ?>) item;
            String relId = (String) effectivity.get("strRelId");
            matrix.db.Store.Rel rel = store.rel(relId);
            if (rel == null) {
                throw new Exception("No connection with id '" + relId + "' to set an effectivity on");
            }
            String expression = effectivity.get("strExpression") == null ? "" : (String) effectivity.get("strExpression");
            String compiled = "types=" + joined(effectivity.get("lstEffectivityTypes")) + ";context="
                    + joined(effectivity.get("lstConfigurationContext")) + ";expression=" + expression;
            synchronized (store) {
                rel.attributes.put(store.schemaName("attribute_EffectivityExpression"), expression);
                rel.attributes.put(store.schemaName("attribute_EffectivityCompiledForm"), compiled);
            }
        }
    }

    private static String joined(Object values) {
        return values == null ? "" : String.join(",", (List<String>) values);
    }

    /** The compiled binary of the filter expression alone: nothing is compiled (no key). */
    public Map<String, Object> getFilterCompiledBinary(Context context, String filterExpression) throws Exception {
        return new HashMap<>();
    }

    /** The same, for a list of subtree rows: nothing is compiled (no key). */
    public Map<String, Object> getFilterCompiledBinary(Context context, String filterExpression, String objectId, List<?> subTree,
            String view) throws Exception {
        return new HashMap<>();
    }

    /** The expression of the effectivity type (its "actualValue") from its JSON settings: the engine is not here, none (""). */
    public Map<String, Object> formatExpression(Context context, String effectivityType, String settings) throws Exception {
        Map<String, Object> expression = new HashMap<>();
        expression.put("actualValue", "");
        return expression;
    }

    /** The effectivity types set up (by name, with their keyword): none. */
    public Map<String, Object> getEffectivityTypeSettings(Context context) throws Exception {
        return new HashMap<>();
    }

    /** The expansion of the object filtered by the compiled effectivity: the store's expansion (see DomainObject). */
    public static com.calnera.apps.domain.util.MapList getRelatedObjects(Context context, String objectId, String relationshipPattern,
            String typePattern, StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
            short recurseToLevel, String objectWhere, String relationshipWhere, short limit, boolean checkHidden,
            boolean preventDuplicates, short pageSize, matrix.util.Pattern includeType, matrix.util.Pattern includeRelationship,
            Map includeMap, String relKeyPrefix, String compiledBinary, short filterType, boolean first, boolean second)
            throws Exception {
        return new com.calnera.apps.domain.DomainObject(objectId).getRelatedObjects(context, relationshipPattern, typePattern,
                objectSelects, relationshipSelects, getTo, getFrom, recurseToLevel, objectWhere, relationshipWhere, limit,
                checkHidden, preventDuplicates, pageSize, includeType, includeRelationship, includeMap, relKeyPrefix,
                compiledBinary, filterType);
    }
}
