/*
 * Allows versioning only when the object's policy has a major sequence and its current state is
 * major-revisionable. Both values come from one shared query row, filled by
 * populateInternalQueryParams and read in retrieveInternalQueryResults before the check runs.
 * Either failure throws the same VersioningNotAllowed notice, so the message does not tell the two
 * cases apart.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * Checks that, the "Major" is applicable and that the object is revisionable.
 *
 */
public class MajorIsApplicable extends OperationCheck {
    /**
     * Query pid and the key for reading the row back.
     */
    private String _objectId;
    /**
     * Value of policy.majorsequence; null or empty means the policy has no major sequence.
     */
    private String _objectToCheckMajorSequence;
    /**
     * Value of current.majorrevisionable; only the exact string "TRUE" counts as revisionable.
     */
    private String _objectToCheckMajorRevisionable;

    public MajorIsApplicable(String objectId) {
        _objectId = objectId;
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        results.addPid(QueriesSelectParams.QueryType.OBJECT, _objectId);
        // Both selectables go on the same pid so a single row answers both questions.
        results.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,
                Arrays.asList(
                        "policy.majorsequence",
                        "current.majorrevisionable"));
    }

    @Override
    protected void retrieveInternalQueryResults(Context matrixContext, QueriesWithResults results) {
        // Both values are read from this one row, which exists only if populateInternalQueryParams
        // added the id earlier.
        BusinessObjectWithSelect businessObjectWithSelect = results.getBusinessObjectWithSelect(_objectId);
        _objectToCheckMajorSequence = businessObjectWithSelect.getSelectData("policy.majorsequence");
        _objectToCheckMajorRevisionable = businessObjectWithSelect.getSelectData("current.majorrevisionable");
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("objectToCheckMajorSequence : {}", _objectToCheckMajorSequence);
        _log.trace("objectToCheckMajorRevisionable : {}", _objectToCheckMajorRevisionable);
        // An absent or empty major sequence fails at once, before the revisionable flag is
        // examined.
        if (_objectToCheckMajorSequence == null || _objectToCheckMajorSequence.isEmpty()) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                    matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
        }
        // A case-sensitive match is required: with a sequence present, a flag of "FALSE", "true"
        // or null falls through to the final throw.
        if (_objectToCheckMajorRevisionable != null && _objectToCheckMajorRevisionable.equals("TRUE")) {
            return;
        }
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
    }

    @Override
    public int hashCode() {
        // Hashing and equality use the base state and the object id, not the queried values.
        return 31 * super.hashCode() + Objects.hash(_objectId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        MajorIsApplicable other = (MajorIsApplicable) obj;
        return Objects.equals(_objectId, other._objectId);
    }
}
