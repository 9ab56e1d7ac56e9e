/*
 * Calls platform web services as the current user and builds a few related URLs and JSON strings.
 * A service's base URL comes from the shared RegistryClient, and the request path and tenant are
 * appended to it. When needed, a CAS proxy ticket taken from the session's CAS assertion is added
 * as well, and the request goes out through RestUtil. executeDSService retries once with a ticket
 * when an attempt made without one returns 302, 401 or 403. Two things are shared: the HTTP
 * session, which may hold a cookie store and the CAS assertion, and the registry client, whose URL
 * is set from the environment on first use.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.platform.restServices.util.JSONMapper;
import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.JsonProcessingException;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.lanvebex.registry.client.PlatformDTO;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.ServiceDTO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.apache.http.client.CookieStore;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementing ServiceConstants lets this class use _version, $ARG_DEBUG and HttpMethodType
 * without qualifying them.
 */
public class FoundationUtil implements ServiceConstants {
	private static final XLogger _logger = XLoggerFactory.getXLogger(FoundationUtil.class);
	/**
	 * Session attribute checked by getUserCookieStore; when it holds a CookieStore,
	 * executeDSService makes its first attempt without a CAS ticket.
	 */
	private static final String USER_COOKIE_STORE_KEY = "userCookieStore";

	/**
	 * Writes to the logger at debug level and also to standard output, prefixed with the thread
	 * id, so the console line appears whatever the log level is.
	 */
	public static void debug(String message) {
	    _logger.debug(message);
	    System.out.println(Thread.currentThread().getId() + ": " + message);
	}

	/**
	 * A start of 0 means timing is off, which is what startDebug returns when debugging is
	 * disabled, so nothing is printed. Example: start 1000 and now 1250 prints "message 250" and
	 * returns 250.
	 */
	public static long debug(String message, long start) {
		if (start == 0) {
			return 0;
		}
		long time = System.currentTimeMillis() - start;
	    debug(message + " " + time);
	    return time;
	}
	
	public static long startDebug(boolean debug, String httpBaseUrl) {
		long start = 0;
		if (debug || (httpBaseUrl != null && (httpBaseUrl.startsWith("http://localhost") || httpBaseUrl.startsWith("http://127.0.0.1")))) {
			start = System.currentTimeMillis();
			System.out.println("\n");
			debug("Service debug session " + _version + new Date());
			
		}
		return start;
	}
	
	/**
	 * The $debug service argument enables debugging when it equals "TRUE" in any letter case; a
	 * null argument map means no debugging.
	 */
	public static long startDebug(ServiceParameters sp) {
		String httpBaseUrl = sp.getHttpBaseUrl();
		boolean debug = false;
		if (sp.getServiceArgs() != null) {
			debug = "TRUE".equalsIgnoreCase(sp.getServiceArgs().get(ServiceConstants.$ARG_DEBUG));
		}
		
		long startDebug = startDebug(debug, httpBaseUrl);
		// The start time is stored only if the parameters have none yet, so an outer call's start
		// is kept across nested calls.
		if (sp.getStartTime() == 0) {
			sp.setStartTime(startDebug);
		}
		return startDebug;
	}
	
	/**
	 * A null content type gives null headers rather than an empty map.
	 */
	public static int executeDSService(Context context, HttpServletRequest request, String serviceName, String tenant, String path, String method, 
												String contentType, String body, StringBuffer returnBuf) throws FoundationException {
		return executeDSService(context, request, serviceName, tenant, path, method, getHeaders(contentType), body, returnBuf);
	}
	
	/** The same for a request of the jakarta servlet API: seen through the javax one. */
	public static int executeDSService(Context context, jakarta.servlet.http.HttpServletRequest request, String serviceName, String tenant, String path, String method,
												String contentType, String body, StringBuffer returnBuf) throws FoundationException {
		return executeDSService(context, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(request), serviceName, tenant, path, method, contentType, body, returnBuf);
	}
	
	/** The same with the request headers, for a request of the jakarta servlet API: seen through the javax one. */
	public static int executeDSService(Context context, jakarta.servlet.http.HttpServletRequest request, String serviceName, String tenant, String path, String method,
			Map<String, String> headers, String body, StringBuffer returnBuf) throws FoundationException {
		return executeDSService(context, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(request), serviceName, tenant, path, method, headers, body, returnBuf);
	}

