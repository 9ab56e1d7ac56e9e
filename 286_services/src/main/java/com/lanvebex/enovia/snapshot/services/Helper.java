package com.lanvebex.enovia.snapshot.services;

import com.lanvebex.enovia.snapshot.services.admin.RootAdmin;
import com.lanvebex.enovia.snapshot.services.data.SnapshotInfo;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Helper Class to have some Util Method which are not available in Java by Default.
 */
public class Helper {

	/**
	 * Unit of work run by runWithSuperUser and runWithUser while a pushed context is active; the
	 * args given to those methods reach run unchanged.
	 */
	public interface Callable {
		Object run(Context context, Object... args) throws SnapshotException;
	}

	/**
	 * To convert String Array To String List.
	 * 
	 * @param args String Array
	 * @return String List
	 */
	public static StringList stringList(String... args) {
		// A null array is rejected with the parameter name as the message; an empty array gives an
		// empty StringList.
		if (args == null) {
			throw new IllegalArgumentException("args");
		}
		return new StringList(args);
	}

	/**
	 * To check string is null or empty or not.
	 * 
	 * @param str String
	 * @return True If String is null or empty, else false.
	 */
	public static boolean isNullOrEmpty(String str) {
		// Comparing with "" ignoring case is the same as an exact empty check; a whitespace-only
		// string counts as not empty.
		return str == null || "".equalsIgnoreCase(str);
	}

	/**
	 * To check list is null or empty or not.
	 * 
	 * @param list List
	 * @return True If List is null or empty, else false.
	 */
	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * To check root admin is null or has an empty name.
	 * 
	 * @param root RootAdmin
	 * @return True If RootAdmin is null or its name is empty, else false.
	 */
	public static boolean isNullOrEmpty(RootAdmin root) {
		// A root whose name is null counts as not empty, because "".equalsIgnoreCase(null) is
		// false.
		return root == null || "".equalsIgnoreCase(root.getName());
	}

	/**
	 * To get property.
	 * 
	 * @param context
	 * @param key     Property Key.
	 * @return Property value.
	 * @throws SnapshotException Exception
	 */
	public static String getProperty(Context context, String key) throws SnapshotException {
		String value = null;
		try {
			// Any lookup failure is wrapped, so callers handle only SnapshotException.
			value = EnoviaResourceBundle.getProperty(context, key);
		} catch (Exception e) {
			throw new SnapshotException(e);
		}
		return value;
	}
	/**
	 * To check snapshot info is null or has an empty name.
	 * 
	 * @param info SnapshotInfo
	 * @return True If SnapshotInfo is null or its name is empty, else false.
	 */
	public static boolean isNullOrEmpty(SnapshotInfo info) {
		// As with RootAdmin, a null name counts as not empty; only null info or a name of exactly
		// "" returns true.
		return info == null || "".equalsIgnoreCase(info.getName());
	}

	/**
	 * Ensure that given object is not null.
	 * 
	 * @param obj      Object
	 * @param argument Argument
	 */
	public static void ensureNotNull(Object obj, String argument) {
		if (obj == null) {
			throw new IllegalArgumentException(argument);
		}
	}

	/**
	 * To check object array is not null or empty.
	 * 
	 * @param obj      Object
	 * @param argument Argument
	 */
	public static void ensureNotEmpty(Object[] obj, String argument) {
		// The null check runs first so reading length cannot throw NullPointerException; null and
		// empty both raise IllegalArgumentException carrying the argument name.
		ensureNotNull(obj, argument);
		if (obj.length <= 0) {
			throw new IllegalArgumentException(argument);
		}
	}

	/**
	 * To check String is not null or empty.
	 * 
	 * @param str      String
	 * @param argument Argument
	 */
	public static void ensureNotEmpty(String str, String argument) {
		ensureNotNull(str, argument);
		if ("".equalsIgnoreCase(str))
			throw new IllegalArgumentException(argument);
	}

