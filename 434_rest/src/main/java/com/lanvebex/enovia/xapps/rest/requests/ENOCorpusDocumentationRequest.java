package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIHandlerV1;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOCorpusDocumentationRequest extends ENOCorpusRequest {

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");

	public ENOCorpusDocumentationRequest(ENOXContext xContext, HttpServletRequest theRequest, HttpServletResponse theResponse, ENOXCommonConstants.ResourceKind theResourceKind, String theResourceOperation)throws ENOXException 
	{
		super(xContext, theRequest, theResponse, theResourceKind, theResourceOperation, null);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object run() throws ENOXException {
		
		ENOXCommonConstants.Visibility customVisibility = null;
		// Only private, protected and public are recognised, in any letter case. Any other value
		// leaves the visibility null, and null is passed on to the handler.
		switch(_resourceOperation.toLowerCase()) {
			case "private" : customVisibility = ENOXCommonConstants.Visibility.PRIVATE;
				break;
			case "protected" : customVisibility = ENOXCommonConstants.Visibility.PROTECTED;
				break;
			case "public" : customVisibility = ENOXCommonConstants.Visibility.PUBLIC;
				break;
			default: _log.trace("TODO: Throw an error");
		}
		
		// Retrieve the request URL and the query parameters to send to the OpenAPI V1 specific classes
		String requestUrl = _servletRequest.getRequestURL().toString();
		Map<String,String[]> parameters = _servletRequest.getParameterMap();
		
		//Retrieve the OpenAPI V1 handler
		Class internalHandler = null;
		Constructor constructor = null;
		Class[] classParams = null;
		// The handler class is fixed at compile time, yet it is built and called through
		// reflection. Changing its constructor or the getOpenAPIFromCorpus signature fails only at
		// run time, with a NoSuchMethodException.
		internalHandler = ENOXOpenAPIHandlerV1.class;
		Object initiator = null;
				
		ENOXJsonObjectBuilder out = null;
		// Here we need to call the newinstance
		try {
			// These parameter types must exactly match a public constructor of the handler.
			classParams = new Class[] { ENOXContext.class, String.class, ENOXCommonConstants.Visibility.class };
			constructor = internalHandler.getConstructor(classParams);
			// The bare _corpus field is the constructor's String argument.
			initiator = (constructor.newInstance(_xContext,_corpus,customVisibility));
			
			//Send the parameters to the internal method that builds the OpenAPI
			Method internalMethod = internalHandler.getDeclaredMethod("getOpenAPIFromCorpus", String.class, Map.class);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(requestUrl);
			params.add(parameters);
			out = (ENOXJsonObjectBuilder)(internalMethod.invoke(initiator,params.toArray()));

		}catch (NoSuchMethodException | SecurityException | InstantiationException | 
				IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {

			_log.catching(e);
			
			//If an error is thrown within the OpenAPI V1 handler 
			//we re-throw the error since it contains more information than the exception from above
			//otherwise an internal error is thrown
			if (e.getCause() instanceof ENOXException ) {
				// InvocationTargetException wraps the exception thrown inside the handler. An
				// ENOXException from the handler is rethrown as it is, so its own status is kept.
				throw (ENOXException)(e.getCause());
			}else {
				ENOCommonResourceHandler intHand = new ENOCommonResourceHandler();
				// Any other reflection failure is reported as a 500 with the translated
				// internal-error message.
				throw new ENOXException(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), intHand.getTranslation(_context, "CRS.common.InternalError"), e);
			}
		}
		
		// Reaching this line means the invoke succeeded, but out is null if the handler returned
		// null.
		return Response.ok(out.getJSONObjectString()).build();
	}

}
