/*
 * Describes a new version operation by its target revision, which is set through a proposed-change
 * builder.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationNewVersion extends IXOperation
{
  public String getTargetRevision();

  public interface Builder extends IXOperationProposedChange.Builder
  {
    public void setTargetRevision(String targetRevision);
  }
}
