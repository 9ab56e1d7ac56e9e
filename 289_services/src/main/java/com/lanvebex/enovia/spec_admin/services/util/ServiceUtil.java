package com.lanvebex.enovia.spec_admin.services.util;

import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class ServiceUtil {

	private static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";

	/**
	 * A null request skips every check. A token header that is present is validated against the
	 * session, and a failure is rethrown with a "CSRF token error" prefix, keeping the cause.
	 */
	public static void checkCsrfToken(Context _context, HttpServletRequest _request) throws Exception {
		
		if (null != _request) {
			
			String csrfToken = _request.getHeader(ENO_CSRF_TOKEN);
			
			// read-only requests without a token header are not validated;
			// any other request must carry a token header
			if(null == csrfToken) {
				if (isReadOnlyMethod(_request.getMethod()))
					return;
				throw new Exception("CSRF token error: missing " + ENO_CSRF_TOKEN + " header");
			}
			
			try {
				ENOCsrfGuard.validateRequest(_context, _request.getSession(), ENO_CSRF_TOKEN, csrfToken);
				
			} catch (Exception e) {				
				throw new Exception("CSRF token error: " + e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Method names compare without regard to case. A null method does not count as read-only.
	 */
	private static boolean isReadOnlyMethod(String _method) {
		return "GET".equalsIgnoreCase(_method) || "HEAD".equalsIgnoreCase(_method)
				|| "OPTIONS".equalsIgnoreCase(_method);
	}
	
	/**
	 * Check if string is not null and not empty
	 * 
	 * @param _string
	 * @return true if string is not null and not empty
	 */
	public static boolean isNotNullAndNotEmpty(String _string) {
		return !ServiceUtil.isNullOrEmpty(_string);
	}
	
	/**
	 * Check If Object is null
	 * 
	 * @param _objet
	 * @return true if Object is null or else false
	 */
	public static boolean isNull(Object _objet) {
		return _objet == null ? true : false;
	}
	/**
	 * Check If string is null, blank or the text "null"
	 * 
	 * @param _string
	 * @return true if string is null, blank or "null" (ignoring case) else false
	 */
	public static boolean isNullOrEmpty(String _string) {
		// Only the blank test trims, so " null " with spaces is not treated as null.
		return ((_string == null) || (_string.trim().length() == 0) || ("null".equalsIgnoreCase(_string))) ? true
				: false;
	}
}
