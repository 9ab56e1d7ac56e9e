package com.lanvebex.enovia.change.interfaces.changeaction;

import matrix.db.Context;

public interface IPublicProposedActivity {

    /**
     * Get the Model or valid Change type of the ProposedActivity.
     * <e:MaturityChangeActivity> extends e:ProposedActivity (type symbolic name allowed to specialize this relationship, this is how you detect a Maturity Change)
     * <p>
     * <e:ModifyFromAttributeCollectorActivity> extends e:ModifyActivity extends e:ProposedActivity (this is a Modify)
     * <p>
     * <e:Typed_XXXX Typed>XXXX extends e:ModifyActivity extends e:ProposedActivity (this is typically a modify. There might be instances to detect a MaturityActivity plus a Modify activity, to be investigated.)
     *
     * @param context the context
     * @return the ProposedActivityOperation
     * @throws Exception internal exception
     */
    ProposedActivityOperation getOperation(Context context) throws Exception;

    /**
     * Delete the ProposedActivity
     *
     * @param context a user context
     * @throws Exception internal exception
     */
    void deleteProposedActivity(Context context) throws Exception;

    /**
     * Get the Status of a ProposedActivity (Critical Status -> affects the completion of its relative ProposedChange)
     *
     * @param context the context
     * @return the proposed activity status as a ProposedStatus
     */
    ProposedStatus getProposedActivityStatus(Context context) throws Exception;

    /**
     * Get the why of a ProposedActivity
     *
     * @param context the context
     * @return the why as a String
     * @throws Exception internal exception
     */
    String getReasonForChange(Context context) throws Exception;

    /**
     * Modify the why of a ProposedActivity
     *
     * @param context   the context
     * @param newReason the why as a String
     * @throws Exception internal exception
     */
    void modifyWhy(Context context, String newReason) throws Exception;

    /**
     * Target states that addChangeMaturityActivity accepts; each maps to a CHANGE_MATURITY value
     * of ProposedActivityOperation.
     */
    enum MaturityTargetState {RELEASED, OBSOLETE, RESTORE}

    /**
     * UNDEFINED is the value for an activity that matches neither a maturity change nor a modify.
     */
    enum ProposedActivityOperation {CHANGE_MATURITY_RELEASE, CHANGE_MATURITY_OBSOLETE, CHANGE_MATURITY_RESTORE, MODIFY, UNDEFINED}

    /**
     * Also returned for a whole proposed change by IPublicProposedChange.getProposedChangeStatus,
     * so new values affect both levels.
     */
    enum ProposedStatus {
        /**
         * Status returned only when we did not set it fwd to that point.
         */
        NOT_STARTED(),
        STARTED(),
        /*
         * The activity is complete
         */
        COMPLETE(),
        REJECTED(),
        /**
         * PARTIAL and UNDEFINED carry no comment of their own; UNDEFINED is the fallback shared
         * with the other enums here.
         */
        PARTIAL,
        UNDEFINED;
    }

}
