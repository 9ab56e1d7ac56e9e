package com.lanvebex.enovia.geographyconfiguration;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Collection of pure static functions that does not depend on an other
 * implementation
 */
public class Helper {

    /**
     * Joins the terms with " && " inside one pair of parentheses, e.g. ("a","b") gives "(a && b)".
     * With no args it gives "()". The separator test uses the buffer length, so an empty first arg
     * adds no separator before the second.
     */
    public static String and(String... args) {
	if (args == null) {
	    throw new IllegalArgumentException("args");
	}
	StringBuffer sb = new StringBuffer("(");
	for (String arg : args) {
	    if (sb.length() > 1) {
		sb.append(" && ");
	    }
	    sb.append(arg);
	}
	sb.append(")");
	return sb.toString();
    }
    
    /**
     * Same joining as and, with " || ".
     */
    private static String or(String... args) {
	if (args == null) {
	    throw new IllegalArgumentException("args");
	}
	StringBuffer sb = new StringBuffer("(");
	for (String arg : args) {
	    if (sb.length() > 1) {
		sb.append(" || ");
	    }
	    sb.append(arg);
	}
	sb.append(")");
	return sb.toString();
    }

	public static StringList stringList(String... strings) {
		if (strings == null) {
			throw new IllegalArgumentException("args");
		}
		return new StringList(strings);
	}

    /**
    * Tell for each object whether its type is kind of each given type.
    */
    public static Map<String, Map<String, Boolean>> getTypeKindOf(final Context context, String[] objectIds,
	    String... parentTypeList) throws GeographyConfigurationException {
	ensureNotNull(objectIds, "objectIds");
	ensureNotNull(parentTypeList, "parentTypeList");
	ensureNotEmpty(objectIds, "objectIds");
	ensureNotEmpty(parentTypeList, "parentTypeList");

	// "id" is added once for every parent type, so select repeats it; only the kindof columns
	// differ per type.
	StringList select = new StringList(parentTypeList.length + 1);
	String[] schemaProperties = new String[parentTypeList.length];
	{
	    int index = 0;
	    for (String parentType : parentTypeList) {
		// Callers pass symbolic names; the result maps are keyed by the resolved schema names, not
		// by the symbolic names passed in.
		String schemaProperty = PropertyUtil.getSchemaProperty(context,parentType );
	    	select.addElement("id");
	    	select.addElement("type.kindof["+schemaProperty+"]");
	    	schemaProperties[index] = schemaProperty;
	    	++index;
		}
	}
	try {
		MapList mapList = DomainObject.getInfo(context, objectIds, select);
		Map<String, Map<String,Boolean>> result = new HashMap<String, Map<String,Boolean>>();
		for(Object obj : mapList){
		String id = (String)((Map<?,?>)obj).get("id");
		Map<String,Boolean> isParent = new HashMap<String, Boolean>();
		for(String parentType : schemaProperties){
		    // A missing or non-"true" value parses as false.
		    boolean isKindof = Boolean.parseBoolean((String)((Map<?,?>)obj).get("type.kindof["+parentType+"]"));
		    isParent.put(parentType, isKindof);
		}
		// Objects with the same id overwrite each other, so the map has one entry per distinct id.
		result.put(id, isParent);
		}
		return result;
	} catch (Exception e) {
	    throw new GeographyConfigurationException(e);
	}
	
    }

    /**
     * Tell whether the type of the given object is kind of each given type.
     */
    public static Map<String, Boolean> getTypeKindOf(final Context context, DomainObject domObj,
	    String... parentTypeList) throws GeographyConfigurationException {
	ensureNotNull(domObj, "domObj");
	String objectId;
	try {
	    objectId = domObj.getId(context);
	} catch (Exception e) {
	    throw new GeographyConfigurationException(e);
	}
	// Returns the inner map for the single object, keyed by resolved type names.
	return getTypeKindOf(context, new String[] {objectId}, parentTypeList).get(objectId);

    }

