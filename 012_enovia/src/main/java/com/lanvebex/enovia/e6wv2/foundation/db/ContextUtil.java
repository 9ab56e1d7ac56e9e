package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.servlet.Framework;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import javax.servlet.http.HttpServletRequest;

import matrix.db.ClientTask;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Rest Services Utility for Context Management.
 *
 */
public class ContextUtil implements ServiceConstants{

	public static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
    private static final XLogger _logger = XLoggerFactory.getXLogger(ContextUtil.class);
    
    private static final String KEY_FULLNAME_CACHE = "KEY_FULLNAME_CACHE";
    private static final String KEY_JOB_CACHE = "KEY_POST_TRANSACTION_JOB_CACHE";

    //
    //  This context is set using setOdtContext; while set, background jobs run on the calling thread.
    private static Context _odtContext = null;
    
    /**
     * Security context patterns, tried in order; groups are separated by \u0007.
     */
    private static final String OCDX_ROLE_PATTERN = "*VPLMProjectLeader*%org*%cs,*VPLMCreator*%org*%cs,*VPLMExperimenter*%org*%cs,*VPLMViewer*%org*%cs"+ 
    		"\u0007"+ "*VPLMProjectAdministrator*%org*%cs" + "\u0007" + "*%org*%cs"; //with place holder for org and cs.

	private static Constructor<?> _PersonConstructor = null;
	private static Method _getSecurityContexts = null;
	
	static { //Cache Person Constructor and getSecurityContexts method, if VPLM Jars are loadable.
		try {
			Class<?> securityContextClass = Class.forName("com.calnera.vplm.posbusinessmodel.SecurityContext");
			Class<?> personClass = Class.forName("com.calnera.apps.common.Person");
			_PersonConstructor = personClass.getConstructor(String.class);
			_getSecurityContexts = securityContextClass.getMethod("getSecurityContexts",matrix.db.Context.class, personClass, String.class, StringList.class, String.class, boolean.class);
		} catch (Exception e) {
			//So we failed to find the vplm Jar file...
			System.out.println("e6wv2 ContextUtil: Unable to load VPLM Jars; likely missing.");
		}
	}
	
   /**
    * Start Context matrix Transaction.
    *
    * @param context
    * @param suspend
    * @throws FoundationException
    */
    public static void startTransaction(Context context, boolean suspend) throws FoundationException {
        startTransaction(context, suspend, false);
    }
    
    public static void startTransaction(Context context, boolean suspend, boolean emptyCacheOnAbort) throws FoundationException {
        try {
            com.calnera.apps.domain.util.ContextUtil.startTransaction(context, suspend, emptyCacheOnAbort);
        } catch (FrameworkException e) {
            throw new FoundationException(e);
        }
    }
    
    /**
     * Set Save Point.
     */
    public static void setSavePoint(Context context, String profile) throws FoundationException {
        MqlUtil.mqlCommand(context, "set transaction savepoint $1", profile);
    }
    
    public static void abortSavePoint(Context context, String profile) throws FoundationException {
        MqlUtil.mqlCommand(context, "abort transaction $1", profile);
    }
    
    /**
     * Commit Context matrix Transaction.
     *
     * @param context
     * @throws FoundationException
     */
    public static void commitTransaction(Context context) throws FoundationException {
        try {
            com.calnera.apps.domain.util.ContextUtil.commitTransaction(context);
        } catch (FrameworkException e) {
            throw new FoundationException(e);
        }
    }
    
    /**
     * Abort Context matrix Transaction.
     *
     * @param context
     */
    public static void abortTransaction(Context context) {
        if (null != context) {
            com.calnera.apps.domain.util.ContextUtil.abortTransaction(context);
        }
    }
    
    
    /**
     * Set context transaction type; wait or nowait.
     *
     * @param context
     * @param wait
     *      true for wait; false for nowait.
     * @throws FoundationException
     */
    public static void setTransactionType(Context context, boolean wait) throws FoundationException {
        final String WAIT = "wait";
        final String NOWAIT = "nowait";
        String type = wait ? WAIT : NOWAIT;
        MqlUtil.mqlCommand(context, "set transaction $1", type);
    }
    
