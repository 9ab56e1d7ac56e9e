/*
 * Groups operations that apply to proposed activities, such as modify and change status.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationProposedActivity extends IXOperation
{
  public interface Builder extends IXOperation.Builder
  {}
}
