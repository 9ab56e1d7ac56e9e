/*
 * Declares the operations on a proposed activity: reading its status, operation and reason for
 * change, and deleting it, each through a database context and each free to throw.
 */
package com.lanvebex.enovia.change.interfaces.changeaction;

import matrix.db.Context;

public interface IPublicProposedActivity {
    ProposedStatus getProposedActivityStatus(Context context) throws Exception;
    ProposedActivityOperation getOperation(Context context) throws Exception;
    void deleteProposedActivity(Context context) throws Exception;
    String getReasonForChange(Context context) throws Exception;

    enum MaturityTargetState{RELEASED, OBSOLETE, RESTORE}
    enum ProposedStatus {NOT_STARTED, STARTED, COMPLETE, REJECTED, PARTIAL, UNDEFINED}
    /**
     * Each maturity-change operation matches one MaturityTargetState constant by name.
     */
    enum ProposedActivityOperation {CHANGE_MATURITY_RELEASE, CHANGE_MATURITY_OBSOLETE, CHANGE_MATURITY_RESTORE, MODIFY, UNDEFINED}
}
