package com.lanvebex.enovia.e6wv3.http.client;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants.HttpMethodType;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.registry.client.PlatformDTO;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.ServiceDTO;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RestUtil {

	private static final XLogger _logger = XLoggerFactory.getXLogger(RestUtil.class);
	private static final String USER_COOKIE_STORE_KEY = "userCookieStore";
	
	/**
	 * Shared by every request in the JVM: at most 20 concurrent connections per host and 200 in
	 * total, so callers beyond that wait for a free connection.
	 */
	private static final PoolingHttpClientConnectionManager HTTP_CLIENT_CONNECTION_MANAGER;
	
	static {
		HTTP_CLIENT_CONNECTION_MANAGER = new PoolingHttpClientConnectionManager();

		HTTP_CLIENT_CONNECTION_MANAGER.setDefaultMaxPerRoute(20);		
		HTTP_CLIENT_CONNECTION_MANAGER.setMaxTotal(200);
	}

	public static int executeDSService(Context context, HttpSession session, String serviceName, String tenant, String path, String method,
			Map<String, String> headers, String data, StringBuffer responseContent) throws FoundationException {
		return executeDSService(context, session, serviceName, tenant, path, method, headers, data, responseContent, false);
	}
	
	
	/**
	 * Executes Service from within a DS provided MQL/Java Step
	 *
	 * @param context
	 * @param serviceName
	 * @param tenant
	 * @param path
	 * @param method
	 * @param headers
	 * @param data
	 * @param responseContent
	 * @param retry
	 * @return
	 */
	private static int executeDSService(Context context, HttpSession session, String serviceName, String tenant, String path, String method,
			Map<String, String> headers, String data, StringBuffer responseContent, boolean retry) throws FoundationException {
		_logger.debug("executeDSService: {}", path);
		// An empty or null tenant falls back to the context's tenant, and if that is also empty
		// the platform is "OnPremise". Example: tenant "" with a context tenant of "T1" gives
		// platform "T1".
		String tnt = (context != null && (tenant == null || tenant.isEmpty())) ? context.getTenant() : tenant;
		String platform = (tnt != null && !tnt.isEmpty()) ? tnt : "OnPremise";
		// A ticket is added when the session has no cookie store yet (no earlier call has set up
		// cookies) or when this is the retry. A null session counts as having no cookie store.
		boolean addTicket = getUserCookieStore(session) == null || retry;
		_logger.debug("CAS Ticket Required = {}", addTicket);
		String serviceUrl = generateCASServiceUrl (context, session, serviceName, platform, path, addTicket);
		_logger.debug("serviceUrl: {}", serviceUrl);
		int statusCode = executeService(serviceUrl, method, headers, data, responseContent, session);
		_logger.debug("statusCode: {}; response: {}", statusCode, responseContent);
		
		switch (statusCode) {
		case 302:
		case 401:
		case 403:
			_logger.debug("request completed with failure: {}; retry = {}", statusCode, !addTicket);
			if(!addTicket) {
				_logger.debug("trying again with new CAS ticket");
				responseContent.setLength(0);
				// Only a first attempt that went out without a ticket is retried, and the retry
				// always asks for a fresh ticket. Because the retry passes retry=true, addTicket
				// is true on the second pass and the recursion stops after at most one extra call.
				// The tenant passed on is the resolved platform, so "OnPremise" is reused rather
				// than resolved again.
				statusCode = executeDSService (context, session, serviceName, platform, path, method, headers, data, responseContent.delete(0, responseContent.length()), true);
			}
			break;

		default:
			_logger.debug("request completed: {}", statusCode);
		}
		
		_logger.exit(statusCode);
		return statusCode;	
	}

	/**
	 * Builds a header map holding only the given Content-Type, or null if none is given
	 *
	 * @param contentType
	 * @return
	 */
	private static Map<String, String> getHeaders(String contentType) {
		// A null contentType yields null headers, so the request is sent with no added headers.
		Map<String, String> headers = null;
		
		if (contentType != null) {
			headers = new HashMap<>();
			headers.put("Content-Type", contentType);
		}
		return headers;
	}

	/**
	 * Executes any given service
	 *
	 * @param url
	 * @param method
	 * @param headers
	 * @param data
	 * @return
	 */
	public static int executeService(String url, String method, Map<String, String> headers, String data,
			StringBuffer responseContent, HttpServletRequest request) {
		HttpSession session = (request != null) ? request.getSession(false) : null;
		return (executeService(url, method, headers, data, responseContent, session));
	}

	/**
	 * Executes any given service
	 *
	 * @param url
	 * @param method
	 * @param headers
	 * @param data
	 * @return
	 */
	public static int executeService(String url, String method, Map<String, String> headers, String data,
			StringBuffer responseContent, HttpSession session) {
		Map<String, String> responseHeaders = null;
		return executeService(url, method, headers, data, responseContent, responseHeaders, session);
	}

	/**
	 * Executes any given service
	 *
	 * @param url
	 * @param method
	 * @param headers
	 * @param data
	 * @param responseContent
	 * @param responseHeaders
	 * @param session
	 * @return
	 */
	public static int executeService(String url, String method, Map<String, String> headers,
			String data, StringBuffer responseContent, Map<String, String> responseHeaders, HttpSession session) {
		_logger.entry(url);
		CookieStore cookieStore = (session != null) ? createUserCookieStore(session) : null;
		int statusCode = executeService(url, method, headers, data, responseContent, responseHeaders, cookieStore);
		_logger.exit(statusCode);
		return statusCode;
	}

	private static int executeService(String url, String method, Map<String, String> headers,
			String data, Object responseContent, Map<String, String> responseHeaders, CookieStore cookieStore) {
		HttpRequestBase request = createRequest(url, method, headers, data);
		return executeService(request, responseContent, responseHeaders, cookieStore);
	}

	public static int executeService(HttpRequestBase request, Object responseContent, Map<String, String> responseHeaders, CookieStore cookieStore) {
		_logger.debug("In executeService for: Method={}; Url={}", request.getMethod(), request.getURI().toString());
		int statusCode = 0;

		// The buffer is cleared once, before any attempt, and not between attempts. So if a GET
		// fails partway through reading, the data already read stays and the retry appends to it.
		clearBuffer(responseContent);
		int attempts = 0;

		// GET requests are attempted twice; other methods only once
		while (attempts <= 1) {
			try {
    			// Redirects are turned off so that a 302 reaches executeDSService, which treats it
    			// like 401/403 and retries with a new CAS ticket. Every client built here shares
    			// the one pooled connection manager, and a null cookie store is passed through as
    			// it is.
    			HttpClient client = HttpClientBuilder.create().disableRedirectHandling().setDefaultCookieStore(cookieStore).setConnectionManager(HTTP_CLIENT_CONNECTION_MANAGER).build();
    			HttpResponse response = client.execute(request);
    			statusCode = response.getStatusLine().getStatusCode();
    			readResponse (response, responseContent, responseHeaders);
    			break;
			}
			catch (Exception e) {
				if ("GET".equalsIgnoreCase(request.getMethod())) {
					_logger.error("Method={}, URL={} failed with exception={}; attempt={} of {}", request.getMethod(), request.getURI().toString(), e.getMessage(), attempts+1, 2);
					if (attempts == 1) {
						e.printStackTrace();
					}
					attempts++;
				}
				else {
					_logger.error("Method={}, URL={} failed with exception={}", request.getMethod(), request.getURI().toString(), e.getMessage());
		    		e.printStackTrace();
					break;
				}
			}
		}

		_logger.debug("responseCode={}; Method={}; Url={}; responseContent={}", statusCode, request.getMethod(), request.getURI().toString(), ((responseContent instanceof StringBuffer) ? responseContent : "Binary Data"));
		return statusCode;		
	}
	
	/**
	 * Only a ByteArrayOutputStream or a StringBuffer receives the body; any other type leaves the
	 * body unread. For text, lines are joined with no line breaks, and the reader uses the
	 * platform default charset, not the response charset. Any failure is wrapped in a
	 * FoundationException, which the caller's catch treats as a failed attempt.
	 */
	private static void readResponse (HttpResponse response, Object responseContent, Map<String, String> responseHeaders) throws FoundationException {

		BufferedReader br = null;
		try {
	        HttpEntity entity = response.getEntity();
	        if (entity != null) {
	        	if (responseContent instanceof ByteArrayOutputStream) {
	        		entity.writeTo((ByteArrayOutputStream)responseContent);
	        	}
	        	else if (responseContent instanceof StringBuffer) {
					br = new BufferedReader(new InputStreamReader(entity.getContent()));
					String output;
					while ((output = br.readLine()) != null) {
						((StringBuffer)responseContent).append(output);
					}
			    	br.close();
			    	br = null;
	        	}
	        }
	        
	        if (responseHeaders != null) {
				Header[] headers = response.getAllHeaders();
				for (Header h : headers) {
					// A header name that appears more than once keeps only its last value.
					responseHeaders.put(h.getName(), h.getValue());
				}
			}
	       
		}
		catch (Exception e) {
			throw new FoundationException (e);
		}
	}
	private static void clearBuffer(Object responseContent) {
		if (responseContent instanceof ByteArrayOutputStream) {
			((ByteArrayOutputStream)responseContent).reset();
		}
		else if (responseContent instanceof StringBuffer) {
			((StringBuffer)responseContent).delete(0, ((StringBuffer)responseContent).length());
		}
	}

	/**
	 * Constructs the request
	 *
	 * @param url
	 * @param method
	 * @param headers
	 * @param data
	 * @return
	 */
	private static HttpRequestBase createRequest(String url, String method, Map<String, String> headers, String data) {
		_logger.debug("targetUrl={}", url);
		RequestBuilder rb = RequestBuilder.create(method).setUri(url);
		if (headers != null) {
			_logger.debug("headers={}", headers);
			for (String name : headers.keySet()) {
				rb.addHeader(name, headers.get(name));
			}
		}
		// A body is attached only for POST, DELETE, PATCH and PUT, and only when the method string
		// matches the constant exactly. For GET, or for a method given in a different case, the
		// data is dropped.
		if (data != null && (HttpMethodType.POST.value().equals(method) || HttpMethodType.DELETE.value().equals(method)
			|| HttpMethodType.PATCH.value().equals(method) || HttpMethodType.PUT.value().equals(method))) {
			StringEntity entity = new StringEntity (data, StandardCharsets.UTF_8.name());
			rb.setEntity(entity);
		}
		HttpUriRequest request = rb.build();
		return (HttpRequestBase)request;
	}	
	
	private static CookieStore createUserCookieStore(HttpSession session) {
	    // Locking on the class makes the check-and-create atomic, so two concurrent requests in
	    // one session end up sharing a single store. The cost is that this step runs one at a time
	    // across all sessions.
	    synchronized (RestUtil.class) {
	    	CookieStore cookieStore = getUserCookieStore(session);
	    	if (cookieStore == null) {
	    		cookieStore = new BasicCookieStore();
	    		session.setAttribute(USER_COOKIE_STORE_KEY, cookieStore);
	    	}
	    	return cookieStore;
	       
	    }
	}	
	
    private static CookieStore getUserCookieStore(HttpSession session)  {
    	return session == null ? null : (CookieStore)session.getAttribute(USER_COOKIE_STORE_KEY);
    }
	
	/**
	 * Executes Service with the given Content-Type as the only request header
	 *
	 * @param context
	 * @param request
	 * @param serviceName
	 * @param tenant
	 * @param path
	 * @param method
	 * @param contentType
	 * @param data
	 * @param responseContent
	 * @return
	 * @throws FoundationException
	 */
	public static int executeDSService(Context context, HttpServletRequest request, String serviceName, String tenant, String path, String method,
			String contentType, String data, StringBuffer responseContent) throws FoundationException {
		return executeDSService(context, request, serviceName, tenant, path, method, getHeaders(contentType), data, responseContent);
	}

	/**
	 * Executes Service from within a DS provided MQL/Java Step
	 *
	 * @param context
	 * @param request
	 * @param serviceName
	 * @param tenant
	 * @param path
	 * @param method
	 * @param headers
	 * @param data
	 * @param responseContent
	 * @return
	 */
	public static int executeDSService(Context context, HttpServletRequest request, String serviceName, String tenant, String path, String method,
			Map<String, String> headers, String data, StringBuffer responseContent) throws FoundationException {
		// request must not be null. getSession(false) may give a null session, which is treated
		// as having no cookie store.
		HttpSession session = request.getSession(false);
		return executeDSService(context, session, serviceName, tenant, path, method, headers, data, responseContent, false);
	}

	/**
	 * Obtains a CAS proxy ticket for the given URL using the request's session
	 *
	 * @param request
	 * @param url
	 * @return
	 * @throws FoundationException
	 */
	public static String generateCASTicket (HttpServletRequest request, String url) throws FoundationException {
		HttpSession session = request.getSession(false);
		return (generateCASTicket(session, url));
	}

	/**
	 * Obtains a CAS proxy ticket for the given URL from the session's CAS assertion
	 *
	 * @param session
	 * @param url
	 * @return
	 * @throws FoundationException
	 */
	public static String generateCASTicket (HttpSession session, String url) throws FoundationException {
		// Returns null when the session has no CAS assertion or principal, or when getting the
		// ticket throws. Errors are logged and not thrown.
		String ticket = null;

    	try {
			Assertion assertion = (Assertion) session.getAttribute("_const_cas_assertion_");
			if (assertion != null) {
				AttributePrincipal principal = assertion.getPrincipal();
				if (principal != null) {
					ticket = principal.getProxyTicketFor(url);
				}
			}
    	} catch (Exception e) {
    		_logger.error(e.getMessage());
    	}
    	return ticket;
	}

	/**
	 * Generate CAS ServiceUrl from Context & Request
	 *
	 * @param context
	 * @param request
	 * @param serviceName
	 * @param tenant
	 * @param path
	 * @param addTicket
	 * @return
	 */
	public static String generateCASServiceUrl (Context context, HttpServletRequest request, String serviceName, String tenant, String path, boolean addTicket) throws FoundationException {
		HttpSession session = request.getSession(false);
		return (generateCASServiceUrl(context, session, serviceName, tenant, path, addTicket));
	}

	/**
	 * Generate CAS ServiceUrl from Context & HttpSession
	 *
	 * @param context
	 * @param session
	 * @param serviceName
	 * @param tenant
	 * @param path
	 * @param addTicket
	 * @return
	 */
	public static String generateCASServiceUrl (Context context, HttpSession session, String serviceName, String tenant, String path, boolean addTicket) throws FoundationException {
		String targetUrl = getPlatformServiceUrl(tenant, serviceName);
		if (targetUrl == null) {
			_logger.error("The RegistryClient does not return valid result");
			throw new FoundationException("Unable to retrieve the service url for: " + serviceName);
		}
		// tenant is always appended as the last query parameter, after '?' or '&' depending on
		// whether path already has a query. Example: path "/api?x=1" with tenant "T1" becomes
		// ".../api?x=1&tenant=T1". The ticket is requested for this exact URL before "&ticket=" is
		// added, and if no ticket can be obtained the URL is sent without one.
		String serviceUrl = targetUrl + path + ((path.indexOf("?") == -1) ? "?" : "&") + "tenant=" + tenant;
		if (addTicket) {
			String casTicket = generateCASTicket(session, serviceUrl);
			if (casTicket != null) {
				serviceUrl += "&ticket=" + casTicket;
			}
		}
		return (serviceUrl);
	}

	/**
	 * Gets platform service URL from the platform
	 *
	 * @param tenant
	 * @param serviceName
	 * @return
	 * @throws FoundationException
	 */
	public static String getPlatformServiceUrl(String tenant, String serviceName) throws FoundationException {
		_logger.entry(tenant);

		RegistryClient rc = RegistryClient.getInstance();
		String serviceUrl = null;

		try {
			// The registry client instance is set up only once, on first use, from the
			// environment. REGISTRY_URL takes precedence, and MYAPPS_URL is used only when
			// REGISTRY_URL is unset or empty.
			if(rc.getUrl() == null || rc.getUrl().isEmpty()) {
				String REGISTRY_URL = getRegistryUrl();
				_logger.debug("REGISTRY_URL/MYAPPS_URL: {}", REGISTRY_URL);
				rc.setUrl(REGISTRY_URL);
			}
			// Uses the first service of the first platform returned. An empty list throws, and
			// that exception is handled by the catch below.
			serviceUrl = ((ServiceDTO) ((PlatformDTO) rc.getServicesByPlatformNoAuth(tenant, serviceName).getPlatforms().get(0)).getServices().get(0)).getUrl();
		} catch (Exception e) {
			// When ContextUtil.inODT() is true the error is swallowed and null is returned, which
			// generateCASServiceUrl then reports as a missing service url.
			if (!ContextUtil.inODT()) {
				_logger.error("ERROR retrieving URL for service {}: {}", serviceName, e.getMessage());
				String errorMessage = "RegistryClient did not return the URL for tenant " + tenant + " & service " + serviceName + ": " + e.getMessage();
				throw new FoundationException(errorMessage);				
			}
		}

		_logger.debug("Service URL for {}: {}", serviceName, serviceUrl);
		return serviceUrl;
	}

	/**
	 * Gets REGISTRY_URL from container Environment
	 * 
	 * @return
	 */
	private static String getRegistryUrl() {
		String REGISTRY_URL = System.getenv("REGISTRY_URL");
		if(REGISTRY_URL == null || REGISTRY_URL.isEmpty()) {
			REGISTRY_URL = System.getenv("MYAPPS_URL");
		}
		return REGISTRY_URL;
	}
}
