/*
 * Adds deletion through a database context to the pointer key; its Builder exposes a single
 * pointed object URI, while the key side returns a list of URIs.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import matrix.db.Context;

public interface IXProposedChangeResourcePointer extends IXProposedChangeResourcePointerKey
{
  public interface Builder
  {
    public ProposedChangePointerType getPointerType();
    public String getPointedObjectURI();
  }

  @Override
  public ProposedChangePointerType getPointerType();

  public void delete(Context iContext) throws Exception;
}
