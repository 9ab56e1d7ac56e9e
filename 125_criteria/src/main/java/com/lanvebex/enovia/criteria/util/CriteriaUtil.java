package com.lanvebex.enovia.criteria.util;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.lanvebex.enovia.criteria.configinfra.CriteriaConfigurations;
import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaEnum;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The criteria helpers: texts (bundle enoCriteriaStringResource), where expressions, the criteria attributes that the
 * criteria configuration (page Criteria_Configuration) names for a type and the static attributes of the criteria that
 * hold their values (Criteria1..Criteria5, in the order the configuration names them), finds of criteria, access
 * grants to the context's user, the CSRF check of the REST services and the licence check.
 */
public class CriteriaUtil {

    private static final String STRING_RESOURCE = "enoCriteriaStringResource";
    private static final String CSRF_TOKEN = "ENO_CSRF_TOKEN";

    /** The static attributes of a criteria that hold the values of its criteria attributes, in order. */
    private static final ENOCriteriaEnum.Attribute[] STATIC_CRITERIA_ATTRIBUTES = { ENOCriteriaEnum.Attribute.CRITERIA_1,
            ENOCriteriaEnum.Attribute.CRITERIA_2, ENOCriteriaEnum.Attribute.CRITERIA_3, ENOCriteriaEnum.Attribute.CRITERIA_4,
            ENOCriteriaEnum.Attribute.CRITERIA_5 };

    /** An attribute of an expression by its symbolic name: attribute[attribute_NAME]. */
    private static final Pattern SYMBOLIC_ATTRIBUTE = Pattern.compile("attribute\\[(attribute_[^\\]]+)\\]");

    /** The parts' texts one after the other. */
    public static String stringConcat(Object... parts) {
        // A null part is appended as "null", as StringBuilder does.
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** The criteria text of the key in the context's language; the key itself where there is none. */
    public static String getProperty(Context context, String key) {
        return EnoviaResourceBundle.getProperty(context, STRING_RESOURCE, context.getLocale(), key);
    }

    /** Throws the text of the key with the values put in its {0}, {1}, {2}. */
    public static void throwErrorWithValues(Context context, String key, String value1, String value2, String value3) throws Exception {
        // MessageFormat reads single quotes in the text as quoting, so a quote meant to show must
        // be doubled in the bundle. A null value shows as "null".
        throw new Exception(java.text.MessageFormat.format(getProperty(context, key), value1, value2, value3));
    }

    public static boolean isEmpty(String value) {
        // Blank counts as empty here ("  " is empty), unlike DCLUtil.isNullOrEmpty.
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
        // A null map, a missing key and a null value all give "".
        return value == null ? "" : value.toString();
    }

    /** The where expression "operand == value". */
    public static String getEQExpr(String operand, String value) {
        // Neither side is quoted or escaped; a value with spaces or operators must come quoted
        // from the caller.
        return operand + " == " + value;
    }

    /** The expressions joined by "||", in parentheses; "" for none. */
    public static String getORExpr(StringList expressions) {
        // expressions must not be null. Example: [a, b] gives "(a || b)"; a single expression
        // still gets parentheses.
        return expressions.isEmpty() ? "" : "(" + String.join(" || ", expressions) + ")";
    }

    /** The expressions joined by "&&", in parentheses; "" for none. */
    public static String getANDExpr(StringList expressions) {
        return expressions.isEmpty() ? "" : "(" + String.join(" && ", expressions) + ")";
    }

    /** The symbolic name (type_X...) of an administrative name of the kind. */
    public static String getSymbolicName(Context context, String adminType, String name) {
        return PropertyUtil.getAliasForAdmin(context, adminType, name, true);
    }

    /** Whether the schema holds the attribute (by its name or its symbolic name). */
    public static boolean isValidAttribute(Context context, String attribute) throws Exception {
        if (isEmpty(attribute)) {
            return false;
        }
        // A symbolic name is resolved first, because the list command knows only real names.
        String name = attribute.startsWith("attribute_") ? PropertyUtil.getSchemaProperty(context, attribute) : attribute;
        String listed = MqlUtil.mqlCommand(context, "list attribute $1 select $2 dump", name, "name");
        // Exact match against each output line, so a wildcard name gives false unless an attribute
        // bears that same name.
        return StringList.create(listed.split("\n")).contains(name);
    }

    /** The criteria expression with the symbolic names of its attributes (attribute[attribute_X]) resolved to their names. */
    public static String getActualCriteriaExpression(Context context, String expression) {
        if (expression == null) {
            return null;
        }
        // Example: "attribute[attribute_X] == 5" becomes "attribute[" + the real name of
        // attribute_X + "] == 5"; other text is kept.
        Matcher matcher = SYMBOLIC_ATTRIBUTE.matcher(expression);
        StringBuffer actual = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps a $ or \ in the resolved name from being read as a group
            // reference.
            matcher.appendReplacement(actual,
                    Matcher.quoteReplacement("attribute[" + PropertyUtil.getSchemaProperty(context, matcher.group(1)) + "]"));
        }
        matcher.appendTail(actual);
        return actual.toString();
    }

