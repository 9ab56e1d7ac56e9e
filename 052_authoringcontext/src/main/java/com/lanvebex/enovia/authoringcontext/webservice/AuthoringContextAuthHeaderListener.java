package com.lanvebex.enovia.authoringcontext.webservice;

import com.lanvebex.platform.restServices.AuthenticatedWebServiceListener;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class AuthoringContextAuthHeaderListener implements AuthenticatedWebServiceListener{
	
	/**
	 * Key under which the physical id from the request header is stored as custom data on the
	 * context.
	 */
	public static final String authoringContextKey = "AuthoringContextID";
	
	private static final String acHeader = "DS-Configuration-Authoring-Context";
	
	@Override
	public void run(HttpServletRequest request, Context context) throws Exception {
		ConfigTrace.TraceIn("AuthoringContextBO", "run");
		// A request lacking the header stores no id (null) on the context.
		String acId = request.getHeader(acHeader);
		ConfigTrace.Trace("AuthoringContextBO", "Header id : " + acId);
		// Strip the optional "pid:" prefix to keep only the physical id
		if(acId != null && acId.startsWith("pid:")) {
			// Example: "pid:ABC123" becomes "ABC123"; a value without the prefix is stored
			// unchanged.
			acId = acId.substring(4);
		}
		ConfigTrace.Trace("AuthoringContextBO", "Setting the physical id on the context : " + acId);
		// Stored under authoringContextKey, so later work on this context can read the id back
		// from the context.
		context.setCustomData(authoringContextKey, acId);
		ConfigTrace.TraceOut("AuthoringContextBO");
	}
	
}
