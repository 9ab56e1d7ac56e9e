/*
 * Represents an issue's resolution link as a path pointer. checkIsAllowed logs, runs the issue's
 * access check for resolution actions, and then refuses the pointer if any connected resolution
 * already points at the same list of physical ids. build does nothing.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolution;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.InputPointerWithPath;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.List;

import matrix.db.Context;

public class InputPointerResolution extends InputPointerWithPath implements IIssueInputPointer, IInputPointerResolution {

  public InputPointerResolution() {
    // Sets the resolution path type, which tells these paths apart from affected-item paths on the
    // same base class.
    _pathType = "Issue.Resolution Item";
  }

  public void checkIsAllowed(Context iContext, Issue iIssue) throws Exception {
	// Log
	_log.trace("checkIsAllowed for InputPointerResolution");
	
	// Performs pre-process access to process
	iIssue.checkAccessForResolutionAction(iContext);
	
	List<IResolution> resolutionList = iIssue.getConnectedResolution(iContext);

    // Each connected resolution judges the match itself through checkIsSamePointer, given the full
    // id list.
    List<String> resolutionPhysicalid = getPhysicalId();
    _log.trace("resolutionPhysicalid {}", resolutionPhysicalid);

    // The first match throws the already-connected-as-resolution notice; with no connected
    // resolutions the pointer is accepted.
    for ( IResolution resolutionItem : resolutionList)
            if (resolutionItem.checkIsSamePointer(resolutionPhysicalid))
              throw new Exception( ChangeCommonServices.getFormattedNoticeFromChangeObjectId( iContext,
                                                                                              iIssue.getPhysicalId(),
                                                                                              "emxIssueManagementStringResource",
                                                                                              "IssueMdl.Notice.AlreadyConnectedAsResolution"
                                  ));
  }

  public void build(Context iContext, Issue iChange) throws Exception {}
}
