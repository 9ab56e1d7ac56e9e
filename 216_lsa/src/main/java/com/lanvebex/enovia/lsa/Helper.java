package com.lanvebex.enovia.lsa;

import com.calnera.apps.common.Person;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.Job;
import com.calnera.apps.domain.util.CASAuthentication;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.ui.UIMenu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.IconMail;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Common helper container.
 * <p>
 * Class contains common methods and helpers.
 */
public class Helper {

	// various property files for MQL errors
	public enum StringResource {

		LES("emxLESStringResource"),
		LRA("RegulatoryStringResource"),
		LPI("emxLPIStringResource"),
		ENG("emxEngineeringCentralStringResource"),
		PRG("emxProgramCentralStringResource"),
		AEF("emxFrameworkStringResource"),
		PLC("emxProductLineStringResource"),
		LSA("LSACommonFrameworkStringResource"),
		CBS("emxComponentsStringResource"),
		COLS("ComplaintsStringResource"),
		AERG("AdverseEventReportStringResource"),
		NCR("LQINCRStringResource"),
		DEID("emxDEIDStringResource"),
		QIC("LQICAPAStringResource"),
		AUDIT("LQIAuditStringResource"),
		ACT("emxActionTasksStringResource"),
		TicketMgmt("TicketManagementStringResource");

		private final String stringResourceName;

		StringResource(String stringResourceName) {
			this.stringResourceName = stringResourceName;
		}

		@Override
		public String toString(){
			return this.stringResourceName;
		}
	}
	
  
    /**
     * Joins the arguments with " && " inside parentheses. No arguments gives "()".
     */
    public static String and(String... args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }

        StringBuffer buffer = new StringBuffer("(");

        for (String arg : args) {
            if (buffer.length() > 1) {
                buffer.append(" && ");
            }

            buffer.append(arg);
        }

        buffer.append(")");

