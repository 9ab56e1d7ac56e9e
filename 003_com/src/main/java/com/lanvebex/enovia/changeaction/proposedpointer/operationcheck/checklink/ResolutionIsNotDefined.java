/*
 * Refuses an operation when the proposed change already has connected resolutions, judged from the
 * ProposedChange's cached resolution collection rather than a new query. A non-empty collection
 * throws an exception with a notice formatted from the proposed change's physical id.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.Context;

public class ResolutionIsNotDefined extends OperationCheck{

	private ProposedChange _proposed;

	public ResolutionIsNotDefined(ProposedChange change) {
		_proposed = change;
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
        // An empty collection passes; one or more connected resolutions blocks the operation.
        if (!_proposed.getConnectedResolutionsCache().isEmpty())
        	throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromObjectId(
							context,
							_proposed.getPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"
							)
					);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hash(_proposed);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Comparing exact classes keeps this check distinct from other checks holding the same
		// proposed change.
		if (getClass() != obj.getClass())
			return false;
		ResolutionIsNotDefined other = (ResolutionIsNotDefined) obj;
		return Objects.equals(_proposed, other._proposed);
	}

	
	
}
