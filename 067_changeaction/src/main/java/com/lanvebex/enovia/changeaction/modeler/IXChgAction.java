package com.lanvebex.enovia.changeaction.modeler;

import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointer;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointerKey;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.accessible.IXCAPeople;
import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownActivity;
import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownElement;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.lanvebex.enovia.changecommon.interfaces.IRelationshipHandler;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.calnera.apps.common.RouteTemplate;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Interface allowing to manage all change action characteristics. This interface is not dependant of existing UWA
 * call permitting that the impact on UWA application is limited.
 *
 */
public interface IXChgAction {

  /**
   *
   * @return
   */
  public String getChangeActionPhysicalId();

  /**
   *
   * @return could be retrieve from the object name
   */
  public String getChangeActionM1Id();


  /**
   * Retrieve the out-of-the-Box Change Action BusinessObject
   * @return
   */
  public BusinessObject getCaBusinessObject();
  /**
   *
   * @return
   */
  public String getName();

  /**
   *
   * @return
   */
  public String getPolicy();

  /**
   *
   * @return
   */
  public String getCurrent();

  /**
   * Retrieve the list of attribute associated to the Change Action object
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public Map<String, Attribute> getAttributes(Context iContext) throws Exception;

  /**
   * <p>
   * Verify if the CA has been approved and realized.
   * </p>
   *
   * @param iContext
   * @return true if the state is either Complete or Close
   */
  public boolean isComplete(Context iContext) throws Exception;

  /**
   * <p>
   * Verify if the CA has been approved.
   * </p>
   *
   * @param iContext
   * @return true if the state is is Close
   */
  public boolean isApproved(Context iContext) throws Exception;

  /**
   * <p>
   * Verify if the CA is in preparation or ready to work.
   * </p>
   *
   * @param iContext
   * @return true if the state is is prepare or Ready to Work. The CA is still modifiable.
   */
  public boolean isPrepareOrInWork(Context iContext) throws Exception;

  /**
   * Retrieve the list of people related to the Change Action
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public IXCAPeople getCAPeople(Context iContext) throws Exception;

  /**
   * Add one person to the Contributor list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void addPersonAsContributor(Context iContext, String iPersonLoginName) throws Exception;

  /**
   * Add one group to the Contributor Group list
   *
   * @param iContext
   * @param iGroupLogicalName
   * @throws Exception
   */
  public void addGroupAsContributor(Context iContext, String iGroupLogicalName) throws Exception;

  /**
   * Remove one person to the Contributor list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void removePersonAsContributor(Context iContext, String iPersonLoginName) throws Exception;


  /**
   * Remove one group to the Contributor Group list
   *
   * @param iContext
   * @param iGroupLogicalName
   * @throws Exception
   */
  public void removeGroupAsContributor(Context iContext, String iGroupLogicalName) throws Exception;


  /**
   * Add one person to the Reviewer list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void addPersonAsReviewer(Context iContext, String iPersonLoginName) throws Exception;


  /**
   * Remove one person to the Reviewer list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void removePersonAsReviewer(Context iContext, String iPersonLoginName) throws Exception;


  /**
   * Add one person to the Follower list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void addPersonAsFollower(Context iContext, String iPersonLoginName) throws Exception;

  /**
   * Add one group to the Follower Group list
   *
   * @param iContext
   * @param iGroupLogicalName
   * @throws Exception
   */
  public void addGroupAsFollower(Context iContext, String iGroupLogicalName) throws Exception;


  /**
   * Remove one person to the Follower list
   *
   * @param iContext
   * @param iPersonLoginName
   * @throws Exception
   */
  public void removePersonAsFollower(Context iContext, String iPersonLoginName) throws Exception;


  /**
   * Remove one group to the Follower Group list
   *
   * @param iContext
   * @param iGroupLogicalName
   * @throws Exception
   */
  public void removeGroupAsFollower(Context iContext, String iGroupLogicalName) throws Exception;


  /**
   * <p>
   * Aims to update the owner of the Change Action object including a specific comment
   * </p>
   *
   * @param iContext
   * @param iPersonLoginName new Owner login name
   * @param iComment comment attached to the transfer
   */
  public void changeOwner(Context iContext, String iPersonLoginName, String iComment) throws Exception;