	/**
	 * To get String Function Java Script suppor encoding.
	 * 
	 * @param context
	 * @param excludeFirst (true if first argument scan't encode, exract URL use).
	 * @param methodName   (Name of Scripts Method).
	 * @param args         (Method Arguments).
	 * @return String Run able JS Method.
	 */
	public static String encodeFunctionForJavaScript(Context context, Boolean excludeFirst, String methodName,
			String... args) {

		// Example: methodName "show", excludeFirst true, args "a b" and "x" gives show("a
		// b","<encoded x>"), with the first argument inserted unencoded. With no args the result
		// is show(). excludeFirst is unboxed, so it must be non-null whenever args is non-empty.
		StringBuilder methodStr = new StringBuilder(methodName);
		List<String> lists = new ArrayList<String>();
		methodStr.append("(");
		for (int i = 0; i < args.length; i++) {
			StringBuilder sb = new StringBuilder();
			sb.append("\"");
			if (i == 0 && excludeFirst)
				sb.append(args[i]);
			else
				sb.append(XSSUtil.encodeForJavaScript(context, args[i]));
			sb.append("\"");
			lists.add(sb.toString());
		}
		methodStr.append(FrameworkUtil.join(lists.toArray(new String[] {}), ","));
		methodStr.append(")");
		return methodStr.toString();
	}

	/**
	 * To Run Code with Superuser Permission.
	 * 
	 * @param context
	 * @param callable
	 * @param args
	 * @return Object
	 * @throws SnapshotException
	 */
	public static Object runWithSuperUser(Context context, Callable callable, Object... args) throws SnapshotException {
		try {
			// The push happens before the callable runs, and the pop is in finally, so the context
			// is restored even when the callable throws. Any exception, including a
			// SnapshotException from the callable, is wrapped once more.
			ContextUtil.pushContext(context);
			try {
				return callable.run(context, args);
			} finally {
				ContextUtil.popContext(context);
			}
		} catch (Exception e) {
			throw new SnapshotException(e);
		}
	}

	/**
	 * To Run Code with Given User Permission.
	 * 
	 * @param context
	 * @param ownerId
	 * @param callable
	 * @param args
	 * @return Object
	 * @throws SnapshotException
	 */
	public static Object runWithUser(Context context, String ownerId, Callable callable, Object... args)
			throws SnapshotException {
		try {

			// The person lookup runs before the push, so a failed lookup leaves nothing to pop.
			// The user is pushed with an empty password and that person's vault.
			ContextUtil.pushContext(context, ownerId, "", Person.getPerson(context, ownerId).getVault());
			try {
				return callable.run(context, args);
			} finally {
				ContextUtil.popContext(context);
			}
		} catch (Exception e) {
			throw new SnapshotException(e);
		}
	}

	/**
	 * To Get I18NString
	 * 
	 * @param context
	 * @param key
	 * @return String
	 * @throws SnapshotException
	 */
	public static String getI18NString(Context context, String key) throws SnapshotException {

		try {
			// Uses the default application name "Snapshot".
			return getI18NString(context, "Snapshot", key);
		} catch (Exception e) {
			throw new SnapshotException(e);
		}
	}

	/**
	 * To Get I18NString
	 * 
	 * @param context
	 * @param appName
	 * @param key
	 * @return String
	 * @throws SnapshotException
	 */
	public static String getI18NString(Context context, String appName, String key) throws SnapshotException {
		String strValue = "";
		try {
			// Normalizes any casing of "Framework" to the constant so the built property key
			// matches exactly.
			if (SnapshotConstants.FRAMEWORK.equalsIgnoreCase(appName))
				appName = SnapshotConstants.FRAMEWORK;

			// Example: appName "Snapshot" gives the key
			// eServiceSuiteSnapshot.StringResourceFileId. That property's value names the resource
			// file read for the context locale.
			StringBuilder strBuilder = new StringBuilder("eServiceSuite");
			strBuilder.append(appName).append(".StringResourceFileId");

			strValue = EnoviaResourceBundle.getProperty(context,
					getProperty(context, String.valueOf(strBuilder)), context.getLocale(),
					key);

			return strValue;
		} catch (Exception exception) {
			throw new SnapshotException(exception);
		}
	}

	/**
	 * To ensure that the given Domain Object exist in Database.
	 * 
	 * @param context
	 * @param domainObj
	 * @param errMsg
	 * @throws SnapshotException
	 */
	public static void ensureNotNull(Context context, DomainObject domainObj, String errMsg) throws SnapshotException {
		try {
			// A missing object raises IllegalArgumentException, which the catch below turns into
			// SnapshotException, so callers only ever see SnapshotException.
			if (!domainObj.exists(context))
				throw new IllegalArgumentException("domObject");
		} catch (Exception e) {
			throw new SnapshotException(e);
		}

	}

