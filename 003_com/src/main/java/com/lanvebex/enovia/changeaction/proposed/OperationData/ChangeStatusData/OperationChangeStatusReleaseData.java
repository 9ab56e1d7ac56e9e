package com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationChangeStatusChecks;

import java.util.EnumSet;

public class OperationChangeStatusReleaseData extends OperationChangeStatusData {
	
	/**
	 *  constructor
	 * 
	 * @param builder
	 */
	public OperationChangeStatusReleaseData(final Builder builder) {
		super(builder);
	}
	
	@Override
	protected EnumSet<OperationChangeStatusChecks> getDefaultOperationCheckMask() {
		// Release-specific checks: a resolution must not be defined, completion objects must not
		// be released yet and must be in a frozen state.
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
				OperationChangeStatusChecks.CHECK_PARENT_PROPOSED_IS_NONE,
				OperationChangeStatusChecks.CHECK_VALID_TYPE_PROPOSED,
				OperationChangeStatusChecks.CHECK_IS_NOT_ONCE_INSTANTIABLE,
				OperationChangeStatusChecks.CHECK_OBJECT_IS_NOT_CONFIGURED,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE,
				OperationChangeStatusChecks.CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT,
				OperationChangeStatusChecks.CHECK_RESOLUTION_IS_NOT_DEFINED,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_NOT_RELEASED,
				OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_FROZEN_STATE_FOR_RELEASE
				);
	}
	
	
	/**
	 * Unlike obsolete and restore, the resolution check is also skipped when only testing if
	 * release is allowed.
	 */
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed(){
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
				OperationChangeStatusChecks.CHECK_RESOLUTION_IS_NOT_DEFINED,
				OperationChangeStatusChecks.CHECK_PARENT_PROPOSED_IS_NONE,
				OperationChangeStatusChecks.CHECK_NO_DUPLICATE_PROPOSED_ACTIVITY_OBJECT);
	}
	
	/**
	 * With no change action defined, completion objects cannot be matched against one, so that
	 * control check is dropped.
	 */
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined(){
		return EnumSet.of(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE);
	}
	
	/**
	 * Only the completeness check is skipped here; unlike obsolete and restore, the duplicate
	 * check still runs for release.
	 */
	@Override protected EnumSet<OperationChangeStatusChecks> getChecksToIgnoreWhenActivityIsCreatedWithProposed(){
		return EnumSet.of(
				OperationChangeStatusChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE);
	}
	
}
