/*
 * Declares rejection, with a reason, of realized changes named by physical id on one change
 * action.
 */
package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.modeler.IXChgAction;

import java.util.List;

import matrix.db.Context;

public interface IXChangeActionRejectServices {

    public void rejectRealizedChanges(Context ctx, List<String> realizedPhysicalIds, IXChgAction changeAction, String reason) throws Exception;
	
}
