package com.lanvebex.enovia.pointer.introducedin;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

/**
 * pointer to the resource an issue was introduced in.
 *
 */
public interface IXIntroducedIn {

	/**
	 * Returns the key identifying this introduced-in pointer, distinct from the resource it points
	 * to.
	 */
	public XIntroducedInKey getKey();

	/**
	 * obtain the resource pointed by the pointer rendering this instance
	 *
	 * @return the pointed resource
	 */
	public IResourceHandler getPointedResource();
}