    /**
     * Raise an IllegalArgumentException when the given argument (an object) is null.
     * @param object the argument to check
	 * @param arg the parameter name.
     */
	public static void ensureNotNull(Object object, String arg) {
		if (object == null) {
			throw new IllegalArgumentException(arg);
		}
	}

	/**
	 * Raise an IllegalArgumentException when the given argument (an array) is null or empty.
	 * @param objectIds the argument to check
	 * @param arg the parameter name.
	 */
	public static void ensureNotEmpty(Object[] objectIds, String arg) {
		ensureNotNull(objectIds, arg);
		// An array of length 0 is rejected just like null.
		if (objectIds.length <= 0) {
			throw new IllegalArgumentException(arg);
		}
	}


	/**
	 * Raise an IllegalArgumentException when the given argument (a string) is null or empty.
	 * @param str the argument to check
	 * @param arg the parameter name.
	 */
	public static void ensureNotEmpty(String str, String arg) {
		ensureNotNull(str, arg);
		// Only the exact empty string is rejected; whitespace passes.
		if ("".equalsIgnoreCase(str)) {
			throw new IllegalArgumentException(arg);
		}
	}

	/**
	 * Raise an IllegalArgumentException when the given argument (a list) is null or empty.
	 * @param objectIds the argument to check
	 * @param arg the parameter name.
	 */
	public static void ensureNotEmpty(List<?> objectIds, String arg) {
		ensureNotNull(objectIds, arg);
		if (objectIds.isEmpty()) {
			throw new IllegalArgumentException(arg);
		}
	}
	
	/**
	 * Return <code>true</code> if the given value is <code>null</code> or empty
	 * @param objectIds the argument to check
	 * @return <code>true</code> if the given value is <code>null</code> or empty
 	 */
	public static boolean isNullOrEmpty(Object[] objectIds) {
		return objectIds == null || objectIds.length <=0;
	}

	/**
	 * Return <code>true</code> if the given value is <code>null</code> or empty
	 * @param objectId the argument to check
	 * @return <code>true</code> if the given value is <code>null</code> or empty
	 */
	public static boolean isNullOrEmpty(String objectId) {
		return objectId == null || "".equalsIgnoreCase(objectId);
	}
	
