/*
 * Runs a corpus operation request by always handing the procedure method found through the
 * inherited annotation lookup to runProcedure, with no navigation fallback. Unlike navigation
 * requests, the operation name reaches the superclass unchanged.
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

public class ENOCorpusOperationRequest extends ENOCorpusProcedureRequest
{
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");

    public ENOCorpusOperationRequest(ENOXContext i_xContext,
                                  HttpServletRequest i_servletRequest,
                                  HttpServletResponse i_servletResponse,
                                  IENOXProcedureOperation i_procedureOperation) throws ENOXException
    {
        super(i_xContext,
              i_servletRequest,
              i_servletResponse,
              i_procedureOperation.getResourceKind(),
              i_procedureOperation.getProcedureOperation(),
              i_procedureOperation.getAuthorizeOption());

        _procedureOperation = i_procedureOperation;
    }

    @Override
    protected Object run() throws ENOXException
    {
		long startTime = System.currentTimeMillis();
    	// Uses true for the lookup, where navigation requests pass false. The result goes straight
    	// to runProcedure, with no null check in this class.
    	Method procedureMethod = getMethodFromAnnotationValue(true);
		long endTime = System.currentTimeMillis();
		// Integer division drops fractions, so a lookup of 1999 ms logs 1 and anything under a
		// second logs 0.
		_log.trace("Resultant time in seconds taken for finding Apps API---> {}", Long.valueOf((endTime - startTime)/1000));
        return runProcedure(procedureMethod);
    }

}