  /**
   * Retrieve the Comment due to the Transfer Request
   * @param iContext matrix context
   * @return the comment related to the last transfer. NULL if no comment present
   * @throws Exception
   */
  public String getTransferComment(Context iContext) throws Exception;

  /**
   * <p>
   * Aims to update the Change Action on Hold.
   * </p>
   *
   * @param iContext
   * @throws Exception
   */
  public void setOnHold(Context iContext) throws Exception;

  /**
   * <p>
   * Aims to update the Change Action on Hold. Set a specific comment on the workflow link.
   * </p>
   *
   * @param iContext
   * @throws Exception
   */
  public void setOnHold(Context iContext, String iComment) throws Exception;

  /**
   * <p>
   * Aims to resume Change Action without any comment
   * </p>
   *
   * @param iContext
   * @throws Exception
   */
  public void resume(Context iContext) throws Exception;

  /**
   * <p>
   * Aims to release the Change Action and to stop a Hold Workflow. Set a specific comment on the workflow link.
   * </p>
   *
   * @param iContext
   * @throws Exception
   */
  public void resume(Context iContext, String iComment) throws Exception;

  /**
   * Retrieve the comment associated to the last Hold and this associated resume
   * @param iContext
   * @return Comment captured of NUll if not present
   */
  public String getOnHoldResumeComment(Context iContext) throws Exception;

  /**
   * <p>
   * Retrieve the state concerning the Hold status. This state is only related to this context. Each sub context
   * contain a process.
   * </p>
   *
   * @param iContext
   */
  public boolean isOnHold(Context iContext) throws Exception;

  /**
   * Retrieve the chain identifier associated to the change action
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public String getChangeGroupIdentifier(Context iContext) throws Exception;

  /**
   * Retrieve the Change Order connecting this Change Action
   *
   * @param iContext
   * @return null if not present
   * @throws Exception
   */
  public BusinessObject getConnectedChangeOrder(Context iContext) throws Exception;

  /**
   * Retrieve the different Change Request connecting this Change Action
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public List<BusinessObject> getConnectedChangeRequests(Context iContext) throws Exception;


  /**
   * Retrieve the different Change Analysis connecting this Change Action
   *
   * @param iContext
   * @return
   * @throws Exception
   */
  public List<BusinessObject> getConnectedChangeAnalyses(Context iContext) throws Exception;

  /**
   * <p>
   * Initialize a new approval (mature) lifecycle. Does not start the process.
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @param iRouteTemplateName Name of the existing route template to connect
   */
  public void addApprovalRouteTemplate(Context iContext, String iRouteTemplateName) throws Exception;

  /**
   * <p>
   * Disconnect an approval (mature) lifecycle
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @param iRouteTemplateName Name of the existing route template to disconnect
   */
  public void removeApprovalRouteTemplate(Context iContext, String iRouteTemplateName) throws Exception;


  /**
   * <p>
   * Retrieve all routes manage by the change action.
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @return list of route template present of the object.
   * @throws Exception
   */
  public List<RouteTemplate> getAllApprovalRouteTemplates(Context iContext) throws Exception;

  /**
   * <p>
   * Retrieve all active route templates manage by the change action.
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @return list of route template present of the object. Check the management of the TASK
   * @throws Exception
   */
  public List<RouteTemplate> getActiveApprovalRouteTemplates(Context iContext) throws Exception;


  /**
   * <p>
   * Retrieve the last route created on the object.
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @return Name of the approval route template
   * @throws Exception
   */
  public String getLastApprovalRoute(Context iContext) throws Exception;

  /**
   *
   * <p>
   * Retrieve all routes connected with the current object
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @return list of route connected
   * @throws Exception
   */
  public List<? extends IECMRoute> getAllECMApprovalRoutes(Context iContext, String iSORT_EXPR) throws Exception;

