/*
 * Checks REST requests for a CSRF header and offers blank-string tests; handlers call
 * checkCsrfToken before authenticating, and read-only methods may leave out the header.
 */
package com.lanvebex.enovia.cont_quantity.services.util;

import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class ServiceUtil {

	private static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";

    public static void checkCsrfToken(Context context, HttpServletRequest request) throws Exception {
        // A null request skips every check.
        if (null != request) {
            String csrfToken = request.getHeader(ENO_CSRF_TOKEN);
            if (null == csrfToken) {
            	// Without the header, only GET, HEAD or OPTIONS pass, matched in any letter case.
            	if (isReadOnlyMethod(request.getMethod())) {
            		return;
            	}
            	throw new Exception("CSRF token error: " + ENO_CSRF_TOKEN + " header is missing");
            }

            try {
                ENOCsrfGuard.validateRequest(context, request.getSession(), ENO_CSRF_TOKEN, csrfToken);
            } catch (Exception ex) {
                // A failed validation is thrown again with a prefixed message, keeping the cause.
                throw new Exception("CSRF token error: " +ex.getLocalizedMessage(), ex  );
            }
        }
    }

    private static boolean isReadOnlyMethod(final String method) {
        return "GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method) || "OPTIONS".equalsIgnoreCase(method);
    }
    
    
    public static  boolean isNotNullAndNotEmpty(final String value) {
		return !isNullOrEmpty(value);	
	}
    public static  boolean isNullOrEmpty(final String value) {
        // Blank text and "null" in any letter case count as empty, but " NULL" does not, since
        // only the length test trims.
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
   }
    public static boolean isNull(final Object obj) {
  		return obj == null;
  	}
}
