package com.lanvebex.enovia.e6wv2.foundation.batch.rest;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RestUtil
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(RestUtil.class);

	private static final String USER_COOKIE_STORE_KEY = "userCookieStore";
	/**
	 * One connection pool is shared by every client built in this class, so the limits below apply
	 * across all requests in the process.
	 */
	private static final PoolingHttpClientConnectionManager HTTP_CLIENT_CONNECTION_MANAGER = new PoolingHttpClientConnectionManager();
	static {
		//The maximum number of connections allowed per route, or hostname
		HTTP_CLIENT_CONNECTION_MANAGER.setDefaultMaxPerRoute(20);

		//The maximum number of connections allowed for all routes, summed up for all hostnames
		HTTP_CLIENT_CONNECTION_MANAGER.setMaxTotal(200);
	}

	/**
	 * @param targetUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @param responseBuffer
	 * @param responseHeaders
	 * @param session
	 * @return
	 */
	public static int executeService(String targetUrl, String methodType, Map<String, String> requestHeaders, String requestData,
			StringBuffer responseBuffer, Map<String, String>  responseHeaders, HttpSession session)
	{
		_logger.entry(new Object []{targetUrl});
		
		// Without an HTTP session the request runs with no cookie store.
		CookieStore cookieStore = session != null ? createUserCookieStore(session) : null;
		
		int responseCode = executeService(targetUrl, methodType, requestHeaders, requestData, responseBuffer, responseHeaders, cookieStore);
		
		_logger.exit(responseCode);
		
		return responseCode;
	}
	
	/**
	 * @param targetUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @param responseBuffer
	 * @param responseHeaders
	 * @param cookieStore
	 * @return
	 */
	private static int executeService(String targetUrl, String methodType, Map<String, String> requestHeaders, String requestData,
			Object responseBuffer, Map<String, String>  responseHeaders, CookieStore cookieStore)
	{
		HttpRequestBase request = createRequest(targetUrl, methodType, requestHeaders, requestData);
		
		int responseCode = executeService(request, responseBuffer, responseHeaders, cookieStore);
		
		return responseCode;
	}
	
	/**
	 * Sends the http(s) request to the target URL and returns the response
	 * @param request The Apache HTTP Request object
	 * @param responseBuffer The buffer into which the response will be put
	 * @param responseHeaders The map into which the response headers will be put
	 * @param cookieStore The cookie store
	 * @return The http response code
	 */
	public static int executeService(HttpRequestBase request, Object responseBuffer, Map<String, String>  responseHeaders, CookieStore cookieStore)
	{
		_logger.debug("In executeService for: Method={}; Url={}", request.getMethod(), request.getURI().toString());
		
		// A status of 0 is returned when no attempt produced a response.
		int status = 0;
		int maxAttemptAllowed = 2; 
		
		// The buffer is cleared once before the attempts; a failed first attempt may leave partial
		// content that the retry appends to.
		clearBuffer(responseBuffer);
		
		for (int attempt = 0; attempt < maxAttemptAllowed; attempt++)
		{

			try
			{
				//Setting configuration while building HttpClient, setting the cookie store to hold cookies, using PoolingHttpClientConnectionManager to minimize the overhead for repeated connections to the same host
				HttpClient client = HttpClientBuilder.create().disableRedirectHandling()
						.setDefaultCookieStore(cookieStore).setConnectionManager(HTTP_CLIENT_CONNECTION_MANAGER).build();

				HttpResponse response = client.execute(request);
				// The status is set before the body is read, so if reading fails a GET is sent
				// again, and other methods return this status with partial content.
				status = response.getStatusLine().getStatusCode();

				readResponse(response, responseBuffer, responseHeaders);
				
				break;
			}
			catch (Exception e) 
			{				
				// Only GET is retried after an exception; other methods stop after one failure
				// because repeating them may not be idempotent.
				if ("GET".equalsIgnoreCase(request.getMethod())) 
				{				
					_logger.error("Method={}, URL={} failed with exception={}; attempt={} of {}", 
						request.getMethod(), 
						request.getURI().toString(), 
						e.getMessage(),
						attempt + 1,
						maxAttemptAllowed);
					
					if (attempt == maxAttemptAllowed - 1) {
						e.printStackTrace();
					}
				}
				else 
				{
					_logger.error("Method={}, URL={} failed with exception={}", 
						request.getMethod(), 
						request.getURI().toString(), 
						e.getMessage());
							
					e.printStackTrace();
					
					break;
				}
			}
		}

		_logger.debug("responseCode={}; Method={}; Url={}; responseContent={}", 
			status, 
			request.getMethod(),
			request.getURI().toString(), 
			(responseBuffer instanceof StringBuffer) ? responseBuffer : "Binary Data");
		
		return status;
	}

	/**
	 * 
	 * @param response
	 * @param responseBuffer
	 * @param responseHeaders
	 * @throws FoundationException
	 */
	private static void readResponse(HttpResponse response, Object responseBuffer, Map<String, String>  responseHeaders) 
		throws FoundationException
	{
		try {
			HttpEntity entity = response.getEntity();
			
			if (entity != null)
			{
				if (responseBuffer instanceof ByteArrayOutputStream) {				
					entity.writeTo((ByteArrayOutputStream)responseBuffer);
				}
				else if (responseBuffer instanceof StringBuffer) {				
					StringBuffer buffer = (StringBuffer)responseBuffer;
					BufferedReader rd = new BufferedReader(new InputStreamReader(entity.getContent()));
					String line;
					// Lines are joined without their line breaks, and the platform default charset
					// is used for decoding.
					while ((line = rd.readLine()) != null)
					{
						buffer.append(line);
					}
					rd.close();
				}
			}
			
			if (responseHeaders != null) {
				Header[] headers = response.getAllHeaders();
				
				for (Header header : headers) {
					// Repeated header names keep only the last value.
					responseHeaders.put(header.getName(), header.getValue());
				}
			}
		} catch (Exception e) {			
			throw new FoundationException(e);			
		}
	}
	
	/**
	 * 
	 * @param responseBuffer
	 */
	private static void clearBuffer(Object responseBuffer)
	{
		if (responseBuffer instanceof ByteArrayOutputStream) {				
			((ByteArrayOutputStream)responseBuffer).reset();
		}
		else if (responseBuffer instanceof StringBuffer) {				
			StringBuffer buffer = (StringBuffer)responseBuffer;
			buffer.delete(0, buffer.length());
		}	
	}
	
	/**
	 * 
	 * @param targetUrl
	 * @param methodType
	 * @param requestHeaders
	 * @param requestData
	 * @return
	 */
	private static HttpRequestBase createRequest(String targetUrl, String methodType, Map<String, String> requestHeaders, String requestData)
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
	 * @param session
	 * @return
	 */
	private static CookieStore createUserCookieStore(HttpSession session)
	{
		CookieStore userCookieStore = null;
		
		// Locking on the class makes the lookup and creation atomic, so two concurrent requests in
		// one session share one cookie store.
		synchronized(RestUtil.class) 
		{
			userCookieStore = getUserCookieStore(session);
			if (userCookieStore == null) {
				userCookieStore = new BasicCookieStore();
				session.setAttribute(USER_COOKIE_STORE_KEY, userCookieStore);
			}
		}
		
		return userCookieStore;
	}
	
	/**
	 * 
	 * @param session
	 * @return
	 */
	private static CookieStore getUserCookieStore(HttpSession session)
	{
		return (CookieStore) session.getAttribute(USER_COOKIE_STORE_KEY);
	}
}
