/*
 * Describes a new minor version operation by its target revision; the operation extends
 * IXOperation directly, while its builder is a proposed-change builder.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationNewMinorVersion extends IXOperation
{
  public String getTargetRevision();
  
  public interface Builder extends IXOperationProposedChange.Builder
  {
    public void setTargetRevision(String targetRevision);
  }
}
