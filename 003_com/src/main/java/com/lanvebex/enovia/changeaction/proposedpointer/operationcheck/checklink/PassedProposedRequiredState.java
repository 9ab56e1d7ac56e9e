/*
 * Rejects proposing an object whose maturity has not yet reached the proposed-required state
 * configured for its policy. The object's physicalid, policy and current state are queried. The
 * whole result object is kept so the maturity comparison can read it. If the policy defines no
 * required state, the check passes.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class PassedProposedRequiredState extends OperationCheck {

  private String _objectId;
  /**
   * The full select result is kept, not just the policy, because checkObjectBeforeMaturityState is
   * given the object itself.
   */
  BusinessObjectWithSelect _objectToCheck;
  private String _objectToCheckPolicy;

  public PassedProposedRequiredState(String objectId) {
    this._objectId = objectId;
  }

  @Override
  protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {

    // The object is registered under its id, which is the key retrieveInternalQueryResults uses to
    // read it back.
    queryParams.addPid(QueryType.OBJECT, this._objectId);

    queryParams.addAllSelectables(QueryType.OBJECT,
        Arrays.asList("physicalid", "policy", "current"));
  }

  @Override
  protected void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults) {

    this._objectToCheck = queryResults.getBusinessObjectWithSelect(_objectId);

    this._objectToCheckPolicy = this._objectToCheck.getSelectData("policy");
  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

    _log.trace("objectToCheckPolicy : {}", this._objectToCheckPolicy);

    // Check if object has already reached the Proposed Required State

    String objectToCheckProposedRequiredState = ECMConfigurationDataSchema
        .getECMProposedRequiredStateFromPolicy(context, this._objectToCheckPolicy);

    _log.trace("objectToCheckProposedRequiredState : {}", objectToCheckProposedRequiredState);

    // Only check if there is a state defined
    if (objectToCheckProposedRequiredState != null
        && !objectToCheckProposedRequiredState.isEmpty()) {

      // compare maturity
      boolean compareState = ChangeMaturityServices.checkObjectBeforeMaturityState(context,
          this._objectToCheck, objectToCheckProposedRequiredState);

      // Required state not reached > not allowed
      if (compareState) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._objectId,
            "emxEnterpriseChangeMgtStringResource",
            "UnifiedChangeMgt.Notice.ProposedRequiredStateNotReached"));
      }
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Equality and hash depend only on the object id, not on the cached query result.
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
    PassedProposedRequiredState other = (PassedProposedRequiredState) obj;
    return Objects.equals(_objectId, other._objectId);
  }
}
