package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.servlet.Framework;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import matrix.db.ClientTask;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * A utility class for 3DSpace context related operations
 *
 */
public class ContextUtil implements ServiceConstants {

	public static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
	private static final XLogger _logger = XLoggerFactory.getXLogger(ContextUtil.class);
	private static final String KEY_FULLNAME_CACHE = "KEY_FULLNAME_CACHE"; // person name to full name mapping
	private static final String KEY_JOB_CACHE = "KEY_POST_TRANSACTION_JOB_CACHE";
	
	private static Context _odtContext = null;	// On Demand tasks (ODTs)
	
	private static final String OCDX_ROLE_PATTERN = "*VPLMProjectLeader*%org*%cs," +
			"*VPLMCreator*%org*%cs," +
			"*VPLMExperimenter*%org*%cs," +
			"*VPLMViewer*%org*%cs\u0007" +	// bell character (ASCII 7)
			"*VPLMProjectAdministrator*%org*%cs\u0007" +
			"*%org*%cs";
	
	// Reflection variables
	private static Constructor<?> _PersonConstructor = null;
	private static Method _getSecurityContexts = null;
	
	static {
		try {
			Class<?> c = Class.forName("com.calnera.vplm.posbusinessmodel.SecurityContext");
			Class<?> c1 = Class.forName("com.calnera.apps.common.Person");
			_PersonConstructor = c1.getConstructor(String.class);
			_getSecurityContexts = c.getMethod("getSecurityContexts", Context.class, c1, String.class, StringList.class, String.class, boolean.class);
		} catch (Exception e) {
			System.out.println("e6wv3 ContextUtil: Unable to load VPLM Jars; likely missing.");
		}
	}
	
	/**
	 * If the specified context has already been connected to the database, the transaction is begun, 
	 * otherwise the context is first connected to the database and then the transaction is begun.
	 * 
	 * @param waitForLock indicates whether the transaction waits for locks
	 * @throws FoundationException
	 */
	public static void startTransaction(Context context, boolean waitForLock) throws FoundationException {
		startTransaction(context, waitForLock, false);
	}
	
