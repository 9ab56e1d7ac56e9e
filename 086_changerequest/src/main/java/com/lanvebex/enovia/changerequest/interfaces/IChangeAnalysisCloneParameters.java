/*
 * Holds the options passed to IChangeAnalysis.clone: a change request plus four flags choosing
 * whether impact basis, impacted items, members and attachments are copied.
 */
package com.lanvebex.enovia.changerequest.interfaces;

@Deprecated
public interface IChangeAnalysisCloneParameters {

  public IChangeRequest getChangeRequest();
  public boolean getCopyImpactBasis();
  public boolean getCopyImpactedItem();
  public boolean getCopyMembers();
  public boolean getCopyAttachments();

  @Deprecated
  public void setChangeRequest(IChangeRequest changeRequest);
  public void setCopyImpactBasis(boolean copyImpactBasis);
  public void setCopyImpactedItems(boolean copyImpactedItems);
  public void setCopyMembers(boolean copyMembers);
  public void setCopyAttachments(boolean copyAttachments);

}
