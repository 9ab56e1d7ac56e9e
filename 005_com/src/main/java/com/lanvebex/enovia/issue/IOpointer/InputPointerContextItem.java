/*
 * Represents an issue's context-item link as a relationship pointer. checkIsAllowed runs the
 * issue's access check for context actions first. It then refuses the pointer when an
 * already-connected context item's resource URI equals this pointer's physical id. build only logs
 * its start and end.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IInputPointerContextItem;
import com.lanvebex.enovia.issue.issuepointer.IXContextItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.InputPointerWithRelationship;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.List;

import matrix.db.Context;

public class InputPointerContextItem extends InputPointerWithRelationship implements IIssueInputPointer, IInputPointerContextItem {

  public InputPointerContextItem() {
  }

  public void checkIsAllowed(Context iContext, Issue iIssue) throws Exception {
	// Performs pre-process access to process
	iIssue.checkAccessForContextAction(iContext);
	
	List<IXContextItem> contextItemList = iIssue.getConnectedContextItemList(iContext);

    // Only a single id is compared here, unlike the path-based pointers, which compare a list of
    // ids.
    String contextItemPhysicalid = _physicalId;
    _log.trace("contextItemPhysicalid {}", contextItemPhysicalid);

    // Uses case-sensitive string equality. The first match throws the already-connected notice,
    // and an empty list accepts the pointer.
    for ( IXContextItem contextItem : contextItemList)
            if (contextItem.getResourceHandler().getURI().equals(contextItemPhysicalid))
              throw new Exception( ChangeCommonServices.getFormattedNoticeFromChangeObjectId( iContext,
                                                                                               iIssue.getPhysicalId(),
                                                                                              "emxIssueManagementStringResource",
                                                                                              "IssueMdl.Notice.AlreadyConnectedAsContextItem"
                                  ));
  }

  public void build(Context iContext, Issue iChange) throws Exception {
    _log.trace("Build issue Context Item start");
   _log.trace("Build issue Context Item end");
  }
}
