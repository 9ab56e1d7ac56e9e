/*
 * Describes an operation by its type and a string-to-string metadata map; its Builder carries the
 * same two values on top of the shared resource pointer builder.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer.operation;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

import java.util.Map;

public interface IXOperation
{
  public interface Builder extends IResourcePointerBuilder
  {
    public XOperationType getOperationType();
    public Map<String, String> getMetaData();
  }

  public XOperationType getOperationType();

  public Map<String, String> getMetaData();
}
