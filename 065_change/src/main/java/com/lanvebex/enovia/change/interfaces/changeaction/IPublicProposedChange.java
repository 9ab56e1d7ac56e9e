package com.lanvebex.enovia.change.interfaces.changeaction;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * A proposed change on one target object, holding modify and maturity activities and a reason for
 * the change.
 */
public interface IPublicProposedChange {


    /**
     * Returns the business object this proposed change is about.
     */
    BusinessObject getWhereObject(Context context) throws Exception;

    /**
     * Get the Status of a ProposedChange
     *
     * @param context the context
     * @return the proposed change status as a ProposedStatus
     */
    IPublicProposedActivity.ProposedStatus getProposedChangeStatus(Context context) throws Exception;

    /**
     * Delete the ProposedChange
     *
     * @param context a user context
     * @throws Exception internal exception
     */
    void deleteProposedChange(Context context) throws Exception;

    /**
     * Get the operation of the ProposedChange (current version, new version or new branch).
     *
     * @param context the context
     * @return the operation as a ProposedChangeOperation
     * @throws Exception internal exception
     */
    ProposedChangeOperation getProposedChangeOperation(Context context) throws Exception;

    /**
     * Get the list of ProposedActivities (Modify/Maturity) of a ProposedChange
     *
     * @param context the context
     * @return the ProposedActivities as a list
     */
    public List<IPublicProposedActivity> getProposedActivities(Context context) throws Exception;

    /**
     * Add a Modify ProposedActivity to the ProposedChange
     *
     * @param context      the context
     * @param occurenceURI the Resource URI of the ProposedActivity (a logical reference of the occurence affected by an ECM operation.
     * @throws Exception internal exception
     */
    public IPublicProposedActivity addModifyActivity(Context context, String occurenceURI) throws Exception;

    /**
     * Add a ChangeMaturity ProposedActivity to the ProposedChange
     *
     * @param context           the context
     * @param targestState      the targetState specified by the user via the change wizard
     * @param reasonForMaturity the reason for the operation
     * @throws Exception internal exception
     */
    public IPublicProposedActivity addChangeMaturityActivity(Context context, IPublicProposedActivity.MaturityTargetState targestState, String reasonForMaturity) throws Exception;


    /**
     * Get the why of a ProposedChange
     *
     * @param context the context
     * @return the why as a String
     * @throws Exception internal exception
     */
    String getReasonForChange(Context context) throws Exception;

    /**
     * Returns a String from the context and may throw, like the other getters here.
     */
    String getDuplicationString(Context context) throws Exception;

    /**
     * Modify the why of a ProposedChange
     *
     * @param context   the context
     * @param newReason the why as a String
     * @throws Exception internal exception
     */

    void modifyWhy(Context context, String newReason) throws Exception;


    /**
     * UNDEFINED covers a proposed change whose operation is none of the three creation modes
     * offered by IPublicChangeAction.
     */
    enum ProposedChangeOperation {CURRENT_VERSION, NEW_VERSION, NEW_BRANCH, UNDEFINED}


}
