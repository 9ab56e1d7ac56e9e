/*
 * Stand-in for the PLM platform's criteria helper: string joining, where-expression building, the criteria texts
 * (bundle enoCriteriaStringResource, the key where it has none), the CSRF check of requests (as the platform's
 * guard), finds of criteria objects in the store, and access grants to the context's user (the store's grants).
 */
package com.lanvebex.enovia.criteria.util;

import java.util.Map;
import java.util.Set;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.util.StringList;

public class CriteriaUtil {

    /** The parts' texts one after the other. */
    public static String stringConcat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** Grants the context's user the accesses on the object (the acting user the grantor), as the kernel's grant. */
    public static void grantAccess(Context context, String objectId, Set<String> accesses) throws Exception {
        grantAccess(context, objectId, String.join(",", accesses));
    }

    private static final String STRING_RESOURCE = "enoCriteriaStringResource";
    private static final String CSRF_TOKEN = "ENO_CSRF_TOKEN";

    /** The criteria text of the key in the context's language; the key itself where there is none. */
    public static String getProperty(Context context, String key) {
        return EnoviaResourceBundle.getProperty(context, STRING_RESOURCE, context.getLocale(), key);
    }

    /** Throws the text of the key with the values put in its {0}, {1}, {2}. */
    public static void throwErrorWithValues(Context context, String key, String value1, String value2, String value3) throws Exception {
        throw new Exception(java.text.MessageFormat.format(getProperty(context, key), value1, value2, value3));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(StringList values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNotNullAndNotEmpty(StringList values) {
        return !isNullOrEmpty(values);
    }

    public static boolean isNullOrEmpty(java.util.List<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNotNullAndNotEmpty(java.util.List<?> values) {
        return !isNullOrEmpty(values);
    }

    /** The value of the key as text; "" where there is none. */
    public static String getString(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    /** The where expression "operand == value". */
    public static String getEQExpr(String operand, String value) {
        return operand + " == " + value;
    }

    /** The expressions joined by "||", in parentheses. */
    public static String getORExpr(StringList expressions) {
        return "(" + String.join(" || ", expressions) + ")";
    }

    /** The expressions joined by "&&", in parentheses. */
    public static String getANDExpr(StringList expressions) {
        return "(" + String.join(" && ", expressions) + ")";
    }

    /** The symbolic name (type_X...) of an administrative name of the kind. */
    public static String getSymbolicName(Context context, String adminType, String name) {
        return PropertyUtil.getAliasForAdmin(context, adminType, name, true);
    }

    /** Whether the name is an attribute of the schema: the store's schema holds no attribute definitions, so any name is one. */
    public static boolean isValidAttribute(Context context, String attribute) {
        return !isEmpty(attribute);
    }

    /** The criteria expression as stored, its symbolic names resolved: the stand-in keeps expressions as they are. */
    public static String getActualCriteriaExpression(Context context, String expression) {
        return expression;
    }

    /** The value of the attribute as shown (its range text): the stand-in holds no translations, so the value. */
    public static String getAttributValueForDisplay(Context context, String attribute, String value) {
        return value;
    }

    /** The criteria attributes configured for the type: the criteria configuration lives in a page the store does not hold (none). */
    public static StringList getCriteriaAttributesConfigured(Context context, String applicableType) {
        return new StringList();
    }

    /** The static attribute of the type that the criteria attribute maps to: no mapping is configured here (""). */
    public static String getMappingStaticCriteriaAttrName(Context context, String applicableType, String criteriaAttribute) {
        return "";
    }

    public static String getMappingStaticCriteriaAttrName(Context context, String applicableType, String criteriaAttribute,
            StringList attributes) {
        return "";
    }

    /** The criteria objects (type Criteria and its sub-types) that meet the where expression, each as the map of its selects. */
    public static MapList findCriterias(Context context, String where, StringList selects) throws Exception {
        return DomainObject.findObjects(context, PropertyUtil.getSchemaProperty(context, "type_Criteria"), null, where, selects);
    }

    /** Deletes the criteria objects; true where all were deleted. */
    public static boolean deleteCriterias(Context context, String[] ids) throws Exception {
        DomainObject.deleteObjects(context, ids);
        return true;
    }

    /**
     * Checks the request's CSRF token (header ENO_CSRF_TOKEN) against the session's, as the platform's guard does; a
     * request without the header passes only for reading methods (GET, HEAD, OPTIONS).
     */
    public static void checkCSRFToken(javax.servlet.http.HttpServletRequest request) throws Exception {
        String token = request.getHeader(CSRF_TOKEN);
        if (token == null) {
            String method = request.getMethod();
            if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method) || "OPTIONS".equalsIgnoreCase(method)) {
                return;
            }
            throw new Exception("CSRF token error: " + CSRF_TOKEN + " header is missing");
        }
        com.calnera.apps.domain.util.ENOCsrfGuard.validateRequest(null, request.getSession(), CSRF_TOKEN, token);
    }

    /** Grants the context's user the access (a comma list) on the object, the acting user the grantor. */
    public static void grantAccess(Context context, String objectId, String access) throws Exception {
        matrix.db.Store.Obj obj = matrix.db.Store.get().object(objectId);
        if (obj == null) {
            throw new Exception("No business object with id '" + objectId + "'");
        }
        synchronized (matrix.db.Store.get()) {
            obj.userGrants.add(new String[] {context.getUser(), context.getUser(), access});
        }
    }

    /** Revokes the accesses granted to the context's user on the object. */
    public static void revokeAccess(Context context, String objectId) throws Exception {
        matrix.db.Store.Obj obj = matrix.db.Store.get().object(objectId);
        if (obj == null) {
            throw new Exception("No business object with id '" + objectId + "'");
        }
        synchronized (matrix.db.Store.get()) {
            obj.userGrants.removeIf(grant -> grant[1].equals(context.getUser()));
        }
    }

    /** The values of the key in each map of the list, in order. */
    public static StringList toStringList(MapList maps, String key) {
        StringList values = new StringList();
        for (Object map : maps) {
            values.add((String) ((Map<?, ?>) map).get(key));
        }
        return values;
    }

    public static String[] toStringArray(StringList values) {
        return values.toArray(new String[0]);
    }

    /** Whether the object's type is the type or derives from it. */
    public static boolean isKindOf(Context context, String objectId, String type) throws Exception {
        return "TRUE".equalsIgnoreCase(DomainObject.newInstance(context, objectId).getInfo(context, "type.kindof[" + type + "]"));
    }

    /** Turns off DTDs and external entities in the XML reader's factory. */
    public static void hardenXMLParser(javax.xml.stream.XMLInputFactory factory) {
        factory.setProperty(javax.xml.stream.XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(javax.xml.stream.XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    }

    /** Checks the user holds a licence of one of the products: a licence check stays in force, so it always refuses. */
    public static void checkLicenseReserved(Context context, String... products) throws Exception {
        throw new Exception("No licence granted for " + String.join(", ", products));
    }
}
