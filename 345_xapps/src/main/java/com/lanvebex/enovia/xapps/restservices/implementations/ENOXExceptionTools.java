/*
 * Turns an ENOXException into a JAX-RS Response whose body is a JSON object holding the
 * exception's status and message, after aborting any active transaction on the context so no
 * partial work is kept. The HTTP status of the response always matches the JSON status field.
 * setKOMeasure is separate: it finds the handler method for an annotation type and, only when that
 * method carries probe, writes measures into a per-corpus probe XML file in the system temp
 * folder.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.modify;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.probes.annotations.probe;
import com.lanvebex.enovia.xapps.probes.implementations.ENOXRestServicesMonitoring;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import matrix.db.Context;

/**
 * The Class ENOXExceptionTools.
 */
public class ENOXExceptionTools {

	/**
	 * Error response for ENOX exception.
	 *
	 * @param context the context
	 * @param exception the exception
	 * @return Response for X Apps Exception
	 * @throws Exception the exception
	 */
	public static Response errorResponseForENOXException(Context context, ENOXException exception) throws Exception {

		JsonObjectBuilder data = Json.createObjectBuilder();

		// aborting the transaction if active
		if (context != null && context.isTransactionActive())
			context.abort();

		String finalMessage = exception.getXAppsMessage();
		// A null or empty message falls back to the generic EXCEPTION text, so the client always
		// receives a non-empty message.
		finalMessage = ENOXMiscTools.isNullOrEmpty(finalMessage) ? ENOXExceptionConstants.EXCEPTION : finalMessage;

		data.add(ENOXExceptionConstants.STATUS, exception.getXAppsErrorStatus());
		data.add(ENOXExceptionConstants.MESSAGE, finalMessage);
		// Location details of the failure are exposed only in debug mode, each under its
		// human-readable constant as key.
		if (ENOXRestServicesTools.isDebugEnabled()) {
			data.add(ENOXExceptionConstants.LINE_NO, exception.getXAppsLineNumber());
			data.add(ENOXExceptionConstants.METHOD, exception.getXAppsMethodName());
			data.add(ENOXExceptionConstants.CLASS, exception.getXAppsClassName());
			data.add(ENOXExceptionConstants.PACKAGE, exception.getXAppsPackage());
		}

		return Response.status(exception.getXAppsErrorStatus()).entity(data.build().toString()).build();
	}

	/**
	 * Error response for generic exception.
	 *
	 * @param context the context
	 * @param exception the exception
	 * @return the response
	 * @throws Exception the exception
	 */
	public static Response errorResponseForGenericException(Context context, ENOXException exception) throws Exception {

		JsonObjectBuilder data = Json.createObjectBuilder();

		// aborting the transaction if active
		if (context != null && context.isTransactionActive())
			context.abort();
		// Unlike the ENOX variant, the father message is passed through without a fallback, and no
		// debug details are added.
		String fatherMessage = exception.getFatherMessage();
		data.add(ENOXExceptionConstants.STATUS, exception.getXAppsErrorStatus());
		data.add(ENOXExceptionConstants.MESSAGE, fatherMessage);

		return Response.status(exception.getXAppsErrorStatus()).entity(data.build().toString()).build();
	}
	
	/**
	 * Sets the KO measure.
	 *
	 * @param context the context
	 * @param request the request
	 * @param annotationType the annotation type
	 * @param toi the toi
	 * @throws Exception the exception
	 */
	public static void setKOMeasure(Context context, HttpServletRequest request, Class<? extends Annotation> annotationType, String toi) throws Exception {
		String type = "";
		// Only content and modify calls address a specific object, so only they need the object
		// type; every other annotation type searches with an empty type.
		if (annotationType==content.class || annotationType==modify.class) {
			// The last id found in the URI decides the type, e.g. ids [a, b] give the type of b.
			ArrayList<String> ids = ENOXRestServicesInfra.getIdsOccurenceFromURI(context, request);
			if (ids.isEmpty())
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "setKOMeasure -> id not found");
			int size = ids.size();
			if (size > 0)
				type = ENOXRestServicesInfra.getTypeFromOccurence(ids.get(size-1));
		}		
		Method methods = ENOXRestServicesInfra.getMethodsFromAnnotationValue(context, annotationType, toi, type);
		if (methods != null && methods.isAnnotationPresent(probe.class)) {
			String pathProbe = "";
			// The probe folder depends on the OS name: c:\temp\ on Windows, /tmp/ elsewhere.
			if (System.getProperty("os.name").contains("Windows"))
				pathProbe = "c:\\temp\\";
			else
				pathProbe = "/tmp/";
			
			String probeFileName = ENOXRestServicesTools.getCorpus(request) + "_probe.xml";
			File probeDir = new File(pathProbe).getCanonicalFile();
			File probeFile = new File(probeDir, probeFileName).getCanonicalFile();
			// Both paths are canonicalized before the prefix check, so a corpus that resolves
			// outside the temp folder, such as one containing "../", is rejected with 400.
			if (!probeFile.toPath().startsWith(probeDir.toPath()))
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "setKOMeasure -> invalid corpus");
			
		    ENOXRestServicesMonitoring monitoring = new ENOXRestServicesMonitoring(pathProbe + probeFileName);
	        monitoring.setMeasures(context, request, false);
		}
	}
}
