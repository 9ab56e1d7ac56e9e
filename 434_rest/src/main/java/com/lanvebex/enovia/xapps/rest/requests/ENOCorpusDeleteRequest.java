/*
 * Handles delete procedure requests, set up like the create request. The resource operation
 * depends on the HTTP verb: it is empty for a DELETE request and otherwise the plugin's procedure
 * operation. run finds the target method with getMethodFromAnnotationValue(true), traces the
 * lookup time and returns runProcedure's result for it.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.reflect.Method;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOCorpusDeleteRequest extends ENOCorpusProcedureRequest 
{
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");
	
	public ENOCorpusDeleteRequest(ENOXContext context, HttpServletRequest theRequest, HttpServletResponse theResponse, IENOXProcedureOperation theProcedurePlugin)
			throws ENOXException {
		// For example, a DELETE call passes "", while a POST routed to this plugin passes its
		// procedure operation name.
		super(context, theRequest, theResponse, theProcedurePlugin.getResourceKind(),
				(theRequest.getMethod().equals(ENOXCommonConstants.Verb.DELETE.toString()) ? "" : theProcedurePlugin.getProcedureOperation()),
				theProcedurePlugin.getAuthorizeOption());
		_procedureOperation = theProcedurePlugin;
	}

	@Override
	protected Object run() throws ENOXException 
	{
		long startTime = System.currentTimeMillis();
		Method method = getMethodFromAnnotationValue(true);
		long endTime = System.currentTimeMillis();
		// The elapsed milliseconds are divided as integers, so lookups under a second trace as 0.
		_log.trace("Resultant time in seconds taken for finding Apps API--->",(endTime-startTime)/1000);
		return runProcedure(method);
	}
}
