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

	/**
	 * Values of one prefixed attribute of the hit, as asked in the query; an empty list where it has none.
	 */
	public matrix.util.StringList getAttributeValueAsList(String prefixedAttribute);

	public String getType();

	/**
	 * Compiled form of the object's applicability expression.
	 */
	public String getCompiledForm();

	public SigmaDelta getSigmaDeltaValue();

	public void setSigmaDeltaChangeValue(SigmaDelta sigmaDeltaValue);
    
}