	public static int executeDSService(Context context, HttpServletRequest request, String serviceName, String tenant, String path, String method, 
			Map<String, String> headers, String body, StringBuffer returnBuf) throws FoundationException {
		// getSession(false) returns null when no session exists; a null session is treated as
		// having no cookie store.
		return executeDSService(context, request.getSession(false), serviceName, tenant, path, method, headers, body, returnBuf, false);
	}
	
	public static int executeDSService(Context context, HttpSession session, String serviceName, String tenant, String path, String method, 
			Map<String, String> headers, String body, StringBuffer returnBuf) throws FoundationException {
		// Public callers always start with retry false, so a ticketless first attempt is allowed.
		return executeDSService(context, session, serviceName, tenant, path, method, headers, body, returnBuf, false);
	}

	// Retries once with a fresh CAS ticket when the first attempt without a ticket is rejected
	private static int executeDSService(Context context, HttpSession session, String serviceName, String tenant, String path, String method, 
			Map<String, String> headers, String body, StringBuffer returnBuf, boolean retry) throws FoundationException {
		_logger.debug("executeDSService: {}", path);

		// The tenant falls back to the context's tenant and then to "OnPremise"; for example, a
		// null argument with an empty context tenant becomes "OnPremise".
		tenant = tenant == null || tenant.isEmpty() ? context.getTenant() : tenant;
		tenant = tenant == null || tenant.isEmpty() ? "OnPremise" : tenant;
		// A ticket is requested when the session has no cookie store or on the retry. The retry
		// only happens when no ticket was requested, so there is at most one recursive call.
		boolean requireTicket = getUserCookieStore(session) == null || retry;
		_logger.debug("CAS Ticket Required = {}", requireTicket);
		
		String serviceUrl = generateCASServiceUrl(context, session, serviceName, tenant, path, requireTicket);
		_logger.debug("serviceUrl: {}", serviceUrl);
		int statusCode = executeService(serviceUrl, method, headers, body, returnBuf, session);
		_logger.debug("statusCode: {}; response: {}", statusCode, returnBuf);
		switch (statusCode) {
		// 302, 401 and 403 are all handled as authentication failures.
		case 302:
		case 401:
		case 403:
			_logger.debug("request completed with failure: {}; retry = {}", statusCode, !requireTicket);
			if (!requireTicket) {
				_logger.debug("trying again with new CAS ticket");
				returnBuf.setLength(0);
				// The buffer is emptied so the failed attempt's response body does not end up in
				// front of the retry's. The retry's status code replaces the first one.
				statusCode = executeDSService(context, session, serviceName, tenant, path, method, headers, body, returnBuf.delete(0, returnBuf.length()), true);
			}
			break;
		default:
			_logger.debug("request completed: {}", statusCode);
			break;
		}
		_logger.exit(statusCode);
		return statusCode;
	}
	/**
	 * Returns null, not an empty map, when contentType is null.
	 */
	private static Map<String, String> getHeaders(String contentType) {
		Map<String, String> headers = null;
		if (contentType != null) {
			headers = new HashMap<String, String>();
			headers.put("Content-Type", contentType);
		}
		return headers;
	}
	private static CookieStore getUserCookieStore(HttpSession session) {
		// A null session, which getSession(false) returns when none exists, yields no cookie
		// store.
		return session == null ? null : (CookieStore) session.getAttribute(USER_COOKIE_STORE_KEY);
	}
	
	public static int executeService(String urlString, String method, Map<String, String> headers, 
			String body, StringBuffer returnBuf, HttpServletRequest request) {
		
		// getSession(false) does not create a session; a null request also gives a null session.
		return executeService(urlString, method, headers, body, returnBuf, (request != null ? request.getSession(false) : null));
	}
	
	public static int executeService(String urlString, String method, Map<String, String> headers, 
			String body, StringBuffer returnBuf, HttpSession session) {
		
		return RestUtil.executeService(urlString, method, headers, body, returnBuf, null, session);
	}
	
	public static String generateCASServiceUrl(Context context, HttpServletRequest request, String serviceName, String tenant, String path, boolean requireTicket) throws FoundationException {
		return generateCASServiceUrl(context, request.getSession(false), serviceName, tenant, path, requireTicket);
	}
	
