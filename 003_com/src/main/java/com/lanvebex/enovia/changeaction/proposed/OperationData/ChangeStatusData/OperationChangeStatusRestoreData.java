/*
 * Status change to restore, which supplies the checks run by default and the subsets skipped in
 * three contexts. Its default mask differs from the obsolete one only in its completion checks,
 * completion objects obsolete and direct path to release, so with that mask loadCache always
 * queries the completion objects.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationChangeStatusChecks;

import java.util.EnumSet;

public class OperationChangeStatusRestoreData extends OperationChangeStatusData {
	
	/**
	 *  constructor
	 * 
	 * @param builder
	 */
	public OperationChangeStatusRestoreData(final Builder builder) {
		super(builder);
	}
	
	@Override
	protected EnumSet<OperationChangeStatusChecks> getDefaultOperationCheckMask() {
		// Nine checks run by default; the last two concern completion objects and trigger loading
		// them in loadCache.
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
				OperationChangeStatusChecks.CHECK_PARENT_PROPOSED_IS_NONE,
				OperationChangeStatusChecks.CHECK_VALID_TYPE_PROPOSED,
				OperationChangeStatusChecks.CHECK_IS_NOT_ONCE_INSTANTIABLE,
				OperationChangeStatusChecks.CHECK_OBJECT_IS_NOT_CONFIGURED,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE,
				OperationChangeStatusChecks.CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_OBSOLETE,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_DIRECT_PATH_TO_RELEASE
				);
	}
	
	
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed(){
		// When only checking whether the operation is allowed, the checks on the owning proposed
		// activity's completeness, its parent and duplicate activities are skipped.
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
				OperationChangeStatusChecks.CHECK_PARENT_PROPOSED_IS_NONE,
				OperationChangeStatusChecks.CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT
				);
	}
	
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined(){
		// Used when the change action is undefined: the check that completion objects are
		// controlled by a change action or by none is skipped.
		return EnumSet.of(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE);
	}
	
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenActivityIsCreatedWithProposed(){
		// When the activity is created with its proposed activity, the completeness and duplicate
		// checks are skipped, while the parent check stays active.
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
				OperationChangeStatusChecks.CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT
				);
	}
}
