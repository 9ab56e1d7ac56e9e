/*
 * Sends HTTP requests to platform services for one tenant and user, logging that user in through
 * the passport the first time a cookie store is needed. Each public call builds or takes an Apache
 * request and hands it to RestUtil together with the session's cookie store. A 401 or 302 reply to
 * a URL without a ticket makes the client fetch a CAS ticket, append it as a query parameter and
 * resend. The nested UserSession owns the cookie store and the re-auth URL. Login first asks the
 * passport for a login URL using the ServiceRegistry name and secret, then GETs that URL so its
 * cookies land in the store.
 */
package com.lanvebex.enovia.e6wv2.foundation.batch.rest;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.batch.auth.PassportRegistrationServletListener;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RestClient
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(RestClient.class);
	
	/**
	 * One session per client; its cookie store and re-auth URL carry the login state for every
	 * request this client sends.
	 */
	UserSession _session = null;
	
	/**
	 * 
	 * @param tenantId
	 * @param userId
	 * @throws FoundationException
	 */
	public RestClient(String tenantId, String userId) throws FoundationException 
	{
		// Constructing the session sends nothing; login is deferred to the first getCookieStore
		// call. The client is passed in so the session can send its own login and ticket requests
		// through executeService.
		_session = new UserSession(this, tenantId, userId);
	}
		
	/**
	 * 
	 * @param requestUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @param responseBuffer
	 * @param responseHeaders
	 * @return
	 * @throws FoundationException
	 */
	public int executeDSService(String requestUrl, String methodType, Map<String, String> requestHeaders, String requestData, 
		StringBuffer responseBuffer, Map<String, String>  responseHeaders) throws FoundationException 
	{
		// The text and binary overloads share one private path; RestUtil decides by instanceof
		// whether to append text lines to a StringBuffer or write raw bytes to a
		// ByteArrayOutputStream.
		return executeService(requestUrl, methodType, requestHeaders, requestData, responseBuffer, responseHeaders);
	}
	
	/**
	 * 
	 * @param requestUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @param responseBuffer
	 * @param responseHeaders
	 * @return
	 * @throws FoundationException
	 */
	public  int executeDSService(String requestUrl, String methodType, Map<String, String> requestHeaders, String requestData, 
		ByteArrayOutputStream responseBuffer, Map<String, String>  responseHeaders) throws FoundationException 
	{
		return executeService(requestUrl, methodType, requestHeaders, requestData, responseBuffer, responseHeaders);
	}

	/**
	 * 
	 * @param request
	 * @param responseBuffer
	 * @param responseHeaders
	 * @return
	 * @throws FoundationException
	 */
	public  int executeDSService(HttpRequestBase request, StringBuffer responseBuffer, 
		Map<String, String>  responseHeaders) throws FoundationException 
	{
		return executeService(request, responseBuffer, responseHeaders);
	}

	/**
	 * 
	 * @throws FoundationException
	 */
	public void authenticate() throws FoundationException 
	{
		// Forces login ahead of any service call by asking for the cookie store and discarding it;
		// once the re-auth URL is set, later calls do nothing.
		_session.getCookieStore();
	}
	
	/**
	 * 
	 * @param targetUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @param responseBuffer
	 * @param responseHeaders
	 * @return
	 * @throws FoundationException
	 */
	private int executeService(String targetUrl, String methodType, Map<String, String> requestHeaders, String requestData, 
		Object responseBuffer, Map<String, String>  responseHeaders) throws FoundationException 
	{
		HttpRequestBase request = createRequest(targetUrl, methodType, requestHeaders, requestData);
		return executeService(request, responseBuffer, responseHeaders);
	}
	
	/**
	 * 
	 * @param request
	 * @param responseBuffer
	 * @param responseHeaders
	 * @return
	 * @throws FoundationException
	 */
	private int executeService(HttpRequestBase request, Object responseBuffer, Map<String, String> responseHeaders) throws FoundationException 
	{
		// getCookieStore runs before the request is sent, so the first call on a fresh session
		// logs in first.
		int statusCode = RestUtil.executeService(request, responseBuffer, responseHeaders, _session.getCookieStore());
		// 302 is treated as an authentication challenge because RestUtil builds its HttpClient
		// with redirect handling disabled, so the redirect reaches this code.
		if (statusCode == 401 || statusCode == 302) 
		{
			String targetUrl = request.getURI().toString();
			if (targetUrl.indexOf("ticket=") == -1) 
			{
				_logger.debug("Need to send CAS ticket for authentication to service.");

				targetUrl = appendQueryParam(targetUrl, "ticket", _session.getCasTicket(targetUrl));
				
				try {
					// The request is changed in place, so a caller passing its own HttpRequestBase
					// sees the ticket URL on it afterwards.
					request.setURI(new URI(targetUrl));
					return executeService(request, responseBuffer, responseHeaders);
					
				} catch (Exception e) {
					_logger.error("Unable to set URL with CAS ticket.");
					// Any failure from URI parsing or from the resent request is wrapped in a
					// FoundationException.
					throw new FoundationException(e);
				}
			}
		}
		return statusCode;
	}
		
	/**
	 * 
	 * @param targetUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @return
	 */
	public static HttpRequestBase createRequest(String targetUrl, String methodType, Map<String, String> requestHeaders, String requestData)
	{
		_logger.debug("targetUrl={}", targetUrl);
		
	    RequestBuilder reqBuilder = RequestBuilder.create(methodType).setUri(targetUrl);
		if (requestHeaders != null) 
		{
			// only header names are logged, values may hold service secrets
			_logger.debug("headers={}", requestHeaders.keySet());
			for (String key : requestHeaders.keySet()) 
			{
				reqBuilder.addHeader(key, requestHeaders.get(key));
			};
		}
		
		// A body is attached only for POST, DELETE, PATCH and PUT, encoded as UTF-8; for other
		// methods such as GET, requestData is ignored.
		if ((requestData != null) && (
				ServiceConstants.HttpMethodType.POST.value().equals(methodType) ||
				ServiceConstants.HttpMethodType.DELETE.value().equals(methodType) ||
				ServiceConstants.HttpMethodType.PATCH.value().equals(methodType) ||
				ServiceConstants.HttpMethodType.PUT.value().equals(methodType)))
			reqBuilder.setEntity(new StringEntity(requestData, "UTF-8"));
		
		return (HttpRequestBase) reqBuilder.build();
	}
	
	
	/**
	 * 
	 * @param targetUrl
	 * @param name
	 * @param value
	 * @return
	 * @throws FoundationException
	 */
	private static String appendQueryParam(String targetUrl, String name, String value) throws FoundationException
	{	
		int n = targetUrl.indexOf('?');
		
		targetUrl += (n == -1) ? "?" : "&";
		targetUrl += name + "=" + getUrlEnodedValue(value);
		
		return targetUrl;
	}
	
	/**
	 * 
	 * @param unencodedValue
	 * @return
	 * @throws FoundationException
	 */
	private static String getUrlEnodedValue(String unencodedValue) throws FoundationException
	{
		String encodedValue = null;
		try {
			// UTF-8 is always supported by the JVM, so the catch only satisfies the checked
			// exception. URLEncoder uses form encoding, turning spaces into '+'.
			encodedValue = URLEncoder.encode(unencodedValue, StandardCharsets.UTF_8.toString());
			
		} catch (UnsupportedEncodingException e) {
			throw new FoundationException(e);
		}
		
		return encodedValue;
	}
	
	/*
	 * UserSession class encapsulates the user information
	 */
	static class UserSession
	{
		/**
		 * Appended to the tenant's passport base URL to request a login URL for the user.
		 */
		private static final String BATCH_API = "/api/v2/batch/ticket";
		
		private RestClient restClient;
		private String tenantId;
		private String userId;
		/**
		 * Null means not logged in, an empty string means login is in progress, and a non-empty
		 * value is the login URL returned by the passport.
		 */
		private String reAuthUrl;
		/**
		 * Shared by the login requests and every later service call, so cookies set during login
		 * are sent with service requests.
		 */
		private CookieStore cookieStore;
		
		/**
		 * 
		 * @param tenantId
		 * @param userId
		 */
		public UserSession(RestClient restClient, String tenantId, String userId) 
		{
			setRestClient(restClient);
			setTenantId(tenantId);
			setUserId(userId);
			
			setCookieStore(new BasicCookieStore());
		}

		/**
		 * 
		 * @throws FoundationUserException
		 * @throws FoundationException
		 */
		private void authenticate() throws FoundationException
		{
			_logger.debug("Authenticating User to Passport.");

			//Get transient token from passport
			String loginReqUrl = getTransientToken();
			//Request the platform services for authentication using the transient token
			Map<String, String> headers = new HashMap<>();
			headers.put("Accept", "application/json");
			StringBuffer respBuff = new StringBuffer();
			// This login GET also goes through executeService, which calls getCookieStore; because
			// the re-auth URL is already an empty string, that call does not start login again.
			// Cookies from the reply are stored in the session's cookie store.
			int responseCode = getRestClient().executeService(loginReqUrl, "GET", headers, null, respBuff, null);
			
			// When ContextUtil.inODT() is true, a failed login is tolerated and the session still
			// counts as logged in.
			if (responseCode != 200 && !ContextUtil.inODT()) {
				_logger.error("login failed: code={}; responseContent={}", responseCode, respBuff);
				FoundationException e = new FoundationException(respBuff.toString());
				_logger.throwing(e);
				throw e;
			}
			_logger.debug("code={}; responseContent={}", responseCode, respBuff);

			// Storing the login URL marks the session as logged in; getCasTicket later appends
			// &service=... to it directly.
			setReAuthUrl(loginReqUrl);
		}
		
		/**
		 * 
		 * @return
		 * @throws FoundationUserException
		 * @throws FoundationException
		 */
		private String getTransientToken() throws FoundationException 
		{		
			// tenantId is never null or empty here, because setTenantId replaces those values with
			// OnPremise.
			String tenantUrl = FoundationUtil.getPlatformServiceUrl(tenantId, "3DPassport");
			String serviceName = ServiceRegistry.getInstance().getServiceName();
			String serviceSecret = ServiceRegistry.getInstance().getServiceSecret();
			
			// Fails before any request when no secret has been registered.
			if (serviceSecret == null)
			{
				_logger.error("Unknown/null passport secret: passportUrl='{}'; DS-Service-Name = '{}'", tenantUrl, serviceName);
				throw new FoundationUserException("Passport credentials not set.");
			}
			//Request the passport to give a token for this service
			Map<String, String> header = new HashMap<>();
			header.put("Accept", "application/json");
			header.put("DS-Service-Name", serviceName);
			header.put("DS-Service-Secret", serviceSecret);
			StringBuffer data = new StringBuffer();
			String passportUrl = tenantUrl + BATCH_API;
			StringBuffer url = new StringBuffer(passportUrl);
			url.append("?identifier=").append(getUserId());
			
			int responseCode = getRestClient().executeService(url.toString(), "GET", header, null, data, null);
			
			String response = data.toString();
			String loginUrl;
			
			// On success, the login URL is the x3ds_reauth_url data element of the JSON reply.
			if (responseCode == 200)
			{
				//Successfully obtained ticket and security url for loading platform services
				loginUrl = DataelementMapAdapter.getDataelementValue(ServiceJson2.readDataobjectfromJson(response), "x3ds_reauth_url");
				
				_logger.debug("code={}; data={}; loginUrl={}", responseCode, response, loginUrl);
			}
			else 
			{
				_logger.error("getTransientToken failed: code={}; data={}", responseCode, response);
				
				// On 403, if the registry still holds the secret this call used, it is cleared and
				// a new key is requested, then the call fails below. If the registry already holds
				// a different non-null secret, for example one set by another thread, the call is
				// retried with it.
				if (responseCode == 403 && ServiceRegistry.getInstance().clearServiceSecret(serviceSecret)) 
				{
					_logger.error("passport secret reset to null as authentication failed.");
					PassportRegistrationServletListener passportListener = new PassportRegistrationServletListener();
					
					//Re-request secret from passport
					passportListener.requestKey();   
				}
				else if (responseCode == 403 && ServiceRegistry.getInstance().getServiceSecret() != null)
				{
					_logger.info("passport secret changed; retrying authentication.");
					return getTransientToken();
				}
				
				if (!ContextUtil.inODT()) {						
					FoundationException e = new FoundationException(response);
					_logger.throwing(e);				
					throw e;					
				}
				// In ODT a fixed local URL stands in so the login GET can proceed.
				loginUrl="http://localhost";
			}
			
			return loginUrl;
		}
		
		/**
		 * 
		 * @param targetUrl
		 * @return
		 * @throws FoundationUserException
		 * @throws FoundationException
		 */
		public String getCasTicket(String targetUrl) throws FoundationException
		{
			// Construct the ticket URL.
			String reAuthUrl = getReAuthUrl();
			String ticketUrl = reAuthUrl + "&service=" + getUrlEnodedValue(targetUrl);
			
			Map<String, String> headers = new HashMap<>();
			headers.put("Accept", "application/json");
			StringBuffer data = new StringBuffer();
			int responseCode = getRestClient().executeService(ticketUrl, "GET", headers, null, data, null);
			//If error, then fail
			if (responseCode != 200) {
				throw new FoundationException(data.toString());
			}
									
			String casTicket = data.toString();
			
			// The ticket returned is the access_token data element of the JSON reply.
			return DataelementMapAdapter.getDataelementValue(ServiceJson2.readDataobjectfromJson(casTicket), "access_token");
		}
		
		public String getTenantId() {return tenantId;}
		public void setTenantId(String tenantId) 
		{
			// Null or empty tenant ids fall back to OnPremise, which selects the passport URL in
			// getTransientToken.
			if (tenantId != null && !tenantId.isEmpty())
				this.tenantId = tenantId;
			else
				this.tenantId = "OnPremise";
		}
		
		public CookieStore getCookieStore() throws FoundationException 
		{	
			// The re-auth URL is set to an empty string before login so that the login's own
			// requests, which come back through this method, skip this branch.
			if (getReAuthUrl() == null) 
			{
				// If authenticate throws, the re-auth URL is cleared again, so the next call
				// repeats the login.
				setReAuthUrl("");
				try {
					authenticate();
				} catch (Exception e) {
					setReAuthUrl(null);
					throw e;
				}
			}
			return cookieStore;
		}
		public void setCookieStore(CookieStore cookieStore) {this.cookieStore = cookieStore;}

		public String getUserId() {return userId;}		
		public void setUserId(String userId) {this.userId = userId;}

		public String getReAuthUrl() {return reAuthUrl;}
		public void setReAuthUrl(String reAuthUrl) {this.reAuthUrl = reAuthUrl;}

		public RestClient getRestClient() {return restClient;}
		public void setRestClient(RestClient restClient) {this.restClient = restClient;}
	};

}
