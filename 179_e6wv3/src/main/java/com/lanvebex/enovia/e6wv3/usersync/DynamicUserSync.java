package com.lanvebex.enovia.e6wv3.usersync;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.http.client.RestClient;
import com.lanvebex.enovia.e6wv3.http.client.RestUtil;
import com.lanvebex.enovia.e6wv3.http.onbehalf.PassportSecretKey;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Automates user sync processes between 3DCompass and role based products.
 */
public class DynamicUserSync 
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(DynamicUserSync.class);

	/**
	 * Registers the requesting user from the Compass self data.
	 * @param request
	 */
	public boolean registerUser(HttpServletRequest request)
	{
		boolean success = false;
		// A null auto sync role disables registration entirely, and the tenant comes from the
		// request parameter only when it is set.
		String tenant = (UserSyncService.getAutoSyncRole() != null) ? getTenant(request) : null;
		if (tenant != null)
		{
			try
			{
				String userId = getUserId(request);
				_logger.info("Auto registering user from 3DCompass...: userId={}; tenantId={}", userId, tenant);
				String rawData = getSelfData(request, tenant);
				if (rawData != null)
				{
					Dataobject resultObject = convertSelfData(rawData, userId, tenant);
					if (resultObject != null)
					{
						Datacollection resultsCollection = new Datacollection();
						resultsCollection.add(resultObject);
						
						try 
						{
							// The super context is destroyed whether handling returns or throws.
							Context context = ContextUtil.generateSuperContext(tenant);
							Servicedata sdata;
							try
							{
								sdata = UserSyncService.handle6WUserRequest(context,resultsCollection, request);
							}
							finally
							{
								ContextUtil.destroySuperContext(context);
							}
						    // Only the first result row decides the outcome, and a missing code
						    // ends in the catch below, leaving success false.
						    int resultCode = sdata.getData().get(0).getDataelements().getAsInteger("code");
						    // Success on a code below 2, or on an internal error naming the existing user
						    success = (2 > resultCode)
						              || ((sdata.getStatusCode() == 500)
						              && (sdata.getInternalError() != null)
						              && sdata.getInternalError().contains(userId));
						} 
						catch (Exception e)
						{
							_logger.throwing(e);
						}
					}
				}
			} catch (FoundationException e) {
				e.printStackTrace();
			}
		}
		else if (UserSyncService.getAutoSyncRole() == null)
			_logger.info("Automatic user sync is disabled.");
		return success;
	}
	
	public static String getUserId(HttpServletRequest request)
	{
		return request.getRemoteUser();
	}
	
	public static String getTenant(HttpServletRequest request)  
	{
		return request.getParameter("tenant");
	}	

	/**
	 * Request the self data of the current user from 3DCompass.
	 * @param request
	 * @param tenantId
	 * @return - the self data, or null if the request failed.
	 * @throws FoundationException
	 */
	private static String getSelfData(HttpServletRequest request, String tenantId) throws FoundationException
	{
		String rawData = null;
		StringBuffer body = new StringBuffer();
		// In ODT the remote call is skipped and the status is taken as 200, so the override data
		// below supplies the body.
		int statusCode = ContextUtil.inODT() ? 200
				: RestUtil.executeDSService(null, request, "3DCompass", tenantId,
						"/resources/AppsMngt/api/pull/self?roles=true&platform=" + tenantId, "GET", "application/json", null, body);
		if (statusCode == 200)
			rawData = (UserSyncService._odtSelfData != null) ? UserSyncService._odtSelfData : body.toString(); // Test data override.
		else
			_logger.error("Compass Request for self data failed: statusCode={}; error={}", statusCode, body.toString());
		return rawData;
	}

	/**
	 * Parse self data and reformat to user sync data.
	 * @param rawData - Compass returned self data.
	 * @param userId - CAS (Compass) user ID.
	 * @param tenantId
	 * @return
	 */
	private static Dataobject convertSelfData(String rawData, String userId, String tenantId) 
	{
		Dataobject resultData = null;
		Dataobject selfObject = ServiceJson.parseJsonDataobject(rawData);
		// A parsed id that differs from the remote user rejects the data and returns null.
		if (userId.equals(selfObject.getId()))
	    {
		    // Only the first platform entry is read; its id must equal the requested tenant to be
		    // used.
		    Dataobject platformData = selfObject.getRelateddata().get("platform").getDataobjects().get(0);
		    boolean foundRole = checkRequiredRole(platformData);
		    if (foundRole && tenantId.equals(platformData.getId()))
		    {
			    _logger.debug("Converting self data to synchro format... userId={}; tenantId={}", userId, tenantId);
			    // Top-level self fields are merged over the platform fields, so a key found in
			    // both takes the self value.
			    platformData.getDataelements().putAll(selfObject.getDataelements());
			    platformData.setId(selfObject.getId());
			    platformData.setService(tenantId);
			    // Active maps to 1, otherwise 0.
			    String value = "true".equalsIgnoreCase((String)platformData.getDataelements().get("active")) ? "1" : "0";
			    platformData.getDataelements().put("state", value);
			    // Admin role maps to 1, otherwise 0.
			    value = "admin".equals((String)platformData.getDataelements().get("role")) ? "1" : "0";
			    // This overwrites the text role with a flag, so any later reader of role sees "1"
			    // or "0", never the original name.
			    platformData.getDataelements().put("role", value);
			    // Copy the platform uuid into uid.
			    platformData.getDataelements().put("uid", platformData.getDataelements().get("uuid"));
			    resultData = platformData;
		    }
		    else if (foundRole)
		    	_logger.error("Unexpected tenantId returned from self data: expectId={}; returnedId={}", tenantId, platformData.getId());
	    }
	    else
	    	_logger.error("unexpected self data; userId does not match: {}", rawData);
		return resultData;
	}

	/**
	 * Check whether the user has the required role.
	 * @return
	 */
	private static boolean checkRequiredRole(Dataobject platformData)
	{
		boolean foundRole = false;
	    for (Dataobject role : platformData.getRelateddata().get("roles").getDataobjects())
	    {
	    	// This assumes a non-null auto sync role; registerUser checks that before calling in.
	    	if (UserSyncService.getAutoSyncRole().equals(role.getId()))
	    	{
	    		foundRole = true;
	    		break;
	    	}
	    }		
		return foundRole;
	}

	/**
	 * Get a page of 3DCompass user data.
	 * @param tenantId - Tenant.
	 * @param limit - Limit of results to return.
	 * @param offset - Offset to skip in the full results.
	 * @param results - Collection of results that will be appended.
	 * @return - true if successful, false if any call fails.
	 * @throws FoundationException
	 */
	private boolean getCompasUsers(RestClient client, HttpSession session, String tenantId, int offset, int limit, Datacollection results) throws FoundationException  
	{
		boolean success = true;
		Map<String, String> requestHeader = new HashMap<String, String>();
		requestHeader.put("Accept", "application/json");
		StringBuffer body = new StringBuffer();
		int statusCode = 200;
		// The offset and limit come from the caller's loop; the tenant is placed into the query
		// string as given.
		final String serviceUrl = "/resources/AppsMngt/user?platform=" + tenantId + "&limit=" + limit + "&offset=" + offset;
		final String serviceName = "3DCompass";
		if (!ContextUtil.inODT())
		{
			if (client != null)
			{
				// Passing a null session builds the URL without session state, so the client's own
				// credentials are used.
				final String url = RestUtil.generateCASServiceUrl(null, (HttpSession)null, serviceName, tenantId, serviceUrl, false);
				statusCode = client.executeDSService(url, "GET", requestHeader, null, body, null);

			}
			else
				statusCode = RestUtil.executeDSService(null, session, serviceName, tenantId, serviceUrl, "GET", requestHeader, null, body);
		}
		if (statusCode == 200)
		{
			String allData = (UserSyncService._odtUserData != null) ? UserSyncService._odtUserData : body.toString(); // Test data override.
			Servicedata serviceData = ServiceJson.parseJsonServicedata(allData);
			// The page is appended to the caller's collection, which must be a fresh one for each
			// page; otherwise earlier rows would be converted and counted again.
			results.addAll(serviceData.getData());
			converrtUserData(results);
		} 
		else
		{
			success = false;
	    	_logger.error("Compass Request for user data failed: statusCode={}; error={}", statusCode, body.toString());
		}
		return success;
	}
	
	
	/**
	 * Convert data to format required by SB role services.
	 * @param results
	 */
	private void converrtUserData(Datacollection results)  
	{
		for (Dataobject dobject : results.getDataobjects())
		{
			// Set state as active/inactive value.
		    String value = "true".equalsIgnoreCase((String)dobject.getDataelements().get("active")) ? "1" : "0";
		    dobject.getDataelements().put("state", value);
		}
	}

	/**
	 * Register all Compass users in the tenant.
	 * @param context - Tenant.
	 * @return - true if successful.
	 * @throws FoundationException
	 */
	public boolean registerTenantUsers(Context context, HttpSession session) throws FoundationException  
	{
		return registerTenantUsers(context.getTenant(), context.getUser(), session);
	}	
	public boolean registerTenantUsers(String tenantId, String user) throws FoundationException  
	{
		return registerTenantUsers(tenantId, user, null);
	}
	private boolean registerTenantUsers(String tenantId, String user, HttpSession session) throws FoundationException  
	{
		final int LIMIT = 1000;
		// Pages advance by LIMIT; with 2500 users the offsets are 0, 1000 and 2000, and the last
		// page of 500 rows ends the loop.
		int offset = 0;
		boolean done = false;
		boolean success = true;
		List<UserSyncRecursiveTask> threads = new ArrayList<UserSyncRecursiveTask>();
		PassportSecretKey passport = null;
		// Without a session, calls go through a RestClient and a passport registration that spans
		// every page request and is stopped once paging ends.
		if (session == null)
		{
			passport = new PassportSecretKey();
			passport.startRegistration();
		}
		RestClient client = (session == null) ? new RestClient(tenantId,user) : null;
		try
		{
		do
		{
			Datacollection results = new Datacollection();
			// A failed page ends paging, and success stays false whatever the queued pages later
			// report.
			success = getCompasUsers(client, session, tenantId, offset, LIMIT, results);
			if (success)
			{
				// Each successful page is saved on the shared pool while the next page is fetched,
				// so saving overlaps with paging.
				threads.add(UserSyncRecursiveTask.queueRequest(results, tenantId));
				offset += LIMIT;
			}
			// Only need additional call if full limit results were returned.
			done = !success || (results.getDataobjects().size() < LIMIT);
		} while(!done); 
		}
		finally
		{
		if (session == null)
			passport.stopRegistration();
		}
		
		// Wait for queued work.
		for (UserSyncRecursiveTask task : threads)
		{
			boolean wasSuccessful = task.join();
			// The first false is kept; later results cannot turn the overall result back to true.
			success = (success) ? wasSuccessful : success;
		}
		return success;
	}
	
	/**
	 * Save Compass users in 6W user collection.
	 * @param results
	 * @param tenantId
	 * @return
	 */
	private static boolean saveUsers(Datacollection results, String tenantId)
	{
		boolean success = true;
		try 
		{
			Context context = ContextUtil.generateSuperContext(tenantId);
			Servicedata sdata;
			try
			{
				sdata = UserSyncService.handle6WUserRequest(context, results, null);
			}
			finally
			{
				ContextUtil.destroySuperContext(context);
			}
		   
		   for (Dataobject dobject : sdata.getData())
		   {
			   // One non-zero code makes the whole batch fail, and the cast needs each code to be
			   // an Integer.
			   success = (success) ? (0 == (Integer)dobject.getDataelements().get("code")) : success;
		   }
		} 
		catch (Exception e)
		{
			success = false;
			_logger.throwing(e);
		}
		return success;
	}

	/**			
	 * Thread class to execute sync processing in parallel.
	 *
	 */
	static class UserSyncRecursiveTask extends RecursiveTask<Boolean> 
	{
		private static final long serialVersionUID = 1L;
		/**
		 * The class loader is captured when the class loads and set on each pool worker, whose own
		 * loader may differ.
		 */
		private final static ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
		/**
		 * The pool is static with four workers, so all tenants and callers share these four
		 * threads.
		 */
		private static ForkJoinPool pool = new ForkJoinPool(4);
		private String _tenantId = null;
		private Datacollection _userCollection = null;
		
		public String getTenantId() {			return _tenantId;		}
		public static UserSyncRecursiveTask queueRequest(Datacollection userCollection, String tenantId)
		{
			UserSyncRecursiveTask task = new UserSyncRecursiveTask(userCollection, tenantId);
			pool.execute(task);
			if (ContextUtil.inODT())
				task.join(); // Serialize for ODT tests...
			return task;
		}
		UserSyncRecursiveTask(Datacollection userCollection, String tenantId)
		{
			 this._userCollection = userCollection;
			 this._tenantId = tenantId;
		}
		@Override
		protected Boolean compute() {
			Thread.currentThread().setContextClassLoader(CLASS_LOADER);
			return saveUsers(_userCollection, _tenantId);
		}
		
		public static String getQueueInfo()
		{
			return pool.toString();
		}
	}
}
