package com.lanvebex.enovia.actiontasks;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Helper class to contain commonly used out-of-the box modcall instructions.
 */
public class Helper {

	/**
	 * Exception error message string resource.
	 */
	public static final String RESOURCEFILE = "emxActionTasksStringResource";

	/**
	 * Callable Interface which supports execution of java code, e.g. with
	 * runWithSuperUser.
	 */
	public static interface Callable {
		Object run(Context context, Object... args) throws ActionTasksException;
	}

	/**
	 * This utility method is used to create logical AND expressions out of
	 * the passed expressions list.
	 * @param args - variable list of strings that contain expressions
	 * @return A expression string containing the provided expressions in an
	 * AND query.
	 * E.g.: If we have "State == In Work" && "Title == VPLMProjectLeader.Project Team"
	 * then "State == In Work" will be ANDed with "Title == VPLMProjectLeader.Project Team".
	 */
	public static String and(String... args) {
		if (args == null) {
			throw new IllegalArgumentException("args");
		}

		StringBuffer result = new StringBuffer("(");

		for (String str : args) {
			if (result.length() > 1) {
				result.append(" && ");
			}

			result.append(str);
		}

		result.append(")");
		return result.toString();
	}

	/**
	 * This utility method is used to convert the list of strings provided as
	 * arguments into a StringList.
	 * @param args - list of strings to be added to the StringList which is to
	 * be returned
	 * @return StringList object with all of the remaining strings being added
	 * to it.
	 */
	public static StringList stringList(String... args) {
		if (args == null) {
			throw new IllegalArgumentException("args");
		}

		StringList result = new StringList(args);

		return result;
	}

	/**
	 * This utility method is used to find out if the objects provided in the
	 * array contain a particular parent type or kind of type among their set
	 * of parents.
	 * @param context - DS context object
	 * @param arrObjectIds - object Ids belonging to the list of objects which
	 * need to be checked for the specified list of parent types.
	 * @param arrParentTypeList - list of parent types which needs to be checked
	 * against all of the provided asset object ids.
	 * @return Map (objectid, Map(parenttypeschemaproperty, boolean))<br/>
	 * Map with the key as object id and the value as another map. This inner<br/>
	 * map will contain the parent type schema property as the key and a boolean as<br/>
	 * value, which represents if the parent type is a kind of for specified objects.
	 * @throws ActionTasksException
	 */
	public static Map<String, Map<String, Boolean>> getTypeKindOf(Context context, String[] arrObjectIds, String... arrParentTypeList) throws ActionTasksException {
		ensureNotNull(arrObjectIds, "objectIds");
		ensureNotNull(arrParentTypeList, "parentTypeList");
		ensureNotEmpty(arrObjectIds, "objectIds");
		ensureNotEmpty(arrParentTypeList, "parentTypeList");

		// Conversion of parent symbolic names to schema properties.
		StringList slSelects = new StringList(arrParentTypeList.length + 1);
		// Schema names in the same order as arrParentTypeList, reused below to read each kindof
		// column back out of a row.
		String[] arrSchemaProps = new String[arrParentTypeList.length];
		int nIndex = 0;

		for (String strParentType : arrParentTypeList) {
			String strParentTypeSchemaProp = PropertyUtil.getSchemaProperty(context, strParentType);
			// These two selects are added once per parent type, so the list holds duplicates; only
			// the kindof select differs per pass.
			slSelects.addElement("physicalid");
			slSelects.addElement("id");
			String strSelect = "type.kindof[" + strParentTypeSchemaProp + "]";
			slSelects.addElement(strSelect);
			arrSchemaProps[nIndex++] = strParentTypeSchemaProp;
		}

		try {
			MapList mlRows = DomainObject.getInfo(context, arrObjectIds, slSelects);
			Map<String, Map<String, Boolean>> objectIdVsParentTypeKindOf = new HashMap<String, Map<String, Boolean>>();

			for (Object objRow : mlRows) {
				String strObjectId = (String) ((Map<?, ?>) objRow).get("id");
				String strObjectPhysicalId = (String) ((Map<?, ?>) objRow).get("physicalid");
				// Results are keyed by whichever id form the caller passed: the plain id if it was
				// in the input, otherwise the physical id.
				String strObjectPhyId = Arrays.asList(arrObjectIds).contains(strObjectId) ? (strObjectId)
																					  	  : strObjectPhysicalId;
				Map<String, Boolean> parentTypeVsKindOf = new HashMap<String, Boolean>();

				for (String strSchemaProp : arrSchemaProps) {
					String strKindOfExps = (String) ((Map<?, ?>) objRow).get(("type.kindof[" + strSchemaProp + "]"));
					// A missing or non-"true" value parses as false, so an unknown type reads as
					// not a kind of.
					boolean bKindOf = Boolean.parseBoolean(strKindOfExps);
					parentTypeVsKindOf.put(strSchemaProp, bKindOf);
				}

				objectIdVsParentTypeKindOf.put(strObjectPhyId, parentTypeVsKindOf);
			}

		return objectIdVsParentTypeKindOf;
		}
		catch (Exception e) {
			throw new ActionTasksException(e);
		}
	}

