package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import java.util.Set;

/**
 * type service providing the content ids of a virtual content.
 */
public interface IENOXVirtualContent extends IENOXType {

	/**
	 * @param context
	 * @param rootID
	 * @param relationshipPattern
	 * @param type
	 * @param order
	 * @return
	 */
	public Set<String> getAllContentIds(ENOXContext context, String rootID, String relationshipPattern, String type, String order) throws ENOXException;

	/**
	 * @param context
	 * @param rootID
	 * @param relationshipPattern
	 * @param type
	 * @param direction
	 * @param order
	 * @return
	 */
	default public Set<String> getAllContentOfContentIds(ENOXContext context, String rootID, String[] relationshipPattern, String[] type, String[] direction, String[] order) throws ENOXException {
		// The default returns null rather than an empty set, so callers must check for null.
		return null;
	}
}