	/**
	 * If the specified context has already been connected to the database, the transaction is begun, 
	 * otherwise the context is first connected to the database and then the transaction is begun.
	 * 
	 * @param waitForLock indicates whether the transaction waits for locks
	 * @param savePoint indicates whether the creation of savepoint will be allowed or not
	 * @throws FoundationException
	 */
	public static void startTransaction(Context context, boolean waitForLock, boolean savePoint) throws FoundationException {
		try {
			com.calnera.apps.domain.util.ContextUtil.startTransaction(context, waitForLock, savePoint);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * This function sets a transaction savepoint
	 * 
	 * @param name will be used to later abort this exact operation
	 * @throws FoundationException
	 */
	public static void setSavePoint(Context context, String name) throws FoundationException {
		MqlUtil.mqlCommand(context, "set transaction savepoint $1", name);
	}
	
	/**
	 * This function aborts the named savepoint, if found
	 * 
	 * @param name this will only be aborted if the name is found
	 * @throws FoundationException
	 */
	public static void abortSavePoint(Context context, String name) throws FoundationException {
		MqlUtil.mqlCommand(context, "abort transaction $1", name);
	}
	
	public static void commitTransaction(Context context) throws FoundationException {
		try {
			com.calnera.apps.domain.util.ContextUtil.commitTransaction(context);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}
	
	public static void abortTransaction(Context context) {
		if(context != null)
			com.calnera.apps.domain.util.ContextUtil.abortTransaction(context);
	}
	
	public static void setTransactionType(Context context, boolean waitForLock) throws FoundationException {
		String type = (waitForLock) ? "wait" : "nowait";
		MqlUtil.mqlCommand(context, "set transaction $1", type);
	}
	
	public static boolean isTransactionAborting(Context context) throws FoundationException {
		try {
			return Context.TransactionType.TRANSACTION_TYPE_ABORTING.equals(context.getTransactionInfo());
		} catch (MatrixException e) {
			throw new FoundationException(e);
		}
	}
	
	public static boolean isTransactionActive(Context context) throws FoundationException {
		try {
			if (context.isTransactionActive()) {
				return true;
			}
			
			String result = MqlUtil.mqlCommand(context, "print transaction");
			return result.startsWith("transaction active");
		} catch (MatrixException e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * ODTs get their own context and reuse it between executions.
	 * Use this method only for ODTs. If multiple contexts are needed,
	 * use another 'generateSuperContext' method.
	 * 
	 * @param context
	 */
	public static void setOdtContext(Context context) {
		_odtContext = context;
	}
	
	/**
	 * ODT specific.
	 * 
	 * @return true if the context is already created and available.
	 */
	public static boolean inODT() {
		return (_odtContext != null);
	}
	/**
	 * This should only be used for calling internal APIs.
	 * 
	 * @param tenant
	 * @return
	 * @throws FoundationException
	 */
	public static Context generateAnonymousContext(String tenant) throws FoundationException {
	    _logger.entry("generateAnoymousContext ...");
	 
	    Context anoymousContext;
		String userName = "";
		
		try{
			if(tenant != null && ! tenant.isEmpty()) userName += "@@" + tenant;
			
			anoymousContext = new Context("");
			anoymousContext.setUser(userName);
			anoymousContext.setPassword("");
			anoymousContext.connect();
		}catch(Exception e){
			_logger.catching(e);
			throw new FoundationException(e);
		}
		
		_logger.exit("generateAnoymousContext");
		return anoymousContext;
	}
	
	/**
	 * Generates an anonymous context and pushes it; in an ODT the ODT context is returned instead
	 * 
	 * @param tenant the tenant of the context
	 * @return an anonymous context
	 * @throws FoundationException
	 */
	public static Context generateSuperContext(String tenant) throws FoundationException {
		if (_odtContext != null) return _odtContext;
		
		_logger.info( "generateSuperContext: tenant={}...", tenant);
	 
	    Context superContext = generateAnonymousContext(tenant);
	    pushContext(superContext);
 
		_logger.exit("generateSuperContext");
		return superContext;
	}
	
	/**
	 * 
	 * To destroy super context created using {@link ContextUtil#generateSuperContext}
	 * 
	 * @param passedContext - Context
	 */
	public static void destroySuperContext(Context passedContext) {
		if (!inODT()) {
			_logger.entry("destroySuperContext; passedContext {}", passedContext);
			try{
				popContext(passedContext);
			}catch(Exception e){
				_logger.error(e.getMessage());
				_logger.throwing(e);
			}
			shutdown(passedContext);
			_logger.exit("destroySuperContext");
		}
	}
	
	/**
	 * This method will switch the context to the specified vault
	 * @param context the context to switch
	 * @param vault the vault to switch to
	 * @throws FoundationException
	 */
	public static void setContextVault(Context context, String vault) throws FoundationException{
		try{
			context.resetVault(vault);
		}catch(Exception e){
			throw new FoundationException(e);
		}
	}

	/**
	 * Pushes current context information to internal stack
	 * 
	 * @param context - the Context object
	 * @throws FoundationException
	 */
	public static void pushContext(Context context) throws FoundationException {
		try {
			com.calnera.apps.domain.util.ContextUtil.pushContext(context);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * Pushes supplied user, password and vault to the internal context stack
	 * 
	 * @param context - the Context object
	 * @param userName - the user
	 * @param password - the password
	 * @param vaultName - the vault
	 * @throws FoundationException
	 */
	public static void pushContext(Context context, String userName, String password, String vaultName) throws FoundationException {
		try {
			com.calnera.apps.domain.util.ContextUtil.pushContext(context, userName, password, vaultName);
		} catch (FrameworkException e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * Removes current context information from the internal stack
	 * 
	 * @param context
	 * @throws FoundationException
	 */
	public static void popContext(Context context) throws FoundationException{
		try{
			if(context != null){
				com.calnera.apps.domain.util.ContextUtil.popContext(context);
			}
		}catch(FrameworkException fe){
			throw new FoundationException(fe);
		}
	}

	/**
	 * Convenience method to get the tenant of the specified {@link Context}
	 * 
	 * @param context
	 * @return
	 */
	public static String getTenant(Context context) {
		String tenant = context.getTenant();
		if (tenant == null || tenant.isEmpty()) tenant = "OnPremise";
		return tenant;
	}
	
	/**
	 * Convenience method to check if the specified {@link Context} is for Cloud
	 * 
	 * @param context
	 * @return
	 */
	public static boolean onCloud(Context context) {
		boolean onCloud = true;
		
		try {
			onCloud = context.isTenant();
		} catch (Exception e) {}
		
		return onCloud;
	}
	
	/**
	 * Returns a list of tenants and filters out inactive tenants and other default tenants (e.g., Adm*, sbx*)
	 * 
	 * @param context
	 * @return
	 */
	public static StringElements getActiveTenants(Context context) {
		String command = "list tenant where $1";
		String args = "active==true && name !~~ sbx* && name !~~ Adm* && name != DSCloudID";
		StringElements validTenants = null;
		try{
			String listTenants = MqlUtil.mqlCommand(context, command, args);
			validTenants = StringUtil.splitString(listTenants, "\n");

			if("TRUE".equalsIgnoreCase(System.getenv("MX_IS_MULTI_TENANT_SYSTEM")) || !validTenants.isEmpty()){
				return validTenants;
			}
			validTenants.add(context.getTenant());
		}catch(Exception e){
			validTenants = new StringElements();
			e.printStackTrace();
		}

		return validTenants;
	}
	
	/**
	 * Turns triggers on or off.
	 * 
	 * @param context
	 * @throws FoundationException
	 */
	public static void setTtriggersMode(Context context, boolean isOn) throws FoundationException {
		String mode = isOn ? "on" : "off";
		
		pushContext(context);
		MqlUtil.mqlCommand(context, "trigger $1", mode);
		popContext(context);
	}
	
	/**
	 * Returns organization, project and vault of the user context
	 * 
	 * @param context
	 * @return
	 * @throws FoundationException
	 */
	public static Map<String, String> getContextPOVInfo(Context context) throws FoundationException {
		Map<String, String> results = new HashMap<>();
		
		StringElements lines = StringUtil.splitString(MqlUtil.mqlCommand(context, "print context select $1 $2 $3", new String[] {"role.org", "role.project", "vault"}), "\n");
		
		for (String line : lines) {
			line = line.trim();
			
			if (line.startsWith("role.org = ")) {
				results.put("organization", line.substring("role.org = ".length()));
			} else if (line.startsWith("role.project = ")) {
				results.put("project", line.substring("role.project = ".length()));
			} else if (line.startsWith("vault = ")) {
				results.put("vault", line.substring("vault = ".length()));
			}
		}
		
		return results;
	}
	
	/**
	 * Convenience method to get custom data from the specified context.
	 * 
	 * @param workingContext
	 * @param key
	 * @return null if the key is null
	 */
	public static String getCustomData(Context workingContext, String key) {
		_logger.debug("getCustomData(); User: {}, key: {}", workingContext.getUser(), key);
		
		String value = null;
		
		if (key != null) value = workingContext.getCustomData(key);
		
		_logger.debug("attributeKey {}; value {}", key, value);
		
		return value;
	}
	
	/**
	 * Convenience method to get custom data from the session context.
	 * 
	 * @param key
	 * @param request
	 * @return
	 * @throws FoundationException
	 */
	public static String getCustomData(Context workingContext, String key, HttpServletRequest request) throws FoundationException {
		try{
			if(request == null){
				return getCustomData(workingContext, key);
			}
			
			_logger.debug("Retrieving session context for user: {}", workingContext.getUser());
			
			Context sessionContext;
			String value;
			synchronized(ContextUtil.class){
				sessionContext = Framework.getMainContext(request.getSession());
				value = getCustomData(sessionContext, key);
			}

			return value;
		}catch(Exception e){
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Convenience method to set custom data on the specified context.
	 * 
	 * @param key
	 * @param value
	 * @throws FoundationException
	 */
	public static void setCustomData(Context context, String key, String value) throws FoundationException {
		setCustomData(context, key, value, null);
	}
	
	/**
	 * Convenience method to set custom data on the session context.
	 * 
	 * @param key
	 * @param value
	 * @param request
	 * @throws FoundationException
	 */
	public static void setCustomData(Context context, String key, String value, HttpServletRequest request) throws FoundationException {
		try{
			if(key != null){
				if(request != null){
					_logger.debug("Updating custom data on session context; user {}; key {}; value {}", context.getUser(), key, value);
					Context sessionContext;
					synchronized(ContextUtil.class){
						sessionContext = Framework.getMainContext(request.getSession());
						setCustomData(sessionContext, key, value);
					}
				}
				
				if(value == null){
					_logger.debug("Removing custom data; user {}; key {}", context.getUser(), key);
					context.removeFromCustomData(key);
				}else{
					_logger.debug("Setting custom data; user {}; key {}; value {}", context.getUser(), key, value);
					context.setCustomData(key, value);
				}
			}
		}catch(Exception e){
			throw new FoundationException(e);
		}
	}

	/**
	 * Returns the attribute value with the specified attribute key of the {@link Context}.
	 * If the attribute value doesn't exist, then null will be returned. 
	 * If the context is null, then null will be returned.
	 * 
	 * @param ctx
	 * @param name
	 * @return
	 */
	public static Object getAttribute(Context ctx, String name) {
		return (ctx != null) ? com.calnera.apps.domain.util.ContextUtil.getAttribute(ctx, name) : null;
	}
	
	/**
	 * Returns the attribute value with the specified attribute key of the {@link Context} by removing it from the {@link Context}.
	 * If the attribute value doesn't exist, then null will be returned.
	 * 
	 * @param ctx
	 * @param name
	 * @return If the specified attribute value exists, then it will return the value otherwise it will return null.
	 */
	public static Object removeAttribute(Context ctx, String name) {
		return com.calnera.apps.domain.util.ContextUtil.removeAttribute(ctx, name);
	}
	
	/**
	 * Sets the specified attribute value with the specified attribute key on the specified {@link Context}.
	 * If any context found null then it will not be set.
	 * 
	 * @param ctx
	 * @param name
	 * @param value
	 */
	public static void setAttribute(Context ctx, String name, Object value) {
		if(ctx != null){
			com.calnera.apps.domain.util.ContextUtil.setAttribute(ctx, name, value);
		}
	}
	
	/**
	 * Get the full name for the Person Name
	 * 
	 * @param ctx, 
	 * @param personName, the Person Name
	 * @return, the full name string
	 */ 
	 
	public static String getFullName(Context ctx, String personName) {
        String fullName = null;
        Map<String, String> cache = (Map<String, String>) getAttribute(ctx, KEY_FULLNAME_CACHE);
        
        if(cache != null){
        	fullName = cache.get(personName);
        }
        
        if (fullName == null) {
            try{
            	fullName = PersonUtil.getFullName(ctx, personName);
            }catch(Exception e){
            	// If no person object is found this exception will be raised
            	System.out.println("ContextUtil: unable to retrieve full name for: " + personName);
            	fullName = personName;
            }
            
            if(cache == null){
            	cache = new HashMap<String, String>(10);
            	setAttribute(ctx, KEY_FULLNAME_CACHE, cache);
            }
            
            cache.put(personName, fullName);
        }
        
		return fullName;
	}

	/**
	 * Gets the security context out of an organization and collaborative space. If several role patterns
	 * match, the first matching pattern in the list is used.
	 * 
	 * @param context
	 * @param organization
	 * @param collabSpace
	 * @return the security context; null if none found
	 * @throws FoundationException
	 */
	public static String getSecurityContext(Context context, String organization, String collabSpace) throws FoundationException {
		String securityContext = null;
		
		// Order is important here because we sort by specificity
		String rolePattern = OCDX_ROLE_PATTERN.replaceAll("%cs", collabSpace);
		if (organization != null) {
			rolePattern = rolePattern.replaceAll("%org", organization);
		} else {
			rolePattern = rolePattern.replaceAll("%org", "*");
		}
		StringElements roleList = StringUtil.splitString(rolePattern, ServiceConstants.VALUE_SEPARATOR);
		
		try {
			StringList attributeSelect = null;
			Object person = null;
			
			if (_getSecurityContexts != null && _PersonConstructor != null) {
				attributeSelect = new StringList();
				attributeSelect.add("name");
				Dataobject personObject = getPersonObject(context);
				person = _PersonConstructor.newInstance(personObject.getId());
			}
			
			if (person != null) {
				for (String role : roleList) {
					MapList securityContexts = (MapList) _getSecurityContexts.invoke(null, context, person, role, attributeSelect, null, false);
					if (!securityContexts.isEmpty()) {
						securityContext = "ctx::" + (String) ((Map<?, ?>) securityContexts.get(0)).get("name");
						break;
					}
				}
			}
			
			// Use static role mql otherwise
			if (securityContext == null) {
				for (String role : roleList) {
					String hasAssignment = MqlUtil.mqlCommand(context, "print person $1 select $2", new String[] {context.getUser(), "assignment[" + role + "]"});
					if (hasAssignment.toUpperCase().endsWith("TRUE")) {
						securityContext = hasAssignment.substring(hasAssignment.indexOf('[') + 1, hasAssignment.indexOf(']'));
						break;
					}
				}
			}
			
			return securityContext;
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}
	
	/**
	 * Switch security context to non-conflicting assignment
	 * 
	 * @param context
	 * @param organization
	 * @param collabSpace
	 * @throws FoundationException
	 */
	public static void resetContext(Context context, String organization, String collabSpace) throws FoundationException {
		String contextRole = getSecurityContext(context, organization, collabSpace);
		if (contextRole != null) {
			try {
				if (!contextRole.equals(context.getRole())) {
					context.resetRole(contextRole);
				}
			}
			catch (Exception e) {
				throw new FoundationException(e);
			}
		} else {
			throw new FoundationUserException("Error: Invalid collabspace specified; no security context matched for the current user.");
		}
	}
	
	/**
	 * Gets a person property by name
	 * 
	 * @param context, application context
	 * @param name, property name
	 * @return, property value
	 */	
	
	public static String getPersonProperty(Context context, String name) throws FoundationException {
		String command = "print person $1 select $2 dump";
		String[] args = {context.getUser(), "property" + "[" + name + "]" + ".value"};
		return MqlUtil.mqlCommand(context, command, args);
	}
	
	/**
	 * Sets a person property
	 * 
	 * @param context, application context
	 * @param name, property name
	 * @param value, property value
	 */	
	public static void setPersonProperty(Context context, String name, String value) throws FoundationException {
		String command = "modify person $1 property $2 value $3";
		String[] args = {context.getUser(), name, value};
		MqlUtil.mqlCommand(context, false, command, true, args);
	}
	
	public static void setGlobalRPEValue(Context ctx, String key, String value) throws FoundationException {
		try {
			com.calnera.apps.domain.util.PropertyUtil.setGlobalRPEValue(ctx,key,value);
		} catch (Exception e) {
			throw new FoundationException(e);
		} 
	}
	
	public static boolean isAdminUser(Context context) throws FoundationException {
		String command = "print person $1 select $2 $3 $4 $5 dump";
		String[] args = {context.getUser(), "business", "system", "assignment.role[VPLMAdmin]", "assignment[VPLMAdmin]"};
		String result = MqlUtil.mqlCommand(context, command, args);
		return result.toUpperCase().indexOf("TRUE") != -1;
	}
	
	/**
	 * Convenience method to push context with the specified user.
	 * 
	 * @param workingContext
	 * @param userName
	 * @throws FoundationException
	 */
	public static void impersonateUser(Context workingContext, String userName) throws FoundationException {
		if (!workingContext.getUser().equals(userName)) {
			String key = "emxFoundation.e6wRestServices.allowImpersonatationForUser";
			String adminUsers = PropertyUtil.getTranslatedValue(workingContext, "emxFoundation.properties", key);
			boolean allowed = false;
			
			if (adminUsers != null && StringUtil.splitString(adminUsers, ";").contains(workingContext.getUser())) {
				allowed = true;
				pushContext(workingContext, userName, null, null);
			}
			
			if (!allowed) {
				System.out.println("E6W Rest Services: Impersonation requested by " + workingContext.getUser() + " is denied as either the system property is not enabled and/or the user is not an admin.");
				throw new FoundationUserException("Error: Impersonation is not allowed.");
			}
		}
	}
	
	/**
	 * Convenience method to retrieve Dataobject representing the current user.
	 * 
	 * @param workingContext
	 * @return
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context workingContext) throws FoundationException {
		List<Select> selectables = new ArrayList<>(1);
		selectables.add(ServiceConstants.SELECTABLE_OBJECTID);
		
		return getPersonObject(workingContext, selectables);
	}
	
	/**
	 * Convenience method to retrieve Dataobject representing the specified user.
	 * 
	 * @param workingContext
	 * @param userName 
	 * @return null if user is null.
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context workingContext, String userName) throws FoundationException {
		Dataobject personObject = null;
		
		if (userName != null) {
			List<Select> selectables = new ArrayList<>(1);
			selectables.add(ServiceConstants.SELECTABLE_OBJECTID);
			
			personObject = getPersonObject(workingContext, selectables, userName);
		}
		return personObject;
	}
	
	/**
	 * Convenience method to retrieve Dataobject representing the current user with the specified selectables.
	 * 
	 * @param workingContext
	 * @param selectables
	 * @return 
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context workingContext, List<Select> selectables) throws FoundationException {
		return getPersonObject(workingContext, selectables, workingContext.getUser());
	}
	
	private static Dataobject getPersonObject(Context workingContext, List<Select> selectables, String userName) throws FoundationException {
		String objectType = PropertyUtil.getSchemaName(workingContext, "type_Person");
		
		QueryData queryData = new QueryData();
		queryData.setTypePattern(objectType);
		queryData.setNamePattern(userName);
		queryData.setLimit((short)1);
		
		Datacollection datacollection = ObjectUtil.query(workingContext, queryData, selectables);
		
		Dataobject dataobject = datacollection.getDataobjects().isEmpty() ? null : datacollection.getDataobjects().get(0);
		
		return dataobject;
	}
	
	/**
	 * Retrieve context Collabspace name
	 * 
	 * @param context, application context
	 * @return, collab space name
	 */
	
	public static String getContextCollabSpace(Context context) {
		
		String roleCS = "";
		
		try {
			roleCS = MqlUtil.mqlCommand(context, "print context select $1 dump", "role.project");          
		} 
		catch(Exception e) {}
		
		return roleCS;
	}
	
	/**
	 * Retrieve context client tasks
	 * 
	 * @param context, application context
	 * 
	 */
	
	public static List<String> getClientMessages(Context context) {		
		List<String> clientTaskStrings = new ArrayList<String>();
		
		try {			
			Iterator<?> clientTasks = context.getClientTasks().iterator();
			while (clientTasks.hasNext()) {
				ClientTask clientTask = (ClientTask) clientTasks.next();
				clientTaskStrings.add(clientTask.getTaskData().trim());
			}	
		} 
		catch(Exception e) {}		
		
		return clientTaskStrings;
	}
	
	/**
	 * Set context client tasks
	 * 
	 * @param context, application context
	 * @param clientTaskString, client task message
	 * @throws FoundationException
	 */
	
	public static void addClientMessage(Context context, String clientTaskString) throws FoundationException {
		MqlUtil.mqlCommand(context, "notice $1", clientTaskString);
	}
	
	/**
	 * Clear context client tasks
	 * 
	 * @param context, application context
	 */
	public static void clearClientMessages(Context context) {
		try{
			context.clearClientTasks();	
		}catch(Exception e){}		
	}
	
	/**
	 * Creates a new Context and returns the newly created Context
	 * If Context already exists it will be returned
	 * 
	 * @param context - Context
	 * @param name - Key name for Context
	 * @throws FoundationException
	 */
	public static Context getFrameContext(Context context, String name) throws FoundationException {
		Context frameContext = null;
		try{
			return frameContext = context.getFrameContext(name);
		}catch(Exception e){
			throw new FoundationException(e);
		}
	}

	/**
	 * Shutdown the {@link Context}.
	 * This shutdown method is both ODT and ODT+ friendly.
	 * 
	 * @param context
	 */
	public static void shutdown(Context context) {
		if (context != null && _odtContext == null) {
			try { 
				context.shutdown();
			} catch (Exception e) {}
		}
	}

	/**
	 * Add a post transaction job.
	 * 
	 * @param context
	 * @param jobClassInstance
	 * @param jobFunction
	 * @param jobFunctionParameters
	 */
	@SuppressWarnings("unchecked")
	public static void submitPostTransactionJob(Context context, Object jobClassInstance, String jobFunction, Object[] jobFunctionParameters) {
		List<JobItem> jobCache = (List<JobItem>) getAttribute(context, KEY_JOB_CACHE);
		
		if (jobCache == null) {
			jobCache = new ArrayList<>(2);
			setAttribute(context, KEY_JOB_CACHE, jobCache);
		}
		
		jobCache.add(new JobItem(jobClassInstance, jobFunction, jobFunctionParameters));
	}

	/**
	 * Process post transaction jobs as background jobs and shutdowns the context in the context of the task.
	 * 
	 * @param originalContext
	 * @param useFrameContext Set 'true' to use frame context, otherwise use the context in the parameter.
	 */
	@SuppressWarnings("unchecked")
	public static void processPostTransactionJob(Context originalContext, boolean useFrameContext) {
		List<JobItem> jobCollection = (List<JobItem>) removeAttribute(originalContext, KEY_JOB_CACHE);
		
		if (jobCollection != null) {
			try {
				Context context;
				Object[] jobFunctionParameters;
				for (JobItem jobItem: jobCollection) {
					context = useFrameContext ? originalContext.getFrameContext(jobItem.getJobFunction()) : originalContext;
					
					jobFunctionParameters = jobItem.getJobFunctionParameters();
					jobFunctionParameters[0] = context;
					
					ExecuteBackgroundRecursiveAction.queueBackgroundJob(jobItem, useFrameContext);
				}
			} catch (Exception e) {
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
		
		private static void queueBackgroundJob(JobItem jobItem, boolean killContext) {
			ExecuteBackgroundRecursiveAction action = new ExecuteBackgroundRecursiveAction(jobItem, killContext);
			
			if (inODT()) {
				action.compute();
			} else {
				pool.execute(action);
			}
		}
		
		private ExecuteBackgroundRecursiveAction(JobItem jobItem, boolean killContext) {
			this.jobItem = jobItem;
			this.killContext = killContext;
		}
		
		@Override
		protected void compute() {
			Thread.currentThread().setContextClassLoader(CLASS_LOADER);
			executeNackgroundJob(jobItem, killContext);
		}
		
		private static String getJobQueueInfo() {
			return pool.toString();
		}
	}
	
	private static void executeNackgroundJob(JobItem jobItem, boolean killContext) {
		FoundationUtil.debug("Executing background job: " + jobItem.getJobFunction());
		
		Object jobClassInstance = jobItem.getJobClassInstance();
		String jobFunction = jobItem.getJobFunction();
		Object[] jobFunctionParameters = jobItem.getJobFunctionParameters();
		
		Method toBeTriggered;
		
		Context context = (Context) jobFunctionParameters[0];
		
		try {
			Class<?>[] classParameters = new Class[jobFunctionParameters.length];
			int index = 0;
			
			for (Object jobFunctionParameter : jobFunctionParameters) {
				classParameters[index++] = jobFunctionParameter != null ? jobFunctionParameter.getClass() : null;
			}
			
			toBeTriggered = findJobMethod(jobClassInstance.getClass(), jobFunction, classParameters, jobFunctionParameters);
			toBeTriggered.invoke(jobClassInstance, jobFunctionParameters);
			
			FoundationUtil.debug("Executing background job done: " + jobItem.getJobFunction());
		} catch (Exception e) {
			handleException(e);
		}finally{
			try{
				if (killContext) {
					shutdown(context);
				}
			}catch(Exception e){
				handleException(e);
			}
		}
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
	
	/**
	 * A temporary handler.
	 *  
	 * @param exception
	 */
	private static void handleException(Exception exception) {
		System.out.println(exception.getMessage());
		exception.printStackTrace();
	}
	
	/**
	 * A convenient for debugging to get jobs info.
	 * 
	 * @return
	 */
	public static String getJobQueueInfo() {
		return ExecuteBackgroundRecursiveAction.getJobQueueInfo();
	}
}
