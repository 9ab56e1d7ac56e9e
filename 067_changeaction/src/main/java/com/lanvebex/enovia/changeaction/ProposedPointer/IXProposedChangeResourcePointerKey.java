/*
 * Identifies a proposed change pointer by its kind and by the URIs of the objects it points at.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import java.util.List;

public interface IXProposedChangeResourcePointerKey
{
  public ProposedChangePointerType getPointerType();

  public List<String> getPointedObjectURIList();
}