	/**
	 * Throws FoundationException when the registry yields no URL. Its path argument must not be
	 * null, because indexOf is called on it.
	 */
	public static String generateCASServiceUrl(Context context, HttpSession session, String serviceName, String tenant, String path, boolean requireTicket) throws FoundationException {
		String serviceUrl = getPlatformServiceUrl(tenant, serviceName);

		if (serviceUrl == null) {
			_logger.error("The RegistryClient does not return valid result");
			throw(new FoundationException("Unable to retrieve the service url for: " + serviceName));	
		}
		
		serviceUrl += path + (path.indexOf("?") == -1 ? "?" : "&") + "tenant=" + tenant;
		if (requireTicket) {
			// The proxy ticket is requested for the URL that already includes the tenant, and it
			// is appended only when one was obtained.
			String ticket = FoundationUtil.generateCASTicket(session, serviceUrl);
			if (ticket != null) {
				serviceUrl += "&ticket=" + ticket;
			}
		}
		return serviceUrl;
	}
	
	public static String generateCASTicket(HttpServletRequest request, String url) throws FoundationException {
		return generateCASTicket(request.getSession(false), url);
	}
	
	/**
	 * Returns null when there is no assertion or principal, or when any exception occurs, which is
	 * logged; a null session also ends in the catch and yields null.
	 */
	public static String generateCASTicket(HttpSession session, String url) throws FoundationException {
		Assertion assertion;
		String ticket = null;
		
		try {
		    // "_const_cas_assertion_" is the session key under which the Jasig CAS client filters
		    // store the validated assertion.
		    assertion = (Assertion) session.getAttribute("_const_cas_assertion_");
			AttributePrincipal ap = null;
			if (assertion != null) {
				ap = assertion.getPrincipal();
				if(ap != null ) {
					// request a proxy ticket for the target url
					ticket = ap.getProxyTicketFor(url);
				} 
			}
		} catch(Exception ex) {
			_logger.error(ex.getMessage());
		}
		return ticket;
	}
	
	/**
	 * The first platform's first service URL is returned. Any failure, including empty result
	 * lists, becomes a FoundationException unless ContextUtil.inODT() is true, in which case null
	 * is returned.
	 */
	public static String getPlatformServiceUrl(String tenant, String service) throws FoundationException {
		_logger.entry(tenant);
        RegistryClient client = RegistryClient.getInstance();
		String url = null;
        try {
            // The registry URL is set only while the shared client has none, so the environment is
            // read once per client instance.
            if((client.getUrl()==null) || client.getUrl().isEmpty()) {
            	String registry = getRegistryUrl();
                _logger.debug("REGISTRY_URL/MYAPPS_URL: {}", registry);
                client.setUrl(registry);
            }
  			url = ((ServiceDTO) ((PlatformDTO) client.getServicesByPlatformNoAuth(tenant, service).getPlatforms().get(0))
  					.getServices().get(0)).getUrl();
  			
        } catch (Exception ex) {
    		if (!ContextUtil.inODT()) {
    			_logger.error("ERROR retrieving URL for service {}: {}", service, ex.getMessage());
				String error = "RegistryClient did not return the URL for tenant " + tenant + " & service " + service + ": " + ex.getMessage();
				throw new FoundationException(error);
            }
        }

		_logger.debug("Service URL for {}: {}", service, url);
		
		return url;
	}
	
	private static String getRegistryUrl() {
    	// REGISTRY_URL wins; MYAPPS_URL is used when it is unset or empty. The result is null if
    	// neither variable is set.
    	String registry = System.getenv("REGISTRY_URL");
    	if (registry == null || registry.isEmpty()) {
    		registry = System.getenv("MYAPPS_URL");
    	}
    	return registry;
	}

	@Deprecated
	private static String parseCookie(String cookie) {
		// Keeps only the name=value part before the first ';'; for example "JSESSIONID=abc;
		// Path=/; HttpOnly" becomes "JSESSIONID=abc".
		String pcookie = cookie.split(";",2)[0].trim();
		return pcookie;
	}
	
