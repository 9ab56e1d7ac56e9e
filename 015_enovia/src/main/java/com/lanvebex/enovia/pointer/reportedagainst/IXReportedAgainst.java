package com.lanvebex.enovia.pointer.reportedagainst;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * pointer to the resource an issue is reported against.
 *
 */
public interface IXReportedAgainst {

	/**
	 * Returns the key identifying this reported-against pointer, distinct from the resource it
	 * points to.
	 */
	public XReportedAgainstKey getKey();

	/**
	 * obtain the resource pointed by the pointer rendering this instance
	 *
	 * @return the pointed resource
	 */
	public IResourceHandler getPointedResource();
}
