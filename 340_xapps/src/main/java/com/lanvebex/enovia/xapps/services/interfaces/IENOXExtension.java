package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

/**
 * the IENOXExtension interface is deprecated and to be removed.
 * 
 * @deprecated
 *
 */
@Deprecated(since = "R2024x.FD03", forRemoval = true)
public interface IENOXExtension extends IENOXType
{
	/**
	 * Same signature as IENOXCRS.hasExtension, so one class can implement both.
	 */
	public boolean hasExtension(ENOXContext context, String rootId, String extensionName) throws ENOXException;

}
