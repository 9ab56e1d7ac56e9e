package com.lanvebex.enovia.contacts;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class Helper
{
	public interface Callable
	{
		public Object run(Context ctx, Object... args) throws ContactsException;
	}

	public static StringList stringList(String... args)
	{
		if (args == null)
			throw new IllegalArgumentException("args");

		return new StringList(args);
	}

	public static void ensureNotNull(Object obj, String msg)
	{
		if (obj == null)
			throw new IllegalArgumentException(msg);
	}

	public static void ensureNotEmpty(Object[] obj, String msg)
	{
		ensureNotNull(obj, msg);

		// A null array has already thrown in ensureNotNull, so only a zero-length one reaches the
		// final throw.
		if (obj.length > 0)
			return;

		throw new IllegalArgumentException(msg);
	}

	public static void ensureNotEmpty(String obj, String msg)
	{
		ensureNotNull(obj, msg);

		// Only the exact empty string is rejected; whitespace-only text passes.
		if ("".equalsIgnoreCase(obj))
			throw new IllegalArgumentException(msg);
	}

	public static void ensureNotEmpty(List<?> c, String msg)
	{
		ensureNotNull(c, msg);

		if (!c.isEmpty())
			return;

		throw new IllegalArgumentException(msg);
	}

	public static void ensureNotEmpty(Map<?, ?> m, String msg)
	{
		ensureNotNull(m, msg);

		if (!m.isEmpty())
			return;

		throw new IllegalArgumentException(msg);
	}

	public static boolean isNullOrEmpty(String s)
	{
		if (s == null || "".equalsIgnoreCase(s))
			return true;

		return false;
	}

	public static boolean isNullOrEmpty(List<?> c)
	{
		if (c == null || c.isEmpty())
			return true;

		return false;
	}

	public enum StringResource
	{
		CONTACTS("enoContactsStringResource");

		private final String stringResourceName;

		private StringResource(final String resName)
		{
			stringResourceName = resName;
		}

		@Override
		public String toString()
		{
			return stringResourceName;
		}
	}

	/**
	 * Get a value from a string resource with a key
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param sr
	 *            The enumeration value specifying the string resource
	 * @param key
	 *            The string resource key for the desired value to return
	 * @return String The desired i18n string
	 * @throws ContactsException
	 *             When something went wrong
	 */

	public static String getI18NString(Context context, StringResource sr, String key) throws ContactsException
	{
		try
		{
			// Any lookup failure, including a missing key, is rethrown as ContactsException with
			// the cause kept.
			return EnoviaResourceBundle.getProperty(context, sr.toString(), context.getLocale(), key);
		}
		catch (Exception e)
		{
			throw new ContactsException(e);
		}
	}

	/**
	 * Get a property value
	 * 
	 * @param context
	 * @param key
	 * @return the property value
	 * @throws ContactsException
	 */
	public static String getProperty(Context context, String key) throws ContactsException
	{
		try
		{
			return EnoviaResourceBundle.getProperty(context, key);
		}
		catch (Exception e)
		{
			throw new ContactsException(e);
		}
	}

	/**
	 * Encode a function for use in JavaScript
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param aStringArgIsFirst
	 *            The first is a string value that should not be encoded for JavaScript
	 * @param functionName
	 *            The name of the function
	 * @param args
	 *            The arguments passed to the function.<br>
	 *            All are encoded, except the first one when aStringArgIsFirst is true
	 * @return String The encoded function string for use in JavaScript
	 */
	public static String encodeFunctionForJavaScript(Context context, Boolean aStringArgIsFirst, String functionName,
			String... args)
	{
		StringBuilder functionStringBuilder = new StringBuilder(functionName);
		List<String> argList = new ArrayList<String>();

		functionStringBuilder.append("(");

		// Every argument is wrapped in double quotes, so for foo and a, b the result is
		// foo("a","b"); with no args it is foo().
		for (int i = 0; i < args.length; i++)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("\"");

			// The first argument goes in unencoded, so a caller passing true must make sure that
			// value cannot contain a double quote or script text.
			if (i == 0 && aStringArgIsFirst)
				sb.append(args[i]);
			else
				sb.append(XSSUtil.encodeForJavaScript(context, args[i]));

			sb.append("\"");
			argList.add(sb.toString());
		}

		functionStringBuilder.append(FrameworkUtil.join(argList.toArray(new String[0]), ","));
		functionStringBuilder.append(")");

		return functionStringBuilder.toString();
	}

	/**
	 * Very much the same function as FrameworkUtil.autoName except that it sets the global env value to "No" during
	 * the call and restores its previous value afterwards.
	 * 
	 * @param context
	 * @param type
	 * @param policy
	 * @return a new foundation based AutoName using the sequence associated with the type/policy combination
	 * @throws ContactsException
	 */
	public static String autoName(Context context, String type, String policy) throws ContactsException
	{
		try
		{
			// The global env variable named "9" is switched to "No" around the framework call and
			// then put back to its old value.
			String mod_autoname_env_name = "9";
			String currentModAutoNameValue = MqlUtil.mqlCommand(context, "get env global $1",
					new String[] { mod_autoname_env_name });
			MqlUtil.mqlCommand(context, "set env global $1 $2", new String[] { mod_autoname_env_name, "No" });
			// If this or the set before it throws, the restore below is skipped and the env
			// variable stays "No".
			String newAutoName = FrameworkUtil.autoName(context, type, policy);
			MqlUtil.mqlCommand(context, "set env global $1 $2",
					new String[] { mod_autoname_env_name, currentModAutoNameValue });
			return newAutoName;
		}
		catch (Exception e)
		{
			throw new ContactsException(e);
		}
	}

	/**
	 * Counts the number of connections on the business object passed by arguments.
	 * 
	 * @param context
	 *            ENOVIA context
	 * @param objectId
	 *            internal identifier of the object to be considered
	 * @return number of connections
	 */
	public static int countConnectionsOnObject(Context context, String objectId) throws ContactsException
	{
		try
		{
			// The count comes back from MQL as text; text that is not a number raises
			// NumberFormatException, which is wrapped below.
			return Integer
					.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2", true, new String[] {
							"Count(true)", objectId }));
		}
		catch (Exception e)
		{
			throw new ContactsException(e);
		}
	}
}
