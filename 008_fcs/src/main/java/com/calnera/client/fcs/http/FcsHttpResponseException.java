/*
 * Records why a request to the FCS server failed: URL, status code and message, error text,
 * redirect Location and chosen authentication scheme. Instances are built either from raw values
 * or by reading a live MxHttpConnection. getMessage returns a summary composed once, at
 * construction.
 */
package com.calnera.client.fcs.http;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FcsHttpResponseException extends Exception {
	private int _responseCode;
	private String _responseMessage;
	private String _errorMessage;
	private String _redirection;

	private String _msg;
	private String _scheme;
	
	private String _urlStr;
	
	public FcsHttpResponseException(String urlStr, int responseCode, String responseMessage){
		// Uses an empty error text, so the message ends with "Error Text: ".
		this(urlStr, responseCode, responseMessage, "");
	}

	public FcsHttpResponseException(String urlStr, int responseCode, String responseMessage, String errorMessage) {
		_urlStr = urlStr;
		_responseCode = responseCode;
		_responseMessage = responseMessage;
		_errorMessage = errorMessage;
		
		_msg = _urlStr + "  FCS Server failure\nResponse Code:" + responseCode + " Response Message: " + responseMessage +" Error Text: " + errorMessage;
		
	}

	
	/**
	 * Reads fields in order; if any read throws, construction stops silently, leaving later fields
	 * null or zero.
	 */
	public FcsHttpResponseException(MxHttpConnection conn){
		
		try {
			_urlStr = conn.getURL().toString();
			_responseCode = conn.getResponseCode();
			_responseMessage = conn.getResponseMessage();
			_errorMessage = conn.getErrorString();

			// Location is read only for codes 301, 302, 303, 305, 307 and 308.
			if( _responseCode == HttpURLConnection.HTTP_MOVED_PERM  ||
				_responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
				_responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
				_responseCode == 305 ||
				_responseCode == 307 ||
				_responseCode == 308 ) {
				_redirection = conn.getHeaderField("Location");
				
			}
			
			// The Location suffix is added only when the header was present and non-empty.
			if(_redirection != null && _redirection.length() > 0)
				_msg = _urlStr + "  FCS Server failure\nResponse Code:" + _responseCode + " Response Message: " + _responseMessage +" Error Text: " + _errorMessage +" Location: " + _redirection;
			else
				_msg = _urlStr + "  FCS Server failure\nResponse Code:" + _responseCode + " Response Message: " + _responseMessage +" Error Text: " + _errorMessage;
			
			Map<String, List<String>> headers = conn.getHeaderFields();
			List<String> wwwAuthenticates = null;

			// A 401 reads WWW-Authenticate and a 407 reads Proxy-Authenticate; any other code
			// leaves _scheme null.
			if (_responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
				wwwAuthenticates = headers.get("WWW-Authenticate");
			if (_responseCode == HttpURLConnection.HTTP_PROXY_AUTH)
				wwwAuthenticates = headers.get("Proxy-Authenticate");
			if (null != wwwAuthenticates)
				_scheme = FcsAuthHeader.getScheme(wwwAuthenticates);
		
		} catch (Throwable e) {
		}
	}

	public int getResponseCode() {
		return _responseCode;
	}

	public String getResponseMessage() {
		return _responseMessage;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}
	
	public String getRedirection() {
		return _redirection;
	}

	public String getMessage() {
		return _msg;
	}

	public String getScheme() {
		return _scheme;
	}

	public boolean isNegotiate() {

		// The comparison ignores case; it is false when no scheme was found.
		return null != _scheme && _scheme.equalsIgnoreCase("Negotiate") ? true : false;
	}
	
	public URL getURL() throws MalformedURLException {
		URL url = null;
		// Returns null for a missing or empty URL string; a malformed one throws
		// MalformedURLException.
		if(null != _urlStr && _urlStr.length() > 0)
			url = new URL(_urlStr);
		return url; 
	}

	public boolean isRedirection() {
		return _redirection != null && _redirection.length() > 0;
	}
}
