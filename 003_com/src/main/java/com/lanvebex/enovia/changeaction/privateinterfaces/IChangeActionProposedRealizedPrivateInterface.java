/*
 * Adds one method to the proposed/realized change-action services, which takes a database context
 * and a proposed activity and returns an Operation.
 */
package com.lanvebex.enovia.changeaction.privateinterfaces;

import com.lanvebex.enovia.changeaction.impl.Operation;
import com.lanvebex.enovia.changeaction.impl.ProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionProposedRealizedServices;

import matrix.db.Context;

public interface IChangeActionProposedRealizedPrivateInterface extends IChangeActionProposedRealizedServices {

	/**
	 * Declared to throw plain Exception, so every caller must catch or rethrow it.
	 */
	public Operation buildOperationFromDB(Context ctx, ProposedActivity proposed) throws Exception; 
}