	@Deprecated
	private static List<String> getCookies(HttpURLConnection connection) {
		_logger.entry("getCookies from response.");
		List<String> headerList = null;
        // Code to gather cookie info
		Map<String, List<String>> headerFields = connection.getHeaderFields();
		_logger.debug("Headers: {}", headerFields.keySet());
		Set<String> headerFieldsSet = headerFields.keySet();
		Iterator<String> hearerFieldsIter = headerFieldsSet.iterator();
		List<String> cookiesHeader = null;

		while (hearerFieldsIter.hasNext()) {
			String headerName = hearerFieldsIter.next();

			if ("set-cookie".equalsIgnoreCase(headerName)) {
				cookiesHeader = new ArrayList<String>(headerFields.get(headerName));
				_logger.debug("cookies: {}", Arrays.toString(cookiesHeader.toArray()));
				boolean sessionCookie = false;
				for (int i = 0; i < cookiesHeader.size(); i++) {
					String cookie = cookiesHeader.get(i);
					String pcookie = parseCookie(cookie);
					if (pcookie.isEmpty()) {
						_logger.error("Empty cookie in response.; removing empty cookie: {}", cookie);
						// Decrementing i makes the element shifted into slot i get checked on the
						// next pass.
						cookiesHeader.remove(i--);
					}
					else {
						cookiesHeader.set(i, pcookie);
						sessionCookie = sessionCookie ? sessionCookie : pcookie.startsWith("JSESSIONID");
					}
				}
				if (!sessionCookie) {
					_logger.error("No JSESSIONID cookie received; clearing cookie list.");
					cookiesHeader = null;
				}
				// only the first set-cookie header is processed
				break;
			}
		}
		if (cookiesHeader != null) {
			headerList = cookiesHeader;
		}
		else {
			_logger.info("No session cookies returned in the response headers!");
		}
		return headerList;

	}

	@Deprecated
	public static int httpMethod(String urlString, String method, String contentType, String body, StringBuffer returnBuf, List<String> cookiesList) {
		
		Map<String, String> headers = getHeaders(contentType);

		return httpMethod(urlString, method, headers, body, returnBuf, cookiesList);
	}
	
