package com.lanvebex.enovia.e6wv2.usersync;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Automates user sync processes between 3DCompass and role based products: a user of the tenant who holds
 * the auto sync role (see UserSyncService.enableAutoSync) is registered from his 3DCompass self data.
 * Applications extend it to add their own registration steps.
 */
public class DynamicUserSync
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(DynamicUserSync.class);

	/**
	 * Registers the requesting user from the Compass self data.
	 * @param request
	 * @return true when the user is registered (or already was)
	 */
	public boolean registerUser(HttpServletRequest request)
	{
		// Stays false on every path that ends before a result code is read: no tenant, a failed
		// self-data request, self data that does not match the user, or any exception.
		boolean success = false;
		// A null auto sync role disables registration entirely.
		String tenant = (UserSyncService.getAutoSyncRole() != null) ? getTenant(request) : null;
		// A missing tenant parameter skips registration. The disabled message is logged only when
		// the role is null, so a missing tenant alone logs nothing.
		if (tenant != null)
		{
			try
			{
				String userId = getUserId(request);
				_logger.info("Auto registering user from 3DCompass...: userId={}; tenantId={}", userId, tenant);
				// The self data belongs to the session's user, and convertSelfData then checks
				// that its id equals userId.
				String rawData = getSelfData(tenant);
				if (rawData != null)
				{
					Dataobject resultObject = convertSelfData(rawData, userId, tenant);
					if (resultObject != null)
					{
						List<Dataobject> users = new ArrayList<>(1);
						users.add(resultObject);

						// The sync request runs under a super context for the tenant, which is
						// destroyed right after the call returns normally.
						Context context = ContextUtil.generateSuperContext(tenant);
						// The result must hold at least one data row. For example, code 0 or 1 is
						// success, while code 2 succeeds only with status 500 and an internal
						// error text containing the user id.
						Servicedata sdata = UserSyncService.handle6WUserRequest(context, users, request);
						ContextUtil.destroySuperContext(context);
						// Only the first result row decides the outcome.
						Object resultCode = sdata.getData().get(0).getDataelements().get("code");
						// Success on a code below 2, or on an internal error naming the existing user
						success = ((resultCode instanceof Integer) && (2 > (Integer) resultCode))
						          || ((Integer.valueOf(500).equals(sdata.getStatusCode()))
						          && (sdata.getInternalError() != null)
						          && sdata.getInternalError().contains(userId));
					}
				}
			}
			catch (Exception e)
			{
				// Exceptions are logged and swallowed, so callers only see false.
				_logger.throwing(e);
			}
		}
		else if (UserSyncService.getAutoSyncRole() == null)
			_logger.info("Automatic user sync is disabled.");
		return success;
	}

	public static String getUserId(HttpServletRequest request)
	{
		// This is null for an unauthenticated request. convertSelfData then fails on
		// userId.equals, and registerUser reports false.
		return request.getRemoteUser();
	}

	public static String getTenant(HttpServletRequest request)
	{
		return request.getParameter("tenant");
	}

	/**
	 * Requests the self data of the current user from 3DCompass.
	 * @param tenantId
	 * @return the self data, or null if the request failed.
	 * @throws FoundationException
	 */
	private static String getSelfData(String tenantId) throws FoundationException
	{
		String rawData = null;
		// Filled by the remote call. It is returned as the self data on 200 and logged as the
		// error text otherwise.
		StringBuffer body = new StringBuffer();
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		// In ODT the remote call is skipped and the status is taken as 200, so the override data
		// below supplies the body.
		int statusCode = ContextUtil.inODT() ? 200
				: FoundationUtil.executeDSService(null, (javax.servlet.http.HttpSession) null, "3DCompass", tenantId,
						"/resources/AppsMngt/api/pull/self?roles=true&platform=" + tenantId, "GET", headers, null, body);
		// Only exactly 200 counts, so any other status, including other 2xx codes, yields null.
		if (statusCode == 200)
			rawData = (UserSyncService._odtSelfData != null) ? UserSyncService._odtSelfData : body.toString(); // Test data override.
		else
			_logger.error("Compass Request for self data failed: statusCode={}; error={}", statusCode, body.toString());
		return rawData;
	}

	/**
	 * Parses the self data and reformats it to user sync data.
	 * @param rawData - Compass returned self data.
	 * @param userId - CAS (Compass) user ID.
	 * @param tenantId
	 * @return the user's data, or null when the self data is not the user's or lacks the role
	 */
	private static Dataobject convertSelfData(String rawData, String userId, String tenantId)
	{
		Dataobject resultData = null;
		Dataobject selfObject = ServiceJson2.readDataobjectfromJson(rawData);
		if (userId.equals(selfObject.getId()))
		{
			// Only the first platform entry is read; its id must equal the requested tenant.
			Dataobject platformData = RelateddataMapAdapter.getRelatedData(selfObject, "platform").get(0);
			// The role is checked before the tenant id, so a missing role returns null without a
			// log entry.
			boolean foundRole = checkRequiredRole(platformData);
			if (foundRole && tenantId.equals(platformData.getId()))
			{
				_logger.debug("Converting self data to synchro format... userId={}; tenantId={}", userId, tenantId);
				// Top-level self fields are merged over the platform fields.
				DataelementMapAdapter.getDataelementMap(platformData, true).putAll(DataelementMapAdapter.getDataelementMap(selfObject, false));
				// The id becomes the user id, since the self object's id was checked to equal it.
				platformData.setId(selfObject.getId());
				platformData.setService(tenantId);
				// Active maps to 1, otherwise 0.
				String value = "true".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(platformData, "active")) ? "1" : "0";
				DataelementMapAdapter.setDataelementValue(platformData, "state", value);
				// Admin role maps to 1, otherwise 0.
				value = "admin".equals(DataelementMapAdapter.getDataelementValue(platformData, "role")) ? "1" : "0";
				DataelementMapAdapter.setDataelementValue(platformData, "role", value);
				// Copy the platform uuid into uid.
				DataelementMapAdapter.setDataelementValue(platformData, "uid", DataelementMapAdapter.getDataelementValue(platformData, "uuid"));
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
	 * Checks whether the user has the auto sync role on the platform.
	 */
	private static boolean checkRequiredRole(Dataobject platformData)
	{
		boolean foundRole = false;
		for (Dataobject role : RelateddataMapAdapter.getRelatedData(platformData, "roles"))
		{
			if (UserSyncService.getAutoSyncRole().equals(role.getId()))
			{
				foundRole = true;
				break;
			}
		}
		return foundRole;
	}
}
