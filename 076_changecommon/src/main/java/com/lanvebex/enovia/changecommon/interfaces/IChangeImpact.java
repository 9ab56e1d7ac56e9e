package com.lanvebex.enovia.changecommon.interfaces;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;

import java.util.List;

/**
 * Description of the impact of a Change Request/Change Action (proposed or analysed/milestone).
 * <br>
 * A change impact is generally/by default generated based on included/attached Change Action(s).
 */
public interface IChangeImpact {
	/**
	 * Return the Physical ID of the Change Request or the Change Action that is the origin of this impact data.
	 * @return Physical ID of the Change Request or the Change Action that is the origin of this impact data.
	 */	
	String getChangePid();

	/**
	 * Return the change impact type for this impact.
	 * @return Type of impact as a String (SIGMA_DELTA, REALIZED, PROPOSED, RESOLUTION)
	 * @see IChangeImpact#getECMImpactType()
	 */
	String getImpactType();
	
	/**
	 * Type of change impact, meaning, historical types of information.
	 * @return Change impact type, see {@link ECMChangeImpactType} for possible values.
	 */
	ECMChangeImpactType getECMImpactType();
	
	/**
	 * Return the name of the Change Request/Change Action.
	 * @return Name of the Change Request/Change Action
	 */
	String getChangeName();

	/**
	 * Return the title of the Change Request/Change Action.
	 * @return Title of the Change Request/Change Action
	 */	
	String getChangeTitle();

	/**
	 * Return the TNR of the Change Request/Change Action.
	 * @return TNR of the Change Request/Change Action
	 */	
	String getChangeType();

	/**
	 * Return the policy for the Change Request/Change Action.
	 * @return Policy of the Change Request/Change Action
	 */	
	String getChangePolicy();
	
	/**
	 * Return the current state of the Change Request/Change Action.
	 * @return Current state of the Change Request/Change Action
	 */		
	String getChangeCurrentState();
	
	/**
	 * Return severity of the Change Request/Change Action.
	 * @return Severity of the Change Request/Change Action
	 */		
	String getChangeSeverity();
	
	/**
	 * Return the owner of the Change Request/Change Action.
	 * @return Owner of the Change Request/Change Action
	 */		
	String getChangeOwner();

	/**
	 * Physical ID of the proposed change order for this change impact line.
	 * @return Physical Id of the proposed change order
	 */
	String getProposedChangePid();
	/**
	 * Return the operation value defined in the  proposed change order.<br>
	 * It could take following values:<br>
	 * <i>ADD</i>: Defines on the proposed form that we have an addition/creation request of the object that is the subject of the change.<br>
	 * <i>CUT</i>: Defines on the proposed form that we have a cut off/removal request of the object that is the subject of the change.<br>
	 * <i>PATCH</i>: Defines on the proposed form that we have a request of modification of the object that is the subject of the change.<br>
	 * <i>DEPRECATE</i>: Defines on the proposed form that we have a deprecation request of the object that is the subject of the change.<br>
	 * @return The operation value defined in the proposed ECO.
	 */
	String getProposedChangeOperation();
	
	/**
	 * Inherited status of proposed change order line - See {@link IChangeImpact#getProposedChangeStatus()}.
	 * @return Status of proposed change order line
	 * @deprecated Replaced by {@link IChangeImpact#getProposedChangeStatus()}.
	 */
	@Deprecated 
	String getProposalStatus();	
	/**
	 * Return the status of the proposed Change order. Stable scheme applied for CO: <i> Realized </i>, <i>Incomplete</i>, <i>In Approval</i>, <i>Approved</i>, <i>Worked On</i> (Enovia V1-inherited).
	 * @return Status of the proposed changeOrder.
	 */	
	String getProposedChangeStatus();

	/**
	 * Physical ID of the proposed Activity that is the origin of the proposed change.
	 * May not be specified if the higher ECR is directly proposing changes.
	 * @return Physical Id of the proposed Activity(Change Action) at the origin of the proposed change.
	 */
	String getProposedActivityPid();
	
	/**
	 * Return the reason for change defined at the Activity level (if applicable).
	 * @return The reason for change defined at the Activity level (if applicable).
	 */
	String getProposedActivityOperation();
	
	/**
	 * Return the reason for change defined at the change order level.
	 * @return The reason for change defined at the change order level.
	 */
	String getProposedReasonForChange();
	
