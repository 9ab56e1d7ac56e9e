package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Deprecated service for rejecting realized changes; the list holds identifiers of the realized
 * items to reject.
 */
@Deprecated
public interface IChangeActionRejectServices {

	/**
	 * Reject realized change from the input list of IdBean in the list.
	 * 
	 * @param context
	 * @param listIdBean
	 * @param changeRequest
	 * @param comment
	 * @throws Exception
	 */
	@Deprecated
	void rejectRealizedChanges(Context context, List<String> listIdBean, IChangeAction changeRequest, String comment)
			throws Exception;

}
