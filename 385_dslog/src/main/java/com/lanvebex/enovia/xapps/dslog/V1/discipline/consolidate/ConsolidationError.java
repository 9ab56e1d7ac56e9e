/*
 * Pairs a consolidation status with optional exception text and turns the pair into a localized
 * message line for the report.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class ConsolidationError {
	private CONSOLIDATE_STATUS	status;

	private String				exceptionMsg;

	public ConsolidationError(CONSOLIDATE_STATUS status) {
		this.status = status;
	}

	public ConsolidationError(CONSOLIDATE_STATUS status, String exceptionMsg) {
		this.status = status;
		this.exceptionMsg = exceptionMsg;
	}

	/**
	 * The key is built from the enum name: ERR_SPACE_ASSIGN gives
	 * "DisciplineManagement.CONSOLIDATE_STATUS.ERR_SPACE_ASSIGN". The exception text is appended
	 * after a blank line only when it is neither null nor empty.
	 */
	public String getMessage(Context context) throws ENOXException {
		String msg = NLS.dslog(context, "DisciplineManagement.CONSOLIDATE_STATUS." + status, new String[0]);
		if (!ENOXMiscTools.isNullOrEmpty(exceptionMsg)) {
			msg += "\n\n" + exceptionMsg;
		}
		return msg;
	}

	public String getErrorType() {
		return status.getErrorType();
	}
}
