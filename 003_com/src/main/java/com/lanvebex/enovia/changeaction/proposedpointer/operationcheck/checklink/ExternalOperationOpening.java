/*
 * Delegates the check to ChangeActionServices.openingChecks for the given object, operation name
 * and change action id. Any exception it raises becomes a single notice about the object. This
 * check overrides no query hooks and reads no query results; all of its state comes from the
 * constructor.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 *
 * Check against reponsible operation  opening with new link as proposed provided
 *
 */
public class ExternalOperationOpening extends OperationCheck {

	/**
	 * The three fields are protected, so subclasses can read them, and all three take part in
	 * equals and hashCode.
	 */
	protected String _objectId;
	protected String _operationName;
	protected String _caId;

	/**
	 * Constructor
	 */
	public ExternalOperationOpening(String objectId, String operationName, String caId) {
		_objectId = objectId;
		_operationName = operationName;
		_caId = caId;
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		try {
			ChangeActionServices caService = new ChangeActionServices();
			// The BusinessObject is built here from the id only, inside the try, so a failure
			// building it is also turned into the notice below.
			BusinessObject objectIdBO = new BusinessObject(_objectId);
			caService.openingChecks(context, objectIdBO, _operationName, _caId);
		} catch (Exception e) {
			// The caught exception is replaced, so callers see only the
			// ECMConfigCheckAddedAsProposed notice for _objectId, whatever openingChecks reported.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, _objectId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed"));
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// All three constructor values feed the hash, matching the three fields equals compares.
		result = prime * result + Objects.hash(_caId, _objectId, _operationName);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExternalOperationOpening other = (ExternalOperationOpening) obj;
		return Objects.equals(_caId, other._caId) && Objects.equals(_objectId, other._objectId)
				&& Objects.equals(_operationName, other._operationName);
	}

}
