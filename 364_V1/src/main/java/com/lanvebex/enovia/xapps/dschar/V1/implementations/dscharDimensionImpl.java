/*
 * Root-service implementation whose setAttributes writes a banner line to standard output and
 * leaves the parent, relationship and contents it receives untouched.
 */
package com.lanvebex.enovia.xapps.dschar.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXRoot;

import java.util.Map;

public class dscharDimensionImpl implements IENOXRoot {
	
	public void setAttributes(ENOXContext context, String parentId, String relId, Map<String,Object> contents) throws ENOXException {
		System.out.println("*********************dscharDimensionImpl***********") ;

	}
	
}
