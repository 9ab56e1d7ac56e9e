package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import java.util.Set;

/**
 * type service providing the root ids of a virtual root.
 */
public interface IENOXVirtualRoot extends IENOXType
{
	/**
	 * Here limit comes before offset, in the opposite order to IENOXCRS.getRootsFromType.
	 */
	public Set<String> getAllRootIds(ENOXContext context, String type, int limit, int offset, String object_where) throws ENOXException;
}