	@Deprecated
	public static int httpMethod(String urlString, String method, Map<String, String> headers, 
										String body, StringBuffer returnBuf, List<String> cookiesList)
	{
		_logger.entry(urlString);

		// 400 is returned if an exception happens before a response code is read.
		int responseCode = 400;

		try{
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a 302 reaches the caller as is.
			connection.setInstanceFollowRedirects(false);
			
			if (HttpMethodType.PATCH.value().equals(method)) {
				// PATCH is sent as POST with the X-HTTP-Method-Override header set to PATCH
				connection.setRequestMethod(HttpMethodType.POST.value());
				connection.setRequestProperty("X-HTTP-Method-Override", HttpMethodType.PATCH.value());
			}
			else {
				connection.setRequestMethod(method);
			}

			// set headers
			if (headers != null) {
				for (String headerName : headers.keySet()) {
					_logger.debug("Adding header to connection: {} {}", headerName, headers.get(headerName));
					connection.setRequestProperty(headerName, headers.get(headerName));
				}
			}

			// set cookies
			if(cookiesList!=null && !cookiesList.isEmpty()) {
				for (String cookie: cookiesList) {
					_logger.debug("Adding cookie to connection: {}", cookie);
					connection.addRequestProperty("Cookie", cookie);
				}
			} 
			// write payload
			if (body != null && (HttpMethodType.POST.value().equals(method) || HttpMethodType.DELETE.value().equals(method) || HttpMethodType.PATCH.value().equals(method) || HttpMethodType.PUT.value().equals(method))) {
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(body.getBytes());
				outputStream.flush();
				outputStream.close();
			} 
			// send the request and read the response code
			responseCode = connection.getResponseCode();

			// cookiesList is both input and output: it is replaced with the response's cookies
			// only when those include a session cookie.
			if (cookiesList != null) {
				List<String> newCookiesList = getCookies(connection);
				if (newCookiesList != null) {
					cookiesList.clear();
					cookiesList.addAll(newCookiesList);
				}
			}
			try {
				// getErrorStream returns null when there is no error body, and the regular input
				// stream is read instead. Lines are appended without their line breaks.
				InputStream in = connection.getErrorStream();
				
				if(in == null) {
					in = connection.getInputStream();
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String responseLine;
				while ((responseLine = br.readLine()) != null) {
					returnBuf.append(responseLine);
				}
				br.close();

			} catch(Exception ex) {

			}
			connection.disconnect();

		} catch (Exception ex) {
			_logger.error(ex.getMessage());
			ex.printStackTrace();
		}
		_logger.exit(responseCode);
		return responseCode;
	}
	
	/**
	 * Builds a fragment-style link such as serviceUrl +
	 * "#app:X/content:id=1.2&tenant=T&x3dPlatformId=T". The lookup uses ContextUtil.getTenant,
	 * while the appended parameters use context.getTenant. Any failure returns an empty string.
	 */
	public static String generate3DDashboardURL(Context context, String app, String objectId) throws FoundationException {
		String url = null;
		
		try {
			String serviceUrl = getPlatformServiceUrl(ContextUtil.getTenant(context), "3DDashboard");
			url = objectId == null ? serviceUrl + "#app:" + app : serviceUrl + "#app:" + app + "/content:id=" + objectId;
			String tenant = context.getTenant();
			if (tenant != null && !tenant.isEmpty()) {
				url += "&tenant=" + tenant;
				url += "&x3dPlatformId=" + tenant;
			}
		}  catch (Exception ex) {
			url = "";
		}
		
		return url;	
	}
	
	@Deprecated
	public static String generateEnoviaURL(Context context, String objectId) throws FoundationException {
		return generateEnoviaURL(context, null, objectId);
	}
	
	@Deprecated
	public static String generateEnoviaURL(Context context, String app, String objectId) throws FoundationException {
		String url = "";
		try {
			String tenant = ContextUtil.getTenant(context);
			String serviceUrl = getPlatformServiceUrl(tenant, "3DSpace");
			if (serviceUrl != null) {
				String contextManagerUrl = getContextManagerUrl(context, serviceUrl);
				String forwardUrl = null;
				String objType = "objectId" ;
				if (objectId.indexOf('.') < 0) {
					objType = "physicalId";
				}
				if (app == null) {
					forwardUrl = URLEncoder.encode(serviceUrl + "common/emxNavigator.jsp?" + objType + "=" + objectId , "UTF-8");
				} else {
					forwardUrl = URLEncoder.encode(serviceUrl + "common/emxNavigator.jsp?" + objType + "=" + objectId + "&appName=" + app, "UTF-8");
				}
				url = contextManagerUrl + forwardUrl;
			}
		} catch(Exception ex) {
		}
		return url;
	}
	
	private static String getContextManagerUrl(Context context, String serviceUrl) {
		String contextManagerUrl = null;
		String tenant = context.getTenant();
		// The tenant parameter is included only when the context has a non-empty tenant.
		if (tenant != null && !tenant.isEmpty()) {
			contextManagerUrl = serviceUrl + "common/emxFrameworkContextManager.jsp?tenant=" + tenant + "&fromIFWE=false&forwardUrl=";
		} else {
			contextManagerUrl = serviceUrl + "common/emxFrameworkContextManager.jsp?fromIFWE=false&forwardUrl=";
		}
		return contextManagerUrl;
	}

	
	@Deprecated
	public static String generateFormURLEncoded(Map<String,String> inputMap) {
		List<String> list = new ArrayList<String>(inputMap.size());
		for (String key: inputMap.keySet()) {
			String value = inputMap.get(key);
			list.add(key + "=" + value);
		}
		return StringUtil.join(list,"&");
	}
	
	/**
	 * The cast to T is unchecked, so a mismatch between T and classz shows up only where the
	 * result is used. A MatrixException is wrapped in FoundationException.
	 */
	public static <T> T transformJSONStringtoJAXB(String jsonString,Class<?> classz) throws FoundationException {
		T jaxbObject = null;
		JSONMapper mapper = new JSONMapper();
		try {
			jaxbObject = (T) mapper.getJavaObject(jsonString, classz);
		} catch (MatrixException e) {
			throw new FoundationException (e);
		}

		return jaxbObject;
	}
	
	public static String transformJAXBtoJSONString(Object obj) throws FoundationException{
		String jsonString = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Null properties are left out of the JSON output.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			jsonString = mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new FoundationException (e);
		}
		return jsonString;
	}
	
	public static String generateJSON(Map<String,String> inputMap) {
		List<String> list = new ArrayList<String>(inputMap.size());
		for (String key: inputMap.keySet()) {
			String value = inputMap.get(key);
			// Quotes and backslashes in keys and values are escaped. Every value is emitted as a
			// string.
			list.add("\""+escapeJSON(key) + "\":\"" + escapeJSON(value)+"\"");
		}
		return "{"+StringUtil.join(list, ",")+"}";
	}

	private static String escapeJSON(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
