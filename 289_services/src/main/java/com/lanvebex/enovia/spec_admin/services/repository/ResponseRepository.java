/*
 * Builds the JAX-RS responses for the spec admin services: a success response carries the caller's
 * map as its body, and an error response carries a new map holding a message and the numeric
 * status code. An exception is turned into a BAD_REQUEST error whose message is looked up in a
 * string resource for the session language.
 */
package com.lanvebex.enovia.spec_admin.services.repository;

import com.lanvebex.enovia.spec_admin.services.constants.SpecAdminConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class ResponseRepository {
	private static final String STRING_RESOURCE_FILE = "enoSpecAdminStringResource";

	/**
	 * The status and body map are passed straight to the response builder.
	 */
	public static Response buildSuccessResponse(Context _context, Status _status, Map<String, Object> _responseBodyMap) {
		return Response.status(_status).entity(_responseBodyMap)
				.build();
	}

	public static Response buildErrorResponse(Context _context, Exception _ex) {
		_ex.printStackTrace();
		String message = _ex.getMessage();
		if(_ex instanceof Exception) {
			message = getNLSMessage(_context, _ex.getMessage());
		}
		else {
			String string = SpecAdminConstants.MDL_EXCEPTION_PREFIX.trim();
			int index = message.indexOf(string);
			if (index != -1) {
				message = message.substring(index + string.length(), message.length());
			}
		}
			// Exception-derived errors are always reported as BAD_REQUEST.
			return buildErrorResponse(_context, Status.BAD_REQUEST, message);

	}

	public static Response buildErrorResponse(Context _context, Status _status, String _errorMsg) {
		// With an empty prefix, the trim below removes the joining space, so "Not found" is stored
		// as "Not found".
		return buildErrorResponse(_context, _status, "",_errorMsg);
	}

	public static Response buildErrorResponse(Context _context, Status _status, String _prefix, String _errorMsg) {
		String errorMessage = _errorMsg;
		Map<String,Object> responseBodyMap = new HashMap<>();
		// The prefix and message are joined by one space and trimmed, e.g. prefix "Save:" with
		// "failed" gives "Save: failed".
		responseBodyMap.put(SpecAdminConstants.MESSAGE, _prefix.concat(" ").concat(errorMessage).trim());
		responseBodyMap.put(SpecAdminConstants.STATUS, _status.getStatusCode());
		return Response.status(_status).entity(responseBodyMap)
				.build();
	}

	/**
	 * The key is looked up in the enoSpecAdminStringResource bundle using a locale built from the
	 * session's language code.
	 */
	public static String getNLSMessage(Context _context, String _strKey) {
		// Without a context (no login) there is no session language: the key is answered as it is.
		return _context == null ? _strKey : EnoviaResourceBundle.getProperty(_context,
				STRING_RESOURCE_FILE,
				new Locale(_context.getSession().getLanguage()), _strKey);
	}
}