    /**
     * Returns true if the context's transaction state is aborting; false if the context is in any other state.
     * 
     * @param context
     * @return boolean
     * @throws FoundationException
     */
    public static boolean isTransactionAborting(Context context) throws FoundationException {
        try {
			return (Context.TransactionType.TRANSACTION_TYPE_ABORTING.equals(context.getTransactionInfo()));
		} catch (MatrixException e) {
			throw new FoundationException(e);
		}
    }
    
    public static boolean isTransactionActive(Context context) throws FoundationException {
        try {
        	if(context.isTransactionActive()){
        		return true;
        	} else {
        		//Check if active at kernel level.
        		String transLevelInfo = MqlUtil.mqlCommand(context, "print transaction");
        		return transLevelInfo.startsWith("transaction active");
        	}
		} catch (MatrixException e) {
			throw new FoundationException(e);
		}
    }
    
    public static void setOdtContext(Context context) {
    	_odtContext = context;
    }
    
    public static boolean inODT(){
    	return _odtContext != null;
    }
    
   /**
    * Open context.
    *
    * @param userName
    * @return
    * @throws FoundationException
   	*/
    public static Context generateAnonymousContext(String userName) throws FoundationException {
        _logger.entry("generateAnoymousContext ...");

        Context context = null;
        try {
        	String user = ""+ ((userName != null && !userName.isEmpty()) ? "@@" + userName : "");
        	
            context = new Context("");
            context.setUser(user);
            context.setPassword("");
            
            context.connect();
            
        } catch (Exception e) {
			_logger.catching(e);
            throw new FoundationException(e);
        }
        
        _logger.exit("generateAnoymousContext");
        
        return context;
    }
    
    /**
     * Generates Super Context
     *
     * @return
     * @throws FoundationException
     */
    public static Context generateSuperContext(String userName)  throws FoundationException {
        _logger.entry("generateSuperContext...");

        Context context = generateAnonymousContext(userName);
        
        //build a POV...
        pushContext(context);
        
        _logger.exit("generateSuperContext");

        return context;
    }

    /**
     * Destroys Super Context
     *
     * @param context
     * @throws FoundationException
     */
    public static void destroySuperContext(Context context) throws FoundationException {
        _logger.entry("destroySuperContext; passedContext {}", context);

        popContext(context);
        
        shutdown(context);

        _logger.exit("destroySuperContext");
    }
    
