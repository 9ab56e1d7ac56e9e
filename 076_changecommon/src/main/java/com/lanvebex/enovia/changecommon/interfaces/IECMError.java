package com.lanvebex.enovia.changecommon.interfaces;

/**
 * Return errors managed in the context of proxy objects.
 */
public interface IECMError {
	/**
	 * Object related to the error. 
	 * @return ID of the object which is related to the error.
	 * @deprecated Replaced by {@link IECMError#getURI()}.
	 */
	@Deprecated 
	String getObjectId();
	
	/**
	 * Object related to the error. 
	 * @return ID of the object which is related to the error.
	 */
	String getURI();
	
	/**
	 * Message of the error.
	 * @return Message of the error, value which is directly translated, based on the provided Matrix context.
	 */
	String getMessage();
}