	/**
	 * Return <code>true</code> if the given value is <code>null</code> or empty
	 * @param objectIds the argument to check
	 * @return <code>true</code> if the given value is <code>null</code> or empty
	 */
	public static boolean isNullOrEmpty(List<?> objectIds) {
		return objectIds == null || objectIds.isEmpty();
	}

	
	/**
	 * Raise an IllegalArgumentException if one of the Strings is empty or null.
	 * @param names the parameter names to check
	 * @param paramName the parameter name
	 */
	public static void ensureAllNotBlank(String[] names, String paramName) {
		ensureNotEmpty(names, paramName);
		for (String name : names) {
			if (name.isEmpty()) {
				throw new IllegalArgumentException(paramName);
			}
		}
	}

	
    public static int countConnectionsOnObject(Context context, DomainObject defaultCountry)
	    throws GeographyConfigurationException {
	String objectId;
	try {
	    objectId = defaultCountry.getId(context);
	    // The MQL expression counts every object reached by one expand; the text result is parsed,
	    // so a non-numeric reply throws NumberFormatException, which this catch does not wrap.
	    return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2", true,
		    "Count(true)", objectId));
	} catch (FrameworkException e) {
	    throw new GeographyConfigurationException(e);
	}
    }
	
    public static int countConnectionsOnObject(Context context, DomainObject defaultCountry, String where)
	    throws GeographyConfigurationException {
	String objectId;
	try {
	    objectId = defaultCountry.getId(context);
	    // Same count, limited by a bus where clause passed as a bound argument. This catch wraps
	    // every exception, including a parse failure.
	    return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2 select bus where $3", true,
		    "Count(true)", objectId, where));
	} catch (Exception e) {
	    throw new GeographyConfigurationException(e);
	}
    }

	public static int countConnectionsWithRel(Context context, DomainObject document, String relationshipCountryDocuments, String relationshipPattern) throws GeographyConfigurationException {
		String objectId;
		try {
			objectId = document.getId(context);
		    // relationshipPattern is put before the rel keyword, so it must be an MQL expand
		    // direction or option word, and the relationship is given by its symbolic name.
		    String relShortName = PropertyUtil.getSchemaProperty(context,relationshipCountryDocuments);
			return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2 $3 rel $4 dump", true,
					"Count(true)",
					objectId,
					relationshipPattern,
					relShortName
					));
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}
	
	public static void mqlError(Context context, String stringKey) throws GeographyConfigurationException {
		try {
			// Reads the message in the session language and raises it as an MQL error, which
			// aborts the current trigger or transaction.
			String string = EnoviaResourceBundle.getProperty(context, "GeographyConfigurationStringResource", new Locale(context.getSession().getLanguage()), stringKey);
			MqlUtil.mqlCommand(context, "error $1",
					string
					);
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}
		
	public static String getI18NString(Context context, String stringKey) throws GeographyConfigurationException {
		try {
			// Uses the context locale, not the session language used by mqlError.
			return EnoviaResourceBundle.getProperty(context, "GeographyConfigurationStringResource", context.getLocale(), stringKey);
		} catch(Exception e) {
			throw new GeographyConfigurationException(e);		
		}
	}

	public static boolean isAllKindOfType(Context context,
			List<String> objectIds, String typeSymName)
			throws GeographyConfigurationException {
		try {
			String headerName = "type.kindof["+typeSymName+"]";
			// Type names are expected as real schema names, not symbolic ones; an empty id list
			// returns true.
			MapList objects = DomainObject.getInfo(context, objectIds.toArray(new String[0]), stringList(headerName));
			for (Object object : objects) {
				String isKindOf = (String)((Map<?, ?>) object).get(headerName);
				// Any object whose flag is not "TRUE" (ignoring case), including a missing one,
				// makes the result false.
				if (!"TRUE".equalsIgnoreCase(isKindOf)) {
					return false;
				}
			}
			return true;
		} catch (FrameworkException e) {
			throw new GeographyConfigurationException(e);
		}
	}	
	
	/**
	 * Build a client side JS function with encoded args
	 * @param context the session context
	 * @param rawFirstArg <b>true</b> if first arg must be raw
	 * @param functionName the function name
	 * @param args the function arguments
	 * @return a built function invocation
	 */
	public static String encodeFunctionForJavaScript(Context context, Boolean rawFirstArg, String functionName, String... args) {
		StringBuilder sb = new StringBuilder(functionName);
		List<String> trueArgs = new ArrayList<String>();
		sb.append("(");
		for (int i = 0; i < args.length; i++) {
			StringBuilder sbArg = new StringBuilder();
			sbArg.append("\"");
			// Only the first arg may be left unencoded when rawFirstArg is set; a null rawFirstArg
			// throws on unboxing. Every arg, raw or not, is wrapped in double quotes, e.g.
			// f("a","b").
			if (i == 0 && rawFirstArg) {
				sbArg.append(args[i]);
			} else {
				sbArg.append(XSSUtil.encodeForJavaScript(context, args[i]));
			}
			sbArg.append("\"");
			trueArgs.add(sbArg.toString());
		}
		sb.append(FrameworkUtil.join(trueArgs.toArray(new String[0]), ","));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Callback to be executed with super user
	 */
	public interface Callable {
		public Object run(Context context, Object... args) throws GeographyConfigurationException;
	}

	public static Object runWithSuperUser(Context superContext, Callable callable, Object... args) throws GeographyConfigurationException {
                Object result;
		try {
			// The push and pop are paired by the inner finally, so the context is restored even
			// when the callback throws; any failure is rethrown wrapped.
			ContextUtil.pushContext(superContext);
                        try {
                            result = callable.run(superContext, args);
                        }
                        finally {
                            ContextUtil.popContext(superContext);
                        }
		} catch (Exception e) {
			throw new GeographyConfigurationException(e);
		}
                return result;
	}

}
