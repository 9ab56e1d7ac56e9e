/*
 * Hands out one builder per operation kind; seven of the eight XOperationType values have a method
 * here, and CREATE has none.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationFactory
{
  public IXOperationNone.Builder            createNoneBuilder();
  public IXOperationModify.Builder          createModifyBuilder();
  public IXOperationChangeStatus.Builder    createChangeStatusBuilder();
  
  public IXOperationNewEvolution.Builder      createNewEvolutionBuilder();
  public IXOperationNewMinorVersion.Builder   createNewMinorVersionBuilder();
  public IXOperationNewVersion.Builder        createNewVersionBuilder();
  public IXOperationVersionGraph.Builder      createVersionGraphBuilder();
}
