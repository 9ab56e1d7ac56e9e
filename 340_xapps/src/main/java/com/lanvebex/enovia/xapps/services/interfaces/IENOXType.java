package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import java.util.Map;

/**
 * base interface of the type services, setting the attributes of an object.
 */
public interface IENOXType
{
	/**
	 * Attributes for one object uid; IENOXCRS has a wider variant with related attributes.
	 */
	public void setAttributes(ENOXContext context, String uid, String kindOfMetaType, Map<String,Object> attributes) throws ENOXException;
}