	public static Map<String, Boolean> getTypeKindOf(Context context, DomainObject domObj, String... arrParentTypeList) throws ActionTasksException {
		ensureNotNull(domObj, "domObj");
		String strAssetObjId;

		try {
			strAssetObjId = domObj.getId(context);
		}
		catch (Exception e) {
			throw new ActionTasksException(e);
		}

		// Returns null if the lookup produced no row keyed by this object's id.
		return getTypeKindOf(context, new String[] { strAssetObjId }, arrParentTypeList).get(strAssetObjId);
	}

	public static void ensureNotNull(Object obj, String objName) {
		if (obj == null) {
			throw new IllegalArgumentException(objName);
		}
	}

	public static void ensureNotEmpty(Object[] arrObjs, String objName) {
		ensureNotNull(arrObjs, objName);

		if (arrObjs.length <= 0) {
			throw new IllegalArgumentException(objName);
		}
	}

	public static void ensureNotEmpty(String str, String strName) {
		ensureNotNull(str, strName);

		// Only the zero-length string counts as empty; whitespace passes.
		if (("").equalsIgnoreCase(str)) {
			throw new IllegalArgumentException(strName);
		}
	}

	public static void ensureNotEmpty(List<?> list, String strListName) {
		ensureNotNull(list, strListName);

		if (list.isEmpty()) {
			throw new IllegalArgumentException(strListName);
		}
	}


	/**
	 * This utility method is used to find out if the objects provided in the
	 * array is either null or is empty.
	 * @param arrObjs - object array which needs to be checked for null or empty.
	 * @return boolean value to denote if the array is null or empty.
	 */
	public static boolean isNullOrEmpty(Object[] arrObjs) {
		// True when the array is null or has no elements.
		return ((arrObjs != null) &&
			  	(arrObjs.length > 0)) ? false
			  						  : true;
	}

	public static boolean isNullOrEmpty(String str) {
		return((str != null) &&
			   !("").equalsIgnoreCase(str)) ? false
			   							    : true;
	}

	public static boolean isNullOrEmpty(List<?> list) {
		return ((list != null) &&
			  	(!list.isEmpty())) ? false
			  					   : true;
	}

	/**
	 * Rejects a null or empty array and any null or zero-length element, reporting strArrName for
	 * all.
	 */
	public static void ensureAllNotBlank(String[] arrStrs, String strArrName) {
		ensureNotEmpty(arrStrs, strArrName);

		for (String str : arrStrs) {
			ensureNotEmpty(str, strArrName);
		}
	}

	/**
	 * This utility method holds up an error message which needs to be shown
	 * to the user at the end of a trigger sequence.
	 * @param context - DS context object
	 * @param strMsgKey - resource file key to the error message to be thrown.
	 * @throws ActionTasksException
	 */
	public static void mqlError(Context context, String strMsgKey) throws ActionTasksException {
		try {
			// Uses the session language, unlike getI18NString, which uses the context locale.
			String strErrMsg = EnoviaResourceBundle.getProperty(context, RESOURCEFILE, new Locale(context.getSession().getLanguage()), strMsgKey);
			// Raises an MQL error carrying the localized message, which makes the command fail
			// with that text.
			MqlUtil.mqlCommand(context, "error $1", new String[] { strErrMsg });
        } catch (FrameworkException ex) {
        	throw new ActionTasksException(ex);
        }
    }

