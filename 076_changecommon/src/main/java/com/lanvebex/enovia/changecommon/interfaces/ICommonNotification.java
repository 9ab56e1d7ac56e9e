package com.lanvebex.enovia.changecommon.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Interface describing services that could be used to provide change-based notifications.
 */
public interface ICommonNotification {			 
	/**
	 * log the notification message on the history - JPO call
	 * @param context Matrix context
	 * @throws Exception if a problem occurs.
	 */
    void logHistory(Context context) throws Exception;
    
	/**
	 * Send the notification - MQL call
	 * @param context Matrix context
	 * @throws Exception if a problem occurs.
	 */
    void sendNotification(Context context) throws Exception;
    
	/**
	 * "Factory" method used to instantiate the expected object to call the service (<i>for example: historical functions</i>).
	 * This method must be used jpo side, on all objects implementing {@link ICommonNotification}.  
	 * @param context Matrix context
	 * @param list return a list of object
	 * @throws Exception if a problem occurs.
	 */
    void computeListOfNotification(Context context, List<ICommonNotification> list) throws Exception;

	
}
