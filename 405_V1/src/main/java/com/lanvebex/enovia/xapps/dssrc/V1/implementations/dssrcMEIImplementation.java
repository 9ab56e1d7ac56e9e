/*
 * Writes attributes of one MEI reference for the framework's root interface. It unwraps the
 * platform context, passes the single id to hasAccessAndMEIExtension in modify mode, and only then
 * writes the attributes through the shared helper. An ENOXException is logged and rethrown
 * unchanged.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXRoot;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcMEIImplementation extends dssrcCommonBase implements IENOXRoot {

	public static final Logger _log = LoggerFactory.getLogger("MEI_Log");  
	
	public void setAttributes(ENOXContext xContext, String mid, String id, Map<String, Object> hsAttributes) throws ENOXException{
		try {
			Context context = (Context) xContext.getContext();
			String[] strings = new String[] {id};
			getHelper().hasAccessAndMEIExtension(context,strings,"modify");
			getHelper().setAttributeValues(context,id,hsAttributes);
		} catch(ENOXException oException) {
			_log.error(this.getClass().getName()+ "- setAttributes  ENOXException-  ", oException);
			throw oException;
		}
	}
	
	
	
}