  /**
   * <p>
   * Retrieve all routes connected with the CA. Ordered by the iteration value.
   * </p>
   *
   * @param iContext the current Context used by this method to create a TX
   * @param iSORT_EXPR the sort
   * @return list of route connected
   * @throws Exception
   */
  public Map<Integer, ? extends List<? extends IECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context iContext, String iSORT_EXPR) throws Exception;


  /**
   * Add one resource to the Change Action
   *
   * @param iContext
   * @param itemPointer
   * @return report element regarding the operation
   * @throws Exception
   */
  public IECMReport addResourcePointer(Context iContext, IXChangeActionResourcePointer.Builder itemPointer) throws Exception;


  /**
   * Add several resource to the Change Action
   *
   * @param iContext
   * @param itemPointer
   * @return report element regarding the operations
   * @throws Exception
   */
  public IECMReport addResourcePointer(Context iContext, Collection<IXChangeActionResourcePointer.Builder> itemPointer) throws Exception;



  /**
   * Remove one resource pointer. Currently the ICC builder does not retain the builder interface as
   * this is very limited the use case.
   *
   * @param iContext
   * @param iBuilder
   * @return report element regarding the operation
   * @throws Exception
   */
  public IECMReport removeResourcePointer(Context iContext, IXChangeActionResourcePointerKey iBuilder) throws Exception;

  /**
   * Remove several resource pointers
   *
   * @param iContext
   * @param iBuilder
   * @return report element regarding the operations
   * @throws Exception
   */
  public IECMReport removeResourcePointer(Context iContext, Collection<IXChangeActionResourcePointerKey> iBuilder) throws Exception;

  /**
   * Retrieve the Context Item managed by the Change Action
   *
   * @param iContext
   * @param iKey the key manage the retrieve
   * @return the item
   * @throws Exception
   */
  public IXContextItem getContextItem(Context iContext, XContextItemKey iKey) throws Exception;

  /**
   * Retrieve all Context Impacted managed by the Change Action
   *
   * @param iContext
   * @return the list
   * @throws Exception
   */
  public List<IXContextItem> getContextItemsList(Context iContext) throws Exception;

  /**
   * Retrieve the Referential Item managed by the Change Action
   *
   * @param iContext
   * @param iKey the key manage the retrieve
   * @return the item
   * @throws Exception
   */
  public IXReferentialItem getReferentialItem(Context iContext, XReferentialItemKey iKey) throws Exception;

  /**
   * Retrieve all Referential Items managed by the Change Action
   *
   * @param iContext
   * @return the list
   * @throws Exception
   */
  public List<IXReferentialItem> getReferentialItemList(Context iContext) throws Exception;

  /**
   * Retrieve the Proposed Change managed by the Change Action
   *
   * @param iContext
   * @param iKey the key manage the retrieve
   * @return the item
   * @throws Exception
   */
  public IXProposedChange getProposedChange(Context iContext, XProposedChangeKey iKey) throws Exception;

  /**
   * Retrieve all Proposed Changes managed by the Change Action
   *
   * @param iContext
   * @return the list
   * @throws Exception
   */
  public List<IXProposedChange> getProposedChangeList(Context iContext) throws Exception;

  /**
   * Retrieve all Realized proposed by the Change Action
   *
   * @param iContext
   * @return the list of realized proposed
   * @throws Exception
   */
  public List<IXRlzdChange> getRlzdList(Context iContext) throws Exception;

  /**
   * Retrieve the list of Realized Elements linked to this Change Action. Allows to distinguishes
   * the Complete from the In Complete
   *
   * @param iContext
   * @param iStates
   * @return
   * @throws Exception
   */
  public List<IXRlzdChange> getRlzdList(Context iContext, EnumSet<XRealizedActivityStatus> iStates) throws Exception;

  /**
   * Retrieve the list of resource concerned by the Change Action. This list is based on the Realized Resources
   *
   * @param iContext
   * @return the list
   * @throws Exception
   */
  public List<IResourceHandler> getRealizedImpactedResource(Context iContext) throws Exception;

  /**
   * Filter from the list of implying resource the rejected one.
   *
   * @param iContext
   * @return list of resources not considered as valid realized
   * @throws Exception
   */
  public List<IResourceHandler> getRejectedRealizedImpactedResources(Context iContext) throws Exception;

  /**
   * <p>
   * Filter from the list of implying instanced (relationship) the rejected one. Out-of-the Box, these instances
   * are discoverable by Where Used.
   * </p>
   *
   * @param iContext
   * @return list of instances (relationships) not considered as valid realized
   * @throws Exception
   */
  public List<IRelationshipHandler> getRejectedRealizedImpactedInstances(Context iContext) throws Exception;

  /**
   * Retrieve the list of Flow Down Object connected to the recipient Path
   * @param iContext
   * @param iInDepth if set to true then all children of the CIA will be processed in order to retrieve
   *        all Flow Down Activities under the current node
   * @return list of element proceed by the CA. Can be empty
   * @throws Exception
   */
  public List<? extends IXFlowDownElement> getIgnoredFlowDownElements(Context iContext, boolean iInDepth) throws Exception;


  /**
   * Retrieve the list of Flow Down Object connected to the recipient Path
   * @param iContext
   * @param iInDepth if set to true then all children of the CIA will be processed in order to retrieve
   *        all Flow Down Activities under the current node
   * @return list of element proceed by the CA. Can be empty
   * @throws Exception
   */
  public List<? extends IXFlowDownActivity> getFlowDownActivities(Context iContext, boolean iInDepth) throws Exception;

  /**
   * Cancel associated change action without comment
   * @param iContext
   * @throws Exception
   */
  public void cancel(Context iContext) throws Exception;

  /**
   * Cancel associated change action with a comment
   * @param iContext
   * @throws Exception
   */
  public void cancel(Context iContext, String iComment) throws Exception;

  /**
   * Get the comments associated to the last cancel process
   * @param iContext
   * @return the comment. NULL if None
   * @throws Exception
   */
  public String getCancelComment(Context iContext) throws Exception;

  /**
   * @param iContext
   * @return true is the state is cancelled. Check all states and verify them
   *         all according the route template
   * @throws Exception
   */
  public boolean isCancelled(Context iContext) throws Exception;

  /**
   * Check if the change is OK to work under it or not
   * @param iContext
   * @return the reason. Null is ok
   * @throws Exception
   */
  public String isWorkUnderAllowed(Context iContext) throws Exception;

  /**
   * Update the flag to pre process status
   * @param iContext
   * @throws Exception
   */
  public void setAsPreProcess(Context iContext) throws Exception;

  /**
   * Update the flag to post process status
   * @param iContext
   * @throws Exception
   */
  public void setAsPostProcess(Context iContext) throws Exception;


  /**
   * @param iContext
   * @return
   * @throws Exception
   */
  public boolean isPostProcess(Context iContext) throws Exception;


  /**
   * @param iContext
   * @return
   * @throws Exception
   */
  public boolean isPreProcess(Context iContext) throws Exception;

  /**
   *
   * @param iContext
   * @return
   */
  public String getXMLApplicabilityExpression(Context iContext) throws Exception;

  /**
   *
   * @param iContext
   * @return
   */
  public String getXSLTransformedApplicabilityExpression(Context iContext) throws Exception;

  /**
   * <p>
   * Update the applicability. Automatically convert the entry into XML Structure.
   * <br/>
   * The convertion rules:<br>
   * + : &#92;+ / two escapes due to one of escape due to Java <br/>
   * / : [\&#92;/]\&#92;.[\&#92;&#42;]\&#92;. <br/>
   * * : (.&#92;&#42;)<br/>
   * ? : (.{1})
   * </p>
   *
   * @param iContext
   * @param iExpression
   */
  public void setApplicabilityExpression(Context iContext, String iExpression) throws Exception;

  /**
   * Retrieve the Access Map limiting the change
   * @param iContext current context
   * @return mask {modify , access , complete }
   */
  public HashMap<String, Boolean> getAccessMap(Context iContext) throws Exception;


  /**
   * Automate the change action connected to the CA
   * @param iContext
   * @throws Exception
   */
  public void changeActionAutomation(Context iContext) throws Exception;

  /**
   * Clone the current Change Action
   * @param iContext the Context with which the CA will be created
   * @param iParameters Configuration parameters
   * @return the new/cloned Change Action
   */
  public IXChgAction clone(Context iContext, IXChangeActionCloneParameters iParameters) throws Exception;
}
