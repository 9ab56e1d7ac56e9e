/*
 * Blocks an operation unless the parent change action reports it is before in work, throwing a
 * notice built from the action's physical id. It needs no pre-query data, so only the check hook
 * is overridden.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.Context;

/**
 * check that CA is before in work
 * 
 */
public class ChangeActionIsBeforeInWork extends OperationCheck {

	private ChangeAction _parentCA;

	/**
	 * constructor
	 * 
	 * @param parentCA
	 *            : CA
	 */
	public ChangeActionIsBeforeInWork(ChangeAction parentCA) {
		_parentCA = parentCA;
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		if (!_parentCA.isBeforeInWork(context))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _parentCA.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork"));
	}

	@Override
	public int hashCode() {
		// Equality by class and change action lets the engine share one instance across all
		// operations on the same action, so isBeforeInWork is evaluated at most once per instance.
		return 31 * super.hashCode() + Objects.hash(_parentCA);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		if (getClass() != obj.getClass())
			return false;

		ChangeActionIsBeforeInWork other = (ChangeActionIsBeforeInWork) obj;
		return Objects.equals(_parentCA, other._parentCA);
	}

}
