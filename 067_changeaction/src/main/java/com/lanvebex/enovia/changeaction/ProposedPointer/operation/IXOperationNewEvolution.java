/*
 * Describes a new evolution operation by an int semantic, an evolution name and a target revision;
 * the builder sets only the name and revision.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

public interface IXOperationNewEvolution extends IXOperationProposedChange
{
  public int getSemantic();
  public String getEvolutionName();
  public String getTargetRevision();
  
  public interface Builder extends IXOperationProposedChange.Builder
  {
    void setEvolutionName(String evolutionName);
    void setTargetRevision(String revision);
  }
}
