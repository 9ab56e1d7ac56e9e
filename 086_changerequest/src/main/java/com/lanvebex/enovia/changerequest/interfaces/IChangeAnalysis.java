/*
 * Contract for one change analysis: identity getters, status checks, cancel, hold and resume with
 * reasons, assignee and attribute edits, and links to impact basis objects, impacted items,
 * implementing changes and change requests. Every method after isLegacy takes a Context and
 * declares Exception, so each call can fail. The deprecated list getters return wrapper objects,
 * while the editing methods work on identifier strings or maps keyed by identifier.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

@Deprecated
public interface IChangeAnalysis {

  public String getPhysicalId();

  public String getM1Id();

  public String getType();

  public BusinessObject getBusinessObject();

  public String getName();

  public String getOrganization();

  public String getProject();

  public String getCurrent();

  public String getPolicy();

  public String getDescription();

  public String getRevision();

  /**
   * isLegacy needs no Context, unlike the four status checks below, which each take one and may
   * throw.
   */
  public boolean isLegacy();

  public boolean isCancelled(Context context) throws Exception;

  public boolean isOnHold(Context context) throws Exception;

  public boolean isComplete(Context context) throws Exception;

  public boolean isInApproval(Context context) throws Exception;

  /**
   * cancel, setOnHold and resume each take a free-text reason; getCancelComment and
   * getOnHoldResumeComment return comments as Strings, the latter serving both hold and resume.
   */
  public void cancel(Context context, String cancelReason) throws Exception;

  public String getCancelComment(Context context) throws Exception;

  public void setOnHold(Context context, String onHoldReason) throws Exception;

  public void resume(Context context, String resumeReason) throws Exception;

  public String getOnHoldResumeComment(Context context) throws Exception;

  public String getOwner(Context context) throws Exception;

  public String getOriginator(Context context) throws Exception;

  /**
   * Individual assignees come back as Strings and group assignees as
   * IChangeGovernanceServices.UserGroup values; groups are added and removed through their own
   * methods, which still take a String.
   */
  public List<String> getAssignees(Context context) throws Exception;

  public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception;

  public void addAssignee(Context context, String assignee) throws Exception;

  public void addGroupAsAssignee(Context context, String assignee) throws Exception;

  public void removeAssignee(Context context, String assignee) throws Exception;

  public void removeGroupAsAssignee(Context context, String assignee) throws Exception;

  /**
   * Attributes are exchanged as a whole AttributeList, read with getAttributes and written with
   * setAttributes.
   */
  public AttributeList getAttributes(Context context) throws Exception;

  public void setDescription(Context context, String description) throws Exception;

  public void setAttributes(Context context, AttributeList newAttributeList) throws Exception;

  @Deprecated
  public List<IImpactBasis> getImpactBasis(Context context) throws Exception;

  /**
   * Impact basis objects are added by identifier, either as a plain list or as a map from
   * identifier to its why text, and that text can be changed later with setWhyForImpactBasis.
   */
  public void addObjectsAsImpactBasisFromIdentifiers(Context context, List<String> impactBasisIdentifiers)
      throws Exception;

  public void addObjectsAsImpactBasisFromIdentifiersWithWhy(Context context,
      Map<String, String> impactBasisIdentifiersAndWhyMap) throws Exception;

  public void removeObjectsFromImpactBasis(Context context, List<String> impactBasisIdentifiers) throws Exception;

  public void setWhyForImpactBasis(Context context, Map<String, String> impactBasisIdentifierAndWhy) throws Exception;

  @Deprecated
  public List<IImpactedItem> getImpactedItems(Context context) throws Exception;

  public void addObjectsAsImpactedItemFromIdentifiers(Context context, List<String> impactedItemIdentifiers)
      throws Exception;

  public void addObjectsAsImpactedItemFromIdentifiersWithWhy(Context context,
      Map<String, String> impactedItemIdentifiersAndWhyMap) throws Exception;

  public void removeObjectsFromImpactedItems(Context context, List<String> impactedItemIdentifiers) throws Exception;

  public void setWhyForImpactedItems(Context context, Map<String, String> impactedItemIdentifierAndWhy)
      throws Exception;

  /**
   * Impacted item status is set in bulk from a map of identifier to
   * IImpactedItem.ImpactedItemStatus.
   */
  public void setStatusForImpactedItems(Context context,
      Map<String, IImpactedItem.ImpactedItemStatus> impactedItemIdentifierAndStatus) throws Exception;

  public HashMap<String, Boolean> getAccessMap(Context context) throws Exception;

  /**
   * Implementing changes are read as two lists, one for change actions and one for change orders,
   * but are added and removed one identifier at a time.
   */
  public List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception;

  public List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception;

  public void addImplementingChangeFromIdentifier(Context context, String implementingChangeIdentifier)
      throws Exception;

  public void removeImplementingChangeFromIdentifier(Context context, String implementingChangeIdentifier)
      throws Exception;

  /**
   * Links to change requests are returned only as id lists, one each for dispatched-from,
   * dispatched-to, owning and refined-in.
   */
  public List<String> getDispatchedFromChangeRequestIds(Context context) throws Exception;

  public List<String> getDispatchedToChangeRequestIds(Context context) throws Exception;

  public List<String> getOwningChangeRequestIds(Context context) throws Exception;

  public List<String> getRefinedInChangeRequestIds(Context context) throws Exception;

  /**
   * Deprecated clone driven by an IChangeAnalysisCloneParameters, which holds a change request and
   * the copy flags, returning an IChangeAnalysis.
   */
  @Deprecated
  public IChangeAnalysis clone(Context context, IChangeAnalysisCloneParameters cloneParameters) throws Exception;
}