    /** The value of the attribute as shown: the text of its range value, the value itself where there is none. */
    public static String getAttributValueForDisplay(Context context, String attribute, String value) throws Exception {
        String display = EnoviaResourceBundle.getRangeI18NString(context, attribute, value, context.getSession().getLanguage());
        // A result that starts with the key prefix emxFramework.Range. counts as no text found, so
        // the raw value is shown.
        return isEmpty(display) || display.startsWith("emxFramework.Range.") ? value : display;
    }

    /**
     * The criteria attributes (symbolic names) that the criteria configuration names for the type (its name or
     * symbolic name), in the configuration's order; none where it names none.
     */
    public static StringList getCriteriaAttributesConfigured(Context context, String applicableType) {
        StringList attributes = new StringList();
        if (isEmpty(applicableType)) {
            return attributes;
        }
        // Types are compared by real name, so both the argument and the configuration may give the
        // name or the symbolic name.
        String type = applicableType.startsWith("type_") ? PropertyUtil.getSchemaProperty(context, applicableType) : applicableType;
        Map<String, StringList> configuration = CriteriaConfigurations.getConfigValues(context);
        if (configuration == null) {
            return attributes; // no configuration could be read
        }
        for (Map.Entry<String, StringList> entry : configuration.entrySet()) {
            // A null key is read as "" so it can be resolved and compared without a null check.
            String configuredType = entry.getKey() == null ? "" : entry.getKey();
            if (configuredType.startsWith("type_")) {
                configuredType = PropertyUtil.getSchemaProperty(context, configuredType);
            }
            // Every entry whose key resolves to the type is added, so a type named both ways in
            // the configuration merges both lists.
            if (type.equals(configuredType)) {
                for (String attribute : entry.getValue()) {
                    if (isEmpty(attribute)) {
                        continue;
                    }
                    // Only plain names are trimmed before lookup; a symbolic name is kept exactly
                    // as written.
                    String symbolicName = attribute.startsWith("attribute_") ? attribute : getSymbolicName(context, "attribute", attribute.trim());
                    // Duplicates are dropped, so an attribute keeps its first place; that place
                    // picks its static attribute below.
                    if (!attributes.contains(symbolicName)) {
                        attributes.add(symbolicName);
                    }
                }
            }
        }
        return attributes;
    }

    /**
     * The static attribute of the criteria (Criteria1..Criteria5) that holds the values of the criteria attribute: the
     * one at its place among the attributes configured for the type; "" for an attribute the type's configuration does
     * not name or past the fifth.
     */
    public static String getMappingStaticCriteriaAttrName(Context context, String applicableType, String criteriaAttribute) {
        return getMappingStaticCriteriaAttrName(context, applicableType, criteriaAttribute, new StringList());
    }

