/*
 * Describes a create operation by its target type, name and revision.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationCreate extends IXOperationProposedChange
{
  public String getTargetType();  
  public String getTargetName();
  public String getTargetRevision();
}