        return buffer.toString();
    }

    /**
     * Joins the arguments with " || " inside parentheses. No arguments gives "()".
     */
    public static String or(String... args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }

        StringBuffer buffer = new StringBuffer("(");

        for (String arg : args) {
            if (buffer.length() > 1) {
                buffer.append(" || ");
            }

            buffer.append(arg);
        }

        buffer.append(")");

        return buffer.toString();
    }


    public static StringList stringList(String... args) {
    	if (args != null) {
    		return new StringList(args);
    	}

    	throw new IllegalArgumentException("args");
    }

    
    /**
     * Maps each object id to a map of parent type schema name -> kind-of flag. Both arrays must be
     * non-null and non-empty. Parent types are symbolic keys, resolved through the schema
     * properties.
     */
    public static Map<String, Map<String, Boolean>> getTypeKindOf(final Context ctx,
    			final String[] objectIds, final String... parentTypeList) throws LSAException {
    	ensureNotNull(objectIds, "objectIds");
    	ensureNotNull(parentTypeList, "parentTypeList");
    	ensureNotEmpty(objectIds, "objectIds");
    	ensureNotEmpty(parentTypeList, "parentTypeList");

		StringList selects = new StringList(parentTypeList.length + 1);
		String[] parentTypes = new String[parentTypeList.length];
		int index = 0;

		// The "physicalid" and "id" selects are added once per parent type, so the list holds
		// duplicates. The capacity given above is a hint only.
		for (String typeKey : parentTypeList) {
			String typeValue = PropertyUtil.getSchemaProperty(ctx, typeKey);
			selects.addElement("physicalid");
			selects.addElement("id");
			selects.addElement("type.kindof[" + typeValue + "]");
			parentTypes[index++] = typeValue;
		}

		try {
			MapList objects = DomainObject.getInfo(ctx, objectIds, selects);
			Map<String, Map<String, Boolean>> result = new HashMap<String, Map<String,Boolean>>();

			for (Object mapObject : objects) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) mapObject;
				String objectId = map.get("id");
				String physicalId = map.get("physicalid");

				// Let's NOT go crazy here and just assume that objectId values
				// take precedence and if not found in the objectIds, then we
				// must have passed a bunch of physicalIds
				String key = Arrays.asList(objectIds).contains(objectId) ? objectId
						: physicalId;
				Map<String, Boolean> typeKindOfMap = new HashMap<String, Boolean>();

				for (String parentType : parentTypes) {
					// A missing or non-"true" select value parses to false, so an unknown type
					// reads as "not kind of".
					typeKindOfMap.put(parentType,
							Boolean.parseBoolean(map
									.get("type.kindof[" + parentType + "]")));
				}

				result.put(key, typeKindOfMap);
			}

			return result;
		} catch (Exception ex) {
			throw new LSAException(ex);
		}
	}

    
    /**
     * Returns true when any object's kind-of map holds the given flag. Every inner map must be
     * non-null; ctx is not used.
     */
    public static boolean containsValue(final Context ctx,
			final Map<String, Map<String, Boolean>> allKindOfMap,
			final Boolean isKindOf) {
		for (Object key : allKindOfMap.keySet()) {
			if (allKindOfMap.get(key).containsValue(isKindOf)) {
				return true;
			}
		}

		return false;
	}

   
    /**
     * Returns the kind-of map for a single object, looked up by its id. If the query returns the
     * object under its physical id instead, the lookup can come back null.
     */
    public static Map<String, Boolean> getTypeKindOf(final Context ctx,
    			final DomainObject domObj, final String... parentTypeList) throws LSAException {
    	ensureNotNull(domObj, "domObj");
    	String oid = null;
    	
		try {
			oid = domObj.getId(ctx);
		}
		catch (Exception ex) {
			throw new LSAException(ex);
		}

    	Map<String, Map<String, Boolean>> allKindOfMap = getTypeKindOf(ctx,
    			new String[] { oid }, parentTypeList);

		return allKindOfMap.get(oid);
	}
    

    public static void ensureNotNull(final Object val, final String argName) {
    	if (val == null) {
    		throw new IllegalArgumentException(argName);
    	}
    }

    
    /**
     * Fails when the object or its id is null or empty. The IllegalArgumentException is rewrapped
     * as an LSAException carrying only its message.
     */
    public static void ensureNotEmpty(final Context ctx, final DomainObject val,
    		final String argName) throws LSAException {
    	try {
    		if ((val == null)) {
	    		throw new IllegalArgumentException(argName);
	    	}
	    	String id = val.getId(ctx);
	    	if ((id == null) || ("".equals(id))) {
	    		throw new IllegalArgumentException(argName);
	    	}
    	}
    	catch (Exception e) {
    		throw new LSAException(e.getLocalizedMessage());
    	}
    }
    
    public static void ensureNotEmpty(final Object[] val, final String argName) {
    	ensureNotNull(val, argName);

    	if (val.length <= 0) {
    		throw new IllegalArgumentException(argName);
    	}
    }

    
    public static void ensureNotEmpty(final String val, final String argName) {
    	ensureNotNull(val, argName);

    	if ("".equalsIgnoreCase(val)) {
    		throw new IllegalArgumentException(argName);
    	}
    }

    
    public static void ensureNotEmpty(final List<?> val, final String argName) {
		ensureNotNull(val, argName);

		if (val.isEmpty()) {
			throw new IllegalArgumentException(argName);
		}
	}

    
    public static void ensureNotEmpty(final Map<?, ?> val, final String argName) {
		ensureNotNull(val, argName);

		if (val.isEmpty()) {
			throw new IllegalArgumentException(argName);
		}
	}

    
    public static boolean isNullOrEmpty(
    		final Object[] arr) {
    	if (arr == null || arr.length <= 0) {
    		return true;
    	}

    	return false;
    }

    
    public static boolean isNullOrEmpty(final String str) {
    	if ((str == null) || "".equalsIgnoreCase(str)) {
    		return true;
    	}

    	return false;
    }

    
    public static boolean isNullOrEmpty(final List<?> list) {
    	if ((list == null) || (list.isEmpty())) {
    		return true;
    	}

    	return false;
    }

    
    public static boolean isNullOrEmpty(final Set<?> set) {
    	if ((set == null) || (set.isEmpty())) {
    		return true;
    	}

    	return false;
    }

    
    public static boolean isNullOrEmpty(final Map<?, ?> map) {
		if ((map == null) || (map.isEmpty())) {
			return true;
		}

		return false;
	}

    
    public static void ensureAllNotBlank(final String[] nameList, final String argName) {
    	ensureNotEmpty(nameList, argName);

    	for (String name : nameList) {
    		ensureNotEmpty(name, argName);
    	}
    }

    
    /**
     * Counts all expanded connections of the object and parses the MQL output as an integer.
     */
    public static int countConnectionsOnObject(final Context ctx, final DomainObject obj)
            	throws LSAException {
    	int result = 0;

		try {
			result = Integer.valueOf(
					MqlUtil.mqlCommand(ctx, "evaluate expression $1 on expand bus $2",
					true, new String[] { "Count(true)", obj.getId(ctx) }));
		} catch (Exception ex) {
			throw new LSAException(ex);
		}

		return result;
	}
    
    
	/**
	 * Utility method to display property file based error info to user
	 * 
	 * @param ctx
	 *            for user context
	 * @param resourceBundle
	 *            Property file to use
	 * @param propertyKey
	 *            Key to search within property file
	 * @throws LSAException
	 *             Any error such as Property key or file not Found
	 */
	public static void mqlError(final Context ctx, final StringResource resourceBundle,
			final String propertyKey) throws LSAException {
		try {
			String strError = EnoviaResourceBundle.getProperty(ctx,
					resourceBundle.toString(), new Locale(ctx.getSession()
							.getLanguage()), propertyKey);

			MqlUtil.mqlCommand(ctx, "error $1", new String[] { strError });
		} catch (Exception ex) {
			throw new LSAException(ex);
		}
	} 
	
   
	public static int countConnectionsWithRel(final Context ctx, final DomainObject obj,
			final String relPattern, final String direction) throws LSAException {
		return countConnectionsWithRel(ctx, obj, relPattern, direction, true);
	}
	
	public static int countConnectionsWithRelWithContextUser(final Context ctx, final DomainObject obj,
			final String relPattern, final String direction) throws LSAException {
		return countConnectionsWithRel(ctx, obj, relPattern, direction, false);
	}
 
	/**
	 * Count number of connections/relationships on given Object
	 * 
	 * @param ctx
	 *            to run MQL query
	 * @param obj
	 *            DomainObject to be checked for connections
	 * @param relPattern
	 *            Relationship pattern to match the connections against
	 * @return Count of connections
	 * @throws LSAException
	 *             if Object is not supporting connections
	 */
	private static int countConnectionsWithRel(final Context ctx, final DomainObject obj,
			final String relPattern, final String direction, boolean superuser) throws LSAException {
		
		int result = 0;

		try {
			String propertySchemaValue = Helper.getSubstitutedValues(ctx, relPattern, ",");
			result = Integer.valueOf(MqlUtil.mqlCommand(ctx, 
					"evaluate expression $1 on expand bus $2 $3 rel $4 dump",
									superuser,
			                        new String[] { "Count(true)", obj.getId(ctx),
			                        direction, propertySchemaValue }));
		} catch (Exception e) {
			throw new LSAException(e);
		}

		return result;
	}

	/**
	 * Splits s on the delimiter, maps each name to its schema value, and joins the results back,
	 * e.g. "relA,relB" -> "Rel A,Rel B".
	 */
	private static String getSubstitutedValues(Context ctx, final String s, String delimiter) throws LSAException {
		/*
		 * split it by delimiter
		 */
		StringList relationshipList = FrameworkUtil.split(s, delimiter);
		String[] relationshipsSchemaValue = new String[relationshipList.size()];
		int count = 0;

		/*
		 * get schema value for all the relationships
		 */
		for (Object aRelationshipList : relationshipList) {
			String name = (String) aRelationshipList;
			relationshipsSchemaValue[count++] = PropertyUtil.getSchemaProperty(ctx, name);
		}
		/*
		 * join it back with delimiter
		 */
		return FrameworkUtil.join(relationshipsSchemaValue, delimiter);
	}
	
	/**
	 * Get Internationalized String
	 * 
	 * @param ctx
	 *            Context information
	 * @param propFileName
	 *            Specific property file
	 * @param strKey
	 *            Unique key for search
	 * @return i18n version of String
	 * @throws LSAException
	 *             if Bundle/Key not found
	 */
	public static String getI18NString(final Context ctx, final StringResource propFileName,
			final String strKey) throws LSAException {
		String returnString = "";
		
		try {
			returnString = EnoviaResourceBundle.getProperty(ctx,
				propFileName.toString(), ctx.getLocale(), strKey);
		} catch (Exception ex) {
			throw new LSAException(ex);
		}

		return returnString;
	}
   
	
	/**
	 * Count number of connections/relationships on given Object
	 * 
	 * @param ctx
	 *            to run MQL query
	 * @param obj
	 *            DomainObject to be checked for connections
	 * @param whereClause
	 *            where clause
	 *            connected with tno, from
	 * @return Count of connections
	 * @throws LSAException
	 *             if Object is not supporting connections
	 */
	public static int countConnectionsOnObject(final Context ctx, final DomainObject obj,
			final String whereClause) throws LSAException {
		int result = 0;

		try {
			result = Integer.valueOf(MqlUtil.mqlCommand(ctx, 
					"evaluate expression $1 on expand bus $2 select bus where $3",
					true,
					new String[] { "Count(true)",obj.getId(ctx), whereClause }));
		} catch (Exception ex) {
			throw new LSAException(ex);
		}

		return result;
	}
	
	
	/**
	 * Count number of connections on given Object
	 * 
	 * @param ctx
	 *            to run MQL query
	 * @param obj
	 *            DomainObject to be checked for connections
	 * @param direction
	 *            DomainObject relationship connection direction
	 * @return Count of connections
	 * @throws LSAException
	 *             if Object is not supporting connections
	 */
	public static int countConnectionsOnObject(final Context ctx, final DomainObject obj,
			final String direction, final String whereClause) throws LSAException {
		int result = 0;

		try {
			result = Integer.valueOf(MqlUtil.mqlCommand(ctx, 
					"evaluate expression $1 on expand bus $2 $3 select bus where $4",
					true, new String[] { "Count(true)", obj.getId(ctx), direction,
					whereClause }));
		} catch (Exception ex) {
			throw new LSAException(ex);
		}

		return result;
	}
	
	
	/**
	 * Get a specific property value from Framework property resource bundle.
	 * 
	 * @param ctx
	 *            to run MQL query
	 * @param propKey
	 *            Key to be used for finding Property value
	 * @return Property value corresponding to the given key.
	 * @throws LSAException 
	 */
	public static String getProperty(final Context ctx, final String propKey) throws LSAException {
		try {
			return EnoviaResourceBundle.getProperty(ctx, propKey);
		}
		catch (Exception ex) {
			throw new LSAException(ex);
		}
	}

	
	/**
	 * Checks whether the context user has a set of roles or not.
	 * <p>
	 * This method uses admin roles (e.g.: Software Item) - hence one does not
	 * have to translate to logical program roles (e.g.: lsaSwdEngr).
	 * 
	 * @param ctx
	 * 		the current context.
	 * @param roles
	 * 		the roles to check for.
	 * @return true is the context user belongs to at least one of the passed-in
	 * roles,  false otherwise.
	 */
	public static Boolean hasRoles(final Context ctx, final String... roles) throws LSAException {
		ensureNotEmpty(roles, "Roles");

		try {
			return hasRoles(ctx, Person.getPerson(ctx).getName(), roles);
		} catch (Exception e) {
			throw new LSAException(e);
		}
	}
	
	
	/**
	 * @param ctx
	 * 		the current context.
	 * @param userName
	 * 		the user to check the roles against.
	 * @param roles
	 * 		the roles to check for.
	 * @return true is the user belongs to at least one of the passed-in
	 * roles,  false otherwise.
	 */
	public static Boolean hasRoles(final Context ctx, final String userName, final String[] roles) throws LSAException {
		ensureNotEmpty(roles, "Roles");

		try {
			String personId = PersonUtil.getPersonObjectID(ctx, userName);
			Person person = new Person(personId);

			for (String role : roles) {
				if (person.hasRole(ctx, PropertyUtil.getSchemaProperty(ctx, role)) == true) {
					return true;
				}
			}
		} catch (Exception e) {
			throw new LSAException(e);
		}
		return false;
	}

	/**
	 * Unified Encoding Function for all Javascript arguments
	 * 
	 * @param args
	 *            Function Arguments
	 * @return Encoded Arguments String
	 * */
	public static String encodeFunctionForJavaScript(final Context ctx,
			final Boolean firstArgRaw, final String funcName, final String... args) {

		StringBuilder function = new StringBuilder(funcName);
		
		List<String> argsStringList = new ArrayList<String>();

		function.append("(");
		
		for (int i = 0; i < args.length; i++) {
			
			StringBuilder argStringBuilder = new StringBuilder();
			
			argStringBuilder.append("\"");
			
			// Do not encode the first argument if firstArgRaw is true
			
			if(i == 0 && firstArgRaw) 
				argStringBuilder.append(args[i]);
			else 
				argStringBuilder.append(XSSUtil.encodeForJavaScript(ctx, args[i]));
			
			argStringBuilder.append("\"");

			argsStringList.add(argStringBuilder.toString());
		}

		String[] argsArray = argsStringList.toArray(new String[0]);

		function.append(FrameworkUtil.join(argsArray, ","));
		function.append(")");

		return function.toString();
	}


	
	/**
	 * Runs the callable with a pushed context and pops it in finally, even on failure.
	 */
	@Deprecated
	public static Object runWithSuperUser(final Context ctx, final Callable call,
    			final Object... args) throws LSAException {
    	try {
    		ContextUtil.pushContext(ctx);

    		try {
    			return call.run(ctx, args);
			} finally {
				ContextUtil.popContext(ctx);
			}
    	} catch (Exception ex) {
    		throw new LSAException(ex);
    	}
    }
    
    
	/**
	 * Same as runWithSuperUser, but pushes a context as the given user in that user's vault.
	 */
	@Deprecated
	public static Object runWithUser(final Context ctx, final String username,
    			final Callable call, final Object... args) throws LSAException {
    	try {
    		ContextUtil.pushContext(ctx, username, "",
					Person.getPerson(ctx, username).getVault());
    		
    		try {
				return call.run(ctx, args);
			} finally {
				ContextUtil.popContext(ctx);
			}
    	} catch (Exception ex) {
    		throw new LSAException(ex);
    	}
    }


    /**
     * Starts an update transaction, commits on success, and aborts when the callable or the commit
     * throws. The abort exception is wrapped twice, once by the inner catch and once by the outer
     * one.
     */
    public static Object runInTransaction(final Context ctx, final Callable call,
    			final Object... args) throws LSAException {
    	try {
    		ContextUtil.startTransaction(ctx, true);

    		try {
    			Object result = call.run(ctx, args);
    		
    			ContextUtil.commitTransaction(ctx);

    			return result;
    		} catch (Exception ex) {
    			ContextUtil.abortTransaction(ctx);
    			throw new LSAException(ex);
    		}
    	} catch (Exception ex) {
    		throw new LSAException(ex);
    	}
    }


    
	/**
	 * Get ranges for a specified field
	 * @param ctx the User Context used for performing MQL operations
	 * @param attribute - The name or admin info of the field to get ranges for
	 * @return Map with field_choices and field_display_choices of different user languages
	 * 	Key : displayed language
	 * 	Value : StringList of choices
	 */
	public static Map<?, ?> getAttributeRanges(final Context ctx, final String attribute) throws LSAException 
    {
		
		
		Map<?, ?> mapFieldChoices = new HashMap<String, StringList>();
		
		try
		{
			mapFieldChoices = getAttributeRangesWithDefault(ctx, attribute, null);
		}
		catch (MatrixException e){
			throw new LSAException(e);
		}
		return (mapFieldChoices);
	}
    
    
	/**
	 * When defaultValue is given it is moved to index 0 of the ranges. The map gets field_choices
	 * and field_display_choices only when ranges exist; otherwise it is empty.
	 */
	public static Map<?, ?> getAttributeRangesWithDefault(final Context ctx, final String attribute,
			final String defaultValue) throws LSAException {
		
		Map<Object, StringList> mapFieldChoices = new HashMap<Object, StringList>();
		
		try
		{
			// validate all input parameters 
			ensureNotNull(ctx, "context");
			ensureNotEmpty(attribute, "Attribute is Empty");

			String strAttrName = PropertyUtil.getSchemaProperty(ctx, attribute);
	        StringList rangeValues = FrameworkUtil.getRanges(ctx, strAttrName);

	        if(Helper.isNullOrEmpty(defaultValue) == false) {
	            rangeValues.remove(defaultValue);
	            
	            // add Default value at first index
	            rangeValues.add(0, defaultValue);
	        }
	        
	        if (Helper.isNullOrEmpty(rangeValues) == false)
	        {
	            String strDisplayLanguage = ctx.getSession().getLanguage();
	            mapFieldChoices.put("field_choices", rangeValues);
	            mapFieldChoices.put("field_display_choices", i18nNow.getAttrRangeI18NStringList(strAttrName, rangeValues, strDisplayLanguage));
	        }
		} catch (MatrixException e) {
			throw new LSAException(e);
		}

		return (mapFieldChoices);
	}
	

	public static boolean isProductInstalled(final Context ctx, final String prefix)
			throws LSAException {
		
		try {
			return FrameworkUtil.isSuiteRegistered(ctx, prefix, false, null, null);
		} catch (Exception ex) {
			throw new LSAException(ex);
		}
	}
	

	/**
	 * The role check is a substring match of the current context role against each given role and
	 * each child role. The given names are tried both as symbolic keys and, when unresolved, as
	 * given. Every name must be non-blank.
	 */
	public static boolean isLoggedInWithRole(final Context ctx, final String... roleSet) throws LSAException {
		try {
			ensureAllNotBlank(roleSet, "roles");

			String currentRole = ctx.getRole();
			StringList canonicalDescendants = Helper.stringList(roleSet);

			for (String role : roleSet) {
				//match role passed with Keystring (LES) also
				String schemaRoleKey =  PropertyUtil.getSchemaProperty(ctx, role);
				if (isNullOrEmpty(schemaRoleKey )) {
					schemaRoleKey = role;
				}
				canonicalDescendants.addElement(schemaRoleKey);
				
				// The MQL output is split on "|", the separator passed to dump, so each child role
				// becomes its own entry.
				canonicalDescendants.addAll((matrix.util.List) FrameworkUtil.split(
						MqlUtil.mqlCommand(ctx, "print role $1 select child dump $2",
								new String[] { schemaRoleKey, "|" }), "|"));
			}

			for (Object matchRole : canonicalDescendants) {
				if (currentRole.contains((String) matchRole)) {
					return true;
				}
			}
		} catch (Exception ex) {
			throw new LSAException(ex);
		}

		return false;
	}

	
	/**
	 * Count number of connections/relationships on given Object
	 * 
	 * @param ctx
	 *            to run MQL query
	 * @param obj
	 *            DomainObject to be checked for connections
	 * @param direction
	 *            DomainObject relationship connection direction
	 * @param whereClause
	 *            where clause
	 *            connected with tno, from
	 * @param relPattern
	 *            relationship pattern for tno, from query
	 * @return Count of connections
	 * @throws LSAException
	 *             if Object is not supporting connections
	 */
	public static int countConnectionsOnObject(final Context ctx,final DomainObject obj, final String relPattern,
			final String direction, final String whereClause) throws LSAException {
		int result = 0;	
		try {
			String propertySchemaValue = Helper.getSubstitutedValues(ctx, relPattern, ",");
			
			StringBuilder sb = new StringBuilder();
			sb.append("\"").append(propertySchemaValue).append("\"");
					
			result = Integer.valueOf(MqlUtil.mqlCommand(ctx,"evaluate expression $1 on expand bus $2 $3 rel $4 select bus where $5 dump",
						true,new String[] { "Count(true)", obj.getId(ctx) , direction, propertySchemaValue,whereClause }));
		} catch (Exception ex) {
			throw new LSAException(ex);
		}
		
		return result;
	}
	

	/**
	 * Returns true when checkLicenseReserved does not throw; any failure becomes LSAException. An
	 * empty list is not rejected in this overload.
	 */
	public static Boolean isLicenseAssigned(final Context ctx, final LSALicense... licenseList)
			throws LSAException {
		try {
			String[] licenseConstants = new String[licenseList.length];
			int count = 0;
			
			for (LSALicense item : licenseList) {
				licenseConstants[count++] = item.getLicenseLSA();
			}
			
			ComponentsUtil.checkLicenseReserved(ctx, licenseConstants);
		} catch (Exception e) {
			throw new LSAException(e);
		}
		
		return true;
	}
	
	
	/**
	 * Same check for role licenses, but the list must be non-empty.
	 */
	public static Boolean isLicenseAssigned(final Context ctx, final LSARoleLicense... licensesList)
			throws LSAException {
		try {
			ensureNotEmpty(licensesList, "licensesList");

			String[] licenseConstants = new String[licensesList.length];
			int count = 0;
			
			for (LSARoleLicense lsalicense : licensesList) {
				licenseConstants[count++] = lsalicense.getLSARoleLicense();
			}
			
			ComponentsUtil.checkLicenseReserved(ctx, licenseConstants);
		} catch (Exception e) {
			throw new LSAException(e);
		}
		
		return true;
	}
	

	/**
	 * The date string is parsed with the context locale before formatting with the given pattern.
	 */
	public static String getFormattedDate(final Context ctx, final String dateStr, final SimpleDateFormat format) {
		Date date = eMatrixDateFormat.getJavaDate(dateStr, ctx.getLocale());

		return format.format(date);
	}
   
	/**
	 * Grants specific access to a grantee on an object with a specified key and
	 * a name value pairs.
	 * 
	 * @param ctx
	 *            the current user context.
	 * @param sObjId
	 *            id of the object over which we need to grant the access.
	 * @param sGrantee
	 *            the entity to whom the access is granted.
	 * @param sGrantOptions
	 *            key applied while granting access, if any.
	 * @param sAccessList
	 *            actual access like read, modify, delete.
	 * @return none.
	 **/
	public static void grantAccess(final Context ctx, final String sObjId,
			final String sGrantee, final String sGrantOptions,
			final String sAccessList) throws LSAException {
		try {
			
			String[] accessArray = sAccessList.split(",");
			
			List<String> mqlArgs = new ArrayList<String>();
			mqlArgs.add(sObjId);
			mqlArgs.add(sGrantee);
						
			// This must run before the optional key is added, so that the key gets the last
			// placeholder number.
			String accessDynargs = generateDynamicArguments(accessArray, mqlArgs);

			// When the object id, the grantee or the access list is empty, no command is run and
			// the method returns quietly.
			if (isNullOrEmpty(sObjId) == false 
					&& isNullOrEmpty(sGrantee) == false
					&& isNullOrEmpty(accessArray) == false) {
				
				StringBuffer mqlBuffer = new StringBuffer();
				mqlBuffer.append("mod bus $1 grant $2 access ");
				mqlBuffer.append(accessDynargs);

				// The key placeholder is numbered from the list size after the add. With two
				// access names the list holds five entries, so the command ends in " key $5".
				if (null != sGrantOptions && "".equalsIgnoreCase(sGrantOptions) == false) {
					mqlArgs.add(sGrantOptions);
					mqlBuffer.append(" key $");
					mqlBuffer.append("" + mqlArgs.size());
				}

				MqlUtil.mqlCommand(ctx, mqlBuffer.toString(),true,mqlArgs);
			}
		} catch (Exception exception) {
			throw new LSAException(exception);
		}
	}

	
	/**
	 * Appends each access name to mqlArgs and builds the matching placeholders. Numbering starts
	 * at $3 because mqlArgs already holds the object id ($1) and grantee ($2). For three access
	 * names the result is "$3, $4, $5".
	 */
	private static String generateDynamicArguments(final String[] accessArray, final List<String> mqlArgs) {
		
		String accessDynargs = "";
		
		for(int i = 0; i < accessArray.length; i++){
			mqlArgs.add(accessArray[i]);
			int pos = i+3;
			if(i == accessArray.length -1 ){
				accessDynargs += "$" + pos;
			}else{
				accessDynargs += "$" + pos + ", ";
			}
		}
		
		return accessDynargs;
	}

	
	/**
	 * Returns "" for an empty id. Otherwise returns an icon plus a link that opens the object
	 * tree. The display name is HTML-encoded and the id is JavaScript-encoded.
	 */
	public static String getObjectLink(final Context ctx, final String objId, final String displayName) throws LSAException {
		if (isNullOrEmpty(objId))
			return "";
		
		String sIcon = "";
		try {
			String type = FrameworkUtil.getAliasForAdmin(ctx, "type",
					DomainObject.newInstance(ctx, objId).getInfo(ctx, "type"), true);
			
			sIcon = Helper.getProperty(ctx, "emxFramework.smallIcon."+ type);				
		}
		catch (Exception ignore) {
			sIcon = Helper.getProperty(ctx, "emxFramework.smallIcon.defaultType");
		}

		StringBuilder buf = new StringBuilder();
		String encodedName = XSSUtil.encodeForHTML(ctx, displayName);
        buf.append("<img src = \"../common/images/").append(sIcon).append("\" alt = \"").append(encodedName).append("\" />&#160;");
        buf.append("<a class=\"object\" href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        buf.append(XSSUtil.encodeForJavaScript(ctx, objId));
        buf.append("', '930', '650', 'true')\" >");
        buf.append(encodedName);
        buf.append("</a>");

		return buf.toString();
    }
	
	
    // Method to create an auto name for the given type and policy.
	public static String autoName(final Context ctx, final String strType,
			final String strPolicy) throws LSAException {
		// Global switch 9 is read, set to "No" for the naming call, then restored to its earlier
		// value. If autoName throws, the restore line is skipped and the switch stays "No".
		try {
			// Get the current value of Global Switch
			String strOldSwitchValue = MqlUtil.mqlCommand(ctx,
					"get env global $1", new String[] { "9" });
			
			// Set the Global Switch to NO inorder to do the traffic settings of auto naming
			MqlUtil.mqlCommand(ctx, "set env global $1 $2", new String[] {
					"9", "No" });
			String strDocId = FrameworkUtil.autoName(ctx, strType, strPolicy);
			
			// Reset the value of Global Switch.
			MqlUtil.mqlCommand(ctx, "set env global $1 $2", new String[] {
					"9", strOldSwitchValue });
			return strDocId;
		} catch (Exception e) {
			throw new LSAException(e);
		}
	}
	
	
    public static String getFormattedDate(final Context ctx, final String date) throws LSAException {
    	try {
    		return eMatrixDateFormat.getFormattedInputDate(ctx, date,
					getTimeZone(ctx), ctx.getLocale());
    	} catch (Exception ex) {
    		throw new LSAException(ex);
    	}
	}
    
    
	/**
	 * Returns the session time zone's raw offset in hours with the sign flipped. For UTC+5:30 that
	 * is -5.5; daylight saving is not included.
	 */
	private static Double getTimeZone(final Context ctx) {
		int offSetInMils = TimeZone.getTimeZone(ctx.getSession().getTimezone()).getRawOffset();

		// Convert the offset value to hours
		return new Double(-1 * (offSetInMils / (60.0 * 60 * 1000)));
	}
	
	
	/**
	 * This Method used to get command map and modify the command map href and settings with parameters which are passed 
	 * and returns modified command cap as output. the key values of modifiedMap will prefixed with href and settings 
	 * @throws LSAException 
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getUICommandMapWithCustomSettings(final Context ctx,
			final String commandName, final Map<String, String> modifiedMap)
			throws LSAException {
		try {
			// Get the command map
			Map<String, Object> commandMap = UIMenu.getCommand(ctx, commandName);

			StringBuilder strHref = new StringBuilder();
			strHref.append((String) commandMap.get("href"));
			// Get the settings map
			HashMap<String, String> configurationMap = (HashMap<String, String>) commandMap.get("settings");

			for (Map.Entry<String, String> map : modifiedMap.entrySet()) {
				String strMapKey = map.getKey();
				// The href check comes first, so a key containing both words is treated as href.
				if (strMapKey.indexOf("href") != -1) {
					strHref.append('&');
					strHref.append(strMapKey.substring(strMapKey.indexOf('|') + 1));
					strHref.append('=');
					strHref.append(map.getValue());
				} else if (strMapKey.indexOf("settings") != -1) {
					// Modify the settings here
					configurationMap.put(strMapKey.substring(strMapKey.indexOf('|') + 1), map.getValue());
				}
			}

			// set the modified Href
			commandMap.put("href", strHref.toString());
			// set the modified settings
			commandMap.put("settings", configurationMap);
			commandMap.put("label", Helper.getI18NString(ctx,StringResource.LSA,(String)commandMap.get("label")));
			commandMap.put("alt", Helper.getI18NString(ctx,StringResource.LSA,(String)commandMap.get("alt")));

			return commandMap;
		} catch (Exception ex) {
			throw new LSAException(ex);
		}
	}

	/**
	 * Pushes a context as uname in that user's vault, then resets its role to "ctx::" + roleName +
	 * "." + default organization + "." + default project, e.g. "ctx::Reviewer.OrgA.Proj1". The
	 * pushed context is popped in the finally block even if the callable throws.
	 */
	public static Object runWithUser(final Context ctx, final String uname, final String roleName,
    			final Callable call, final Object... args) throws LSAException {
    	try {
    		Person person = Person.getPerson(ctx, uname);
    		String defaultOrg = PersonUtil.getDefaultOrganization(ctx, uname);
    		String defaultProject = PersonUtil.getDefaultProject(ctx, uname);
    		
    		String contextString = "ctx::" + roleName + "." + defaultOrg + "." + defaultProject;
    		
    		ContextUtil.pushContext(ctx, uname, "", person.getVault());

    		// The role reset happens after the push, so it applies to the pushed user's context
    		// and is dropped again by popContext.
    		try {
    			ctx.resetRole(contextString);
    			return call.run(ctx, args);
			} finally {
				ContextUtil.popContext(ctx);
			}
    	} catch (Exception ex) {
    		throw new LSAException(ex);
    	}
    }

    /**
     * Checks a password against the current context user. When ShowUserNameForFDA is true,
     * userName must also equal the context user. With external authentication on, the password is
     * checked against the passport server instead of the context password.
     */
    public static Boolean validateAuthentication(final Context ctx, final String userName,
			final String password) throws LSAException {
		Boolean isValidUser = false;
		boolean passportTicketEnabled = false;
		
		try {
			String ctxuser = ctx.getUser();
			String ctxPassword = ctx.getPassword();
			String showUserName = Helper.getProperty(ctx,
					"emxFramework.Routes.ShowUserNameForFDA");				
	        String extAuth = Helper.getProperty(ctx, "emxFramework.External.Authentication");
	        		
	        if (!isNullOrEmpty(extAuth) && extAuth.equalsIgnoreCase(Boolean.TRUE.toString())) {
				passportTicketEnabled = true;
	        }        		
	        if (Boolean.parseBoolean(showUserName)) {
				if ((userName.equals(ctxuser))){
					if (passportTicketEnabled == true){
						isValidUser = authenticateCredentials(ctx,ctxuser,password);
					}else if(password.equals(ctxPassword)){
						isValidUser = true;
					}
				}
			}else{
				if (passportTicketEnabled == true){
					isValidUser = authenticateCredentials(ctx,ctxuser,password);
				}else if(password.equals(ctxPassword)){
					isValidUser = true;
				}
			}			
		}catch (Exception e) {			
			throw new LSAException(e);
		}
		
		return isValidUser;
	}
	
	/**
	 * Opens and closes a throwaway connection with the given credentials in the caller's tenant.
	 * Returns true only if connect succeeded.
	 */
	public static boolean setCredentials(Context c, String username,
			String password) {
		boolean status;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("MX_PAM_USERNAME", username);
			map.put("MX_PAM_PASSWORD", password);
			map.put("MX_PAM_TENANT", c.getTenant());
			Context ctx = new Context("");
			ctx.setCredentials(map);
			ctx.connect();
			ctx.shutdown();
			status = true;
		} catch (Exception e) {
			status = false;
		}
		return status;
	}

	/**
	 * Returns false when PASSPORT_URL is unset or empty, and also when authentication throws. It
	 * never throws itself.
	 */
	public static boolean authenticateCredentials(final Context ctx,
			final String username, final String password) {
		boolean authenticated = false;
			try {
				String passportServer = PropertyUtil.getEnvironmentProperty(ctx,
						"PASSPORT_URL");
				boolean isPassportServer = (passportServer != null && passportServer
						.length() > 0);

				if (isPassportServer) {
					try {
						CASAuthentication casAuthenticator = new CASAuthentication(
								passportServer);
						casAuthenticator.authenticate(username,
								password);
						authenticated = true;
					} catch (Exception p_exception) {
						authenticated = false;
					}
				}

			} catch (Exception p_exception) {
				authenticated = false;
			}

		return authenticated;
	}
	
	/**
	 * Deletes a directory tree depth first, so children go before their parent. Failures are
	 * printed, not thrown. A non-directory argument is ignored.
	 */
	public static void rmdir(File upath) {
    	if (upath.isDirectory()) {
    		File[] files = upath.listFiles();

    		if (files != null) {
    			for (int i = 0; i < files.length; i++) {
    				File f = files[i];

    				if (f.isDirectory()) {
    					rmdir(f);
    				}

    				if (!f.delete()) {
    					System.out.println("can't delete file : " + f);
    				}
    			}
    		}

    		if (!upath.delete()) {
    			System.out.println("can't delete folder : " + upath);
    		}
    	}
    }

    /**
     * The object id and event must be non-empty. The comment is added only when given.
     */
    public static String addHistory(final Context ctx, final String strObjectId,
            final String strEvent, final String strComment)
            throws LSAException {
        // validate input arguments
        Helper.ensureNotNull(strObjectId, "objectId");
        Helper.ensureNotEmpty(strObjectId, "objectId");
        Helper.ensureNotNull(strEvent, "strEvent");
        Helper.ensureNotEmpty(strEvent, "strEvent");
        
        
        try {
            if (Helper.isNullOrEmpty(strComment)) {
                // no history comment
                return MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2", false, new String[] { strObjectId, strEvent});
            } else {
                return MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", false, new String[] { strObjectId, strEvent, strComment});
            }
        } catch (Exception ex) {
            throw new LSAException(ex);
        }
    }
    
    /**
     * The job deletes itself on completion and is not re-executable. Progress is set to 5 after
     * submission, and then monitoring starts.
     */
    public static void createJOB(final Context ctx, final String[] objIds, final String strJobMethod,
			final String strJobName, final String strJobParam)
			throws LSAException {
		try {
			
			Job jobObj = new Job(strJobName, strJobParam, objIds, false);
			
			jobObj.setTitle("");
			jobObj.setDescription(strJobMethod);
			jobObj.setContextObject(strJobMethod);
			jobObj.setActionOnCompletion("Delete");
			jobObj.setAllowreexecute("No");
			jobObj.createAndSubmit(ctx);
			jobObj.setProgressPercent(5);
			jobObj.startMonitorThread(ctx);
		} catch (Exception e) {
			throw new LSAException(e);
		}
	}
    
    /**
     * Sends one mail per non-empty recipient. Returns 1 on the first failure, and mails already
     * sent stay sent. Returns 0 otherwise.
     */
    public static int sendMail(final Context ctx, final String strSubject,
            final String strBody, final StringList slToUsers) {
        
int iRetVal = 0;
        
        for (int i=0; i<slToUsers.size(); i++) {
            String strToUser = (String)slToUsers.elementAt(i);
            
            if (strToUser != null && !strToUser.equals("")) {
                StringList slTempList = new StringList(strToUser);
                try {
                IconMail objIconMail = new IconMail();
                objIconMail.create(ctx);
                objIconMail.setMessage(strBody);
                objIconMail.setToList(slTempList);
                objIconMail.send(ctx, strSubject);
                } catch (Exception e) {
                    return 1;
                }
            }
        }
        return iRetVal;
  }
    
    /**
     * Returns "" for null or empty input. Returns the input unchanged when formatting fails.
     */
    public static String formatDateToI18n(final Context ctx, final String dateToFormat, 
            final String strLanguage, final int format, final boolean displayTime) 
    {
        String dateToReturn;
        
        if(dateToFormat != null && !dateToFormat.equals("")){
            int displayFormat = eMatrixDateFormat.getEMatrixDisplayDateFormat();
            Locale locale = i18nNow.getLocale(strLanguage);
            try {
                dateToReturn = eMatrixDateFormat.getFormattedDisplayDateTime(dateToFormat, displayTime,
                        displayFormat, format, locale);
            } catch (Exception e_) {
                dateToReturn = dateToFormat;
            }
        } else {
            dateToReturn = "";
        }
        return dateToReturn;
    }
    
	public static interface Callable {
		public Object run(final Context ctx, final Object... args)
				throws LSAException;
	}

	public enum LSALicense {

		RWA("ENO_BPS_TP"),
		LES("ENO_LES_TP"),
		LRA("ENO_LRA_TP"),
		LPI("ENO_LPI_TP"),
		COLS("ENOCOLS_TP"),
		PGE("ENO_PGE_TP"),
		DEID("ENODEID_TP"),
		QIC("ENO_QIC_TP"),
		AERG("ENOAERG_TP"),
		LSA("ENOLSCM_TP"),
		COTS("ENOCOTS_TP");

		private final String licenseLSA;

		LSALicense(String licenseLSA) {
			this.licenseLSA = licenseLSA;
		}

		public String getLicenseLSA() {
			return this.licenseLSA;
		}
	}

	public enum LSARoleLicense {

		GLR("GLR"),
		REM("REM"),
		QUM("QUM");

		private final String lsaRoleLicense;

		LSARoleLicense(String lsaRoleLicense) {
			this.lsaRoleLicense = lsaRoleLicense;
		}

		public String getLSARoleLicense() {
			return this.lsaRoleLicense;
		}
	}

	public enum LSAProductAppVersion {

		appVersionLRA("ENOVIAMarketRegistrationFoundation"),
		appVersionLPI("ENOVIAProjectandDHFManagementFoundation"),
		appVersionQIC("ENOVIACAPAandAuditFoundation");

		private final String lsaProductAppVersion;

		LSAProductAppVersion(String lsaProductAppVersion) {
			this.lsaProductAppVersion = lsaProductAppVersion;
		}
		
		public String getLSAProductAppVersion() {
			return this.lsaProductAppVersion;
		}
	}
}
