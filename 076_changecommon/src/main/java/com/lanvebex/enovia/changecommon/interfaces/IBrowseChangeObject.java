package com.lanvebex.enovia.changecommon.interfaces;

/**
 * Interface common to all Change object. So, IChangeAction, IChangeRequest, 
 * IChangeOrder, etc. 
 *
 * Attributes of this object will be deduced from the polymorphism, based on 
 * the CL Class it is linked to.
 * 
 *
 */
public interface IBrowseChangeObject {
	
	
	
	/**
	 * NONE is the value to use when an object is neither sigma nor delta.
	 */
	public enum SigmaDelta{
		SIGMA,
		DELTA,
		NONE;
	}
	
	/**
	 * returns the Physical Id of that Change Object.
	 * Basically, it is the 3DEXPEIRENCE unique Id.
	 * 
	 * @return Physical Id
	 */
	public String getPhysicalId();
    
}
