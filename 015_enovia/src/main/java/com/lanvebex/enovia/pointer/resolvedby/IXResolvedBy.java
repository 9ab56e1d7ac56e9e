package com.lanvebex.enovia.pointer.resolvedby;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * pointer to a resolving resource
 *
 */
public interface IXResolvedBy {

	/**
	 * Returns the key identifying this resolved-by pointer, distinct from the resource it points
	 * to.
	 */
	public XResolvedByKey getKey();

	/**
	 * obtain the resource pointed by the pointer rendering this instance
	 *
	 * @return the pointed resource
	 */
	public IResourceHandler getPointedResource();

}
