package com.lanvebex.enovia.changecommon.interfaces;

import java.util.Date;

/**
 * Read-only view of a route within a process: its counter, identifier, creation date and whether
 * it is the active one.
 */
public interface IECMRoute {
	/**
	 * Return the counter of the route within the process
	 * @return Counter of the route within the process
	 */
	int getCounter();
	
	/**
	 * Return the process associated with this route
	 * @return Route Identifier
	 */
	String getRouteIdentifier();
	
	/**
	 * Route creation date
	 * @return Creation date of the route
	 */
	Date getCreationDate();
	
	/**
	 * Is this route the latest/active on the page ?
	 * @return true if the current route is considered as a route in the active main route
	 */
	boolean isActiveRoute();
}
