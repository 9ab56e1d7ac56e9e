/*
 * Chooses and instantiates a request authoring implementation by reflection from a type name. It
 * falls back to the base implementation when the type is empty or no class matches. Callers get an
 * ENOXSourcingRequestInt, and any other failure reaches them as a FoundationException.
 */
package com.lanvebex.enovia.dssourcing.partrequest.interfaces;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Factory for type specific request implementations, falling back to the base request implementation
 */

public class ENOXSourcingRequestFactory {
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingRequestFactory.class);

	public static ENOXSourcingRequestInt getRequestAuthoringInstance(Context iContext, String iType) throws FoundationException {
		try {
			String typeName = iType;
			_log.info(" typeName :"+typeName);
			if(UIUtil.isNullOrEmpty(typeName)){
				typeName=ENOComponentSourcingConstants.BASE_REQUEST_IMPLEMENTATION;
			}
			try{
				// Spaces are removed to build the class name, so type "Component Request" loads
				// ENOXSourcingComponentRequest from the implementations package. A
				// ClassNotFoundException switches to the base implementation.
				typeName=typeName.replace(" ","");
				return getTypeSpecificInstance(typeName);
			}catch(ClassNotFoundException  e){
				_log.error(" typeName :"+typeName +"  Exception message "+ e.getMessage());
				return getTypeSpecificInstance(ENOComponentSourcingConstants.BASE_REQUEST_IMPLEMENTATION);
			}
		}catch(Exception e)
		{
			_log.error("  Exception message "+ e.getMessage());
			// Any other failure uses the exception message as a resource bundle key for the user
			// message. This includes a failing fallback and a class that cannot be cast to the
			// interface.
			throw new FoundationException(XSourcingResourceBundle.getProperty(iContext,e.getMessage()));
		}
	}

	private static ENOXSourcingRequestInt getTypeSpecificInstance(String typeName) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		return (ENOXSourcingRequestInt) Class.forName("com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcing"+typeName).newInstance();
	}
}
