package com.lanvebex.enovia.projectmgmtextensions;

import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Role;
import matrix.util.StringList;

/** Helper class and closely related methods specific for the JPO. */
public class Helper {

	/** Callabable interface to be implemented for running a block of code
	 * as a different user.
	 */
	public static interface Callable {
		 /**
		 * Runs the code that needs to be executed with a different user
		 * context.
		 *
		 * @param context current context
		 * @param args variable list of arguments
		 * @return Method specific return type
		 * @throws PMEException if operation fails
		 */
		public Object run(Context context, Object... args) throws PMEException;
 	}

	/**
	 * Enum class that contains the possible string resource names. Supports
	 * {@link #toString()} to conveniently get the string resource value.
	 *
	 */
	public static enum StringResource {
		/**
		 *  Default string resource.
		 */
		PME("ProjectMgmtExtensionsStringResource"),

		/**
		 *  Framework string resource.
		 */
		FRAMEWORK("emxFrameworkStringResource");

		/** Resource name. */
		private final String stringResourceName;

		/**
		 * Private constructor for enums.
		 *
		 * @param stringResourceName
		 *            the string resource name assigned to the enum value.
		 */
		private StringResource(String stringResourceName) {
			this.stringResourceName = stringResourceName;
		}

		/**
		 * Gets the assigned string resource name for the enum.
		 */
		@Override
		public String toString() {
			return this.stringResourceName;
		}
	}

	/**
	 * Convenience method for {@link StringList#StringList(String[])}
	 *
	 * @param args
	 * @return
	 */
	public static StringList stringList(String... args) {
		// A call with no arguments passes an empty array, not null, so it still builds an empty
		// list.
		if (args == null)
			throw new IllegalArgumentException("args");

		return new StringList(args);

	}

