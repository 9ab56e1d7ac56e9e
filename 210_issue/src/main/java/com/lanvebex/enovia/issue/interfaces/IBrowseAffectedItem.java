package com.lanvebex.enovia.issue.interfaces;

import java.util.List;

/**
 * Interface to browse affectedItem from index query.
 */
@Deprecated
public interface IBrowseAffectedItem
{
	/**
	 * Get the physical ids of all intermediate nodes between object on top of the path
	 * and the pointed object.
	 * List is from closest to object on top of path to pointed object are last in the list.
	 * @return list of intermediate object. Empty list if no intermediary.
	 */
	List<String> getPhysicalIds();
	
	/**
	 * Get X Coordinate of current selected CAD object.
	 * @return value.
	 */
	double getXAxis();
	
	/**
	 * Get Y Coordinate of current selected CAD object.
	 * @return value.
	 */
	double getYAxis();
	
	/**
	 * Get Z Coordinate of current selected CAD object.
	 * @return value.
	 */
	double getZAxis();
	
	/**
	 * Get X Coordinate of First Affected Object.
	 * @return value.
	 */
	double getXAxisFAO();
	
	/**
	 * Get Y Coordinate of First Affected Object.
	 * @return value.
	 */
	double getYAxisFAO();
	
	/**
	 * Get Z Coordinate of First Affected Object.
	 * @return value.
	 */
	double getZAxisFAO();
}