	/**
	 * To check map is null or empty.
	 * 
	 * @param map
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * This method is getting typeKindOf status of object IDs
	 * 
	 * @param context
	 * @param objectIds String[]
	 * @param String... parentTypeList, typeKindOf status of object
	 * @return map< id,map < Type(DOCUMENT, PART, DRAWING ), boolean (true is type,
	 *         false is not type) > >
	 * @throws SnapshotException
	 */
	public static Map<String, Map<String, Boolean>> getTypeKindOf(Context context, String[] objectIds,
			String... parentTypeList) throws SnapshotException {
		// The null checks run before the empty checks; both raise IllegalArgumentException with
		// the argument name.
		ensureNotNull(objectIds, "objectIds");
		ensureNotNull(parentTypeList, "parentTypeList");
		ensureNotEmpty(objectIds, "objectIds");
		ensureNotEmpty(parentTypeList, "parentTypeList");

		StringList objSelect = new StringList(parentTypeList.length + 1);
		String symbolicType = null;
		String[] symbolicType_ARRAY = new String[parentTypeList.length];
		int i = 0;
		for (String string : parentTypeList) {
			// Each symbolic type name is resolved to its real type name. Both the select and the
			// inner result keys use the resolved name, not the symbolic one.
			symbolicType = PropertyUtil.getSchemaProperty(context, string);
			objSelect.addElement("physicalid");
			objSelect.addElement("id");
			objSelect.addElement("type.kindof[" + symbolicType + "]");
			symbolicType_ARRAY[i] = symbolicType;
			i++;
		}
		try {
			MapList objectMap = DomainObject.getInfo(context, objectIds, objSelect);
			Map<String, Map<String, Boolean>> finalObj = new HashMap<>();
			String key = "";
			Map<String, Boolean> internalMap = null;
			for (Object object : objectMap) {
				String id = (String) ((Map<?, ?>) object).get("id");
				String physicalId = (String) ((Map<?, ?>) object).get("physicalid");
				// The key is the id when the caller passed ids, else the physicalid, so result
				// keys match the form the caller used.
				key = (Arrays.asList(objectIds).contains(id)) ? id : physicalId;
				internalMap = new HashMap<String, Boolean>();
				for (String string : symbolicType_ARRAY) {
					// A missing or non-"TRUE" select value parses to false.
					internalMap.put(string, Boolean.parseBoolean((String) ((Map<?, ?>) object).get("type.kindof[" + string + "]")));
				}
				finalObj.put(key, internalMap);
			}
			return finalObj;
		} catch (Exception exception) {
			throw new SnapshotException(exception);
		}
	}

	/**
	 * This method used to check true is found in given type child type is document, part or drawing or not.
	 * @param context
	 * @param typeKindOfObject
	 * @param value
	 * @return boolean
	 */
	public static boolean containsValue(Context context, Map<String, Map<String, Boolean>> typeKindOfObject, Boolean value) {
		// Returns true if any object's inner map holds the value; an empty outer map returns
		// false.
		for (Object key : typeKindOfObject.keySet()) {
			if (typeKindOfObject.get(key).containsValue(value))
				return true;
		}
		return false;
	}

	/**
	 * To check array of objects is null or empty
	 * 
	 * @param objects Object[]
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(Object[] objects) {
		// True for null or a zero-length array.
		return !(objects != null && objects.length > 0);
	}

	/**
	 * To Get Suite Key From app name for Information.
	 * 
	 * @param context
	 * @param appName
	 * @return String ()
	 * @throws SnapshotException
	 */
	public static String getSuiteKeyFromappName(Context context, String appName) throws SnapshotException {
		// A null appName throws NullPointerException from the switch. An unknown name throws
		// SnapshotException whose message is the localized text followed by appName.
		switch (appName) {
		case "DMRSnapshot":
			return "LES";
		case "AuditSnapshot":
			return "LQIAudit";
		case "HazardsSnapshot":
			return "LPI";
		default:
			throw new SnapshotException(
					Helper.getI18NString(context, "Snapshot.Error.NoSuiteKeyFound") + appName);
		}
	}
}
