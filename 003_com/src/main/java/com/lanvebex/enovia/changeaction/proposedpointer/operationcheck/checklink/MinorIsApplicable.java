/*
 * Rejects an operation on an object unless that object can take a minor revision. The object's id
 * and three selectables are added to a shared object query, and the returned strings are cached in
 * fields. checkInternalOperationIsAllowed then reads those fields. If any one of three conditions
 * fails, it throws the same versioning-not-allowed notice. Results can only be retrieved after the
 * object has been registered under its id.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class MinorIsApplicable extends OperationCheck {

  private String _objectId;
  /**
   * These hold raw select strings written by retrieveInternalQueryResults and read only by
   * checkInternalOperationIsAllowed. They stay null until results have been retrieved.
   */
  private String _objectKindOfPLMEntity;
  private String _objectToCheckMinorSequence;
  private String _objectToCheckMinorRevisionable;

  public MinorIsApplicable(String objectId) {
    this._objectId = objectId;
  }

  @Override
  protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {

    // The object is registered under its own id, which is the key retrieveInternalQueryResults
    // uses to look it up. The three selectable strings must match, character for character, the
    // ones read back there.
    queryParams.addPid(QueryType.OBJECT, this._objectId);

    queryParams.addAllSelectables(QueryType.OBJECT,
        Arrays.asList("type.kindof[PLMEntity]", "policy.minorsequence", "current.minorrevisionable"));
  }

  @Override
  protected void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults) {

    BusinessObjectWithSelect objectToCheck = queryResults.getBusinessObjectWithSelect(_objectId);

    this._objectKindOfPLMEntity = objectToCheck.getSelectData("type.kindof[PLMEntity]");
    this._objectToCheckMinorSequence = objectToCheck.getSelectData("policy.minorsequence");
    this._objectToCheckMinorRevisionable = objectToCheck.getSelectData("current.minorrevisionable");

  }

  @Override
  protected void checkInternalOperationIsAllowed(Context context) throws Exception {

    _log.trace("objectToCheckKindOfPLMEntity  : {}", this._objectKindOfPLMEntity);
    _log.trace("objectToCheckMinorSequence : {}", this._objectToCheckMinorSequence);
    _log.trace("objectToCheckMinorRevisionable : {}", this._objectToCheckMinorRevisionable);

    // The branches run in order and the first failure throws. Only the kind-of flag is compared
    // ignoring case. For example, kind-of "false" with a non-empty minor sequence and
    // minor-revisionable "true" in lower case reaches the third branch and throws, because that
    // test is case-sensitive.
    if (this._objectKindOfPLMEntity != null && this._objectKindOfPLMEntity.equalsIgnoreCase("TRUE")) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._objectId,
            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
    } else if (this._objectToCheckMinorSequence == null || this._objectToCheckMinorSequence.isEmpty()) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._objectId,
            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
    } else if (this._objectToCheckMinorRevisionable == null || !this._objectToCheckMinorRevisionable.equals("TRUE")) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this._objectId,
            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
    }
  }

  @Override
  public int hashCode() {
    // This mixes the parent hash with the object id. For example, a super hash of 7 and an
    // Objects.hash value of 100 give 31*7+100 = 317.
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + Objects.hash(_objectId);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    // Equality needs the parent state to be equal, the same concrete class and the same object id.
    // The cached select values play no part.
    if (getClass() != obj.getClass())
      return false;
    MinorIsApplicable other = (MinorIsApplicable) obj;
    return Objects.equals(_objectId, other._objectId);
  }
}
