package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.modeler.IXChgAction;

import java.util.List;

import matrix.db.Context;

/**
 * Moves realized changes from one change action to another. Each flag chooses whether ownership,
 * operations or attributes move along, and a reason is recorded.
 */
public interface IXChangeActionTransferServices {

    public void transferRealizedChanges(Context ctx, List<String> realizedPhysicalIds, IXChgAction originalOwnerChangeAction, IXChgAction destinationChangeAction, boolean transferOwnership, boolean transferOperations, boolean transferAttributes, String reason) throws Exception;

	
}
