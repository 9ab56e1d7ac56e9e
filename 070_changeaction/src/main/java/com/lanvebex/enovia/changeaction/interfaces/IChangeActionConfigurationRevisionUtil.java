package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Implement the computation of a configuration compliant with a set of change orders.
 * The process is based on the object event (add, remove ...) in order to reconstruct the link versions.
 * The result of a computation is a list of change actions related to items to get the previous item revision caused by the included change actions.
 */
@Deprecated
public interface IChangeActionConfigurationRevisionUtil
{
	/**
	 * Get the identifer of the util, this can be used in relation type to save the data.
	 * @return The identifier of the util.
	 */
	String getIdentifier ();

	/**
	 * Get the physical id of the root from which the (link) revision have to be calculated.
	 * This is the physical id of a leaf with no from connection.
	 */
	String getRootPhysicalId ();

	/**
	 * Get the list of change action excluded from calculation. This is typically includes changes that cancelled the change process.
	 * @return Set of physical ids for of the excluded change actions.
	 */
	Set<String> getExcludedChangeActionsPhysicalId ();

	/**
	 * Add a change action to the list of excluded objects.
	 * @param physicalId - The physical id of the change action.
	 */
	void addExcludedChangeAction (String physicalId);


	/**
	 * Load all objects determining the configuration of the root.
	 * The method also save the objects ids in the util.
	 * @param context - The user context.
	 * @throws Exception
	 */
	void loadAMOs (Context context) throws Exception;

	/**
	 * Filter the AMO based on their types to keep only selected types.
	 * @param context - The user context.
	 * @param includedTypes - List of includedTypes, if not presents, all types are included.
	 * @param excludedTypes - List of excludedTypes.
	 * @throws Exception
	 */
	void filterAMOsForTypes (Context context, List<String> includedTypes, List<String> excludedTypes) throws Exception;

	/**
	 * Get the change action impacting the current configuration.
	 * The change actions are directly exposed or contained in another change which is impacting the configuration.
	 * For example the CO is signed but a nested CR is open (not cancelled or closed).
	 * The isComplete flag is not taken into account to compute a Changed Action is impacted. It is required to give an information of relevant change to the user.
	 * @param context - The user context.
	 * @param withMajorImpact - Indicate to include only the relevant changes.
	 * @return Set of physical ids of the change actions.
	 * @throws Exception
	 */
	Set<String> getImpactingChangeActionsPhysicalIds (Context context, boolean withMajorImpact) throws Exception;

	/**
	 * This is an optimization usage avoiding to load in the util, the list of change actions related to the root object.
	 * This list of physical ids is assumed to be used as input of compute() method.
	 * @param explicitChangeActions - Set of physical ids.
	 */
	void setExplicitChangeActionPhysicalIds (Set<String> explicitChangeActions);

	/**
	 * Main computation method that returns the list of items with their correspondances.
	 * @param context - The user context.
	 * @return List of items with their correspondances.
	 * @throws Exception
	 */
	List<IChangeActionForConfigurationRevision> compute (Context context) throws Exception;
}
