/*
 * A fixed-in pointer exposes its key and the resource it references.
 */
package com.lanvebex.enovia.pointer.fixedin;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

public interface IXFixedIn {

	
	
	// GET KEY	 
	public XFixedInKey getKey();
	 
	public IResourceHandler getPointedResource();

	 
}
