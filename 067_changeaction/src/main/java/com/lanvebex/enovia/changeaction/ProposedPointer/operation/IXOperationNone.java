/*
 * Marks the none operation; neither it nor its builder adds any members.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationNone extends IXOperation
{
  public interface Builder extends IXOperationProposedChange.Builder
  {
  }
}
