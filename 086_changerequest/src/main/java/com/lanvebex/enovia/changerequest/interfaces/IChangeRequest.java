/*
 * Contract for one change request: identity getters, status checks and lifecycle moves, attributes
 * and people, context, affected and reported-against items, the change analyses it owns,
 * dispatches or refines, approval routes and templates, implementing changes and applicability.
 * Every method after getAnalysisType takes a Context and declares Exception. The deprecated
 * getters return wrapper objects such as IAffectedItem and IChangeAnalysis, while the editing
 * methods take identifier strings or maps from identifier to why text.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

@Deprecated
public interface IChangeRequest {

  /**
   * The analysis mode reported by getAnalysisType, either Detailed or Simple.
   */
  public enum AnalysisType {
    Detailed, Simple
  }

  public String getPhysicalId();

  public String getM1Id();

  public BusinessObject getBusinessObject();

  public String getType();

  public String getName();

  public String getOrganization();

  public String getProject();

  public String getPolicy();

  public String getCurrent();

  public String getDescription();

  public String getTitle();

  public AnalysisType getAnalysisType();

  /**
   * The status checks and the cancel, hold and resume moves below all need a Context; cancel,
   * setOnHold and resume each also take a message string.
   */
  public boolean isCancelled(Context context) throws Exception;

  public boolean isOnHold(Context context) throws Exception;

  public boolean isComplete(Context context) throws Exception;

  public boolean isApproved(Context context) throws Exception;

  public void cancel(Context context, String cancelReason) throws Exception;

  public void setOnHold(Context context, String onHoldMessage) throws Exception;

  public void resume(Context context, String resumeMessage) throws Exception;

  public AttributeList getAttributes(Context context) throws Exception;

  public void setAttributes(Context context, AttributeList newAttributeList) throws Exception;

  public void setDescription(Context context, String description) throws Exception;

  /**
   * The coordinator is set and read separately from the owner and originator, each through its own
   * Context-taking method.
   */
  public void setChangeCoordinator(Context context, String description) throws Exception;

  public String getChangeCoordinator(Context context) throws Exception;

  public String getOwner(Context context) throws Exception;

  public String getChangeOriginator(Context context) throws Exception;

  /**
   * Followers and assignees each come in two forms, users as Strings and groups as
   * IChangeGovernanceServices.UserGroup, with separate add and remove methods that take a String
   * for groups.
   */
  public List<String> getFollowers(Context context) throws Exception;

  public List<IChangeGovernanceServices.UserGroup> getGroupFollowers(Context context) throws Exception;

  public void addFollower(Context context, String follower) throws Exception;

  public void addGroupAsFollower(Context context, String groupId) throws Exception;

  public void removeFollower(Context context, String follower) throws Exception;

  public void removeGroupAsFollower(Context context, String groupId) throws Exception;

  public List<String> getAssignees(Context context) throws Exception;

  public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception;

  public void addAssignee(Context context, String assignee) throws Exception;

  public void addGroupAsAssignee(Context context, String groupId) throws Exception;

  public void removeAssignee(Context context, String assignee) throws Exception;

  public void removeGroupAsAssignee(Context context, String assignee) throws Exception;

  /**
   * Context items are listed through a deprecated wrapper getter but are added and removed through
   * identifier lists.
   */
  @Deprecated
  public List<IContextItem> getContextItems(Context context) throws Exception;

  public void addObjectsAsContextFromIdentifiers(Context context, List<String> contextItemObjectIdentifiers)
      throws Exception;

  public void removeObjectsFromContextItems(Context context, List<String> contextItemIdentifiers) throws Exception;

  @Deprecated
  public List<IAffectedItem> getAffectedItems(Context context) throws Exception;

  @Deprecated
  public List<IAffectedItem> getAffectedItems(Context context, boolean initializeIdToWhy) throws Exception;

  /**
   * Affected items are added by identifier, either plainly or with a map from identifier to why
   * text, and setWhyForAffectedItems changes that text later for the given identifiers.
   */
  public void addObjectsAsAffectedItemFromIdentifiers(Context context, List<String> affectedItemsIdentifiers)
      throws Exception;

  public void addObjectsAsAffectedItemFromIdentifiersWithWhy(Context context,
      Map<String, String> affectedItemsIdentifiersAndWhyMap) throws Exception;

  public void removeObjectsFromAffectedItems(Context context, List<String> affectedItemsIdentifiers) throws Exception;

  public void setWhyForAffectedItems(Context context, Map<String, String> affectedItemIdentifierAndWhy)
      throws Exception;

  /**
   * Connected, dispatched and refined change analyses each have their own deprecated getter
   * returning IChangeAnalysis wrappers.
   */
  @Deprecated
  public List<IChangeAnalysis> getConnectedChangeAnalysises(Context context) throws Exception;

  @Deprecated
  public List<IChangeAnalysis> getConnectedDispatchedChangeAnalyses(Context context) throws Exception;

  @Deprecated
  public List<IChangeAnalysis> getConnectedRefinedChangeAnalyses(Context context) throws Exception;

  /**
   * createChangeAnalysis takes only a name and returns an IChangeAnalysis; the bulk operations
   * below address existing analyses by id list.
   */
  public IChangeAnalysis createChangeAnalysis(Context context, String name) throws Exception;

  public void deleteChangeAnalysises(Context context, List<String> changeAnalysisIds) throws Exception;

  public void cancelChangeAnalysises(Context context, List<String> changeAnalysisIds, String comment) throws Exception;

  public void refineChangeAnalysises(Context context, List<String> changeAnalysisIds) throws Exception;

  /**
   * Dispatch works in two directions: from a parent change request, which takes only analysis ids,
   * or to a child, which also needs the destination IChangeRequest; undispatch mirrors both.
   */
  public void dispatchImpactAnalysisFromParentChangeRequest(Context context, List<String> changeAnalysisIds)
      throws Exception;

  public void dispatchImpactAnalysisToChildChangeRequest(Context context, List<String> changeAnalysisIds,
      IChangeRequest destinationChangeRequest) throws Exception;

  public void undispatchImpactAnalysisFromParentChangeRequest(Context context, List<String> changeAnalysisIds)
      throws Exception;

  public void undispatchImpactAnalysisToChildChangeRequest(Context context, List<String> changeAnalysisIds,
      IChangeRequest destinationChangeRequest) throws Exception;

  @Deprecated
  public List<IChangeAnalysis> getChangeAnalysisRolledUpView(Context context) throws Exception;

  /**
   * The parent is a single id, while governed change requests come back as a list.
   */
  public String getParentChangeRequestId(Context context) throws Exception;

  public List<String> getGovernedChangeRequestsIds(Context context) throws Exception;

  /**
   * Approval route templates are attached and detached by id and read back as RouteTemplate
   * objects, either all of them or only the active ones; routes are only read, as all, active, or
   * the last one.
   */
  public void addApprovalRouteTemplate(Context context, String approvalRouteTemplateId) throws Exception;

  public void removeApprovalRouteTemplate(Context context, String approvalRouteTemplateId) throws Exception;

  public List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception;

  public List<RouteTemplate> getAllApprovalRouteTemplates(Context context) throws Exception;

  public List<Route> getAllApprovalRoutes(Context context) throws Exception;

  public Route getLastApprovalRoute(Context context) throws Exception;

  public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception;

  /**
   * Meetings, decisions and reported-against objects are returned as identifier lists; only
   * reported-against objects can be added or removed here.
   */
  public List<String> getConnectedMeetingsIdentifiers(Context context) throws Exception;

  public List<String> getConnectedDecisionsIdentifiers(Context context) throws Exception;

  public List<String> getReportedAgainstIdentifiers(Context context) throws Exception;

  public void addReportedAgainstFromIdentifiers(Context context, List<String> reportedAgainstIdentifiers)
      throws Exception;

  public void removeReportedAgainstFromIdentifiers(Context context, List<String> reportedAgainstIdentifiers)
      throws Exception;

  /**
   * Direct implementing changes come as lists split into change actions and change orders and are
   * edited one identifier at a time; the indirect ones below are Sets, so they hold no duplicates.
   */
  public List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception;

  public List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception;

  public void addImplementingChangeFromIdentifier(Context context, String implementingChangeIdentifier)
      throws Exception;

  public void removeImplementingChangeFromIdentifier(Context context, String implementingChangeIdentifier)
      throws Exception;

  public Set<String> getIndirectImplementingChangeActionIdentifiers(Context context) throws Exception;

  public Set<String> getIndirectImplementingChangeOrderIdentifiers(Context context) throws Exception;

  /**
   * Applicability is read as an XML expression, a display value or a JsonObject, and written as a
   * single expression string.
   */
  public String getXMLApplicabilityExpression(Context context) throws Exception;

  public String getDisplayValueForApplicability(Context context) throws Exception;

  public void setApplicabilityExpression(Context context, String ApplicabilityExpression) throws Exception;

  public JsonObject getApplicabilityJsonFormat(Context context) throws Exception;

  /**
   * Returns a HashMap from String keys to Boolean flags for the given Context.
   */
  public HashMap<String, Boolean> getAccessMap(Context context) throws Exception;

}
