/*
 * Handles create procedure requests. The constructor passes the plugin's resource kind and
 * authorize option with an empty resource operation and keeps the plugin. run finds the target
 * method through getMethodFromAnnotationValue(true), traces how long that lookup took, and hands
 * the method to runProcedure, whose result it returns.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.reflect.Method;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOCorpusCreateRequest extends ENOCorpusProcedureRequest 
{
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");
	
	public ENOCorpusCreateRequest(ENOXContext xXContext, HttpServletRequest theRequest, HttpServletResponse theResponse, IENOXProcedureOperation theProcedurePlugin)throws ENOXException 
	{
		super(xXContext, theRequest, theResponse,theProcedurePlugin.getResourceKind(),"",theProcedurePlugin.getAuthorizeOption());
		_procedureOperation = theProcedurePlugin;
	}

	@Override
	protected Object run() throws ENOXException 
	{
		long startTime = System.currentTimeMillis();	
		Method method = getMethodFromAnnotationValue(true);
		long endTime = System.currentTimeMillis();
		// Integer division truncates to whole seconds, so a 1500 ms lookup logs 1 and anything
		// under 1000 ms logs 0.
		_log.trace("Resultant time in seconds taken for finding Apps API--->",(endTime-startTime)/1000);
		return runProcedure(method);
	}
}
