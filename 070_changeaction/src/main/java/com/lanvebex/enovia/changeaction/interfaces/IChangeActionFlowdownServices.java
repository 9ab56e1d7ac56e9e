package com.lanvebex.enovia.changeaction.interfaces;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Exposes services for flowdown
 * 
 */
@Deprecated
public interface IChangeActionFlowdownServices
{

	/**
	 * @param context : user's context
	 * @param origins : list of object IDs
	 * @param targets : list of object IDs
	 * @param sourceCA : source change action
	 * @param targetCA : target change action
	 * @throws Exception 	 - Problem occurred during the operation
	 */
	public void flowDown (Context context, List<String> origins, List<String> targets, IChangeAction sourceCA,
		IChangeAction targetCA) throws Exception;

	/**
	 * @param context : user's context
	 * @param originCA : origin change action
	 * @param maturityObjectsIds : list of maturity objects physical IDs
	 * @throws Exception 	 - Problem occurred during the operation
	 */
	public void discardFlowDown (Context context, IChangeAction originCA, List<String> maturityObjectsIds) throws Exception;


	/**
	 * @param context :user's context
	 * @param originCA : origin change action
	 * @param inputs : List of ResolutionInput, one per FlowDOwn
	 * @throws Exception - Problem occurred.
	 */
	public void resolveFlowDown (Context context, IChangeAction originCA, List<ResolutionInput> inputs) throws Exception;


	/**
	 * @param context : user's context
	 * @param sourceCA : source change action
	 * @param targetCA : target change action
	 * @throws Exception 	 - Problem occurred during the operation
	 */
	public void removeFlowDown (Context context, IChangeAction sourceCA, IChangeAction targetCA) throws Exception;

	/**
	 * Flows the given objects (physical ids) of the original change action down to the target one.
	 * @param mode : how to flow them down; "" for the default
	 */
	public void performFlowdown (Context context, List<String> physicalIds, IChangeAction originalCA, IChangeAction targetCA, String mode) throws Exception;

	/**
	 * The status of each object flowed down from the original change action to the target one.
	 */
	public Map<IBusinessObjectOrRelationshipObject, String> getFlowdownStatuses (Context context, IChangeAction originalCA, IChangeAction targetCA) throws Exception;

	/**
	 * Describes how to resolve one flowdown; resolveFlowDown takes one of these per flowdown.
	 */
	class ResolutionInput
	{
		
		//! The constructor
		public ResolutionInput ()
		{            
			// All id sets start empty, not null, so callers can add to them without checking.
			_directResolutionsToAddPhysicalIds = new HashSet<> ();
			_proposedResolutionsToAddPhysicalIds = new HashSet<> ();
			_resolutionsToRemovePhysicalIds = new HashSet<> ();
			_resolutionsToAcceptPhysicalIds = new HashSet<> ();
			_resolutionsToRejectPhysicalIds = new HashSet<> ();
		}
		
		/**
		 * The AMO physical id and the status have no defaults; the caller must set them.
		 */
		public String _amoPhysicalId = null;
		public String _resolutionsStatus = null;
		public Set<String> _directResolutionsToAddPhysicalIds = null;
		public Set<String> _proposedResolutionsToAddPhysicalIds = null;
		public Set<String> _resolutionsToRemovePhysicalIds = null;
		public Set<String> _resolutionsToAcceptPhysicalIds = null;
		public Set<String> _resolutionsToRejectPhysicalIds = null;
	}

}