    /**
     * The same, for a criteria holding the attributes (symbolic names): those no longer configured for the type take the
     * places after the configured ones, in their order.
     */
    public static String getMappingStaticCriteriaAttrName(Context context, String applicableType, String criteriaAttribute,
            StringList attributes) {
        // Configured attributes come first, so their places do not shift. Example: configured [A,
        // B], criteria holding [C, A] gives [A, B, C], and C maps to Criteria3.
        StringList places = getCriteriaAttributesConfigured(context, applicableType);
        for (String attribute : attributes) {
            if (!places.contains(attribute)) {
                places.add(attribute);
            }
        }
        // indexOf gives -1 for an attribute not found; places 5 and beyond have no static
        // attribute. Both give "".
        int place = places.indexOf(criteriaAttribute);
        return place < 0 || place >= STATIC_CRITERIA_ATTRIBUTES.length ? "" : STATIC_CRITERIA_ATTRIBUTES[place].get(context);
    }

    /** The criteria objects (type Criteria and its sub-types) that meet the where expression, each as the map of its selects. */
    public static MapList findCriterias(Context context, String where, StringList selects) throws Exception {
        return DomainObject.findObjects(context, ENOCriteriaEnum.Type.CRITERIA.get(context), null, where, selects);
    }

    /** Deletes the criteria objects; true where all were deleted. */
    public static boolean deleteCriterias(Context context, String[] ids) throws Exception {
        DomainObject.deleteObjects(context, ids);
        // True whenever deleteObjects returns; a failure comes as an exception instead of false.
        return true;
    }

    /**
     * Checks the request's CSRF token (header ENO_CSRF_TOKEN) against the session's; a request without the header
     * passes only for reading methods (GET, HEAD, OPTIONS).
     */
    public static void checkCSRFToken(javax.servlet.http.HttpServletRequest request) throws Exception {
        String token = request.getHeader(CSRF_TOKEN);
        // Reading methods may come without the header; any other method without it is refused
        // before the session is touched.
        if (token == null) {
            String method = request.getMethod();
            if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method) || "OPTIONS".equalsIgnoreCase(method)) {
                return;
            }
            throw new Exception("CSRF token error: " + CSRF_TOKEN + " header is missing");
        }
        // A header that is present is validated whatever the method.
        ENOCsrfGuard.validateRequest(null, request.getSession(), CSRF_TOKEN, token);
    }

    /** Grants the context's user the accesses on the object, the context's user the grantor. */
    public static void grantAccess(Context context, String objectId, Set<String> accesses) throws Exception {
        // Example: {read, show} gives "read,show"; the set's iteration order sets the order of the
        // list.
        grantAccess(context, objectId, String.join(",", accesses));
    }

    /** Grants the context's user the access (a comma list) on the object, the context's user the grantor. */
    public static void grantAccess(Context context, String objectId, String access) throws Exception {
        // $1 to $3 take the arguments in order: object id, user, access.
        MqlUtil.mqlCommand(context, "modify bus $1 grant $2 access $3", objectId, context.getUser(), access);
    }

    /** Revokes the accesses granted to the context's user on the object. */
    public static void revokeAccess(Context context, String objectId) throws Exception {
        MqlUtil.mqlCommand(context, "modify bus $1 revoke grantee $2", objectId, context.getUser());
    }

    /** The values of the key in each map of the list, in order. */
    public static StringList toStringList(MapList maps, String key) {
        StringList values = new StringList();
        for (Object map : maps) {
            // A map without the key adds null; an element that is not a Map fails with
            // ClassCastException.
            values.add((String) ((Map<?, ?>) map).get(key));
        }
        return values;
    }

    public static String[] toStringArray(StringList values) {
        return values.toArray(new String[0]);
    }

    /** Whether the object's type is the type or derives from it. */
    public static boolean isKindOf(Context context, String objectId, String type) throws Exception {
        // Only TRUE, in any case, counts; any other answer gives false.
        return "TRUE".equalsIgnoreCase(DomainObject.newInstance(context, objectId).getInfo(context, "type.kindof[" + type + "]"));
    }

    /** Turns off DTDs and external entities in the XML reader's factory. */
    public static void hardenXMLParser(javax.xml.stream.XMLInputFactory factory) {
        // Set before readers are created from this factory; the settings apply to readers made
        // afterwards.
        factory.setProperty(javax.xml.stream.XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(javax.xml.stream.XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    }

    /** Checks that the user holds a licence of one of the products (the platform's licence check). */
    public static void checkLicenseReserved(Context context, String... products) throws Exception {
        FrameworkLicenseUtil.checkLicenseReserved(context, products);
    }
}
