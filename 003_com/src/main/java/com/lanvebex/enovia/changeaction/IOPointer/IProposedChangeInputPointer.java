/*
 * Contract for input pointers attached to a proposed change of a change action: checkIsAllowed
 * tests whether the attachment may be made, and build makes it.
 */
package com.lanvebex.enovia.changeaction.IOPointer;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;

import matrix.db.Context;

public interface IProposedChangeInputPointer extends IInputPointer 
{
	public void checkIsAllowed(Context context, ChangeAction changeAction, ProposedChanges proposedChange) throws Exception;
	public void build(Context context, ChangeAction changeAction, ProposedChanges proposedChange) throws Exception;
}
