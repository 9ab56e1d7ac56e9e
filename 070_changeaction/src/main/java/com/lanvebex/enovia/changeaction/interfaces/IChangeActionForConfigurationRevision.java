package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;
import java.util.Set;

/**
 * Represent the container object of a list linked version for an item or a subgraph...
 */
@Deprecated
public interface IChangeActionForConfigurationRevision
{
	/**
	 * Physical id of the change action that this entry describes.
	 */
	String getPhysicalId ();

	/**
	 * Indicate whether all impacted objects are impacted directly from this Change or one of it dependencies (implicit).
	 */
	boolean isExcplicit ();

	/**
	 * Objects impacted by this change excluding some specific relationship like alternate and subgraph..
	 * @return List of physical ids of impacted objects by this change. In this list, some direct links are considered as implicit.
	 */
	Set<String> getImpactedItems ();

	/**
	 * Changes issued by signed changes impacted by this change.
	 */
	List<IChangeActionForConfigurationRevision> getImplicitChanges ();

	/**
	 * 
	 * @param recursively : true to get direct and indirect changes, false to get direct changes only.
	 */
	List<IChangeActionForConfigurationRevision> getImplicitChanges (boolean recursively);
}
