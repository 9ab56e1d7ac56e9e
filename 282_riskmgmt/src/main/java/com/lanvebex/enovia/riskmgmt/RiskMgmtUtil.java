/*
 * Static helpers for the risk-management code. They cover null and empty checks and argument
 * guards, builders for select expressions, HTML and JavaScript fragments, and a severity and
 * likelihood scoring scheme. The database-facing methods look up localized strings and schema
 * names, type kind-of flags, role membership, connection counts and project members. Those methods
 * usually resolve symbolic names through PropertyUtil.getSchemaProperty before querying, and wrap
 * any failure in RiskMgmtException. Scoring is layered: getRPNDiv calls getRiskColor, which calls
 * getRiskLevel. getAttrRangeHTML localizes its option labels through getAttributeI18NString. The
 * class keeps no mutable state, only constant strings, so the methods can be called in any order.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Role;
import matrix.util.StringList;

public class RiskMgmtUtil implements RiskMgmtSymNames {

	private static final String ATTR_SELECT_EXPR = "attribute[";
	private static final String EXPR_END_BRACE = "]";
	private static final String DOT = ".";

	/**
	 * Builds a select expression for an attribute: attrExpr("Severity") gives
	 * "attribute[Severity]". The trailing toString on an already built String returns the same
	 * value.
	 */
	public static String attrExpr(String attrName) {
		return concat(ATTR_SELECT_EXPR, attrName, EXPR_END_BRACE).toString();
	}

	/**
	 * Joins the parts with no separator. Zero parts give "", and a null part is appended as the
	 * text "null" by StringBuilder.
	 */
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < parts.length; i++) {
			sb.append(parts[i]);
		}
		return sb.toString();
	}



	/**
	 * StringTokenizer treats each character of delimiter as a separator and drops empty tokens, so
	 * "a,,b" with "," gives [a, b]. The indexOf test looks for the whole delimiter string instead,
	 * so "a;b" with ";," gives the single element "a;b". When the delimiter is absent the input is
	 * returned as one element, even when it is "". A null sString throws NullPointerException.
	 */
	public static List<String> getListFromString(String sString, String delimiter) {
		StringTokenizer strTokens = new StringTokenizer(sString, delimiter);
		List<String> list = new ArrayList<String>();
		if (sString.indexOf(delimiter) != -1) {
			while (strTokens.hasMoreTokens()) {
				list.add(strTokens.nextToken());
			}
		} else {
			list.add(sString);
		}
		return list;
	}


	public static boolean isNullOrEmpty(final String[] str) {
		return (str == null || str.length == 0);
	}

	public static boolean isNullOrEmpty(final String str) {
		return (str == null || str.isEmpty());
	}

	/**
	 * Counts null or empty entries and compares the count with the array length, so calling it
	 * with no arguments returns true.
	 */
	public static boolean areAllNullOrEmpty(final String... strings) {
		int nullOrEmpty = 0;
		for (int i = 0; i < strings.length; i++) {
			if (isNullOrEmpty(strings[i])) {
				nullOrEmpty++;
			}
		}
		return (nullOrEmpty == strings.length);
	}

	/**
	 * Stops at the first null or empty entry; with no arguments it returns false.
	 */
	public static boolean isAnyNullOrEmpty(final String... strings) {
		for (int i = 0; i < strings.length; i++) {
			if (isNullOrEmpty(strings[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNullOrEmpty(Set<?> obs) {
		return (obs == null || obs.isEmpty());
	}

	public static boolean isNullOrEmpty(List<?> obs) {
		return (obs == null || obs.isEmpty());
	}

	public static boolean isNullOrEmpty(StringList list) {
		return (list == null || list.isEmpty());
	}

	public static boolean isNull(Object obj) {
		return (obj == null);
	}

	/**
	 * Two nulls compare as not equal here, unlike Objects.equals, so any null input gives false.
	 */
	public static boolean safeEquals(String val1, String val2) {
		if (null == val1 || null == val2) {
			return false;
		} else {
			if (val1.equals(val2)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean safeEqualsIgnoreCase(String val1, String val2) {
		if (null == val1 || null == val2) {
			return false;
		} else {
			if (val1.equalsIgnoreCase(val2)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * A null or empty list gives false without calling contains.
	 */
	@SuppressWarnings ("rawtypes")
	public static boolean safeContains(final List list, Object ob) {

		return (!isNullOrEmpty(list) && list.contains(ob));
	}

	/**
	 * Copies set1 into a new HashSet and retains only elements also in set2, so neither input set
	 * is modified. s and set refer to the same set. A null argument makes addAll or retainAll
	 * throw NullPointerException.
	 */
	public static Set getIntersection(final Set set1, final Set set2) {
		Set s = new HashSet();
		Set set = s;
		s.addAll(set1);
		set.retainAll(set2);
		return set;
	}

	// Function to check if the string contains valid integer or not
	public static boolean isInteger(String numString) {
		// Integer.parseInt rejects null, "", surrounding spaces and values outside the int range,
		// so all of these return false. A leading sign such as "+5" or "-5" is accepted.
		boolean isValid = true;
		try {
			Integer.parseInt(numString);
		} catch (NumberFormatException e) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Joins the parts with a dot between neighbours but not after the last: concatExpr("to",
	 * "attribute[X]") gives "to.attribute[X]", and a single part is returned unchanged.
	 */
	public static String concatExpr(String... parts) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < parts.length; i++) {
			sb.append(parts[i]);
			if (i < (parts.length - 1)) {
				sb.append(DOT);
			}
		}
		return sb.toString();
	}

	/**
	 * Takes a list of String dates and returns an equivalent list sorted by
	 * date.
	 * 
	 * @param dates
	 *            - List of dates to sort.
	 * @param dateFormat
	 *            - Format to use for date parsing.
	 * @return List of sorted dates.
	 * @throws RiskMgmtException
	 *             - Wraps any caught exceptions.
	 */
	public static List<String> getSortedDates(List<String> dates, final String dateFormat) throws RiskMgmtException {
		try {
			// Sorts a copy, so the caller's list keeps its order.
			List<String> sortedDates = new ArrayList<String>(dates.size());
			sortedDates.addAll(dates);
			// A single SimpleDateFormat instance is shared by every comparison of this one sort
			// call.
			final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

			Collections.sort(sortedDates, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					Date one;
					try {
						// DateFormat.parse(String) reads from the start and tolerates trailing
						// text, so the appended suffix is ignored unless dateFormat itself
						// consumes it. A string that fails to parse makes compare return -1
						// whichever side it is on.
						one = sdf.parse(concat(o1, " + 0.0"));
					} catch (ParseException e1) {
						return -1;
					}
					Date two;
					try {
						two = sdf.parse(concat(o2, " + 0.0"));
					} catch (ParseException e1) {
						return -1;
					}

					if (one.before(two)) {
						return -1;
					} else if (one.equals(two)) {
						return 0;
					} else {
						return 1;
					}
				}
			});

			return sortedDates;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

	}

	/**
	 * @param severity
	 *            - Severity value.
	 * @param likelihood
	 *            - Likelihood value.
	 * @return - Risk level.
	 */
	public static String getRiskLevel(int severity, int likelihood) {

		// High when likelihood is 5, when likelihood is 4 and severity is 3 or more, or for the
		// single pair likelihood 3 and severity 5. For example, likelihood 4 with severity 3 is
		// High, but likelihood 4 with severity 2 falls through.
		if ((likelihood == 3 && severity == 5)
				|| (likelihood == 4 && severity > 2) || (likelihood == 5)) {
			return "High";

		} else {
			// Low when the product is 2 or less (1x1, 1x2, 2x1), or for the pairs 2x2 and
			// likelihood 1 with severity 3. Everything else is Medium: likelihood 4 with severity
			// 2 gives product 8, so it is Medium, and so is likelihood 1 with severity 4.
			if ((likelihood * severity <= 2) || ((likelihood == 2) && (severity == 2))
					|| (((likelihood == 1) && (severity == 3)))) {
				return "Low";
			} else {
				return "Medium";
			}
		}
	}

	public static String getRiskColor(int severity, int likelihood) {
		String color = "";
		String level = getRiskLevel(severity, likelihood);

		// Each of the three levels maps to one fixed CSS color string, with Medium as the fallback
		// branch.
		if (level.equalsIgnoreCase("High")) {
			color = "#FF3030";
		} else if (level.equalsIgnoreCase("Low")) {
			color = "#00FF00";
		} else {
			color = "#FFFF00";
		}

		return color;
	}

	public static String getRiskColor(String severity, String likelihood) {

		// Integer.valueOf throws NumberFormatException for null, empty or non-numeric text; the
		// result is unboxed into the int overload.
		return getRiskColor(Integer.valueOf(severity), Integer.valueOf(likelihood));

	}
	
	public static String getAttrRangeHTML(Context context, String selectName, String attributeName,
			String[] asAdditionalValues, String sSelectedValue, boolean isMultiple) throws RiskMgmtException {
		String html;
		try {
			// The multiple attribute is added only when isMultiple is set; otherwise an empty
			// string fills the second placeholder.
			String sSelectBase = String.format("<select name=\"%s\" %s>", selectName,
					isMultiple ? "multiple=\"multiple\"" : "");
			StringBuilder sb = new StringBuilder(sSelectBase);
			AttributeType type = new AttributeType(attributeName);
			type.open(context);
			// The choices come from the attribute type's range, read between open and close.
			// attributeName is used as given, with no symbolic-name lookup.
			StringList options = type.getChoices(context);
			type.close(context);

			if (!isNullOrEmpty(asAdditionalValues)) {
				// Extra values go before the range choices. With choices [A, B, C] and extras
				// [All] the list becomes [All, A, B, C].
				options.addAll(0, Arrays.asList(asAdditionalValues));
			}

			if (!isNullOrEmpty(sSelectedValue) && options.contains(sSelectedValue)) {
				// move the selected value to the front
				options.remove(options.indexOf(sSelectedValue));
				options.add(0, sSelectedValue);
			}
			// Labels are localized as a parallel list in the session language. The loop below
			// pairs values and labels by index, so both lists must have the same order and size.
			StringList loptions = RiskMgmtUtil.getAttributeI18NString(context, attributeName, options,
					context.getSession().getLanguage());

			for (int i = 0; i < options.size(); i++) {
				String value = (String) options.elementAt(i);
				String label = (String) loptions.elementAt(i);
				String optionFmt = "<option value=\"%s\">%s</option>";
				sb.append(String.format(optionFmt, value, label));
			}

			sb.append("</select>");
			html = sb.toString();
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

		return html;
	}

	/*
	 * Same as getAttrRangeHTML, but the option labels are the raw range values.
	 */
	public static String getNonI18NAttrRangeHTML(Context context, String selectName, String attributeName,
			String[] asAdditionalValues, String sSelectedValue, boolean isMultiple) throws RiskMgmtException {
		String html;
		try {
			
			String sSelectBase = String.format("<select name=\"%s\" %s>", selectName,
					isMultiple ? "multiple=\"multiple\"" : "");
			StringBuilder sb = new StringBuilder(sSelectBase);
			AttributeType type = new AttributeType(attributeName);
			type.open(context);
			StringList options = type.getChoices(context);
			type.close(context);

			if (!isNullOrEmpty(asAdditionalValues)) {
				options.addAll(0, Arrays.asList(asAdditionalValues));
			}

			if (!isNullOrEmpty(sSelectedValue) && options.contains(sSelectedValue)) {
				// move the selected value to the front
				options.remove(options.indexOf(sSelectedValue));
				options.add(0, sSelectedValue);
			}

			for (int i = 0; i < options.size(); i++) {
				String value = (String) options.elementAt(i);
				// Each option's label equals its value, so no resource lookup is needed.
				String label = value;
				String optionFmt = "<option value=\"%s\">%s</option>";
				sb.append(String.format(optionFmt, value, label));
			}
			sb.append("</select>");
			html = sb.toString();
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

		return html;
	}

	/**
	 * Builds an HTML cell showing the RPN with a left border colored by risk
	 * level.
	 */
	public static String getRPNDiv(Context context, String severity, String likelihood, String rpn) {
		String html = "";
		String tpl = "<TABLE><tr><td style=" + "\"border-left-style: solid!important;"
				+ "border-left-width: 5px!important;" + "border-left-color: %s!important;\""
				+ "><div style=\"display:inline-block;text-align:center;vertical-align:middle\">%s</div></td></tr></TABLE>";

		// Any missing input yields "", so callers get an empty cell rather than an exception.
		// Severity and likelihood must be integer text, or Integer.valueOf throws
		// NumberFormatException, which is not wrapped here.
		if (!RiskMgmtUtil.isAnyNullOrEmpty(rpn, severity, likelihood)) {
			// The color follows getRiskLevel, while rpn is printed as given; for example "4", "4",
			// "16" gives the High color with 16 inside.
			String color = getRiskColor(Integer.valueOf(severity),
					Integer.valueOf(likelihood));
			html = String.format(tpl, color, rpn);
		}

		return html;
	}

	public static StringList stringList(String... args) {
		// A null varargs array, as from stringList((String[]) null), is rejected before StringList
		// is built.
		if (args == null) {
			throw new IllegalArgumentException("args");
		}
		return new StringList(args);
	}

	public static boolean isNullOrEmpty(Map<?, ?> m) {
		// Equivalent to m == null || m.isEmpty().
		return !(m != null && !m.isEmpty());
	}

	/**
	 * 
	 * Throws an exception if the argument is null.
	 * 
	 * @param argument
	 *            The parameter value.
	 * @param message
	 *            Exception message.
	 */
	public static void ensureNotNull(Object argument, String message) {
		if (argument == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Method to check if parameters are not blank and throws an exception.
	 * 
	 * @param argument
	 *            The parameter value.
	 * @param message
	 *            Exception message.
	 */
	public static void ensureNotEmpty(Object[] argument, String message) {
		ensureNotNull(argument, message);
		// Null is already rejected above, so only a zero-length array reaches this check.
		if (argument.length <= 0) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void ensureNotEmpty(String argument, String message) {
		ensureNotNull(argument, message);
		// Only the exact empty string fails; whitespace-only text such as " " passes.
		if ("".equalsIgnoreCase(argument)) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Method to check if Array elements are not blank and throws an exception.
	 * 
	 * @param argumentArray
	 *            The parameter values.
	 * @param message
	 *            Exception message.
	 */
	public static void ensureAllNotBlank(String[] argumentArray, String message) {
		// Rejects a null or empty array, and then any element that is null or "".
		ensureNotEmpty(argumentArray, message);
		for (String argument : argumentArray) {
			ensureNotEmpty(argument, message);
		}
	}

	/**
	 * @param context
	 * @param objectIds
	 *            - Objects to test.
	 * @param parentTypeList
	 *            - List of base type names i.e. type_Part.
	 * @return - Nested map where object id maps to hashmap of type name to
	 *         boolean.
	 * @throws RiskMgmtException
	 */
	public static Map<String, Map<String, Boolean>> getTypeKindOf(Context context, String[] objectIds,
			String... parentTypeList) throws RiskMgmtException {
		try {
			// Guard failures throw IllegalArgumentException inside the try, so callers receive
			// them wrapped in RiskMgmtException.
			ensureNotNull(objectIds, "objectIds");
			ensureNotNull(parentTypeList, "parentTypeList");
			ensureNotEmpty(objectIds, "objectIds");
			ensureNotEmpty(parentTypeList, "parentTypeList");
			
			StringList selects = new StringList(parentTypeList.length + 1);
			String[] bases = new String[parentTypeList.length];
			int i = 0;

			for (String typeName : parentTypeList) {
				// The type names given are symbolic and resolved here. The inner result maps are
				// keyed by the resolved names, not by the symbolic names the caller passed.
				typeName = PropertyUtil.getSchemaProperty(context, typeName);
				// The id select is added once per type name. It is the same key, so each result
				// map still holds one id.
				selects.addElement(DomainObject.SELECT_ID);
				selects.addElement("type.kindof[" + typeName + "]");
				bases[i] = typeName;
				i++;
			}
			
			// One getInfo call fetches the kind-of flags for all objects at once.
			MapList mapList = DomainObject.getInfo(context, objectIds, selects);
			Map<String, Map<String, Boolean>> resultMap = new HashMap<String, Map<String, Boolean>>();

			for (Object e : mapList) {
				String theObjectId = (String) ((Map<?, ?>) e).get(DomainObject.SELECT_ID);
				Map<String, Boolean> subMap = new HashMap<String, Boolean>();

				for (String base : bases) {
					// Boolean.parseBoolean gives true only for "true" in any case, so a missing
					// value maps to false.
					Boolean result = Boolean.parseBoolean((String) ((Map<?, ?>) e)
							.get("type.kindof[" + base + "]"));
					subMap.put(base, result);
				}

				// Results are keyed by object id, so an id passed twice yields a single entry.
				resultMap.put(theObjectId, subMap);
			}

			return resultMap;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static Map<String, Boolean> getTypeKindOf(Context context, DomainObject domObj, String... parentTypeList)
			throws RiskMgmtException {
		Map<String, Boolean> result = null;

		// Sits outside the try, so a null domObj throws an unwrapped IllegalArgumentException.
		ensureNotNull(domObj, "domObj");
		try {
			String objectId = domObj.getId(context);
			Map<String, Map<String, Boolean>> resultMap = getTypeKindOf(context, new String[] { objectId },
					parentTypeList);
			// Picks out the single object's flags from the batch result; this is null if no row
			// came back for the id.
			result = resultMap.get(objectId);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

		return result;
	}

	public static String getI18NString(Context context, String bundle, String i18nString) throws RiskMgmtException {
		String result;
		try {
			// The locale comes from the context, whereas several other lookups in this class use
			// the session language.
			result = EnoviaResourceBundle.getProperty(context, bundle, context.getLocale(), i18nString);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
		return result;
	}

	public static String getI18NString(Context context, String i18nString) throws RiskMgmtException {
		String result;
		try {
			// Same lookup as above, fixed to the RiskMgmtStringResource bundle.
			result = EnoviaResourceBundle.getProperty(context, "RiskMgmtStringResource",
					context.getLocale(), i18nString);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
		return result;
	}

	/**
	 * Method to get i18n list of Attribute range choices
	 * 
	 * @param context
	 *            - Current Context.
	 * @param attributeName
	 *            - Attribute name on which we want to retrieve the choices
	 * @param choicesList
	 *            - Original choices list
	 * @param language
	 *            - Current Language
	 * @return - Localized list for the chosen language
	 * @throws RiskMgmtException
	 *             - Wraps one of the other exceptions.
	 */
	public static StringList getAttributeI18NString(Context context, String attributeName, StringList choicesList,
			String language) throws RiskMgmtException {
		StringList result;
		try {

			// Delegates to EnoviaResourceBundle and wraps any failure in RiskMgmtException.
			result = EnoviaResourceBundle.getAttrRangeI18NStringList(context, attributeName, choicesList, language);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
		return result;
	}

	public static String getStateI18NString(Context context, String policyName, String stateName)
			throws RiskMgmtException {

		try {
			// Fills in the session language and delegates to the four-argument overload.
			return getStateI18NString(context, policyName, stateName, context.getSession().getLanguage());
		} catch (Exception ex) {
			throw new RiskMgmtException(ex);
		}
	}

	public static String getStateI18NString(Context context, String policyName, String stateName, String language)
			throws RiskMgmtException {

		try {
			return EnoviaResourceBundle.getStateI18NString(context, policyName, stateName, language);
		} catch (Exception ex) {
			throw new RiskMgmtException(ex);
		}
	}

	public static String getActualStateName(Context context, String policyName, String stateName)
			throws RiskMgmtException {

		try {
			// Both error messages are looked up before either check runs, because arguments are
			// evaluated first, so a failing lookup aborts even valid input.
			ensureNotEmpty(policyName, getI18NString(context, "RiskMgmtStringResource",
					"RiskMgmt.Common.NullPolicyError"));
			ensureNotEmpty(stateName, getI18NString(context, "RiskMgmtStringResource",
					"RiskMgmt.Common.NullStateError"));

			// Only the policy name is resolved from its symbolic form; stateName is passed to
			// lookupStateName as given.
			policyName = PropertyUtil.getSchemaProperty(context, policyName);
			return FrameworkUtil.lookupStateName(context, policyName, stateName);

		} catch (Exception ex) {
			throw new RiskMgmtException(ex);
		}
	}

	public static String encodeFunctionForJavaScript(Context context, Boolean firstArgIsEncoded, String functionName,
			String... args) {
		StringBuilder sb = new StringBuilder(functionName);
		List<String> encodedArgs = new ArrayList<String>();
		sb.append("(");

		for (int i = 0; i < args.length; i++) {
			StringBuilder encArgsb = new StringBuilder();
			encArgsb.append("\"");

			// The first argument is copied raw when the caller marks it as already encoded; every
			// other argument goes through XSSUtil.encodeForJavaScript. firstArgIsEncoded is
			// unboxed on the first pass, so it must be non-null whenever args is non-empty.
			if ((i == 0) && firstArgIsEncoded) {
				encArgsb.append(args[i]);
			} else {
				encArgsb.append(XSSUtil.encodeForJavaScript(context, args[i]));
			}

			encArgsb.append("\"");
			encodedArgs.add(encArgsb.toString());
		}
		// Builds, for example, f("a","b") from functionName "f" and args a and b. With no args the
		// result is f().
		String s = FrameworkUtil.join(encodedArgs.toArray(new String[0]), ",");
		sb.append(s);
		sb.append(")");
		return sb.toString();
	}

	public static int countConnectionsWithRel(Context context, DomainObject domObj, String relList, String attachTo)
			throws RiskMgmtException {
		try {
			// Turns a comma-separated list of symbolic relationship names into the matching actual
			// names.
			String sVector = getSubstitutedValues(context, relList, ",");
			// MQL placeholders $1 to $4 receive, in order, the count expression, the object id,
			// attachTo and the relationship list. The dumped result text is then parsed as an int.
			String sResult = MqlUtil.mqlCommand(context,
					"evaluate expression $1 on expand bus $2 $3 rel $4 dump", true,
					new String[] { "Count(true)", domObj.getId(context), attachTo, sVector });
			return Integer.valueOf(sResult);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

	}

	private static String getSubstitutedValues(Context context, String symbolicValues, String delimiter)
			throws RiskMgmtException {

		try {
			// Resolves each symbolic name and joins the results with the same delimiter, so
			// "sym1,sym2" becomes "actual1,actual2" with the element order kept.
			StringList list = FrameworkUtil.split(symbolicValues, delimiter);

			String[] actualStringArray = new String[list.size()];
			int i = 0;
			for (Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
				String symbolicName = (String) iterator.next();
				String actualName = PropertyUtil.getSchemaProperty(context, symbolicName);
				actualStringArray[i] = actualName;
				i++;
			}

			return FrameworkUtil.join(actualStringArray, delimiter);

		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

	}

	public static void mqlError(Context context, String bundle, String i18nString) throws RiskMgmtException {

		try {

			// The message is read in the session language, and its text becomes the argument of
			// the MQL error command.
			String errorString = EnoviaResourceBundle.getProperty(context, bundle,
					new Locale(context.getSession().getLanguage()), i18nString);
			MqlUtil.mqlCommand(context, "error $1", new String[] { errorString });
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static String getObjectHTMLLinkModalDialogue(Context context, String objectId, String type, String name)
			throws RiskMgmtException {

		try {

			StringBuilder sb = new StringBuilder();

			// Any missing argument yields an empty string rather than a link.
			if (!isNullOrEmpty(objectId) && !isNullOrEmpty(type) && !isNullOrEmpty(name)) {
				String icon = UINavigatorUtil.getTypeIconProperty(context, type);

				// objectId and name are passed through XSSUtil.encodeForHTML before being
				// inserted; the icon file name comes from the type's icon property.
				sb.append("<img src=\"../common/images/").append(icon).append("\"/>")
						.append("<a href=\"javascript:").append("showModalDialog(").append("'")
						.append("../common/emxNavigator.jsp?isPopup=true&amp;").append("objectId=")
						.append(XSSUtil.encodeForHTML(context, objectId)).append("', 400, 200, true)")
						.append("\">").append(XSSUtil.encodeForHTML(context, name)).append("</a>");
			}

			return sb.toString();

		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}

	}

	public static void mqlNotice(Context context, String bundle, String i18nString) throws RiskMgmtException {

		try {

			// Same lookup as mqlError, but the text is sent through the MQL notice command instead
			// of error.
			String errorString = EnoviaResourceBundle.getProperty(context, bundle,
					new Locale(context.getSession().getLanguage()), i18nString);
			MqlUtil.mqlCommand(context, "notice $1", new String[] { errorString });
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	/**
	 * Method to return all the range values and display values of an
	 * Attribute
	 * 
	 * @param context
	 *            - Current Context.
	 * @param attribute
	 *            - Symbolic name of the attribute whose choices are retrieved
	 * @return - Map holding the range values under "field_choices" and the
	 *         localized values under "field_display_choices"; empty if the
	 *         attribute has no ranges
	 * @throws RiskMgmtException
	 *             - Wraps one of the other exceptions.
	 */
	@SuppressWarnings ("rawtypes")
	public static Map<?, ?> getAttributeRanges(Context context, String attribute) throws RiskMgmtException {
		Map loptions = new HashMap();
		try {

			// Throws inside the try, so an empty name reaches callers wrapped in
			// RiskMgmtException.
			ensureNotEmpty(attribute, "Attribute is Empty");
			String attributeName = PropertyUtil.getSchemaProperty(context, attribute);
			StringList options = FrameworkUtil.getRanges(context, attributeName);

			// The map stays empty when the attribute has no ranges, so callers can test it with
			// isNullOrEmpty(Map).
			if (!isNullOrEmpty(options)) {
				loptions.put("field_choices", options);
				loptions.put("field_display_choices", EnoviaResourceBundle.getAttrRangeI18NStringList(context,
						attributeName, options, context.getSession().getLanguage()));
			}
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
		return loptions;

	}

	/**
	 * Unit of work for runWithSuperUser; it receives the same context and the extra arguments
	 * passed there.
	 */
	public interface Callable {

		Object run(Context context, Object... args) throws RiskMgmtException;
	}

	public static Object runWithSuperUser(Context context, RiskMgmtUtil.Callable callable, Object... args)
			throws RiskMgmtException {
		try {
			// The popContext in finally restores the context even when run throws. Every
			// exception, including a RiskMgmtException from run, is wrapped again in a new
			// RiskMgmtException.
			ContextUtil.pushContext(context);
			try {
				return callable.run(context, args);
			} finally {
				ContextUtil.popContext(context);
			}
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static Boolean hasRoles(Context context, String... roleNames) throws RiskMgmtException {
		// Runs outside the try, so a null or empty role array throws an unwrapped
		// IllegalArgumentException.
		ensureNotEmpty(roleNames, "Roles");
		try {
			String PersonName = Person.getPerson(context).getName();
			return hasRoles(context, PersonName, roleNames);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	@SuppressWarnings ("rawtypes")
	public static Boolean hasRoles(Context context, String userName, String[] roleNames) throws RiskMgmtException {
		ensureNotEmpty(roleNames, "Roles");
		try {
			String userId = PersonUtil.getPersonObjectID(context, userName);
			Person user = new Person(userId);

			for (String roleName : roleNames) {
				// return true if role is directly assigned to the person.
				roleName = PropertyUtil.getSchemaProperty(context, roleName);
				if (user.hasRole(context, roleName)) {
					return true;
				}

				// or return true if the person has one of the role's child roles.
				Role role = new Role(roleName);
				role.open(context);
				// getChildren is called with true and its results are checked as further role
				// names. The loop returns true on the first match and false only after every role
				// has been tried.
				List childRoles = role.getChildren(context, true);
				role.close(context);
				if (!childRoles.isEmpty() && childRoles != null) {
					for (Iterator iterator = childRoles.iterator(); iterator.hasNext();) {
						Object actualobj = iterator.next();
						if (user.hasRole(context, actualobj.toString())) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static boolean isRelatedToCAPA(Context context, DomainObject domObj) throws RiskMgmtException {
		try {
			boolean result = false;

			// Both symbolic names are resolved on each call.
			String relSubTask = RiskMgmtSymNames.SYM_REL_SUBTASK.get(context);
			String typePattern = RiskMgmtSymNames.SYM_TYPE_PROJECT_MANAGEMENT.get(context);
			StringList objectSelects = new StringList();
			objectSelects.addElement(DomainObject.SELECT_ID);
			objectSelects.addElement(DomainObject.SELECT_TYPE);

			// The two boolean flags fix the expansion direction over the subtask relationship.
			// Only objects matching the project-management type pattern come back, with their id
			// and type selected.
			List<?> objectList = domObj.getRelatedObjects(context, relSubTask, typePattern, objectSelects, null, true,
					false, (short) 0, null, null, 0);
			if (objectList != null && !objectList.isEmpty()) {
				for (Iterator<?> iterator = objectList.iterator(); iterator.hasNext();) {
					@SuppressWarnings ("rawtypes")
					Map tempMap = (Map) iterator.next();
					String type = (String) tempMap.get(DomainObject.SELECT_TYPE);

					// An exact name comparison against the CAPA type, so only an object of that
					// exact type sets the result.
					if (!isNullOrEmpty(type)
							&& RiskMgmtSymNames.SYM_TYPE_CAPA.get(context).equals(type)) {

						result = true;
						break;
					}

				}
			}

			return result;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static String getProperty(Context context, String i18nString) throws RiskMgmtException {
		String result;
		try {
			// Single-key lookup with no bundle or locale argument.
			result = EnoviaResourceBundle.getProperty(context, i18nString);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
		return result;
	}

	public static boolean isProductInstalled(Context ctx, String suite) throws RiskMgmtException {
		try {
			// Delegates to FrameworkUtil.isSuiteRegistered, passing false and two nulls for its
			// other parameters.
			return FrameworkUtil.isSuiteRegistered(ctx, suite, false, null, null);
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static String[] getObjectIdArrayFromList(List<?> mapList)
			throws RiskMgmtException {
		try {
			String[] ids = null;
			// A null or empty list yields an empty array, never null.
			if (!isNullOrEmpty(mapList)) {
				// The array keeps the list's size. Null entries and maps without an id are
				// skipped, and that leaves null slots at the end of the array.
				ids = new String[mapList.size()];
				int i = 0;
				for (Object obj : mapList) {
					if (obj != null) {
						@SuppressWarnings ("unchecked")
						Map<String, String> map = (Map<String, String>) obj;
						String id = null;
						if ((id = map.get(DomainObject.SELECT_ID)) != null) {
							ids[i++] = id;
						}
					}
				}
			} else {
				ids = new String[0];
			}
			return ids;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}

	public static StringList getProjectMembers(Context context, String projectID, String accessFilter)
			throws RiskMgmtException {

		try {
			StringList returnList = new StringList();

			String suffix = "_PRJ";
			// Each access summary entry is a map with at least "access" and "id" keys.
			List accessList = DomainAccess.getAccessSummaryList(context, projectID);
			if (!RiskMgmtUtil.isNullOrEmpty(accessList)) {
				for (Iterator<?> iterator = accessList.iterator(); iterator.hasNext();) {
					@SuppressWarnings ("unchecked")
					Map<String, String> tempMap = (Map<String, String>) iterator.next();
					String access = tempMap.get("access");

					// An empty filter accepts every entry; otherwise the access value must match
					// exactly.
					if (RiskMgmtUtil.isNullOrEmpty(accessFilter)
							|| (!RiskMgmtUtil.isNullOrEmpty(accessFilter) && accessFilter.equals(access))) {
						// The third colon-separated part of the id is taken, and fewer than three
						// parts throws, which is wrapped below. For "p:q:user1_PRJ" the part is
						// "user1_PRJ" and the person name becomes "user1". Entries without the
						// suffix are ignored.
						String strUserId = tempMap.get("id").split(":")[2];
						if (strUserId.indexOf(suffix) != -1) {
							String person = strUserId.substring(0, strUserId.indexOf(suffix));
							// Only names that pass the HazardMgmtUtil check are converted to
							// person object ids and added.
							if (HazardMgmtUtil.isValidPerson(context, person)) {
								returnList.add(PersonUtil.getPersonObjectID(context, person));
							}
						}
					}
				}
			}
			return returnList;
		} catch (Exception e) {
			throw new RiskMgmtException(e);
		}
	}
}
