/*
 * Declares calls that take an original and a target IChangeAction: one acts on a list of physical
 * ids under a mode string, and two report status.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IChangeActionFlowdownServices {
	
	public static enum FlowdownStatus {
		UPTODATE,
		UPTODATEWITHIGNORED,
		PENDING
	}
	
	// Flowdowns related methods
	void performFlowdown(Context context, List<String> physicalIds, IChangeAction eoloriginal, IChangeAction eoltarget, String mode) throws Exception;
	
	/**
	 * Gives one status string per IBusinessObjectOrRelationshipObject, while getFlowdownStatus
	 * answers with a single value of the three-member enum.
	 */
	Map<IBusinessObjectOrRelationshipObject, String> getFlowdownStatuses(Context context, IChangeAction eoloriginal, IChangeAction eoltarget) throws Exception;
	
	FlowdownStatus getFlowdownStatus(Context context, IChangeAction eoloriginal, IChangeAction targeteol) throws Exception;
	
}
