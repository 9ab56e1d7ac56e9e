/*
 * Marks a modify operation; it adds no members to the proposed activity operation.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationModify extends IXOperationProposedActivity
{
  public interface Builder extends IXOperationProposedActivity.Builder
  {}
}