    /**
     * Resets Context vault
     *
     * @param context
     * @param vault
     * @throws FoundationException
     */
    public static void setContextVault(Context context, String vault) throws FoundationException {
        try {
            context.resetVault(vault);
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Push currently logged in user's context.
     *
     * @param context
     * <br>
     *            the current context
     */
    public static void pushContext(Context context) throws FoundationException {
        try {
            com.calnera.apps.domain.util.ContextUtil.pushContext(context);
        } catch (FrameworkException e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Push specified user's context using the specified entity.
     *
     * @param context
     * <br>
     *            the current context
     * @param userName
     * <br>
     *            the user name
     * @param entity
     * <br>
     *            the entity to use for changing roles
     * @param vault
     * <br>
     *            the vault to use
     */
    public static void pushContext(Context context, String userName, String entity, String vault) throws FoundationException {
        try {
            com.calnera.apps.domain.util.ContextUtil.pushContext(context, userName, entity, vault);
        } catch (FrameworkException e) {
            throw new FoundationException(e);
        }
    }

    /**
     * Pop context
     *
     * @param context
     * @throws FoundationException
     */
    public static void popContext(Context context) throws FoundationException {
        try {
            if(context != null) {
            	com.calnera.apps.domain.util.ContextUtil.popContext(context);
            }
        } catch (FrameworkException e) {
            throw new FoundationException(e); 
        }
    }
    
    /**
     * Returns context Tenant or "OnPremise" value if not specified.
     */
	public static String getTenant(Context context){
		String tenant = context.getTenant();
		return (tenant != null && !tenant.isEmpty()) ? tenant : "OnPremise";
		
	}

	/**
	 * Returns the active tenants, leaving out the default ones (sbx*, Adm*, DSCloudID); where the database lists
	 * none and the system is not multi-tenant, the context's own tenant.
	 */
	public static StringList getActiveTenants(Context context) {
		StringList validTenants = new StringList();
		try {
			String listTenants = MqlUtil.mqlCommand(context, "list tenant where $1",
					"active==true && name !~~ sbx* && name !~~ Adm* && name != DSCloudID");
			if (!listTenants.isEmpty()) {
				validTenants.addAll(com.lanvebex.enovia.e6wv2.foundation.util.StringUtil.splitString(listTenants, "\n"));
			}
			if (!"TRUE".equalsIgnoreCase(System.getenv("MX_IS_MULTI_TENANT_SYSTEM")) && validTenants.isEmpty()) {
				validTenants.add(context.getTenant());
			}
		} catch (Exception e) {
			_logger.catching(e);
		}
		return validTenants;
	}
    
    public static void setTtriggersMode(Context context, boolean value) throws FoundationException{
    	// value: false = off; true = on
    	String state = value ? "on" : "off";
    	pushContext(context);
    	MqlUtil.mqlCommand(context, "trigger $1", state);
    	popContext(context);
    	
    }
    
    
    public static Map<String, String> getContextPOVInfo(Context context) throws FoundationException{
    	Map<String, String> map = new HashMap<String, String>();
    	
    	StringList vnames = StringUtil.split(MqlUtil.mqlCommand(context, "print context select $1 $2 $3", new String[] {"role.org", "role.project", "vault"}), "\n");
    	
    	for (Iterator<String> iterator = vnames.iterator(); iterator.hasNext();) {
			String v = iterator.next().trim();
			
			if(v.startsWith("role.org = ")) {
				map.put("organization", v.substring("role.org = ".length()));
			} else if(v.startsWith("role.project = ")) {
				map.put("project", v.substring("role.project = ".length()));		
			} else if(v.startsWith("vault = ")) {
				map.put("vault", v.substring("vault = ".length()));
			}
		}
    	
    	return map;
    }

    
    
    
	/** The same for a request of the jakarta servlet API. */
	public static CSRFToken getCSRFKey(Context context, jakarta.servlet.http.HttpServletRequest request) throws FoundationException{
		return getCSRFKey(context, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(request));
	}

    /**
     * Retrieve CSRF Token from Session.
     * @param context
     * @param request
     * @return
     * @throws FoundationException
     */
	public static CSRFToken getCSRFKey(Context context, HttpServletRequest request) throws FoundationException{
		
    	CSRFToken csrfObj = null;

        if (request != null && ENOCsrfGuard.isCSRFEnabled(context)) {
            Map<String, String> tokenMap;
			try {
				tokenMap = ENOCsrfGuard.getCSRFTokenMap(context, request.getSession());
			} catch (Exception e) {
				throw new FoundationException(e);
			}
            csrfObj = new CSRFToken();
            csrfObj.setName(tokenMap.get("csrfTokenName"));
            csrfObj.setValue(tokenMap.get(csrfObj.getName()));
        }
        
       return csrfObj;
	}
	
	/** The same for a request of the jakarta servlet API. */
	public static void validateCSRFKey(Context context, jakarta.servlet.http.HttpServletRequest request, CSRFToken tokenObj) throws FoundationException{
		validateCSRFKey(context, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(request), tokenObj);
	}

    /**
     * Protect against CSRF using the synchronizer token pattern.
     * @param context 
     * @param request
     * @param tokenObj
     * @throws FoundationException 
     */
    public static void validateCSRFKey(Context context, HttpServletRequest request, CSRFToken tokenObj) throws FoundationException{
		String csrfTokenName = "ENO_CSRF_TOKEN";
        String csrfTokenValue = "";
        if (request != null && ENOCsrfGuard.isCSRFEnabled(context)) {

            if (tokenObj != null) {
                csrfTokenName = tokenObj.getName();
                csrfTokenValue = tokenObj.getValue();
            } else if (request.getHeader(csrfTokenName) != null){
            	csrfTokenValue = request.getHeader(csrfTokenName);
            }

            try {
				ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfTokenValue);
			} catch (Exception e) {
				System.out.println("CSRF Widget Infra Check Failed for user: " + context.getUser() + ".  " + e.getMessage());
				String errorMessage = PropertyUtil.getTranslatedValue(context, "Framework", "emxFramework.ValidationError.CSRFError", context.getLocale());
				throw new FoundationUserException(403, errorMessage);
			}
        }
    } 
    
    /**
     * Public wrapper for Context :: getCustomData.
     * @param context
     * @param attributeKey
     * @return
     */
    public static String getCustomData(Context context, String attributeKey){
    	_logger.debug("getCustomData(); User: {}, key: {}", context.getUser(), attributeKey);

    	String value = attributeKey != null ? context.getCustomData(attributeKey) : null;
    	_logger.debug("attributeKey {}; value {}", attributeKey, value);
    	return value;
    }
    
    
    /**
     * Public wrapper for Context :: getCustomData; synchronized on Session Context.
     * @param context
     * @param attributeKey
     * @param request
     * @return
     * @throws FoundationException 
     */
    public static String getCustomData(Context context, String attributeKey, HttpServletRequest request) throws FoundationException{
		try {
	    	if(request == null){
	    		return getCustomData(context, attributeKey);
	    	}
	    	_logger.debug("Retrieving session context for user: {}", context.getUser());
	    	synchronized(ContextUtil.class){
	    		return getCustomData(Framework.getMainContext(request.getSession()), attributeKey);
	    	}
		} catch (Exception e) {
			throw new FoundationException(e);
		}
    }
    
    
    /**
     * Public wrapper for Context :: setCustomData.
     * @param context
     * @param attributeKey
     * @param attributeValue
     * @throws FoundationException
     */
    public static void setCustomData(Context context, String attributeKey, String attributeValue) throws FoundationException{
    	setCustomData(context, attributeKey, attributeValue, null);
    }
    
    
    /**
     * Public wrapper for Context :: setCustomData; synchronized on Session Context
     * @param context
     * @param attributeKey
     * @param attributeValue
     * @param request - HttpServletRequest object, to retrieve session context: optional
     * @throws FoundationException
     */
    public static void setCustomData(Context context, String attributeKey, String attributeValue, HttpServletRequest request) throws FoundationException{

    	if(attributeKey != null){
	    	try{
		    	//synchronize to the session context as well, when a request is passed.
		    	if(request != null){
		        	_logger.debug("Updating custom data on session context; user {}; key {}; value {}", new Object[] {context.getUser(), attributeKey, attributeValue});
		        	synchronized(ContextUtil.class){
		        		setCustomData(Framework.getMainContext(request.getSession()), attributeKey, attributeValue);
		        	}
		    	}
		    	//update for passed context
		    
		    	if(attributeValue == null){
		    		_logger.debug("Removing custom data; user {}; key {}", context.getUser(), attributeKey);
		    		context.removeFromCustomData(attributeKey);
		    	} else {
		    		_logger.debug("Setting custom data; user {}; key {}; value {}", new Object[] {context.getUser(), attributeKey, attributeValue});
		    		context.setCustomData(attributeKey, attributeValue);
		    	}
		    	
	    	} catch (Exception e){
	    		throw new FoundationException(e);
	    	}
    	}
    }
    
    public static Object getAttribute(Context context, String key)
    {
    	return context != null ? com.calnera.apps.domain.util.ContextUtil.getAttribute(context, key) : null;
    }
    
    public static Object removeAttribute(Context context, String key)
    {
    	return com.calnera.apps.domain.util.ContextUtil.removeAttribute(context, key);
    }
    
    
    public static void setAttribute(Context context, String key, Object object)
    {
    	if(context != null)
    	{
    		com.calnera.apps.domain.util.ContextUtil.setAttribute(context, key, object);
    	}
    }
    
    
    public static String getFullName(Context context, String username)
    {
    	Map<String, String> m;
    	String retVal = null;
    	
    	if((m = (Map<String, String>)getAttribute(context, KEY_FULLNAME_CACHE)) != null)
    	{
    		retVal = m.get(username);
    	}
    	
    	if(retVal == null)
    	{
    		try
    		{
    			retVal = com.calnera.apps.domain.util.PersonUtil.getFullName(context, username);
    		}
    		catch(Exception e)
    		{
    			System.out.println("ContextUtil: unable to retrieve full name for: " + username);
    			retVal = username;
    		}
    		
    		if(m == null)
    		{
    			m = new HashMap<String, String>(10);
    			setAttribute(context, KEY_FULLNAME_CACHE, m);
    		}
    		
    		m.put(username, retVal);
    	}
    	
    	return retVal;
    }
    
    /**
     * When 'organization' is NULL then 'CS' is used as security context for current user
     * @param context
     * @param org
     * @param cs
     * @return String
     * @throws FoundationException
     */
    public static String getSecurityContext(Context context, String org, String cs) throws FoundationException {
    	String securityContext = null;
		String rolePatterns = ContextUtil.OCDX_ROLE_PATTERN.replaceAll("%cs", cs);
		if (org != null) {
			rolePatterns = rolePatterns.replaceAll("%org", org);
		} else {
			rolePatterns = rolePatterns.replaceAll("%org", "*");
		}
		StringList rolePatternsList = StringUtil.split(rolePatterns, VALUE_SEPARATOR);

		try {
			StringList busSelects = null;
			Object person = null;
			
			if(_getSecurityContexts != null && _PersonConstructor != null) { //Do not attempt to use the settings below if VPLM Jars are unavailable.
				busSelects = new StringList();
				busSelects.add("name");
				Dataobject personName = getPersonObject(context);
				person = _PersonConstructor.newInstance(personName.getId());
			}
			
			if(person != null) {
				for (String assignment : rolePatternsList) {
					MapList mlContexts = (MapList)_getSecurityContexts.invoke(null, context, person, assignment, busSelects, null, false);
					if(!mlContexts.isEmpty()) {
						Map<String, String> mContext = (Map<String, String>)mlContexts.get(0);
						securityContext = "ctx::" + mContext.get("name");
						break;
					}
				}
			}
			
			if(securityContext == null) {
				for (String assignment : rolePatternsList) {
					// print person role
					String mqlRes = MqlUtil.mqlCommand(context, "print person $1 select $2", new String[] {context.getUser(), "assignment["+assignment+"]"});
					if (mqlRes.toUpperCase().endsWith("TRUE")) {
						securityContext = mqlRes.substring(mqlRes.indexOf('[') + 1, mqlRes.indexOf(']'));
						break;
					}

				}
			}

			return securityContext;
		
		} catch (Exception e) {
			throw new FoundationException(e);
		} 
    }
    
    
    public static void resetContext(Context context, String org, String cs) throws FoundationException
	{
    	String sc = getSecurityContext(context, org, cs);
    	if(sc != null)
    	{
	        try 
	        {
	        	if(!sc.equals(context.getRole()))
	        	{
	        		context.resetRole(sc);
	        	}
	        } 
	        catch (Exception e) 
	        {
	            throw new FoundationException(e);
	        }
    	}
    	else
    	{
    		throw new FoundationUserException("Error: Invalid collabspace specified; no security context matched for the current user.");
    	}
	}
    
    
    
    /**
     * Retrieves value of specified property name of current user and returns value as String
     * @param context
     * @param propName
     * @return
     * @throws FoundationException
     */
    public static String getPersonProperty(Context context, String propName) throws FoundationException{
    	
    	return MqlUtil.mqlCommand(context, "print person $1 select $2 dump", new String[] {context.getUser(), "property["+propName+"].value"});
    }
    
    /**
     * Set person property
     * @param context
     * @param propName
     * @param value
     * @throws FoundationException
     */
    public static void setPersonProperty(Context context, String propName, String value) throws FoundationException{
    	
    	MqlUtil.mqlCommand(context, false, "modify person $1 property $2 value $3", true, new String[] {context.getUser(), propName, value});
    }
    
    
    public static void setGlobalRPEValue(Context context, String key, String value) throws FoundationException{
    	try {
    		com.calnera.apps.domain.util.PropertyUtil.setGlobalRPEValue(context, key, value);
    	} catch (Exception e){
    		throw new FoundationException(e);
    	}
    	
    }

    
    /**
     * Check if the Person is a business or system administrator or is assigned
     * the VPLMAdmin role.
     * 
     * @param context
     *            The context.
     * @return true if admininistrator, false otherwise
     * @throws FoundationException
     */
    public static boolean isAdminUser(Context context) throws FoundationException 
    {
        String roleVPLMAdmin = "VPLMAdmin";
        String message;

        message = MqlUtil.mqlCommand(context, "print person $1 select $2 $3 $4 $5 dump", new String[] {context.getUser(), "business", "system", "assignment.role["+roleVPLMAdmin+"]", "assignment["+roleVPLMAdmin+"]"});
        
        return message.toUpperCase().indexOf("TRUE") != -1 ? true : false;
    }
    
    
    /**
     * Please call ContextUtil::pushContext() for passed context prior to invoking a DB query.  After the DB query has completed, ensure that ContextUtil::popContext() is called for passed context in a finally block
     * 	prior to returning data via a Rest web service call.
     * 
     * @param context
     * @param user
     * @throws FoundationException
     */
    public static void impersonateUser(Context context, String user) throws FoundationException {
    	if (!context.getUser().equals(user))
    	{
    		boolean pushContext = false;
    		String value = PropertyUtil.getTranslatedValue(context, "emxFoundation.properties", "emxFoundation.e6wRestServices.allowImpersonatationForUser");
    		if (value != null)
    		{
    			StringList allowedUsers = StringUtil.split(value, ";");
    			if (allowedUsers.contains(context.getUser()))
    				pushContext = true;
    		}
    		if (pushContext)
    		{
    			pushContext(context, user, null, null);
    		}
    		else
    		{
    			System.out.println("E6W Rest Services: Impersonation requested by " + context.getUser() + " is denied as either the system property is not enabled and/or the user is not an admin.");
    			throw new FoundationUserException("Error: Impersonation is not allowed.");
    		}
    	}
    }
    
    
    /**
     * Retrieve Person Object based on current context
     * @param context
     * @return
     * @throws FoundationException
     */
	public static Dataobject getPersonObject(Context context) throws FoundationException{
		
		 List<Selectable> selectables = new ArrayList<Selectable>(1);
		 selectables.add(SELECTABLE_OBJECTID);
	     return getPersonObject(context, selectables);
	}
	
	
	/**
	 * Retrieve person Object based on user name
	 * @param context
	 * @param user
	 * @return
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context context, String user) throws FoundationException {
		
		Dataobject person = null;
		if(user != null) {
			List<Selectable> selectables = new ArrayList<Selectable>(1);
		    selectables.add(SELECTABLE_OBJECTID);
			person = getPersonObject(context, selectables, user);
		}
		return person;
	}
	
	
	/**
	 * Retrieve Person Object for current context
	 * @param context
	 * @param selects
	 * @return
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context context, List<Selectable> selects) throws FoundationException{
		
		return getPersonObject(context, selects, context.getUser());
	}
 

	/**
	 * Retrieve Person Object using Selectable and User Parameters
	 * @param context
	 * @param selects
	 * @param user
	 * @return
	 * @throws FoundationException 
	 */
	private static Dataobject getPersonObject(Context context, List<Selectable> selects, String user) throws FoundationException{		

		final String SCHEMA_NAME_FOR_TYPE = PropertyUtil.getSchemaName(context, "type_Person");
		
        QueryData data = new QueryData();
        data.setTypePattern(SCHEMA_NAME_FOR_TYPE);
        data.setNamePattern(user);
		data.setLimit(BigInteger.valueOf(1));
        final Datacollection dc = ObjectUtil.query(context, data, selects);
        return dc.getDataobjects().isEmpty() ? null : dc.getDataobjects().get(0);
	}

	
    /**
     * Retrieves current collab space from context
     */
	public static String getContextCollabSpace(Context context){
    	String cs = "";
    	try{
    		cs = MqlUtil.mqlCommand(context, "print context select $1 dump", "role.project");
    	} catch(Exception e){
    	}
    	
    	return cs;
    }
	
	
    public static List<String> getClientMessages(Context context)
    {
    	List<String> retVal = new ArrayList<String>();
		
    	try
    	{
	    	for(Iterator<ClientTask> i = context.getClientTasks().iterator(); i.hasNext();)
			{
	    		ClientTask ct = i.next();
	    		
	    		retVal.add(ct.getTaskData().trim());
			}
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return retVal;
    }
    
    
    public static void addClientMessage(Context context, String message) throws FoundationException{
    	MqlUtil.mqlCommand(context, "notice $1", message);
    }
    

    public static void clearClientMessages(Context context){
    	try{
    		context.clearClientTasks();
    	} catch(Exception e){
    		//Suppress exception!
    	}
    }
    
    /**
     * Retrieves a frame context based on user's principal context.
     * @param context
     * @param fcontextName
     * @return frameContext based on the current context
     * @throws FoundationException
     */
    public static Context getFrameContext(Context context, String fcontextName) throws FoundationException{
    	Context frameContext = null;
    	try{
    		frameContext = context.getFrameContext(fcontextName);
    	} catch (Exception e){
    		throw new FoundationException(e);
    	}
    	
    	return frameContext;
    }
    
    
    /**
     * Safely release and close the database context.
     * null-pointer check done.
     * @param context
     */
    public static void shutdown(Context context){
    	try{
	    	if(context != null){
	    		context.shutdown();
	    	}
    	} catch(Exception e){
    		//do nothing
    	}
    }
    
    
    /**
     * Add to list of post transaction jobs
     * @param jobClassInstance: instance on which the function is invoked
     * @param jobFunction: name of function to execute
     * @param jobFunctionParameters: array of parameters as objects, to be passed into method; the first one is replaced by the job's context
     */
    public static void submitPostTransactionJob(Context context, Object jobClassInstance, String jobFunction, Object[] jobFunctionParameters) {
    	List<JobItem> cache = (List<JobItem>)getAttribute(context, KEY_JOB_CACHE);
    	if(cache == null)
    	{
    		cache = new ArrayList<JobItem>(2);
    		setAttribute(context, KEY_JOB_CACHE, cache);
    	}
    	
    	cache.add(new JobItem(jobClassInstance, jobFunction, jobFunctionParameters));
    }
    
    
    /**
     * Queue all post transaction jobs and remove them from the context
     * @param context
     * @param createFrameContext
     */
    public static void processPostTransactionJob(Context context, boolean createFrameContext) {
    	List<JobItem> cache = (List<JobItem>)removeAttribute(context, KEY_JOB_CACHE);
    	if(cache != null)
    	{
	    	try {
				for(JobItem item: cache){
					Context ctx = createFrameContext ? context.getFrameContext(item.getJobFunction()) : context;
					item.getJobFunctionParameters()[0] = ctx;
					ExecuteBackgroundRecursiveAction.queueBackgroundJob(item, createFrameContext);
				}
			} catch (Exception e){
				handleException(e);
			}
    	}
    }
    
    
    /**
     * Execute job and destroy frame context, if established.
     * @param job
     * @param createdFrameContext
     */
    private static void executeNackgroundJob(JobItem job, boolean createdFrameContext) {
    	FoundationUtil.debug("Executing background job: " + job.getJobFunction());
		Object jobClassInstance = job.getJobClassInstance();
		String jobFunction = job.getJobFunction();
		Object[] jobParams = job.getJobFunctionParameters();
		Context frameContext = (Context)jobParams[0];
		
		try{
			Class<?>[] classes = new Class[jobParams.length];
			int i = 0;
			for(Object o: jobParams){ classes[i++] = o != null ? o.getClass() : null; }
			Method method = findJobMethod(jobClassInstance.getClass(), jobFunction, classes, jobParams);
			method.invoke(jobClassInstance, jobParams);
			FoundationUtil.debug("Executing background job done: " + job.getJobFunction());
		} catch(Exception e){
			handleException(e);
		} finally {
    		try{
    			if(createdFrameContext){
    				frameContext.shutdown();  
    			}
    		} catch(Exception e){
    			handleException(e);
    		}
		}
    }
    
    

    private static class JobItem{
    	
    	private Object jobClassInstance;
    	private String jobFunction;
    	private Object[] jobFunctionParameters;
    	
    	JobItem(Object jobClassInstance, String jobFunction, Object[] jobFunctionParameters){
    		setJobClassInstance(jobClassInstance);
    		setJobFunction(jobFunction);
    		setJobFunctionParameters(jobFunctionParameters);
    	}

		public Object getJobClassInstance() {
			return jobClassInstance;
		}
		public void setJobClassInstance(Object jobClassInstance) {
			this.jobClassInstance = jobClassInstance;
		}
		
		public String getJobFunction() {
			return jobFunction;
		}
		public void setJobFunction(String jobFunction) {
			this.jobFunction = jobFunction;
		}
		
		public Object[] getJobFunctionParameters() {
			return jobFunctionParameters;
		}
		public void setJobFunctionParameters(Object[] jobFunctionParameters) {
			this.jobFunctionParameters = jobFunctionParameters;
		}
    }
    
    
    static class ExecuteBackgroundRecursiveAction extends RecursiveAction {
		
		private static final long serialVersionUID = 1L;

		private static ForkJoinPool pool = new ForkJoinPool(25); 

		
		final JobItem jobItem;
		final boolean killContext;
	
		private static void queueBackgroundJob(JobItem ji, boolean killContext)
		{
			ExecuteBackgroundRecursiveAction t = new ExecuteBackgroundRecursiveAction(ji, killContext);
			if (inODT()) //Execute on same thread
				t.compute();
			else
				pool.execute(t); //fork
		}

		
		private ExecuteBackgroundRecursiveAction(JobItem ji, boolean killContext) {
			jobItem = ji;
			this.killContext = killContext;
		}
		
		@Override
		protected void compute() {
			Thread.currentThread().setContextClassLoader(CLASS_LOADER); //Use the class loader captured when this class was loaded.
			executeNackgroundJob(jobItem, killContext);
		}
		
		
		private static String getJobQueueInfo() {
			return pool.toString();
		}
	}
		
	public static String getJobQueueInfo() {
		return ExecuteBackgroundRecursiveAction.getJobQueueInfo();
	}
	
	private static void handleException(Exception e){
		System.out.println(e.getMessage());
		e.printStackTrace();
	}
	
	private static Method findJobMethod(Class<?> type, String name, Class<?>[] classes, Object[] params) throws NoSuchMethodException {
		try {
			return type.getMethod(name, classes);
		} catch (NoSuchMethodException e) {
			for (Method m : type.getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (!m.getName().equals(name) || types.length != params.length) continue;
				boolean match = true;
				for (int k = 0; k < types.length && match; k++) {
					match = params[k] == null ? !types[k].isPrimitive() : types[k].isInstance(params[k]);
				}
				if (match) return m;
			}
			throw e;
		}
	}
    
}