	/**
	 * Return the status of the proposed Change Action, if applicable - See at IECMChangeAction.mqlGetStatusAsString().
	 * @return Status of the proposed Change Action.
	 */	
	String getProposedActivityStatus();

	/**
	 * Experimental - Physical ID from where the best "accurate value" could be found regarding the proposed change.
	 * @return Physical ID from where the best "accurate value" could be found regarding the proposed changed.
	 * @deprecated Replaced by {@link IChangeImpact#getProposedWherePid()}.
	 */
	@Deprecated 
	String getProposedPid();
	
	/**
	 * Physical ID from where the best "accurate value" could be found regarding the proposed change.
	 * @return Physical ID from where the best "accurate value" could be found regarding the proposed change.
	 */
	String getProposedWherePid();

	/**
	 * Experimental - The best "accurate value" that could be found regarding the proposed name.
	 * @return The best "best value" that could be found regarding the proposed name.
	 * @deprecated Replaced by {@link IChangeImpact#getProposedWhereName()}.
	 */
	@Deprecated 
	String getProposedName();
	
	/**
	 * The best "accurate value" that could be found regarding the proposed name.
	 * @return The best "best value" that could be found regarding the proposed name.
	 */
	String getProposedWhereName();

	/**
	 * Experimental - The best "accurate value" that could be found regarding the proposed title.
	 * @return The best "best value" that could be found regarding the proposed title.
	 * @deprecated Replaced by {@link IChangeImpact#getProposedWhereTitle()}.
	 */
	@Deprecated 
	String getProposedTitle();
	
	/**
	 * The best "accurate value" that could be found regarding the proposed title.
	 * @return The best "best value" that could be found regarding the proposed title.
	 */
	String getProposedWhereTitle();

	/**
	 * Experimental - The best "accurate value" that could be found regarding the proposed type.
	 * @return The best "best value" that could be found regarding the proposed type.
	 * @deprecated Replaced by {@link IChangeImpact#getProposedWhereType()}.
	 */
	@Deprecated 
	String getProposedType();

	/**
	 * The best "accurate value" that could be found regarding the proposed type.
	 * @return The best "best value" that could be found regarding the proposed type.
	 */
	String getProposedWhereType();
	
	/**
	 * Experimental - The best "accurate value" that could be found regarding the proposed revision.
	 * @return The best "best value" that could be found regarding the proposed revision.
	 * @deprecated Replaced by {@link IChangeImpact#getProposedWhereRevision()}.
	 */
	@Deprecated 
	String getProposedRevision();
	/**
	 * The best "accurate value" that could be found regarding the proposed revision.
	 * @return The best "best value" that could be found regarding the proposed revision.
	 */
	String getProposedWhereRevision();

	/**
	 * Physical ID of the implementing change order for this change impact line.
	 * @return Physical Id of the implementing change order
	 */
	String getRealizedChangePid();
	/**
	 * Return the reason for change defined at the change order level.
	 * @return The reason for change defined at the change order level.
	 */
	String getRealizedReasonForChange();	
	
	/**
	 * Experimental - Physical ID from where the best "accurate value" could be found regarding the realized change.
	 * @return Physical ID from where the best "accurate value" could be found regarding the realized changed.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedWherePid()}.
	 */
	@Deprecated 
	String getRealizedPid();
	/**
	 * Physical ID from where the best "accurate value" could be found regarding the realized change.
	 * @return Physical ID from where the best "accurate value" could be found regarding the realized change.
	 */
	String getRealizedWherePid();

	/**
	 * Experimental - The best "accurate value" that could be found regarding the realized name.
	 * @return The best "best value" that could be found regarding the realized name.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedWhereName()}.
	 */
	@Deprecated 
	String getRealizedName();
	
	/**
	 * The best "accurate value" that could be found regarding the realized name.
	 * @return The best "best value" that could be found regarding the realized name.
	 */
	String getRealizedWhereName();
	
	/**
	 * Experimental - The best "accurate value" that could be found regarding the realized title.
	 * @return The best "best value" that could be found regarding the realized title.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedWhereTitle()}.
	 */
	@Deprecated 
	String getRealizedTitle();
	
	/**
	 * The best "accurate value" that could be found regarding the realized title.
	 * @return The best "best value" that could be found regarding the realized title.
	 */
	String getRealizedWhereTitle();

	/**
	 * Experimental - The best "accurate value" that could be found regarding the realized type.
	 * @return The best "best value" that could be found regarding the realized type.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedWhereType()}.
	 */
	@Deprecated 
	String getRealizedType();

