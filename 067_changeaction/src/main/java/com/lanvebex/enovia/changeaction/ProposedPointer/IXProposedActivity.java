/*
 * Describes a proposed activity pointer inside a change action, along with the builder used to set
 * one up. The builder carries the operation type, an operation builder and a why container. The
 * built activity reads and writes its status, operation and why container through a
 * matrix.db.Context, and each of those calls may throw. Its physical id and sequence order are
 * read without a context.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

import matrix.db.Context;

public interface IXProposedActivity extends IXProposedChangeResourcePointer
{
  public interface Builder extends IXProposedChangeResourcePointer.Builder
  {
    public XOperationType getOperationType();
    public IXOperationProposedActivity.Builder getOperationBuilder();
    public void setOperation(IXOperationProposedActivity.Builder operationBuilder);
    
    public IXWhyContainerProposedActivity getWhy();
    public void setWhy(IXWhyContainerProposedActivity why);
  }

  public String getPhysicalId();
  
  public String getcestamp(Context context) throws Exception;
  
  public List<IResourceHandler> getWhatResourceList(Context context) throws Exception;
  
  public XProposedStatus getProposedStatus(Context context) throws Exception;
  public void setProposedStatus(Context context, XProposedStatus proposedStatus) throws Exception;
  
  public double getSequenceOrder();

  public IXOperationProposedActivity getProposedActivityOperation(Context context) throws Exception;
  /**
   * Takes an operation builder, the same type Builder.setOperation accepts, rather than an already
   * built IXOperationProposedActivity.
   */
  public void setProposedActivityOperation(Context context, IXOperationProposedActivity.Builder operationBuilder) throws Exception;

  public IXWhyContainerProposedActivity getWhyObject(Context context) throws Exception;
  public void setWhyObject(Context context, IXWhyContainerProposedActivity why) throws Exception;
}
