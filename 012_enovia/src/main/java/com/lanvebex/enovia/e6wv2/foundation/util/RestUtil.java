/*
 * Sends HTTP requests through Apache HttpClient and hands the status code, body and headers back
 * to the caller. The session-based entry point builds a request from a URL, method name, header
 * map and optional body. It binds a cookie store kept as a servlet session attribute, so cookies
 * can carry over between calls in one session, then delegates to the request-based entry point.
 * That method clears the caller's buffer, builds a new client for each call with redirects
 * disabled, runs the request and fills the buffer and header map from the response. Exceptions are
 * logged rather than thrown, and 400 is returned when no status was read.
 */
package com.lanvebex.enovia.e6wv2.foundation.util;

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
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

        public class RestUtil  {
        	private static final XLogger _logger = XLoggerFactory.getXLogger(RestUtil.class);
			/**
			 * Session attribute name under which the per-session cookie store is kept; both the
			 * create and get helpers use it.
			 */
			private static final String USER_COOKIE_STORE_KEY = "userCookieStore";

        	public static int executeService(String targetUrl, String method, Map<String, String> headers, String content, StringBuffer buffer,
        			Map<String, String> responseHeaders, HttpSession session) {
        		_logger.entry(targetUrl);
        		int responseCode = 400;
        		// With a null session no session-bound store is created, and null is passed
        		// through as the client's default cookie store.
        		responseCode = executeService(targetUrl, method, headers, content, buffer, responseHeaders, session != null? RestUtil.createUserCookieStore(session) : null);
        		_logger.exit(responseCode);
        		return responseCode;
        	}
        	private static int executeService(String targetUrl, String method, Map<String, String> headers, String content, Object bufferObj,
        			Map<String, String> responseHeaders, CookieStore cookieStore) {
        		
        		return executeService(createRequest(targetUrl, method, headers, content), bufferObj, responseHeaders, cookieStore);
        	}
            /**
             * A ByteArrayOutputStream buffer receives raw body bytes and a StringBuffer receives
             * decoded text; any other buffer type is neither cleared nor filled.
             */
            public static int executeService(HttpRequestBase request, Object bufferObj, Map<String, String> responseHeaders, CookieStore cookieStore) {
            	_logger.debug("In executeService for Url: {}", request.getURI().toString());
                int responseCode = 400;
                
                // Cleared before the request, so a failed call leaves an empty buffer instead of
                // the previous call's content.
                clearBuffer(bufferObj);

				try {
	                // With redirect handling disabled, a 3xx status reaches the caller unchanged,
	                // and its Location header appears in responseHeaders. The resources close in
	                // reverse order, response first and then client.
	                try (CloseableHttpClient client = HttpClientBuilder.create().disableRedirectHandling().setDefaultCookieStore(cookieStore).build();
					CloseableHttpResponse response = client.execute(request)) {
					responseCode = response.getStatusLine().getStatusCode();
					_logger.debug("..Response code: {}", responseCode);
					readResponse(response, bufferObj, responseHeaders);
	                }
					
				} catch (Exception e) {
                	// Also catches the FoundationException from readResponse; in that case
                	// responseCode already holds the real status while the buffer may be partly
                	// filled.
                	_logger.error(e.getMessage());
					e.printStackTrace();
				}
				_logger.debug("responseCode={}; responseContent={}", responseCode, bufferObj);
                return responseCode;
            	
            }
            private static void readResponse(HttpResponse response, Object bufferObj, Map<String, String> responseHeaders) throws FoundationException {
				HttpEntity entity;
				try {
					entity = response.getEntity();
                  
                  if (entity != null) {
                	  if(bufferObj instanceof ByteArrayOutputStream) {
                		  entity.writeTo((ByteArrayOutputStream)bufferObj);
                	  } else if(bufferObj instanceof StringBuffer){
                		  StringBuffer buffer = (StringBuffer)bufferObj;
                		  String line;

                		  // No charset is given, so the platform default decodes the body. Lines
                		  // are appended without separators, so a body of "a\nb" becomes "ab".
                		  BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
                		  while((line = reader.readLine()) != null) {
                			  buffer.append(line);
                		  }
                		  reader.close();
                	  }
                  }
                  if(responseHeaders != null) {
                	  Header[] headers = response.getAllHeaders();
                	  for(Header header : headers) {
                		  // put overwrites earlier values, so for repeated headers such as several
                		  // Set-Cookie lines only the last value remains.
                		  responseHeaders.put(header.getName(), header.getValue());
                	  }
                  }
				} catch (Exception e) {
					throw new FoundationException(e);
				}
            }
            private static void clearBuffer(Object bufferObj) {
            	if(bufferObj instanceof ByteArrayOutputStream) {
            		((ByteArrayOutputStream)bufferObj).reset();
            	} else if(bufferObj instanceof StringBuffer){
            		StringBuffer buffer = (StringBuffer)bufferObj;
            		buffer.delete(0, buffer.length());
            	}
            }
            private static HttpRequestBase createRequest(String targetUrl, String method, Map<String, String> headers, String content) {
				_logger.debug("targetUrl={}", targetUrl);
				// The method string is used as given; the body check below compares it
				// case-sensitively with the constant values.
				RequestBuilder requestBuilder = RequestBuilder.create(method);
                requestBuilder.setUri(targetUrl);
                if(headers != null) {
                	_logger.debug("headers={}", headers);
                	for(String header: headers.keySet()) {
	                	requestBuilder.addHeader(header, headers.get(header));
	                }
                }
                // only methods that carry a body get the content
                if ( content != null && (ServiceConstants.HttpMethodType.POST.value().equals(method)
                		|| ServiceConstants.HttpMethodType.DELETE.value().equals(method)
                		|| ServiceConstants.HttpMethodType.PATCH.value().equals(method)
						|| ServiceConstants.HttpMethodType.PUT.value().equals(method))) {
                	
                	// The content is encoded as UTF-8 regardless of any Content-Type header
                	// supplied in the map.
                	StringEntity input = new StringEntity(content,
                           "UTF-8");
                    requestBuilder.setEntity(input);
                }
                return (HttpRequestBase)requestBuilder.build();
            }
    		private static CookieStore createUserCookieStore(HttpSession session) {
    			// Locking on the class makes the check-then-set atomic, so concurrent requests in
    			// one session share a single store. The lock also serializes this step across all
    			// sessions.
    			synchronized (RestUtil.class) {
        			CookieStore cookieStore = RestUtil.getUserCookieStore(session);
        			if (cookieStore == null) {
        				cookieStore = new BasicCookieStore();
        				session.setAttribute(USER_COOKIE_STORE_KEY, cookieStore);
        			}
        			return cookieStore;
        		}
        	}
	        private static CookieStore getUserCookieStore(HttpSession session) {
	    		return (CookieStore) session.getAttribute(USER_COOKIE_STORE_KEY);
	    	}

        }
