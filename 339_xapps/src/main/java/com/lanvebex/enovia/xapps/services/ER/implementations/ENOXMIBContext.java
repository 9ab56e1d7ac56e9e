/*
 * Adds no state or behaviour of its own; each constructor passes its arguments straight to the
 * matching ENOXERContext constructor.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.servlet.http.HttpServletRequest;

public class ENOXMIBContext extends ENOXERContext{

	public ENOXMIBContext(HttpServletRequest request) throws ENOXException {
		super(request);
	}

	/**
	 * Any ENOXException raised by the parent constructor propagates unchanged to the caller.
	 */
	public ENOXMIBContext(Object context, String strDenominatorName, int valueOfError) throws ENOXException {
		super(context,strDenominatorName,valueOfError);
	}

}
