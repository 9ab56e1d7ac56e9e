package com.lanvebex.enovia.changeaction.IOPointerItf;

import matrix.db.BusinessObject;

/**
 * Define the referential item object
 */
@Deprecated
public interface IReferentialItem {

	/**
	 * Retrieve the Business Object
	 * 
	 * @return the referential item Business Object
	 */
	public BusinessObject getBusinessObject();

	/**
	 * Retrieve the Object Pid
	 * 
	 * @return the referential item Pid
	 */
	public String getObjectPid();

}
