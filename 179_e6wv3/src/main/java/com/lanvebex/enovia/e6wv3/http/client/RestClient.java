/*
 * Sends HTTP requests to platform services on behalf of one user, reusing a single cookie store
 * per client. The first access to that store logs the user in. The login reads a re-authentication
 * URL from the Passport batch ticket API, using the registered service name and secret, and then
 * calls that URL. Every request runs through RestUtil.executeService. If a request gets a 401 or
 * 302 and its URL holds no ticket parameter, a CAS ticket for that exact URL is fetched and the
 * request is sent once more with the ticket appended. Login and ticket calls go through the same
 * private executeService path.
 */
package com.lanvebex.enovia.e6wv3.http.client;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.http.onbehalf.PassportRegistrationServletListener;
import com.lanvebex.enovia.e6wv3.http.onbehalf.PassportRegistry;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RestClient {
	private static final XLogger		_logger			= XLoggerFactory.getXLogger(RestClient.class);
	/**
	 * One session per client: the tenant, user, login state and cookies are shared by every call
	 * made through this instance.
	 */
	UserSession _session= null;
	
	public RestClient(String tenantId, String userId) {
		_session = new UserSession(this, tenantId, userId);
	}
	
	/**
	 * Buffers text responses; the overload below takes a ByteArrayOutputStream for binary bodies.
	 * Both reach RestUtil as a plain Object.
	 */
	public int executeDSService(String targetUrl, String httpMethod,
                                Map<String, String> requestHeaders,
                                String payload,
                                StringBuffer responseContent,
                                Map<String, String> responseHeaders) throws
                                                                                          FoundationException {
        return executeService(targetUrl, httpMethod, requestHeaders, payload, responseContent, responseHeaders);
    }

    public int executeDSService(String targetUrl, String httpMethod,
                                Map<String, String> requestHeaders,
                                String payload,
                                ByteArrayOutputStream responseContent,
                                Map<String, String> responseHeaders) throws
                                                                                            FoundationException {
        return executeService(targetUrl, httpMethod, requestHeaders, payload, responseContent, responseHeaders);
    }
 	
	public int executeDSService(HttpRequestBase request,
			StringBuffer responseContent,
			Map<String, String> responseHeaders) throws FoundationException {
		return executeService(request,responseContent,responseHeaders);
	}	
 	
	/**
	 * Forces the lazy login now, so credential errors surface before the first real request.
	 */
	public void authenticate() throws FoundationException {
		_session.getCookieStore();
	}	
	
	private int executeService(String targetUrl, String httpMethod,
	                                Map<String, String> requestHeaders,
	                                String payload,
	                                Object responseContent,
	                                Map<String, String> responseHeaders) throws
	                                                                          FoundationException {
		
		HttpRequestBase request = createRequest(targetUrl, httpMethod, requestHeaders, payload);
		return executeService(request, responseContent, responseHeaders);
	}

	private int executeService(HttpRequestBase request, Object responseContent, Map<String, String> responseHeaders) throws FoundationException{
        // Reading the cookie store here is what triggers the login on first use.
        int responseCode = RestUtil.executeService(request, responseContent, responseHeaders, _session.getCookieStore());
        if (responseCode==401 || responseCode==302) {
        	String targetUrl = request.getURI().toString();
        	// A URL that already carries "ticket=" is not retried, so the retry below runs at most
        	// once per request. A 401 after the ticket is sent is returned to the caller.
        	if (targetUrl.indexOf("ticket=")==-1){
        		_logger.debug("Need to send CAS ticket for authentication to service.");
				String targetURISP = appendQueryParam(targetUrl, "ticket", _session.getCasTicket(targetUrl));
				try {
					// The same request object is reused with its URI replaced, so headers and
					// entity stay as built.
					request.setURI(new URI(targetURISP));
					return executeService(request, responseContent, responseHeaders);
				} catch (Exception e) {
					_logger.error("Unable to set URL with CAS ticket.");
					throw new FoundationException(e);
				}
        	}
        }
        return responseCode;
	}

	/**
	 * Public and static, so callers can build a request here and pass it to the HttpRequestBase
	 * overload of executeDSService.
	 */
	public static HttpRequestBase createRequest(String targetUrl, String httpMethod, Map<String, String> requestHeaders,String payload) {
		HttpRequestBase request;
		_logger.debug("targetUrl={}",targetUrl);
		RequestBuilder requestBuilder = RequestBuilder.create(httpMethod).setUri(targetUrl);
		if (requestHeaders != null) {
			_logger.debug("headers={}",requestHeaders);
			Set<String> hdrKeys = requestHeaders.keySet();
			for (String key : hdrKeys) {
				requestBuilder.addHeader(key, requestHeaders.get(key));
			}
		}
		// A body is attached only for POST, DELETE, PATCH and PUT; a payload given with GET or
		// another method is dropped. The body is encoded as UTF-8.
		if (payload != null && 
			(ServiceConstants.HttpMethodType.POST.value().equals(httpMethod) ||
				ServiceConstants.HttpMethodType.DELETE.value().equals(httpMethod) ||
				ServiceConstants.HttpMethodType.PATCH.value().equals(httpMethod) ||
				ServiceConstants.HttpMethodType.PUT.value().equals(httpMethod) )) {
			StringEntity entity = new StringEntity(payload, "UTF-8");
			requestBuilder.setEntity(entity);
		}
		request = (HttpRequestBase) requestBuilder.build();
		return request;
	}	
	
    /**
     * Form-style UTF-8 encoding via URLEncoder, so a space becomes "+" and "&" becomes "%26".
     */
    private static String getUrlEnodedValue(String param) throws FoundationException {
		String encoded;
		try {
			encoded = URLEncoder.encode(param, StandardCharsets.UTF_8.toString());
		} catch (UnsupportedEncodingException e) {
			throw new FoundationException(e);
		}
        return encoded;    	
    }
    
	private static String appendQueryParam(String url, String paramName, String paramValue) throws FoundationException {
		String paramPrefix = "?";
		if (url.indexOf('?')!=-1)
			paramPrefix = "&";
		return url+paramPrefix+paramName+"="+getUrlEnodedValue(paramValue);
	}	
	
    static class UserSession {
		/**
		 * Path appended to the Passport service URL to request a re-authentication URL for one
		 * user.
		 */
		private static final String BATCH_API = "/api/v2/batch/ticket";		
    	private CookieStore cookieStore;
    	private String tenantId;
    	private String userId;
    	/**
    	 * null means not logged in; "" means a login is in progress; any other value is the
    	 * re-authentication URL used for CAS tickets.
    	 */
    	private String reAuthUrl;
    	private RestClient restClient;
    	
    	public UserSession(RestClient restClient, String tenantId, String userId) {
    		setRestClient(restClient);
    		setTenantId(tenantId);
    		setUserId(userId);
    		setCookieStore(new BasicCookieStore());
		}

    	/**
    	 * The login succeeds on a 200 response, or on any code while ContextUtil.inODT() is true.
    	 * Only then is the URL from getTransientToken stored as reAuthUrl; otherwise the response
    	 * body becomes the exception message.
    	 */
    	private void authenticate() throws FoundationException {
    		_logger.debug("Authenticating User to Passport.");
    		String loginUrl = getTransientToken();
    		Map<String, String> requestHeaders = new HashMap<String, String>();
    		requestHeaders.put("Accept", "application/json");
    		StringBuffer responseData = new StringBuffer();
    		int respCode = getRestClient().executeService(loginUrl, "GET", requestHeaders, null, responseData, null);
    		if (respCode == 200 || ContextUtil.inODT()) {
    			_logger.debug("code={}; responseContent={}", respCode, responseData);
    			setReAuthUrl(loginUrl);
    		} else {
    			_logger.error("login failed: code={}; responseContent={}", respCode, responseData);
        		FoundationException argh = new FoundationException(responseData.toString());
        		_logger.throwing(argh);
        		throw argh;
    		}   		
    	}

		private String getTransientToken() throws FoundationException {
			
			String loginUrl = "http://localhost";
			{
        		String passportUrl = RestUtil.getPlatformServiceUrl(tenantId, "3DPassport");
        		// Both values come from the shared PassportRegistry, so a secret replaced by
        		// another thread is seen here on the next read.
        		String serviceName = PassportRegistry.getInstance().getServiceName();
        		String serviceKey = PassportRegistry.getInstance().getServiceSecret();
        		
            	// Validate serviceKey
            	if (serviceKey==null) {
            		_logger.error("Unknown/null passport secret: passportUrl='{}'; DS-Service-Name = '{}'", passportUrl, 
            				serviceName);
            		throw new FoundationUserException("Passport credentials not set.");
            	}
            	
        		Map<String, String> requestHeaders = new HashMap<String, String>();
        		requestHeaders.put("Accept", "application/json");
        		requestHeaders.put("DS-Service-Name", serviceName);
        		requestHeaders.put("DS-Service-Secret", serviceKey);
        		
        		StringBuffer responseData = new StringBuffer();
        		// userId is appended to the query as it is, without URL encoding.
        		String batchApiUrl = passportUrl + BATCH_API + "?identifier=" + getUserId();
				int respCode = getRestClient().executeService(batchApiUrl, "GET", requestHeaders, null, responseData, null);
				String responseString = responseData.toString();

				if (respCode == 200) {
                    // The JSON field x3ds_reauth_url becomes the login URL that authenticate calls
                    // and getCasTicket extends.
                    loginUrl = (String) ServiceJson.parseJsonDataobject(responseString).get("x3ds_reauth_url");
                    _logger.debug("code={}; data={}; loginUrl={}", respCode, responseString, loginUrl);
                } else {
					_logger.error("getTransientToken failed: code={}; data={}", respCode, responseString);
					if (respCode == 403) { // forbidden
						// The service secret was rejected; clear it and request a new one,
						// or retry if it was changed meanwhile
						boolean bReset = PassportRegistry.getInstance().clearServiceSecret(serviceKey);
						if (bReset) {
							_logger.error("passport secret reset to null as authentication failed.");
							// Now register the service app to get a new key
								new PassportRegistrationServletListener().requestKey();
						} else {
							// Check whether it got changed while we were trying
							// to get into this block
							String storedServiceKey = PassportRegistry.getInstance().getServiceSecret();
							if (storedServiceKey!=null) {
								_logger.info("passport secret changed; retrying authentication.");
								// Another caller has already stored a different secret, so the
								// whole token request repeats with it.
								return getTransientToken();
							}
						}
					}
					// Outside ODT every failed batch call ends in an exception, including the 403
					// cases that did not retry.
					if (!ContextUtil.inODT()) {
						FoundationException argh = new FoundationException(responseString);
						_logger.throwing(argh);
						throw argh;
					}
				}
			}
			return loginUrl;
		}
        
		/**
		 * Requires a completed login: reAuthUrl must already hold a query string, since
		 * "&service=" is appended directly.
		 */
		public String getCasTicket(String targetUrl) throws FoundationException{

        	String loginUrl = getReAuthUrl()+"&service="+getUrlEnodedValue(targetUrl);

    		Map<String, String> requestHeaders = new HashMap<String, String>();
    		requestHeaders.put("Accept", "application/json");
    		
    		StringBuffer responseContent = new StringBuffer();
    		
    		// This call shares the client's cookie store, which the prior login has filled.
    		int retCode = getRestClient().executeService(loginUrl, "GET", requestHeaders, null, responseContent, null);

    		if (retCode !=200) {
    			throw new FoundationException(responseContent.toString());
    		} else {
                // The JSON field access_token is returned as the ticket that executeService
                // appends to the URL.
                return (String) ServiceJson.parseJsonDataobject(responseContent.toString()).get("access_token");
    		}
		}   
		
		public String getTenantId() {
			return tenantId;
		}
		public void setTenantId(String tenantId) {
			// A null or empty tenant id falls back to "OnPremise" before it is used for the
			// Passport URL lookup.
			this.tenantId = tenantId==null || tenantId.isEmpty() ? "OnPremise" : tenantId;
		}
		public CookieStore getCookieStore() throws FoundationException {
			// reAuthUrl is set to "" before authenticate() runs. The login requests call back into
			// this getter, and without the placeholder they would recurse endlessly. If
			// authentication throws, reAuthUrl is cleared again, so the next call repeats the login.
			if (getReAuthUrl() == null) {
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
		public void setCookieStore(CookieStore cookieStore) {
			this.cookieStore = cookieStore;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getReAuthUrl() {
			return reAuthUrl;
		}
		public void setReAuthUrl(String reAuthUrl) {
			this.reAuthUrl = reAuthUrl;
		}
		public RestClient getRestClient() {
			return restClient;
		}
		public void setRestClient(RestClient restClient) {
			this.restClient = restClient;
		}
    }
}
