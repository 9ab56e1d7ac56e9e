package com.lanvebex.enovia.made_from.services.util;

import com.lanvebex.platform.ven.jackson.core.JsonProcessingException;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.util.ENOCsrfGuard;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * Request-level helpers of the made-from endpoints: the CSRF check, string checks and the JSON form
 * of the response payloads.
 */
public class ServiceUtil {

	private static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";

	/**
	 * One mapper is shared by every call and is never reconfigured here.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	/**
	 * A null request skips the check; a missing header is allowed only for read-only methods.
	 */
	public static void checkCsrfToken(Context context, HttpServletRequest request) throws Exception {
		if (null != request) {
			String csrfToken = request.getHeader(ENO_CSRF_TOKEN);
			// This check runs only when the header is absent. An empty header value still goes to
			// validation.
			if (null == csrfToken) {
				if (isReadOnlyMethod(request.getMethod())) {
					return;
				}
				throw new Exception("CSRF token error: missing " + ENO_CSRF_TOKEN + " header");
			}
			try {
				// The token is checked against the request's session.
				ENOCsrfGuard.validateRequest(context, request.getSession(), ENO_CSRF_TOKEN, csrfToken);
			} catch (Exception e) {
				// Every validation failure is rethrown with the same prefix, and the cause is
				// kept.
				throw new Exception("CSRF token error: " + e.getLocalizedMessage(), e);
			}
		}
	}

	private static boolean isReadOnlyMethod(String method) {
		// The comparison ignores case, so "get" passes. A null method is not read-only, so it
		// needs a token.
		return "GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method) || "OPTIONS".equalsIgnoreCase(method);
	}

	public static boolean isNotNullAndNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * The literal text "null", in any case, counts as empty, as does whitespace only.
	 */
	public static boolean isNullOrEmpty(String value) {
		// For example, "  " and "NULL" count as empty. " null " is not empty, because the "null"
		// match uses the untrimmed value.
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
	}

	/**
	 * The JSON form of the object; null when it cannot be written.
	 */
	public static String getJsonString(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// The error is only printed, so callers get null and must handle it.
			e.printStackTrace();
		}
		return null;
	}
}
