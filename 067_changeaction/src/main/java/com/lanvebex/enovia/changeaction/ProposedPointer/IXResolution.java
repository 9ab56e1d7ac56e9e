/*
 * Describes a resolution pointer whose pointed objects are also available as resource handlers;
 * its Builder combines the proposed-pointer builder with the shared resource pointer builder.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

import java.util.List;

public interface IXResolution extends IXProposedChangeResourcePointer
{
  public interface Builder extends IXProposedChangeResourcePointer.Builder, IResourcePointerBuilder
  {}

  public List<IResourceHandler> getResourceHandlerList();
}