	/**
	 * Throws an <code>PMEException</code>. Matrix error handling specific
	 * implementation for throwing an exception and display this exception
	 * message to the client application The client should be able to use the
	 * FrameWork Message exception class (or sublass) to display the error
	 * message
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param message
	 *            Error message
	 * @throws PMEException
	 *             exception indicating error
	 */
	public static void mqlError(Context context, String message) throws PMEException {
		// The MQL "error" command is used to send the message to the client; any failure,
		// including the error that command raises, comes back wrapped in a PMEException.
		try {
			MqlUtil.mqlCommand(context, "error $1", new String[] { message });
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}

	/**
	 * Throws an Platform Specific <code>Exception</code>.
	 *
	 * Matrix error handling specific implementation for throwing an exception
	 * and display this exception message to the client application The client
	 * should be able to use the FrameWork Message exception class (or sublass)
	 * to display the error message
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param sResource
	 *            the enum value of string resource
	 * @param messageKey
	 *            key in string resource whose value is the error message
	 * @throws PMEException
	 *             exception indicating error
	 */
	public static void mqlError(Context context, StringResource sResource, String messageKey) throws PMEException {
		try {
			// The locale is built from the session language, while getI18NString uses
			// context.getLocale(), so the two can resolve different translations.
			String strMsgVal = EnoviaResourceBundle.getProperty(context, sResource.toString(),
					new Locale(context.getSession().getLanguage()), messageKey);
			MqlUtil.mqlCommand(context, "error $1", new String[] { strMsgVal });
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}

	/**
	 * Gets the localized string for a key
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param sResource
	 *            the enum value of string resource
	 * @param key
	 *            the key in the string resource
	 * @return localized string
	 * @throws PMEException
	 */
	public static String getI18NString(Context context, StringResource sResource, String key) throws PMEException {
		try {
			return EnoviaResourceBundle.getProperty(context, sResource.toString(), context.getLocale(), key);
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}

	/**
	 * Gets the value of a property key
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param key
	 *            the property key
	 * @return property value
	 * @throws PMEException
	 */
	public static String getProperty(Context context, String key) throws PMEException {
		try {
			return EnoviaResourceBundle.getProperty(context, key);
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}

	/**
	 * Checks if an array is either null or zero-length/empty
	 *
	 * @param array
	 *            the Array
	 * @return <ICODE>true</ICODE> if the array is null or zero-length
	 *         else <ICODE>false</ICODE>.
	 */
	public static boolean isNullOrEmpty(Object[] array) {
		if (array == null || array.length <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if an object string is either null or zero-length
	 *
	 * @param value
	 *            the String Object
	 * @return <ICODE>true</ICODE> if the string is null or empty else
	 *         <ICODE>false</ICODE>.
	 */
	public static boolean isNullOrEmpty(String value) {
		// equalsIgnoreCase against the empty string is the same as an exact empty check; a string
		// of only spaces does not count as empty.
		if (value == null || "".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Ensures that an object is not null and else throws
	 * {@link IllegalArgumentException}
	 *
	 * @param value
	 * @param message
	 */
	public static void ensureNotNull(Object value, String message) {
		if (value == null)
			throw new IllegalArgumentException(message);
	}

	/**
	 * Checks if an Array is not null or empty. If it is, it
	 * throws an IllegalArgumentException.
	 *
	 * @param value Object to check.
	 * @param message Message to throw if the value is null or empty.
	 */
	public static void ensureNotEmpty(Object[] value, String message) {
		ensureNotNull(value, message);
		if (value.length <= 0)
			throw new IllegalArgumentException(message);
	}

	/**
	 * Checks if a String is not null or empty. If it is, it
	 * throws an IllegalArgumentException.
	 *
	 * @param value Object to check.
	 * @param message Message to throw if the value is null or empty.
	 */
	public static void ensureNotEmpty(String value, String message) {
		ensureNotNull(value, message);
		// Only an empty string is rejected; whitespace passes.
		if ("".equalsIgnoreCase(value))
			throw new IllegalArgumentException(message);
	}

	/**
	 * Determines if a list is null or empty.
	 *
	 * @param list
	 * @return <ICODE>true</ICODE> if the list is null or empty, else returns
	 *         <ICODE>false</ICODE>
	 */
	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Determines if a map is null or empty
	 *
	 * @param map
	 *            <code>Map</code> object
	 * @return <ICODE>true</ICODE> if the map is null or empty, else returns
	 *         <ICODE>false</ICODE>
	 */
	public static boolean isNullOrEmpty(Map<?,?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * Gets whether the business object IDs are kind of the types referenced by the symbolic names
	 * contained in the symNameList. The symbolic names are resolved to schema names.
	 * This method accepts more than one business object Ids.
	 * 
	 * @param context
	 * @param objectIds
	 * @return a map where the key will be object id, the value will be another map where the key will 
	 * be the resolved type name and the value will be boolean value, true if it is kind of that type. 
	 */
	public static Map<String, Map<String, Boolean>> getTypeKindOf(Context context, String[] objectIds, String... symNameList) throws PMEException {
		// check null contracts
		ensureNotNull(objectIds, "objectIds");
		// The message says "parentTypeList" even though the parameter is symNameList.
		ensureNotNull(symNameList, "parentTypeList");

		// check empty conditions
		ensureNotEmpty(objectIds, "objectIds");
		ensureNotEmpty(symNameList, "parentTypeList");

		StringList selectables = new StringList(symNameList.length + 1);
		String typeKindOf;

		String[] eMatrixSchemaNameList = new String[symNameList.length];
		int counter = 0;
		for (String symbolicName : symNameList) {
			typeKindOf = PropertyUtil.getSchemaProperty(context, symbolicName);
			// "id" is added once per symbolic name, so the list holds duplicates, for example 3
			// names give 6 selectables.
			selectables.addElement("id");
			selectables.addElement("type.kindof[" + typeKindOf + "]");
			eMatrixSchemaNameList[counter++] = typeKindOf;
		}

		Map<String, Map<String, Boolean>> valueMap;
		Map<String, Boolean> typeBooleanMap;

		try {
			MapList maps = DomainObject.getInfo(context, objectIds, selectables);
			valueMap = new HashMap<String, Map<String, Boolean>>();

			for (Object o : maps) {
				Map<?,?> info = (Map<?,?>) o;
				String domId = (String) info.get("id");

				typeBooleanMap = new HashMap<String, Boolean>();

				for (String typeName : eMatrixSchemaNameList) {
					// A missing or non-"true" value parses to false, so an unresolved type reads
					// as "not kind of".
					typeBooleanMap.put(typeName, Boolean.parseBoolean((String) info.get("type.kindof[" + typeName + "]")));
				}

				// If the same id appears twice in objectIds, the later map replaces the earlier
				// one.
				valueMap.put(domId, typeBooleanMap);
			}
		} catch (Exception e) {
			throw new PMEException(e);
		}

		return valueMap;
	}

	/**
	 * Overloaded method for getting whether the business object is kind of the types referenced by symbolic names.
	 * 
	 * @param context
	 * @param domObj
	 * @param symNameList
	 * @return a map where the key will be the resolved type name and the value will be boolean value, true if it is kind of that type.  
	 */
	public static Map<String, Boolean> getTypeKindOf(Context context, DomainObject domObj, String... symNameList) throws PMEException {
		ensureNotNull(domObj, "domObj");

		String[] domainIds;
		try {
			domainIds = new String[] { domObj.getId(context) };
		} catch (Exception e) {
			throw new PMEException(e);
		}

		Map<String, Map<String, Boolean>> result = getTypeKindOf(context, domainIds, symNameList);
		// Null if getInfo returned no row for this object.
		return result.get(domainIds[0]);
	}

	/**
	 * Returns an actual state name from the state symbolic name
	 *
	 * @param context
	 *            The eMatrix <code>Context</code> object
	 * @param policyName
	 *            Symbolic name of policy it should belong to
	 * @param stateSymbolicName
	 *            Symbolic name of state to be resolved
	 * @return Returns an actual state name from the state symbolic name.
	 */
	public static String getActualStateName(Context context, String policyName, String stateSymbolicName) throws PMEException {
		try {
			// Both the resolution of the messages and the validation failures are wrapped in
			// PMEException, because IllegalArgumentException falls into the catch.
			ensureNotEmpty(policyName, getI18NString(context, StringResource.PME, "PME.Common.NullPolicyError"));
			ensureNotEmpty(stateSymbolicName, getI18NString(context, StringResource.PME, "PME.Common.NullStateError"));
			
			return FrameworkUtil.lookupStateName(context, PropertyUtil.getSchemaProperty(context, policyName), stateSymbolicName);
		} catch (Exception ex) {
			throw new PMEException(ex);
		}
	}

	/**
	 * Gets the number of days between two dates
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param inputDate1
	 *            first date
	 * @param inputDate2
	 *            second date
	 * @return daysBetween
	 *        1)return (Date2-Date1)
	 *        2)Both Input dates should have same format
	 *        3)Input date format should 'eMatrixDateFormat.getEMatrixDateFormat()'
	 * @throws PMEException
	 */
	public static String daysBetween(Context context, String inputDate1, String inputDate2) throws PMEException {
		try {
			ensureNotEmpty(inputDate1, getI18NString(context, StringResource.PME, "PME.Common.NullDateError"));
			ensureNotEmpty(inputDate2, getI18NString(context, StringResource.PME, "PME.Common.NullDateError"));
			
			SimpleDateFormat sdf = null;
			sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);

			Calendar targetStCal = new GregorianCalendar();
			Calendar targetFinCal = new GregorianCalendar();
			// Formatting and then parsing through the eMatrix format drops any precision that
			// format does not keep, so both dates are compared on the same basis.
			targetStCal.setTime(sdf.parse(sdf.format(eMatrixDateFormat.getJavaDate(inputDate1))));
			targetFinCal.setTime(sdf.parse(sdf.format(eMatrixDateFormat.getJavaDate(inputDate2))));
			// Whole-day truncation toward zero: 36 hours gives 1, minus 36 hours gives -1. A
			// daylight-saving shift can take off a day.
			int daysBetween = (int) ((targetFinCal.getTime().getTime() - targetStCal.getTime().getTime()) / (1000 * 60 * 60 * 24));
			return String.valueOf(daysBetween);
		} catch (Exception ex) {
			throw new PMEException(ex);
		}
	}

	/**
	 * Gets today's date based on
	 * "eMatrixDateFormat.getInputDateFormat()" method
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @return
	 * @throws PMEException
	 */
	public static String getFormattedTodaysInputDate(Context context) throws PMEException {
		SimpleDateFormat sdf = null;
		try {
			// US locale keeps month and day names independent of the server locale.
			sdf = new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat(), Locale.US);
			return sdf.format(new Date());
		} catch (Exception ex) {
			throw new PMEException(ex);
		}
	}

	/**
	 * Returns function string as a javascript function. This method should be
	 * used to generatins the function string for javascript.
	 *
	 * <P>
	 * <b>Special Note: </b> The values are XSS encoded conditionally - first
	 * value in values list is not encoded which is true only if
	 * <code>firstUnencoded</code> boolean is true
	 *
	 * @param context
	 *            the current context
	 * @param firstValueUnencoded
	 *            <code>true</code> if first value must not be encoded,
	 *            <code>false</code> otherwise.
	 * @param functionName
	 *            name of the function
	 * @param values
	 *            list of values into the function (need NOT be encoded)
	 * @return function string generated from the function name and values as a
	 *         String
	 */
	public static String encodeFunctionForJavaScript(Context context, Boolean firstValueUnencoded, String functionName, String... values) {
		StringBuilder action = new StringBuilder(functionName);
		List<String> parameterList = new ArrayList<String>();
		StringBuilder value = null;

		action.append("("); // function parenthesis begin

		// encode parameters and add them to the parameter list
		for (int i = 0; i < values.length; i++) {
			value = new StringBuilder(); // use string builder for the
			// parameters

			value.append("\""); // first parameter quote

			// if first parameter must not be encoded
			if (i == 0 && firstValueUnencoded) {
				value.append(values[i]); // do not encode for XSS
			} else {
				value.append(XSSUtil.encodeForJavaScript(context, values[i])); // encode
				// for
				// XSS
			}

			value.append("\""); // second parameter quote

			// add parameter to the list
			parameterList.add(value.toString());
		}

		// join the parameters using ','
		action.append(FrameworkUtil.join(parameterList.toArray(new String[0]), ","));

		action.append(")"); // function parenthesis end

		return action.toString();
	}

	/**
	 * Returns <code>Boolean</code> object indciating whether the user associated to the
	 * context has the specified roles (or sub-roles) assigned.
	 *
	 * @param context
	 *            current context
	 * @param roles
	 *            role name(s)
	 * @throws PMEException
	 *             PME framework exception when roles is either null or on
	 *             any processing error.
	 * @return <code>Boolean</code> object indicating if the user has the role assigned.
	 */
	public static Boolean hasRoles(Context context, String... roles) throws PMEException {
		// An empty or null role array throws IllegalArgumentException before any lookup.
		ensureNotEmpty(roles, "Roles");

		try {
			Person person = Person.getPerson(context);
			return hasRoles(context, person.getName(), roles);
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}

	/**
	 * Returns <code>Boolean</code> object indicating whether the specified user has the
	 * specified roles (or sub-roles) assigned.
	 *
	 * @param context
	 *            context object of type <code>Context</code>.
	 * @param userName
	 *            user name
	 * @param roles
	 *            role name
	 * @throws PMEException
	 *             PME framework exception when roles is either null or on
	 *             any processing error.
	 * @return <code>Boolean</code> object indicating if the user has the role assigned.
	 */
	public static Boolean hasRoles(Context context, String userName, String[] roles) throws PMEException {
		String role;
		Person person;
		Role parentRole;
		List<String> children;

		ensureNotEmpty(roles, "Roles");

		try {
			String personId= PersonUtil.getPersonObjectID( context, userName);
			person = new Person(personId);

			for (String roleName : roles) {
				role = PropertyUtil.getSchemaProperty(context, roleName);

				// A direct role match returns at once; the roles are checked in the order given.
				if (person.hasRole(context, role))
					return true;

				parentRole = new Role(role);

				// The role must be open to read its children and is closed right away, but a
				// failure in getChildren leaves it open.
				parentRole.open(context);
				children = parentRole.getChildren(context, true);
				parentRole.close(context);

				if (children == null || children.isEmpty())
					continue;

				// A sub-role assigned to the person grants the role too.
				for (String a : children)
					if (person.hasRole(context, a))
						return true;
			}
		} catch (Exception e) {
			throw new PMEException(e);
		}

		return false;
	}

	/**
	 * Executes a block of code with super user privileges
	 *
	 * @param context
	 *            current context to be reused by pushing contexts
	 * @param callable
	 *            block to be executed with super user
	 * @param args
	 *            variable list of arguments to be passed to the callable
	 *            object run method
	 * @return Any scalar value returned by the callable object
	 * @throws PMEException if operation fails
	 */
	public static Object runWithSuperUser(Context context, Callable callable, Object... args) throws PMEException {
		try {
			// The pop is in finally so that the pushed super-user context is always restored even
			// if run throws; push failures and callable failures are both wrapped in PMEException.
			ContextUtil.pushContext(context);

			try {
				return callable.run(context, args);
			} finally {
				ContextUtil.popContext(context);
			}
		} catch (Exception e) {
			throw new PMEException(e);
		}
	}
}