	/**
	 * The best "accurate value" that could be found regarding the realized type.
	 * @return The best "best value" that could be found regarding the realized type.
	 */
	String getRealizedWhereType();
	
	/**
	 * Experimental - The best "accurate value" that could be found regarding the realized revision.
	 * @return The best "best value" that could be found regarding the realized revision.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedWhereRevision()}.
	 */
	@Deprecated 
	String getRealizedRevision();
	
	/**
	 * The best "accurate value" that could be found regarding the realized revision.
	 * @return The best "best value" that could be found regarding the realized revision.
	 */
	String getRealizedWhereRevision();

	
	/**
	 * When available (Rev 2), Physical ID from the result object after the change action implementation
	 * @return Physical ID from where the "resulting object" could be found regarding the realized changed.
	 */
	String getRealizedAfterPid();
	
	/**
	 * When available (Rev 2), Name from the result object after the change action implementation
	 * @return Name of the "resulting object" .
	 */
	String getRealizedAfterName();

	/**
	 * When available (Rev 2), Title from the result object after the change action implementation
	 * @return Title of the "resulting object" .
	 */
	String getRealizedAfterTitle();

	/**
	 * When available (Rev 2), Type from the result object after the change action implementation
	 * @return Type of the "resulting object" .
	 */
	String getRealizedAfterType();
	
	/**
	 * When available (Rev 2), Revision from the result object after the change action implementation
	 * @return Revision of the "resulting object" .
	 */
	String getRealizedAfterRevision();

	/**
	 * When available (Rev 2), Physical ID from the result object before the change action implementation
	 * @return Physical ID from where the "resulting object" could be found regarding the realized changed.
	 */
	String getRealizedBeforePid();
	
	/**
	 * When available (Rev 2), Name from the result object before the change action implementation
	 * @return Name of the "resulting object" .
	 */
	String getRealizedBeforeName();

	/**
	 * When available (Rev 2), Title from the result object before the change action implementation
	 * @return Title of the "resulting object" .
	 */
	String getRealizedBeforeTitle();

	/**
	 * When available (Rev 2), Type from the result object before the change action implementation
	 * @return Type of the "resulting object" .
	 */
	String getRealizedBeforeType();
	
	/**
	 * When available (Rev 2), Revision from the result object before the change action implementation
	 * @return Revision of the "resulting object" .
	 */
	String getRealizedBeforeRevision();
	
	
	/**
	 * When available, Collection of value describing the operation that is tied with the given realization.
	 * <i>Note: This value could be like for example: {"ADD"} or {"PATCH","ADD"} (if we have a rule proposing a PATCH, which is in-turn creating new parts...)</i>
	 * @return List of string describing the operation that have been applied on the realized field.
	 */
	List<String> getRealizedOperationList();
	
	/**
	 * When available, value describing the operation that is tied with the given realization.
	 * <i>Note: This value could be like for example: "ADD" or "PATCH,ADD" (if we have a rule proposing a PATCH, which is in-turn creating new parts...)</i>
	 * @return String that defines the operation associated with the provided realization.
	 * @deprecated Replaced by {@link IChangeImpact#getRealizedOperationList()}.
	 */
	@Deprecated 
	String getRealizedOperation();
	
	/**
	 * Mark the direction of the sigma-delta change during the transition from the proposed item to the implemented item.<br>
	 * <i>Note: It could be possible that the difference is "empty", meaning: in some cases we could go from a proposed item directly to an implemented item without any possible differentiation on the mapped attributes. In this case: the value will be empty.</i>
	 * <br>
	 * Note: the sigma delta could "swap" depending on the effective scope of the upper change order:
	 * For example, if we are at the first ECR/ECO delivering / proposing new item ; new items are put to the right and we will consider the full hierarchy transition.
	 * In parallel, we are using the delta of VERSION !!!!!!!
	 * 		- Context A: The next one ECR/ECO does not impact the newly created object and block point for ECO that are applying on the descending structure could be "skipped"
	 * 		- Context B: we have, on top of Context A the ECO modifying the newly created object. In this case: the "difference" should be also considered in comparison to the first (Sigma-delta) delta. 
	 *  
	 * @return Value that defines the sigma-delta impact to consider regarding delta calculation between the "proposed" and "implemented" item
	 */
	String getChangeSigmaDelta();
}
