/*
 * Sends JSON GET and POST requests to a service found through a registry, reusing backend session
 * cookies across calls and falling back to a CAS proxy ticket when the session is refused.
 * getServiceURL sets host and servicePath, which key both the cookie lookups and the HttpSession
 * attributes. sendReq restores JSESSIONID and SERVERID from the user's HttpSession, found through
 * dssrcSessionMgtMap by the context's session id. On a non-200 or HTML reply it clears those
 * attributes, appends a proxy ticket and retries, then saves the new cookies back. Each instance
 * holds its own cookie store and one Context.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations.util;

import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.RegistryClientException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Objects;

import matrix.db.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ServiceUnavailableRetryStrategy;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcRequestUtil {

	public static final Logger _log = LoggerFactory.getLogger("MEI_Log");
	public static final String _ticket= "?ticket=" ;
	public static final String APPJSON="application/json";
	/**
	 * Set by getServiceURL; session attribute keys are host, an underscore and the cookie name, so
	 * host a.b gives a.b_JSESSIONID.
	 */
	String host = "";
	private String myServiceURL = "";
	/**
	 * Overwritten by getServiceURL with the URL's path and by getProxyURL with the first path
	 * segment; it is the path under which JSESSIONID is stored and looked up.
	 */
	private String servicePath = "/";
	private static final String PATH = "/";
	private static final String SEPARATOR = "_";

	private static final String JSESSIONID = "JSESSIONID";
	private static final String SERVERID = "SERVERID";

	/**
	 * Handed to every client that sendReq builds, so cookies received on one call stay available
	 * to later calls on this instance.
	 */
	private CookieStore _cookieStore = new BasicCookieStore();
	Context context;

	public dssrcRequestUtil(Context context) {
		this.context = context;
	}

    /**
     * Copies the current cookies into the HttpSession so a later instance for the same user
     * session can restore them; JSESSIONID is matched against servicePath, SERVERID against "/".
     */
    public void setMapFromCookies() {
        HttpSession session = dssrcSessionMgtMap.getSession(this.getSessionID());
        // jsessionid
        String objJSessionId = this.getCookieValue(host,JSESSIONID, servicePath);
        // A missing session or an absent or empty cookie leaves the attribute untouched, so an
        // older value stays in place.
        if (session != null && Objects.nonNull(objJSessionId) && !objJSessionId.isEmpty()) {
            session.setAttribute(host + SEPARATOR + JSESSIONID, objJSessionId);
        }
        // serverid
        String objServerId= this.getCookieValue(host,SERVERID, PATH);
        if (session != null && Objects.nonNull(objServerId) && !objServerId.isEmpty()) {
        	session.setAttribute(host + SEPARATOR + SERVERID, objServerId);
        }
    }
    
    /**
     * Reverse of setMapFromCookies: JSESSIONID is added with targetPath and SERVERID always with
     * "/".
     */
    public void setCookieFromSession(String targetPath) {
		_log.debug("setCookieFromSession - Entering");
        HttpSession session = dssrcSessionMgtMap.getSession(this.getSessionID());
        String objJSessionId = null;
        if (session != null && session.getAttribute(host + SEPARATOR + JSESSIONID) != null) {
        	objJSessionId = session.getAttribute(host + SEPARATOR + JSESSIONID).toString(); 
        }
        String objServerId = null;
		if (session != null && session.getAttribute(host + SEPARATOR + SERVERID) != null) {
			objServerId = session.getAttribute(host + SEPARATOR + SERVERID).toString();
		}

        if (session != null && Objects.nonNull(objJSessionId) && !objJSessionId.isEmpty()) {
            _log.debug("Cookies added");
            _log.debug("JSessionId restored from session");
			this.addCookie(host, JSESSIONID, objJSessionId, targetPath);
        }
        // No session check is needed here because objServerId stays null when there is no session.
        if (Objects.nonNull(objServerId) && !objServerId.isEmpty()) {
            _log.debug("ServerId = " + objServerId);
            this.addCookie(host, SERVERID, objServerId, PATH);
        }
	}

	/**
	 * Returns the first cookie whose name and domain match exactly and whose path occurs inside
	 * the given path, or null if none does; a null path matches any cookie path. Example: a cookie
	 * with path "/app" matches the lookup path "/app/api".
	 */
	public String getCookieValue(String domain, String name, String path) {

		for (Cookie cookie : _cookieStore.getCookies()) {
			_log.debug("Cookie Name=" + cookie.getName() + " Domain=" + cookie.getDomain() + " Path=" + cookie.getPath());
			if (cookie.getName().equals(name) && cookie.getDomain().equals(domain)
					// the path can be longer like for JSSESSIONID multitenancy example: /3dspace
					// Sometime REgistry can return /3dspace for a path like /3dswym/storage
					&& (path == null || path.contains(cookie.getPath())))
				return cookie.getValue();
		}
		return null;
	}

	public void addCookie(String domain, String name, String value, String path) {

		BasicClientCookie cookie1 = new BasicClientCookie(name, value);
		// With no domain, the host of the registry's base URL is used; if that lookup throws, the
		// cookie is stored without a domain and only an error is logged.
		if (null != domain) {
			cookie1.setDomain(domain);
		} else {
			try {
				cookie1.setDomain(new URL(getMyAppsURL(context)).getHost());
			} catch (Exception e) {
				_log.error("No domain given for cookie and no URL to get it, potential failure");
			}
		}
		if (path != null) {
			cookie1.setPath(path);
		}
		_cookieStore.addCookie(cookie1);
		_log.debug("Cookie added = " + domain + " - " + name + " - " + path);
	}

	/**
	 * Cuts the session id at its first colon, so "abc:n1" gives "abc"; with no colon, or a colon
	 * at position 0, the id is kept whole, and no context session gives "". The result is the key
	 * looked up in dssrcSessionMgtMap.
	 */
	public String getSessionID() {
		String sessionIdTmp = "";
		if(null != context.getSession()) {
			sessionIdTmp = context.getSession().getSessionId();
		}
		
		int index = sessionIdTmp.indexOf(':');
		_log.debug("sessionIdtmp= {} index = {}", sessionIdTmp, index);
		if (index > 0) {
			return sessionIdTmp.substring(0, index);
		} else {
			return sessionIdTmp;
		}
	}
	
	/**
	 * Drops the saved cookies for the current host so a refused session is not restored on the
	 * next call.
	 */
	public void sessionCleanup() {
    	_log.debug("sessionCleanup - Entering");
        HttpSession session = dssrcSessionMgtMap.getSession(this.getSessionID());
        if (session != null && session.getAttribute(host + SEPARATOR + JSESSIONID) != null) {
        	session.removeAttribute(host + SEPARATOR + JSESSIONID);
        }
		if (session != null && session.getAttribute(host + SEPARATOR + SERVERID) != null) {
        	session.removeAttribute(host + SEPARATOR + SERVERID);
        }
    	_log.debug("sessionCleanup - Exit");
	}

	/**
	 * Resolves serviceName for the context's tenant and, as a side effect, sets myServiceURL, host
	 * and servicePath, which the cookie logic keys on. Any failure is logged and "" is returned;
	 * fields assigned before the failure keep their new values.
	 */
	public String getServiceURL(Context context, String serviceName) {
		try {

			RegistryClient myRegistryClient = RegistryClient.getInstance();
			myRegistryClient.setUrl(PropertyUtil.getEnvironmentProperty(this.context, "REGISTRY_URL"));

			String appTenant = this.context.getTenant();
			// A null or empty tenant falls back to the literal OnPremise for the registry lookup.
			String tenant = UIUtil.isNullOrEmpty(appTenant) ? "OnPremise" : appTenant;
			String serviceURL = myRegistryClient.getServicesByPlatformNoAuth(tenant, serviceName).getServiceUrl(tenant, serviceName);
			_log.info("serviceName=====>" + serviceName + " serviceURL=====>" + serviceURL);
			myServiceURL = serviceURL;
			host = new URI(myServiceURL).getHost();
			servicePath = new URI(myServiceURL).getPath();
			return serviceURL;

		} catch (Exception excep) {
			_log.error("dssrcRequestUtil - getMyAppsURL  Exception-  ", excep);
		}
		return "";
	}

	/**
	 * Same registry lookup as getServiceURL for a fixed service name, but errors propagate and no
	 * fields change; addCookie uses this URL's host as its fallback domain.
	 */
	public String getMyAppsURL(Context context) throws FrameworkException, RegistryClientException {
		RegistryClient myRegistryClient = RegistryClient.getInstance();
		myRegistryClient.setUrl(PropertyUtil.getEnvironmentProperty(this.context, "REGISTRY_URL"));

		String appTenant = this.context.getTenant();
		String tenant = UIUtil.isNullOrEmpty(appTenant) ? "OnPremise" : appTenant;
		String baseURL3DSpace = myRegistryClient.getServicesByPlatformNoAuth(tenant, "3DCOMPASS").getServiceUrl(tenant, "3DCOMPASS");
		_log.info("baseURL3DSpace=====>" + baseURL3DSpace);
		return baseURL3DSpace;
	}

	// Meant to be used when the called service is secured

	public String executeGetRequest(String URL) throws IOException {
		HttpGet httpgetReq = createGetServiceRequest(URL);
		return sendReq(httpgetReq);
	}

	public String executePostRequest(String URL, String jsonData) throws IOException {
		HttpPost httppostReq = createPostServiceRequest(URL);
		// The JSON string becomes the body, and the request then goes through the same cookie and
		// ticket flow as a GET.
		httppostReq.setEntity(new StringEntity(jsonData, ContentType.APPLICATION_JSON));
		return sendReq(httppostReq);
	}

	public HttpPost createPostServiceRequest(String url) {

		// The same 20000 ms limit applies to getting a pooled connection, connecting and each
		// socket read.
		int timeout = 20000;
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(timeout).setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();

		HttpPost post = new HttpPost(url);
		post.setConfig(config);

		String tenantId = context.getTenant();
		// The tenant header is sent only when the context has a non-empty tenant.
		if (tenantId != null && !tenantId.isEmpty()) {
			post.setHeader("tenant", tenantId);
		}

		post.setHeader("Accept", ContentType.APPLICATION_JSON.toString());
		post.setHeader("X-Requested-With", "XMLHttpRequest");
		// Content Type of data being posted (eg coming from JSON)
		post.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
		
		return post;
	}

	public HttpGet createGetServiceRequest(String url) {

		int timeout = 20000;
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(timeout).setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();

		HttpGet get = new HttpGet(url);
		get.setConfig(config);

		// Tenant for MT
		String tenantId = context.getTenant();
		if (tenantId != null && !tenantId.isEmpty()) {
			get.setHeader("tenant", tenantId);
		}

		// Response will be JSON
		get.setHeader("Accept", ContentType.APPLICATION_JSON.toString());
		
		return get;
	}

	/**
	 * Returns the response body, or null when the ticket retry still yields an HTML page or any
	 * exception occurs; on retry the passed request's URI is replaced.
	 */
	public String sendReq(HttpRequestBase req) {

		_log.debug("sendReq - entering");
		
		// Restoring saved cookies first lets an existing backend session answer without needing a
		// ticket.
		setCookieFromSession(servicePath);
		
		// The client is closed after each call, but the cookie store outlives it because it is a
		// field.
		try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(_cookieStore)
				.setServiceUnavailableRetryStrategy(getServiceUnavailableRetryStrategy())
				.setRetryHandler(getRetryHandler()).build()) {
			//Try with session
			HttpResponse responseEC1 = client.execute(req);
			int statusCode = responseEC1.getStatusLine().getStatusCode();
			_log.info("sendReq - response from session: status code " + statusCode);
			HttpEntity entity = responseEC1.getEntity();
			String responseString = EntityUtils.toString(entity);
			_log.info("sendReq - response from session: response body " + responseString);
			EntityUtils.consume(entity);
			// A 200 whose body holds an HTML doctype is treated like an error status. Example: 200
			// with JSON is returned as is; 401 or a 200 HTML page takes the ticket path.
			if ((statusCode != 200) || (statusCode == 200 && responseString.contains("<!DOCTYPE html>"))) {
				
				sessionCleanup();
				// Try with proxy
				String urlWithCasTicket = getProxyURL(req);
				_log.info("sendReq - retrying with cas Ticket on url={}", req.getURI());
				// If the ticket URL cannot be parsed, the retry goes out with the original URI.
				try {
					req.setURI(new URI (urlWithCasTicket));
				}catch(URISyntaxException ex) {
					_log.error("Exception in dssrcRequestUtil sendReq setURI",ex);
				}
				// Runs on the same client and cookie store, so the cookies this response sets are
				// the ones setMapFromCookies saves to the session.
				HttpResponse responseEC = client.execute(req);
				_log.info("sendReq - response from proxy URL " + responseEC.getStatusLine().getStatusCode());
				setMapFromCookies();
				responseString = EntityUtils.toString(responseEC.getEntity());
				// This is the login page which is returned meaning the proxy URL is not working.
				if(responseString.contains("<!DOCTYPE html>"))
					return null;
			}

			_log.debug("sendReq - exiting");
			return responseString;
		} catch (Exception e) {
			_log.error("Exception in dssrcRequestUtil sendReq", e);
		}
		return null;
	}

	private String getProxyURL(HttpRequestBase req) {
		String URL = req.getURI().toString();
		String servicePathLoc = null;
		try {
			String rawpath = URL == null || URL.isEmpty() ? PATH : new URI(URL).getPath();
			// Keeps the first path segment: "/app/api/items" gives "/app", while "/app", "" or a
			// missing path give "/".
			servicePathLoc = (rawpath == null || "".equals(rawpath) || rawpath.indexOf('/',1) == -1) ? PATH
					: rawpath.substring(0, rawpath.indexOf('/',1));
			this.servicePath = servicePathLoc;
			_log.debug("getProxyUrl - servicePath={}",servicePath);
		}catch(URISyntaxException ex) {
			_log.error("Exception in dssrcRequestUtil getProxyUrl",ex);
		}
		_log.debug("getProxyUrl - entering with url={}",URL );
		StringBuffer proxyURL = new StringBuffer();
		proxyURL.append(URL);
		String proxyTicket = getProxyTicket(dssrcSessionMgtMap.getSession(this.getSessionID()), URL);
		// Uses & when the URL already has a query string, otherwise starts one with ?.
		if(proxyURL.toString().contains("?")) {
	    	  proxyURL.append("&ticket=").append(proxyTicket);
	    	    }else {
	    	    	proxyURL.append("?ticket=").append(proxyTicket);
	    	    }
		_log.debug("getProxyUrl - exiting having added proxyTicket");
		return proxyURL.toString();
	}
	
	/**
	 * Follows session, then the assertion attribute, then its principal, then
	 * getProxyTicketFor(targetURL), through the reflected methods. A null at any step, or any
	 * exception (including methods that dssrcRequestHelper could not resolve), yields null.
	 */
	public String getProxyTicket(HttpSession session, String targetURL) {
    	String casTicket = null;
        try {
            if (session != null) {
                Object sessionAssertion = session.getAttribute(dssrcRequestHelper.CONST_CAS_ASSERTION);
                if (sessionAssertion != null) {
                    Object assertion = dssrcRequestHelper._assertionGetPrincipal.invoke(sessionAssertion);
                    if (assertion != null) {
                    	casTicket = (String)dssrcRequestHelper._attributePrincipalGetProxyTicketFor.invoke(assertion, targetURL);
                    }
                }
            }
        }
        catch (Exception e) {
        	 _log.error("dssrcRequestUtil - getProxyTicket  Proxy Ticket -  ", casTicket);
             _log.error("dssrcRequestUtil - getProxyTicket  Exception-  ", e);
        }
        return casTicket;
    }
	
	/**
	 * Retries on 500, 502 or 503 while executionCount is at most 3, waiting 4 s between tries.
	 * Example: four 503 replies in a row mean three retries, and the fourth reply is returned.
	 */
	private ServiceUnavailableRetryStrategy getServiceUnavailableRetryStrategy() {
        return new ServiceUnavailableRetryStrategy() {
            @Override
            public boolean retryRequest(final HttpResponse responseEC, final int executionCount, final HttpContext context) {

                int statusCode = responseEC.getStatusLine().getStatusCode();
                int maxRetryCount = 3;
                if ((statusCode == 500 || statusCode == 503 || statusCode == 502) && (executionCount <= maxRetryCount)) {
                    _log.debug("Retry attempt [{}/{}] with Status Code [{}], retrying after [{}ms] ", executionCount,
                            maxRetryCount, statusCode, getRetryInterval());
                    return true;
                }
                return false;
            }

            @Override
            public long getRetryInterval() {
                int retryDelay = 4 * 1000;
                return retryDelay;
            }
        };
    }
	
	/**
	 * Retries an I/O failure up to three times, but only for InterruptedIOException, which
	 * includes socket and connect timeouts; other I/O errors fail at once.
	 */
	private HttpRequestRetryHandler getRetryHandler() {
        return new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                int retryCount = 3;
                if (executionCount <= retryCount && exception instanceof InterruptedIOException) {
                    _log.debug("[{}/{}] Retry attempt - InterruptedIOException : ", executionCount, retryCount,
                            exception.getMessage());
                    return true;
                }
                return false;
            }
        };
    }
}
