/*
 * Rejects a versioning proposal when the change action already holds a versioning proposal on the
 * same source object. The query phase turns the given copy-from id into a physical id. The check
 * then walks the action's internal proposed changes. For each one whose operation is one of four
 * versioning types, it compares that proposal's source with the resolved id. A match throws the
 * configured notice, and a null or literal "null" id skips the query phase entirely.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class NoProposedChangeSimilarVersioning extends OperationCheck {

  private ChangeAction _parentCA;
  /**
   * This starts as the caller's id and is overwritten by the object's physicalid once results are
   * retrieved. Later comparisons, hashCode and equals therefore see the resolved value.
   */
  private String _copyFromId;
  private XProposedChangeKey _proposedToIgnore;

  public NoProposedChangeSimilarVersioning(ChangeAction changeAction, String copyFromId) {
    this._parentCA = changeAction;
    this._copyFromId = copyFromId;
  }

  public NoProposedChangeSimilarVersioning(ChangeAction changeAction, String copyFromId, XProposedChangeKey proposedToIgnore) {
    this._parentCA = changeAction;
    this._copyFromId = copyFromId;
    this._proposedToIgnore = proposedToIgnore;
  }

  @Override
  protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {

    // A null id or the literal text "null" means there is nothing to resolve, so no object is
    // registered.
    if (this._copyFromId == null || this._copyFromId.equals("null"))
      return;

    queryParams.addPid(QueryType.OBJECT, _copyFromId);

    queryParams.addSelectable(QueryType.OBJECT, "physicalid");
  }

  @Override
  protected void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults) {

    // The same guard is needed here because no result was registered for a missing id. Without it,
    // the lookup would be made for an id that was never queried.
    if (this._copyFromId == null || this._copyFromId.equals("null"))
      return;

    BusinessObjectWithSelect copyFromObj = queryResults.getBusinessObjectWithSelect(_copyFromId);
    this._copyFromId = copyFromObj.getSelectData("physicalid");
  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

    // Only these four operation types count as versioning. Proposals with any other type never
    // cause a rejection.
    EnumSet<XOperationType> versioningOperations = EnumSet.of(XOperationType.NEW_EVOLUTION,
        XOperationType.NEW_MINOR_VERSION, XOperationType.NEW_VERSION, XOperationType.VERSION_GRAPH);

    // Browse internal proposed of the CA
    for (ProposedChange currentProposedChange : _parentCA.getInternalProposed(context)) {
        
        _log.trace("Check for proposed {}", currentProposedChange.getPhysicalId());
        
        // Don't need to check current proposed
        if (currentProposedChange.equals(this._proposedToIgnore))
            continue;

        // The operation cache gives both the operation type and the source to compare.
        OperationProposedChange ope = currentProposedChange.getOperationCache();

        // If proposed is a versioning operation
        if (versioningOperations.contains(ope.getOperationType())) {

            _log.trace("is versioning operation");

            // version graph based on version URI
            String oldProposedCopyFromId;

            // A version-graph operation carries its own copy-from id. Every other versioning
            // operation uses its where-resource URI as the source.
            if (ope instanceof OperationVersionGraph)
                oldProposedCopyFromId = ((OperationVersionGraph) ope).getCopyFromId();
            else
                oldProposedCopyFromId = ope.getWhereHandler().getURI();

            _log.trace("oldProposedCopyFromId : {}", oldProposedCopyFromId);

            // same source object as the checked one
            if (oldProposedCopyFromId.equals(this._copyFromId)) {

                _log.trace("activity target is the same as the where of the owner proposed");
                
                _log.trace("there is a duplicate");
                throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._copyFromId,
                    "emxEnterpriseChangeMgtStringResource",
                    "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed"));
            }
        }
    }

  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Because _copyFromId is rewritten during retrieval, this hash changes between before and
    // after retrieveInternalQueryResults runs.
    result = prime * result + Objects.hash(_copyFromId, _parentCA);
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
    NoProposedChangeSimilarVersioning other = (NoProposedChangeSimilarVersioning) obj;
    return Objects.equals(_copyFromId, other._copyFromId) && Objects.equals(_parentCA, other._parentCA);
  }
}
