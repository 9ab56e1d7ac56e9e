/*
 * Refuses an operation on a proposed change whose status is COMPLETE. It throws an exception whose
 * message is a notice formatted from the proposed change's physical id. It needs no query data,
 * because it reads the status directly from the ProposedChange it was given.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.Context;

public class ProposedIsNotComplete extends OperationCheck{

	private ProposedChange _proposed;

	public ProposedIsNotComplete(ProposedChange change) {
		_proposed = change;
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		// Only COMPLETE blocks; every other status lets the method return normally.
		if (_proposed.getProposedStatus(context) == XProposedStatus.COMPLETE)
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromObjectId(
							context,
							_proposed.getPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedStatusComplete"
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
		// The class must match exactly, so a subclass instance never equals this check, even with
		// the same proposed change.
		if (getClass() != obj.getClass())
			return false;
		ProposedIsNotComplete other = (ProposedIsNotComplete) obj;
		return Objects.equals(_proposed, other._proposed);
	}
    
	
    
}
