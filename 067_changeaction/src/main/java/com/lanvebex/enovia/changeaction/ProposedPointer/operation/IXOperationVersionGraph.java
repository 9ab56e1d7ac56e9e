/*
 * Describes a version graph operation by its new name, new revision, the id to copy from and a
 * versioning semantic intent.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

public interface IXOperationVersionGraph extends IXOperation
{
  public String                         getNewName();
  public String                         getNewRevision();
  public String                         getCopyFromId();
  public ENOVersioningSemanticRelationType getIntent();
  

  public interface Builder extends IXOperationProposedChange.Builder
  {
    void setNewName    (String newName);
    void setNewRevision(String newRevision);
    void setCopyFromId (String copyFromId);
    /**
     * The intent can be given as a string or as the enum; the interface does not say how the
     * string form is read.
     */
    void setIntent     (String intent);
    void setIntent     (ENOVersioningSemanticRelationType intent);
  }
}
