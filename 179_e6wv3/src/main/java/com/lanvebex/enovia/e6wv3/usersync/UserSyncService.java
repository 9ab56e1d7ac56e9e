package com.lanvebex.enovia.e6wv3.usersync;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv3.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv3.foundation.ServiceResource;
import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// These services are somehow not standard, so please use wisely.

/**
 * This class serve as implementation for the required services for the User Synchronisaiton of ENOVIA Identity Management.
 * Any modification should be made to {@link UserSyncModeler} too.
 *
 */
public class UserSyncService
	implements ServiceConstants
{
	private final static XLogger _logger = XLoggerFactory.getXLogger(UserSyncService.class);
	
	private static final String _E6W_Service = "e6w.usersync/";
	public static String _odtSelfData = null;
	public static String _odtUserData = null;
	
	/**
	 * null after disableAutoSync and before any enable call.
	 */
	private static String _autoRegistrationRole = null;
	private static Class<? extends DynamicUserSync> _autoRegistrationClass = DynamicUserSync.class;
	
	/**
	 * Tenants can decide to enable user registration / synchronization dynamically if detecting that
	 * a user is authorized or not to access ENOVIA. If so they have to enable this feature by calling
	 * this method, otherwise it is disabled.
	 * Please note that if the user would spuriously have the role, its creation will be automatic.
	 */
	public static void enableAutoSync(String autoRegistrationRole)
	{
		enableAutoSync(autoRegistrationRole, null);
	}
	
	/** 
	 * Tenants can decide to enable user registration / synchronization dynamically if detecting that
	 * a user is authorized or not to access ENOVIA. If so they have to enable this feature by calling
	 * this method, otherwise it is disabled.
	 * Please note that if the user would spuriously have the role, its creation will be automatic.
	 */
	public static void enableAutoSync(String autoRegistrationRole, Class<? extends DynamicUserSync> clazz)
	{
		_logger.info("Enabling automatic user sync when a user is not declared on the service based on role {}; clazz {}", autoRegistrationRole, clazz);
		_autoRegistrationRole = autoRegistrationRole;
		// A null class keeps the current one. For example, enableAutoSync(role) after
		// enableAutoSync(role, X) still uses X.
		_autoRegistrationClass = clazz != null ? clazz : _autoRegistrationClass;
	}
	
	/**
	 * Tenants can decide to enable user registration / synchronization dynamically if detecting that
	 * a user is authorized or not to access ENOVIA. If so they can disable it by calling this method.
	 */
	public static void disableAutoSync()
	{
		_logger.info("Disabling automatic user sync when a user is not declared on the service.");
		_autoRegistrationRole = null;
		_autoRegistrationClass = DynamicUserSync.class;
	}
	
	public static String getAutoSyncRole()
	{
		return _autoRegistrationRole;
	}
	
	@SuppressWarnings("javadoc")
    public static Response handleNon6WRequestTicket(HttpServletRequest httpRequest)
    {
		// checkHash returns null only when the header matches; otherwise its 401 result is
		// returned unchanged.
		Servicedata result = checkHash(httpRequest);
		if (result == null)
		{
			ArgMap args = ServiceParameters.getServiceArgs(httpRequest);
			// checkHash has read the form body itself, so its fields are taken from the text it kept
			for (NameValuePair field : URLEncodedUtils.parse((String)httpRequest.getAttribute("requestBody"), StandardCharsets.UTF_8)) {
				// putIfAbsent keeps any value getServiceArgs already returned, so a body field
				// with the same name is ignored.
				args.putIfAbsent(field.getName(), field.getValue());
			}
			Dataobject odtData = convertTicketData(args);
			String tenant = odtData.getService();
			Datacollection odtFusionData = new Datacollection();
			odtFusionData.add(odtData);
			
			Context ctx = null;
			try
			{
				ctx = ContextUtil.generateSuperContext(tenant);
				result = handle6WUserRequest(ctx, odtFusionData, httpRequest);
				// A ticket carries one user, so the single saved object becomes the summary. An
				// empty result makes remove(0) throw, and the catch below turns that into an error
				// response.
				result.setSummary(result.getData().remove(0));
				result.setSummaryObjectName("");
			}
			catch (Exception e)
			{
				_logger.throwing(e);
	
				result = new Servicedata();
				result.setStatusCode(ServiceResource.handleRequestError(httpRequest, ctx, result, null, e));
			}
			finally
			{
				// Runs on success and on failure, so the super context is released after errors
				// too.
				ContextUtil.destroySuperContext(ctx);
			}
		}
		
		Response response = ServiceResource.generateResponse(httpRequest, result, 0L);
		_logger.info("Ticket User Sync: {}", response.getEntity());
		
		return response;
    }
	
	private static Dataobject convertTicketData(ArgMap args)
	{
		Dataobject odtData = new Dataobject();
		
		for (String key : args.keySet())
		{
			String value = args.get(key);
			
			switch (key)
			{
				case "id":
					odtData.setId(value);
					break;
					
				case "platform":
					odtData.setService(value);
					break;
					
				case "roles":
					// The roles value must be a JSON array; wrapping it lets the parser read it as
					// the data list.
					Servicedata roles = ServiceJson.parseJsonServicedata("{\"data\":" + value + "}");
					odtData.getRelateddata().get("roles").addAll(roles.getData());
					break;
					
				default:
					odtData.setDataelementValue(key, value);
					break;
			}
		}
		
		return odtData;
	}
	
	@SuppressWarnings("javadoc")
    public static Response handleNon6WRequestSynchro(HttpServletRequest httpRequest, String requestBody)
    {
		// JAX-RS has already bound the entity to requestBody, so it is stored here for checkHash
		// to hash instead of reading the stream.
		httpRequest.setAttribute("requestBody", requestBody);
		
		Servicedata result = checkHash(httpRequest);
		
		if (result == null)
		{
			// Body content has been already set inside the HttpRequest to reuse it.
			Dataobject objectData = ServiceJson.parseJsonDataobject(requestBody);
			String tenant = (String)objectData.get("platform");
			Datacollection odtFusionData = objectData.getRelated("users");
	
			Context ctx = null;
			try
			{
				ctx = ContextUtil.generateSuperContext(tenant);
				result = handle6WUserRequest(ctx, odtFusionData, httpRequest);
				result.setDataCollectionName("users");
			}
			catch (Exception e)
			{
				_logger.throwing(e);

				result = new Servicedata();
				result.setStatusCode(ServiceResource.handleRequestError(httpRequest, ctx, result, null, e));
			}
			finally
			{
				ContextUtil.destroySuperContext(ctx);
			}
		}
		
		Response response = ServiceResource.generateResponse(httpRequest, result, 0L);
		_logger.info("Synchro User Sync: {}", response.getEntity());
		
		return response;
    }
	
	public static Datacollection processSynchro(Context ctx, ServiceParameters serviceParameters)
		throws FoundationException
	{
		Datacollection odtFusionData = serviceParameters.getDatacollection();
		Map<String, Dataobject> mapUids = getUserIdIndex(ctx, odtFusionData);
		
		Map<String, String> mapUpdates = new HashMap<String, String>();
		
		for (Dataobject odtFusionUser : odtFusionData.getDataobjects())
		{
			// mapUpdates is shared across iterations and must be emptied so one user's updates
			// never reach the next.
			mapUpdates.clear();
			odtFusionUser.setType(UserSync.TYPE_PERSON);
			ServiceDataFunctions.fillUpdates(ctx, odtFusionUser, serviceParameters, mapUpdates);
			
			Dataobject synchroedUserData = findUser(odtFusionUser, mapUids);
			
			String state = (String)odtFusionUser.get("state");
			String uid = odtFusionUser.getId();
			// State "0" renames the person to uid and then falls into the final else, so it also
			// becomes Inactive. State "1" yields Active with name set to id. Empty or missing sets
			// the name only for new users. Any other value yields Inactive.
			if ("0".equals(state))
			{
				// //
				// This specific point is doing a change of user.
				// It automatically renames the person to the actual uid value, not the id.
				// In some situations, it is better to let it modify its alias only
				// and handle it manually. Here is flagged as B1 if such decision is taken.
				// //
				uid = (String)odtFusionUser.get("uid");
				mapUpdates.put("name", uid);
			}
			
			if ("1".equals(state))
			{
				mapUpdates.put("current", "Active");
				mapUpdates.put("name", uid);
			}
			else if (state == null || state.isEmpty())
			{
				if (synchroedUserData == null)
					mapUpdates.put("name", uid);
			}
			else
			{
				mapUpdates.put("current", "Inactive");
			}
			
			Map<String, List<String>> roles = gatherRoles(odtFusionUser, ContextUtil.getTenant(ctx));
			
			String sSuperuser = (String)odtFusionUser.get("role");
			// Tri-state: null when role is absent or empty, true only for "1".
			Boolean superUser = sSuperuser != null && !sSuperuser.isEmpty() ? "1".equals(sSuperuser) : null; // B1
			
			String status = null;
			int errorCode = 0;
			String location = (String)odtFusionUser.get("location");
			
			String anonymised = (String)odtFusionUser.get("anonymised");	// B2 possible delete of the record
			
			// One savepoint per user, so a failure rolls back only that user and the loop goes on
			// with the rest.
			ContextUtil.setSavePoint(ctx, "syncuser");
			try
			{
				// Deletion happens only for anonymised "0" with state "3". If no record exists,
				// nothing is done and the code stays 0.
				if ("0".equals(anonymised) && "3".equals(state)) 
				{
					// Possible Deletion
					if (synchroedUserData != null)
						UserSync.deleteBOPerson(ctx, synchroedUserData.getId(), (String)synchroedUserData.get("name"), (String)synchroedUserData.get("current"));
				}
				else
				{
					// Suppressions to know about it
					if ("1".equals(anonymised)) {} // TODO Suppression of the base user below needs to be taken into account.
					
					if (synchroedUserData == null) // Creation
					{
						mapUpdates.put("owner", uid);
						errorCode = UserSync.createBOPerson(ctx, location, roles, superUser, mapUpdates);
					}
					else	// Modification
					{
						String p_strPersonID = synchroedUserData.getId();
						String p_strloginName = (String) synchroedUserData.get("name");
						String p_strgivenName = (String) synchroedUserData.get("current");
						
						// Values are compared as strings with the existing dataelements. A key
						// absent from the existing record counts as changed.
						removeUnchangedValues(mapUpdates, synchroedUserData);
						UserSync.modifyBOPerson(ctx, p_strPersonID, p_strloginName, p_strgivenName, location, roles, superUser, mapUpdates);	
					}
				}
				
			}
			catch (Exception e)
			{
				ContextUtil.abortSavePoint(ctx, "syncuser");
				
				_logger.error(e.getMessage());
				_logger.throwing(e);
				status = e.getMessage();
			}
			
			// Clean up.
			odtFusionUser.getDataelements().clear();
			// The elements are replaced so the reply carries only code and message. Code is
			// createBOPerson's result (0 for modify or delete) or 2 when an exception occurred.
			odtFusionUser.getDataelements().put("code", status == null ? errorCode : 2);	// returned error value of over 0 means error.
			odtFusionUser.getDataelements().put("message", status);
			odtFusionUser.setRelateddata(null);
		}
		
		return odtFusionData;
	}
	
	@SuppressWarnings("unchecked")
	private static Map<String, List<String>> gatherRoles(Dataobject user, String tenant)
	{
		// Stays null when no roles relation is sent, which differs from an empty map.
		Map<String, List<String>> internalRoles = null;
		
		if (user.getRelateddata() != null && user.getRelateddata().containsKey("roles"))
		{
			internalRoles = new HashMap<String, List<String>>();
			
			for (Dataobject role : user.getRelateddata().get("roles"))
			{
				// Roles are grouped by customerid, falling back to the tenant; only casual "0"
				// roles with an id are kept. Example: under tenant T, {id:A} and {id:B,
				// customerid:X} give {T:[A], X:[B]}.
				String customer = (String)role.get("customerid");
				if (customer == null || customer.isEmpty())
					customer = tenant;
				
				if ("0".equals((String)role.get("casual")))
				{
					// Capture roles.
					
					if (role.getId() != null) // Temporary filter...
					{
						List<String> tenantRoles = internalRoles.get(customer);
						if (tenantRoles == null)
						{
							tenantRoles = new ArrayList<String>();
							internalRoles.put(customer, tenantRoles);
						}
						tenantRoles.add(role.getId());
					}
				}
			}
		}
		
		return internalRoles;
	}
	
	/**
	 * Removes from the updates the values that are the same as the ones of the existing user.
	 * @param odtAttributes
	 * @param synchroedUserData
	 */
	private static void removeUnchangedValues(Map<String, String> odtAttributes, Dataobject synchroedUserData)
	{
		Map<String, String> changedValues = new HashMap<String, String>(odtAttributes.size());
		
		for (String key : odtAttributes.keySet())
		{
			String newValue = odtAttributes.get(key);
			String oldValue = (String)synchroedUserData.getDataelements().get(key);
			
			if (!newValue.equals(oldValue))	// Keep only the changed values.
				changedValues.put(key, newValue);
		}
		
		odtAttributes.clear();
		odtAttributes.putAll(changedValues);
	}
	
	/**
	 * Search for existing user with Id or User ID as identifier.
	 * @param odtFusionUser
	 * @param mapUids
	 * @return
	 */
	private static Dataobject findUser(Dataobject odtFusionUser, Map<String, Dataobject> mapUids)
	{
		// A match on id takes precedence over a match on uid.
		Dataobject userData = mapUids.get(odtFusionUser.getId());
		if (userData == null)
		{
			// Try to match with the uid value to see if this user has already been migrated but fast.
			userData = mapUids.get((String)odtFusionUser.get("uid"));
		}
		
		return userData;
	}
	
	/**
	 * Builds an index of the existing users by name, searched with the Id and User ID of the given users.
	 * @param ctx
	 * @param odtFusionData
	 * @return
	 */
	private static Map<String, Dataobject> getUserIdIndex(Context ctx, Datacollection odtFusionData)
		throws FoundationException
	{
		// Search for existing users.
		StringElements names = new StringElements();
		
		// Iterates over the different user for a simpler and quicker search.
		for (Dataobject odtFusionUser : odtFusionData.getDataobjects())
		{
			// Both identifiers of every user go into one search, so a single call covers the whole
			// batch.
			names.add(odtFusionUser.getId()); // UUID Standard
			names.add((String)odtFusionUser.get("uid")); // ENOID Standard
		}
		
		// Execute the search.
		return findUsers(ctx, names);
	}
	
	/**
	 * Search for existing user with names as identifier, so the new UUID (id) or User ID (uid).
	 * @param ctx
	 * @param names
	 * @return
	 */
	private static Map<String, Dataobject> findUsers(Context ctx, List<String> names)
		throws FoundationException
	{
		Map<String, Dataobject> mapUids = new HashMap<String, Dataobject>();
		
		// Concatenate names for search.
		String namePattern = StringUtil.join(names, ",");	// By convention according to the service.
		_logger.debug("Search for existing users by this pattern: {}", namePattern);
		
		ArgMap searchArgs = new ArgMap();
		searchArgs.put("namePattern", namePattern);
		
		ServiceParameters serviceParameters = new ServiceParameters();
		serviceParameters.setServiceName(_E6W_Service);
		serviceParameters.setServiceArgs(searchArgs);
		
		// Call the service.
		Datacollection results = ServiceBase.getData(ctx, serviceParameters).getData();
		_logger.debug("Search results: {}", results.size());
		
		// Refill the index.
		for (Dataobject userData : results)
		{
			// The logic for the following code is that if such user exist, it has been captured by the search.
			// And the order of the before loop has provided the best match.
			mapUids.put((String)userData.getDataelements().get("name"), userData);	
		}
		
		return mapUids;
	}
	
	@SuppressWarnings("resource")
	private static Servicedata checkHash(HttpServletRequest httpRequest)
	{
		Servicedata result = null;
		boolean validEncoding = false;
		
		try
		{
			String requestBody = (String)httpRequest.getAttribute("requestBody");
			
			if (requestBody == null) {
				// The servlet stream can be read only once, so the body is cached in the attribute
				// for the ticket handler to parse later.
				requestBody = new String(httpRequest.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				httpRequest.setAttribute("requestBody", requestBody);
			}
			
			_logger.debug("body={}", requestBody);
			
			String tokenizationKey = httpRequest.getHeader("X-3DCOMPASS");
			String computedHash = computeHash(requestBody);
			
			_logger.debug("computedHash={}", computedHash);
			
			// A missing header, or any exception above, leaves validEncoding false and yields the
			// 401 result. MessageDigest.isEqual compares every byte rather than stopping at the
			// first difference.
			validEncoding = tokenizationKey != null
				&& MessageDigest.isEqual(computedHash.getBytes(StandardCharsets.UTF_8), tokenizationKey.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			_logger.error(e.getMessage());
			_logger.throwing(e);
		}
		
		if (!validEncoding)
		{
			result = new Servicedata();
			result.setStatusCode(HttpServletResponse.SC_UNAUTHORIZED);	// TODO Make sure this value is allowed.
			result.setError("Authentication issue. The X-3DCompass value is not the one expected.");
			result.setSuccess(false);
			
			_logger.error(result.getError());
		}
		
		return result;
	}
	
	public static String computeHash(String requestBody)
		throws FoundationException
	{
		String digest = null;
		
		// To check whether this is the right service or not... Hash check is done to filter bad requests
		// to the service. Not really secured but a little protection is better than nothing.
		try
		{
			// The salt is prepended to the body, so callers must prepend the same value. Changing
			// it makes every caller's header fail.
			String salt = "SALT_PLACEHOLDER";	// Salt value
			
			// getBytes() uses the JVM default charset. For non-ASCII bodies the sender must encode
			// the salted text the same way, or the digests differ.
			byte[] data = (salt + requestBody).getBytes();
	
			MessageDigest crypt = MessageDigest.getInstance("SHA1");
			
			byte[] dataDigest = crypt.digest(data);
	
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < dataDigest.length; i++)
				hexString.append(Integer.toString((dataDigest[i] & 0xff) + 0x100, 16).substring(1));
	
			digest = hexString.toString();
		}
		catch (Exception e)
		{
			throw new FoundationException(e.getMessage());
		}
		
		return digest;
	}
	
	static Servicedata handle6WUserRequest(Context ctx, Datacollection odtFusionData, HttpServletRequest httpRequest)
		throws FoundationException
	{
		ServiceParameters parameters = new ServiceParameters();
		parameters.setServiceName(_E6W_Service);
		// Objects without their own update action are treated as ADD.
		parameters.setDefaultUpdateAction(UpdateActions.ADD);
		
		Servicedata data = new Servicedata();	// Creates a servicedata that can be used for returning value.
		data.getData().addAll(odtFusionData);		// Simply register the objects.

		// Dispatch to the standard E6W service processing.
		return ServiceBase.saveData(ctx, data, parameters);
	}
	
	@SuppressWarnings("unused")
	public static boolean registerUser(HttpServletRequest httpRequest)
	{
		boolean result = false;
		
		try
		{
			// A fresh instance is built through the no-arg constructor on every call. Any failure,
			// including a missing constructor, returns false.
			result = _autoRegistrationClass.getDeclaredConstructor().newInstance().registerUser(httpRequest);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