	/**
	 * Check number of object connections to the object. Using Evaluate Expression on expand bus
	 *
	 * @param context - DS Context object
	 * @param domObj - DomainObject to check connections for.
	 * @return Count of object connections to the object
	 * @throws ActionTasksException
	 */
	public static int countConnectionsOnObject(Context context, DomainObject domObj) throws ActionTasksException{
		try {
			// Count(true) over the expand counts every connected row; the MQL output is parsed as
			// an int, and non-numeric output throws NumberFormatException, which this catch does
			// not wrap.
			return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2", true, new String[]{"Count(true)", domObj.getId(context)}));
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
	}

	/**
	 * Count number of object connected to the object that matches the bus where clause Using Evaluate Expression on expand bus
	 *
	 * @param context - DS Context object
	 * @param domObj - DomainObject to check connections for.
	 * @param busWhereExpr - Bus where clause to match the object
	 * @return Count of object connections to the object
	 * @throws ActionTasksException
	 */
	public static int countConnectionsOnObject(Context context, DomainObject domObj, String busWhereExpr) throws ActionTasksException{
		try {
			// Same count restricted by the bus where clause; here every exception, parse errors
			// included, is wrapped.
			return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2 select bus where $3", true, new String[]{"Count(true)", domObj.getId(context), busWhereExpr}));
		}
		catch (Exception e) {
			throw new ActionTasksException(e);
		}
	}

	/**
	 * Check number of object connections to the object of a specified relationship
	 *
	 * @param context - DS Context Obj
	 * @param domObj - DomainObject to check connections for
	 * @param strRel - relationship to the specified domainobject
	 * @param strDirection - from/to
	 * @return - count for objects to object using specified relationship and direction
	 */
	public static int countConnectionsWithRel(Context context, DomainObject domObj, String strRel, String strDirection) throws ActionTasksException{
		try {
			// strDirection goes into the expand as from or to, and strRel is a symbolic name
			// converted to its schema name first.
			return Integer.valueOf(MqlUtil.mqlCommand(context, "evaluate expression $1 on expand bus $2 $3 rel $4 dump", true, new String[]{"Count(true)", domObj.getId(context), strDirection, PropertyUtil.getSchemaProperty(context, strRel)}));
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
	}

	/**
	 * Fetches the string associated with the key passed in from the resource
	 * bundle and returns it.
	 * @param context - DS context object
	 * @param strMsgKey - resource file key where the message is kept.
	 * @throws ActionTasksException
	 */
	public static String getI18NString(Context context, String strMsgKey) throws ActionTasksException {
		try {
			return EnoviaResourceBundle.getProperty(context, RESOURCEFILE, context.getLocale(), strMsgKey);
        } catch (Exception e) {
        	throw new ActionTasksException(e);
        }
    }

	/**
	 * This method fetches the value mapped to a key from the properties
	 * and returns it to the caller.
	 *
	 * @param context - the eMatrix Context object
	 * @param key - Property Key
	 * @return String value for the property key
	 * @exception On error in getting string values
	 */
	public static String getProperty(Context context, String key) throws ActionTasksException {
		try {
			return EnoviaResourceBundle.getProperty(context, key);
		}
		catch (Exception e) {
			throw new ActionTasksException(e);
		}
	}

	/**
	 * This method builds a java script function call, encoding the arguments
	 * passed to it for usage in java script.
	 * @param context
	 * @param skipEncodeFirst
	 * @param functionName
	 * @param strArgs
	 * @return
	 */
	public static String encodeFunctionForJavaScript(Context context,Boolean skipEncodeFirst,String functionName, String... strArgs) {
		StringBuilder strCommandString = new StringBuilder(functionName);
		List<String> listFunctionArgs = new ArrayList<String>();
		strCommandString.append("(");

		// Every argument is quoted; all but an optionally raw first one are JavaScript-encoded, so
		// the first may carry a nested call.
		for(int i=0;i<strArgs.length;i++){
			StringBuilder strCommand = new StringBuilder();
			strCommand.append("\"");
			// Auto-unboxing here throws NullPointerException if skipEncodeFirst is null.
			if(i==0 && skipEncodeFirst){
				// dont encode first to enable function call inside
				strCommand.append(strArgs[i]);
			}else{
				strCommand.append(XSSUtil.encodeForJavaScript(context,strArgs[i]));
			}
			strCommand.append("\"");
			listFunctionArgs.add(strCommand.toString());
		}
		strCommandString.append(FrameworkUtil.join(listFunctionArgs.toArray(new String[0]), ","));
		strCommandString.append(")");
		return strCommandString.toString();
	}
	
	/**
	 * Runs the callable under the pushed super user context and always pops it in finally, even
	 * when run throws, so the caller's context is restored.
	 */
	public static Object runWithSuperUser(Context context, Callable callable, Object... args) throws ActionTasksException {
			try {
				// push super user context
            	ContextUtil.pushContext(context);
            	try{
					Object results = callable.run(context, args);
					return results;
            	}
            	finally{
	            	// pop super user context
	            	ContextUtil.popContext(context);
            	}
			} catch(Exception e) {
				// Both callable failures and push or pop failures arrive wrapped here.
				throw new ActionTasksException(e);
			}
	}
	
	 public static void grantAccess(Context context,
			 												String busObjId,
			 												String granteeName,
			 												String key,
			 												String accessValue) throws ActionTasksException{

		 try {
			 	// Access list is comma separated; each entry becomes its own bound $n argument
			 	// after $1 object id and $2 grantee.
			 	String arrAccessValue[] = accessValue.split(",");
				
				List<String> slQueryArguments = new ArrayList<String>();
				slQueryArguments.add(busObjId);
				slQueryArguments.add(granteeName);
				
				// Appends the access values to slQueryArguments, so it must run before the key is
				// added to keep the $n numbering aligned.
				String strAccessDynamicQueryString = generateDynamicArguments(arrAccessValue,slQueryArguments);

				// With a missing object id or grantee the method does nothing and reports no
				// error.
				if(!isNullOrEmpty(busObjId) &&
					 !isNullOrEmpty(granteeName) &&
					 !isNullOrEmpty(arrAccessValue)){

					 StringBuffer sbCommand = new StringBuffer("mod bus $1 grant $2 access ");
					 sbCommand.append(strAccessDynamicQueryString);
					 if(!isNullOrEmpty(key)) {
						 slQueryArguments.add(key);
						 sbCommand.append(" key $");
						 // The key takes the next free placeholder; e.g. with two access values
						 // the key is $5.
						 sbCommand.append(slQueryArguments.size());						
					 }
					 MqlUtil.mqlCommand(context, sbCommand.toString(), true,slQueryArguments);
				 }
		 }
		 catch(Exception e) {
		 		throw new ActionTasksException(e);
		 }
	 }

	 /**
	  * Revoke all accesses of the given user from the business object.
	  *
	  * @param context DS context object.
	  * @param dObjDI Domain object.
	  * @param strInboxTaskUserName User to be revoked on the business object.
	  * @throws ActionTasksException
	  */
	 public static void revokeAccesses(Context context,
			   										DomainObject dObjDI,
			   										String strInboxTaskUserName) throws ActionTasksException{
		 try {
				ensureNotNull(dObjDI, "dObjDI");
				ensureNotEmpty(strInboxTaskUserName, "strInboxTaskUserName");

				StringBuffer sbCommand;

				sbCommand = new StringBuffer("mod bus $1 revoke grantor $2 grantee $3");
					// Revokes only grants given by the User Agent grantor to this user.
					MqlUtil.mqlCommand(context, sbCommand.toString(), true,new String[] { dObjDI.getInfo(context, "id"), "User Agent", strInboxTaskUserName });
		 }
		catch (Exception e) {
			// Only the message is kept; the original cause is dropped.
			throw new ActionTasksException(e.getLocalizedMessage());
		}
	 }

	  /**
	   * The purpose of this method is to help building dynamic query arguments
	   * that help to call a Mx command with suitable number of parameters / aruments.
	   * The result will be a String that will be unique for every differently-sized
	   * Array.
	   *
	   * @param arrMessages
	   * @return
	   */
	  private static String generateDynamicArguments(String[] arrMessages,List<String> slQueryArguments){
	    String strMessageDynamicQueryString = "";
	    for(int i=0;i<arrMessages.length;i++){
	      slQueryArguments.add(arrMessages[i]);
	      // First access value is $3; e.g. "read,modify" yields "$3, $4".
	      int nSequence = i+3;// $1 and $2 are already taken by the object id and the grantee.
	      if(i==arrMessages.length-1){
	        strMessageDynamicQueryString+="$"+nSequence;// Do not Add the comma at the end.
	      }else{
	        strMessageDynamicQueryString+="$"+nSequence+", ";
	      }
	    }

	    return strMessageDynamicQueryString;
	  }
}
