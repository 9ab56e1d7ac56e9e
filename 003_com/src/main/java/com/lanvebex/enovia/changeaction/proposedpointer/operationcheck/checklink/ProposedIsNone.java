/*
 * Allows an operation only when the proposed change's operation type is NONE. The where-resource
 * URI and operation type are captured at construction, from either an existing proposed change or
 * a builder, so later changes to those sources are not seen. No query is issued, and any other
 * type throws a notice anchored on the captured URI.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.Context;

public class ProposedIsNone extends OperationCheck {

  private String _objectId;
  private XOperationType _operationType;

  public ProposedIsNone(ProposedChange currentProposedChange)
  {
    // The URI is read from the proposed change's cached where-resource, while the builder
    // constructor reads the builder's where-resource directly.
    this._objectId = currentProposedChange.getWhereResourceCache().getURI();
    this._operationType = currentProposedChange.getOperationType();
  }

  public ProposedIsNone(ProposedChangeBuilder proposedChangeBuilder)
  {
    this._objectId = proposedChangeBuilder.getWhereResource().getURI();
    this._operationType = proposedChangeBuilder.getOperationType();
  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

    // Any type other than NONE, including null, fails this test and throws.
    if (this._operationType != XOperationType.NONE) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._objectId,
            "emxEnterpriseChangeMgtStringResource",
            "UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusNotNone"));
    }

  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Only the object URI takes part in identity, so checks for the same object with different
    // operation types count as equal.
    result = prime * result + Objects.hash(_objectId);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    ProposedIsNone other = (ProposedIsNone) obj;
    return Objects.equals(_objectId, other._objectId);
  }
}
