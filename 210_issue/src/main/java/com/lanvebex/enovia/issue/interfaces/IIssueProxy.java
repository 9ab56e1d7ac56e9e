package com.lanvebex.enovia.issue.interfaces;

import matrix.db.Context;

/**
 * This interface manages proxy object association to the issue object.
 */
@Deprecated
public interface IIssueProxy
{
	/**
	 * Retrieves the name of the issue based on proxy.
	 * This is to be managed when Issue will be realized from
	 * an object or as a standalone object.
	 * @param context - User Context.
	 * @return the name as java.lang.String.
	 * @throws Exception when proxy cannot be found in the system.
	 */
	String getProxyName(Context context) throws Exception;
}
