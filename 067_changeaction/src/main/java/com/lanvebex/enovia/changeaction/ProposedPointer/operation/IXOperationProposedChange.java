/*
 * Groups operations that apply to proposed changes, such as create and new evolution.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationProposedChange extends IXOperation
{
  public interface Builder extends IXOperation.Builder
  {}
}
