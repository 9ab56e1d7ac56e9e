/*
 * Creates a request template implementation by class name through reflection, using a base
 * implementation name when none is given, and turns any failure into a FoundationException.
 */
package com.lanvebex.enovia.dssourcing.requesttemplate.interfaces;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

public class ENOXSourcingRequestTemplateFactory {
	
	public static ENOXSourcingRequestTemplateInt getRequestAuthoringInstance(Context context, String implementation) throws FoundationException{
		try {
			if(UIUtil.isNullOrEmpty(implementation)){
				implementation = ENOComponentSourcingConstants.BASE_REQUESTTEMPLATE_IMPLEMENTATION;
			}
			// Spaces are removed before the name is appended to a fixed package prefix, so "Base
			// Template" resolves to ENOXSourcingBaseTemplate in that package.
			String className ="com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcing"+implementation.replace(" ", "");
			// The class needs a no-argument constructor, and a class that does not implement the
			// interface fails on the cast and is caught below.
			return (ENOXSourcingRequestTemplateInt) Class.forName(className).newInstance();
		}catch (Exception ex){
				// The caught exception's message is used as a resource bundle key.
				throw new FoundationException(XSourcingResourceBundle.getProperty(context, ex.getMessage()));
		}
	}
}
