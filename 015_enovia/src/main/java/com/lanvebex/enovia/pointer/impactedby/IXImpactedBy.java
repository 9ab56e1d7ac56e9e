package com.lanvebex.enovia.pointer.impactedby;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * pointer to an impacted resource.
 *
 */
public interface IXImpactedBy {

	/**
	 * Returns the key identifying this impacted-by pointer, distinct from the resource it points
	 * to.
	 */
	public XImpactedByKey getKey();

	/**
	 * obtain the resource pointed by the pointer rendering this instance
	 *
	 * @return the pointed resource
	 */
	public IResourceHandler getPointedResource();
}
