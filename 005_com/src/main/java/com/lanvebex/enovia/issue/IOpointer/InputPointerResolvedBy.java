/*
 * Represents an issue's resolved-by link as a relationship pointer. checkIsAllowed runs the
 * issue's access check for resolved-by actions, then refuses the pointer if a connected
 * resolved-by object has the same physical id as the first pointed object. checkIsValid first runs
 * the inherited validation. It then accepts the pointed object only if it is a kind of change,
 * task, project space or component request, and it refuses a change that sits in its policy's
 * cancelled state.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolvedBy;
import com.lanvebex.enovia.issue.interfaces.IResolvedBy;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.InputPointerWithRelationship;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class InputPointerResolvedBy extends InputPointerWithRelationship implements IIssueInputPointer, IInputPointerResolvedBy {

  public InputPointerResolvedBy() {}

  public void checkIsAllowed(Context iContext, Issue iIssue) throws Exception {
	// Performs pre-process access to process
	iIssue.checkAccessForResolvedByAction(iContext);
	
	List<IResolvedBy> resolvedbyList = iIssue.getConnectedResolvedBy(iContext);

    // Only the first pointed object is checked; an empty pointed list fails here before any
    // comparison.
    String resolvedByPhysicalid = ((BusinessObject) pointed.get(0)).getPhysicalId(iContext);
    _log.trace("resolvedByPhysicalid {}", resolvedByPhysicalid);

    // Compares physical ids with exact string equality and throws on the first match.
    for ( IResolvedBy resolvedbyItem : resolvedbyList)
            if (resolvedbyItem.getPhysicalId().equals(resolvedByPhysicalid))
              throw new Exception( ChangeCommonServices.getFormattedNoticeFromChangeObjectId( iContext, 
                                                                                              iIssue.getPhysicalId(), 
                                                                                              "emxIssueManagementStringResource", 
                                                                                              "IssueMdl.Notice.CannotAddToCancelledObject" 
                                  ));
  }

  public void checkIsValid(Context iContext) throws Exception {
	_log.trace("InputPointerResolvedBy checkIsValid starts");
	
    // The inherited validation runs first, so its failures are reported before any type or state
    // test here.
    super.checkIsValid(iContext);
    
    // Each type.kindof selectable asks whether the object's type is, or derives from, the named
    // type, and yields text such as TRUE or FALSE.
    String kindOfChangeSelect = "type.kindof["+PLMJUnifiedChangeUtils.getType_Change(iContext)+"]";
    String kindOfTaskSelect= "type.kindof["+PLMJUnifiedChangeUtils.getType_Task(iContext)+"]";
    String kindOfProjectSpaceSelect="type.kindof["+PLMJUnifiedChangeUtils.getType_ProjectSpace(iContext)+"]";
    String kindOfSRCComponentRequestSelect="type.kindof["+PLMJUnifiedChangeUtils.getType_SRCComponentRequest(iContext)+"]";
    
 	StringList slSelectables = new StringList();
 	slSelectables.add(kindOfChangeSelect);
 	slSelectables.add(kindOfTaskSelect);
 	slSelectables.add(kindOfProjectSpaceSelect);
 	slSelectables.add(kindOfSRCComponentRequestSelect);
 	slSelectables.add("policy");
 	slSelectables.add("current");
 	
    BusinessObject  resolvedByBo = this.getPointedBusinessObject();
    // One select call reads all six values, so the object is queried once rather than six times.
    BusinessObjectWithSelect bows = (resolvedByBo).select(iContext, slSelectables, false );  
    
    String kindOfChange = bows.getSelectData(kindOfChangeSelect);
    _log.trace("kindOfChange : {}",kindOfChange);
    
    String kindOfTask =  bows.getSelectData(kindOfTaskSelect);
    _log.trace("kindOfTask : {}",kindOfTask);
    
    String kindOfProjectSpace=bows.getSelectData(kindOfProjectSpaceSelect);
    _log.trace("kindOfProjectSpace : {}",kindOfProjectSpace);
    
    String kindOfSRCComponentRequest=bows.getSelectData(kindOfSRCComponentRequestSelect);
    _log.trace("kindOfSRCComponentRequest : {}",kindOfSRCComponentRequest);
    
    String policy = bows.getSelectData("policy");
    _log.trace("policy : {}",policy);
    
    String current = bows.getSelectData("current");
    _log.trace("current : {}",current);

    // A missing value counts as false, and the comparison ignores case, so "true" and "TRUE" both
    // pass.
    boolean kindOfChangeBoolean = (kindOfChange != null) && kindOfChange.equalsIgnoreCase("TRUE");
    boolean kindOfTaskBoolean = (kindOfTask != null) && kindOfTask.equalsIgnoreCase("TRUE");
    boolean kindOfProjectSpaceBoolean = (kindOfProjectSpace != null) && kindOfProjectSpace.equalsIgnoreCase("TRUE");
    boolean kindOfSRCComponentRequestBoolean = (kindOfSRCComponentRequest != null) && kindOfSRCComponentRequest.equalsIgnoreCase("TRUE");
            
    // Passes if the object matches at least one of the four kinds; for example, a task that is not
    // a change passes on the task test alone.
    if ( !kindOfChangeBoolean 
    		&& !kindOfTaskBoolean 
    		&& !kindOfProjectSpaceBoolean 
    		&& !kindOfSRCComponentRequestBoolean)
    	  throw new Exception ( ChangeCommonServices.getFormattedNoticeFromObjectId(   iContext, 
                  resolvedByBo.getObjectId(), 
                  "emxIssueManagementStringResource", 
                  "IssueMdl.Notice.InputObjectNotCompliantForResolvedBy"));
    	  
    String policyCancelledState;
    // The cancelled-state test applies only to changes; tasks, project spaces and component
    // requests are never refused for their state.
    if (kindOfChangeBoolean)
    {
      // Maps the symbolic cancelled state to the actual state name for this object's policy. When
      // no name comes back, the test is skipped and the object is accepted.
      policyCancelledState = PropertyUtil.getSchemaProperty(iContext, "policy",policy,"state_Cancelled");
      _log.trace("policyCancelledState : {}",policyCancelledState);
      if( (policyCancelledState != null)  && policyCancelledState.equals(current))
          throw new Exception ( ChangeCommonServices.getFormattedNoticeFromObjectId(   iContext, 
                                                                                       resolvedByBo.getObjectId(), 
                                                                                       "emxIssueManagementStringResource", 
                                                                                       "IssueMdl.Notice.CannotConnectIssueWithCancelChange"                                                                                   )); 
    }	 
   _log.trace("InputPointerResolvedBy checkIsValid ends");
  }
  
  /**
   * No extra build work for resolved-by links.
   */
  public void build(Context iContext, Issue iChange) throws Exception {}
}
