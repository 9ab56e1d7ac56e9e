/*
 * Rejects a versioning operation on an object when another change action that is not cancelled
 * already proposes the same operation on a revision of that object. Data is gathered in two
 * phases. First, a completion-revise related query keyed by the object id yields the ids of
 * related revisions. Next, those ids drive a path query for proposed-activity where paths,
 * selecting the owning action's state, physical id and proposed operation. The check then scans
 * the returned paths and throws on the first conflict. The related-query results must be retrieved
 * before the path query parameters are populated.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathWithSelect;

public class NotRevisedByAnotherCA extends OperationCheck {

  private ChangeAction _parentCA;
  private XOperationType _proposedOperation;
  private String _objectId;
  /**
   * This key names the path query in both the params and the results. For example, object id "A1"
   * gives "Revise:A1".
   */
  private String _queryKey;
  /**
   * These are the revision ids from the completion query, which become the start set for the path
   * query.
   */
  private List<String> _completionIds;
  private List<PathWithSelect> _listRevisedObjects;

  public NotRevisedByAnotherCA(ChangeAction changeAction, XOperationType proposedOperation,
      String objectId) {
    this._parentCA = changeAction;
    this._proposedOperation = proposedOperation;
    this._objectId = objectId;
    this._queryKey = "Revise:" + objectId; // arbitrary key
  }

  @Override
  protected void populateInternalRelatedQueryParams(Context context,
      RelatedQueryParams queryCompletionParams) {
    // The related query is registered under the object id itself, which is the key used to read
    // its result back.
    queryCompletionParams.addPid(this._objectId, RelatedQueryType.COMPLETION_REVISE, _objectId);
  }

  @Override
  protected void retrieveInternalRelatedQueryResults(Context context,
      RelatedQueryResults relatedQueryResults) {
    this._completionIds = relatedQueryResults.getCompletionQueryResults(this._objectId).getResult();
  }

  @Override
  protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {

    // This uses _completionIds, so retrieveInternalRelatedQueryResults must have run first.
    // Otherwise a null list is passed in.
    queryParams.addPid(QueryType.PATH, this._queryKey, this._completionIds);

    queryParams.addTypePattern(QueryType.PATH, this._queryKey, "Proposed Activity.Where");

    queryParams.setPathQueryKind(this._queryKey, PathQuery.QueryKind.ENDS_WITH_ANY);

    // These selectables are read back by exactly the same strings in
    // checkInternalOperationIsAllowed. Each path yields the changed object's pid, the proposed
    // operation, and the owning action's state and pid.
    queryParams.addAllSelectables(QueryType.PATH, this._queryKey,
        Arrays.asList("element[0].physicalid", "owner.attribute[Proposed Operation]",
            "owner.to[Proposed Activities].from.current",
            "owner.to[Proposed Activities].from.physicalid"));

  }

  @Override
  protected void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults) {

    this._listRevisedObjects = queryResults.getListPathWithSelect(this._queryKey);
  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

    // Check whether the object is already revised by another CA

    String cancelledStatePolicy = PropertyUtil.getSchemaProperty(context, "policy", "Cancelled",
        "state_Cancelled");

    // For each infos from the connect search
    for (PathWithSelect revisedObj : this._listRevisedObjects) {

      // get the Pid of the changed object (in the path)
      String tmpObjectPid = revisedObj.getSelectData("element[0].physicalid");
      _log.trace("pid : {}", tmpObjectPid);

      // get the Proposed Operation attribute of the CA
      String tmpProposedOperation = revisedObj
          .getSelectData("owner.attribute[Proposed Operation]");
      _log.trace("proposedOperation : {}", tmpProposedOperation);

      // get the current maturity of the CA
      String tmpCaMaturity = revisedObj
          .getSelectData("owner.to[Proposed Activities].from.current");
      _log.trace("caMaturity : {}", tmpCaMaturity);

      // get the Pid of the CA
      String tmpCaPid = revisedObj
          .getSelectData("owner.to[Proposed Activities].from.physicalid");
      _log.trace("caPid : {}", tmpCaPid);

      // if the CA is not cancelled
      if (!tmpCaMaturity.equals(cancelledStatePolicy)) {

        // get current CA Pid
        String currentCaPid = _parentCA.getChangeActionPhysicalId();

        // if the revision belongs to another CA
        if (!currentCaPid.equalsIgnoreCase(tmpCaPid)) {

          // if operation in the CA is the same with the operation of the proposed
          if (tmpProposedOperation.contains(this._proposedOperation.getName())) {

            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
                this._objectId, "emxEnterpriseChangeMgtStringResource",
                "UnifiedChangeMgt.Notice.VersioningAlreadyDefined"));
          }
        }
      }

    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Identity depends on the object id and the parent action only. The operation type and query
    // results are ignored.
    result = prime * result + Objects.hash(_objectId, _parentCA);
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
    NotRevisedByAnotherCA other = (NotRevisedByAnotherCA) obj;
    return Objects.equals(_objectId, other._objectId) && Objects.equals(_parentCA, other._parentCA);
  }
}
