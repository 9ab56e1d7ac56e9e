package com.lanvebex.enovia.periodicreview.service;

import com.lanvebex.enovia.periodicreview.PeriodicReviewConstants;
import com.lanvebex.enovia.periodicreview.PeriodicReviewException;
import com.lanvebex.enovia.periodicreview.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service that deals with the periodic review actions on an object.
 *
 */
public interface PeriodicReviewService extends Service{

    /**
     * This Method used to fetch the related Periodic Review type and Related Change type of objects.
     *
     * @param oContext the ENOVIA Context object
     * @param objectId object Id
     * @param pendingDataList pending data list
     * @param strSearchString search string
     * @param historyDataList history data list
     * @param strSearchHistory search history
     * @return List<Map> returns a list of data map to be shown on the table
     * @throws PeriodicReviewException exception
     */
    public List<Map> getPeriodicReviewRelatedData(Context oContext,
            String objectId, List pendingDataList, String strSearchString,
            List historyDataList, String strSearchHistory)
                    throws PeriodicReviewException;

    /**
     * This method is used to list the objects based on filter value provided
     *
     * @param oContext the ENOVIA Context object
     * @param personId person Id
     * @param filter periodic review filter type to be applied
     * @param searchString search string
     * @return List<Map> returns a list of data map to be shown on the table
     * @throws PeriodicReviewException exceptiom
     */
    public List<Map> getPendingReviewObjects(
            Context oContext, String personId, PeriodicReviewConstants.PendingViewFilter filter, String searchString) throws PeriodicReviewException;

    /**
     * This method is used to fetch the objects assigned to the person which are not accepted by him/her
     *
     * @param oContext the ENOVIA Context object
     * @param personId person Id
     * @param searchString search string
     * @return List<Map> returns a list of data map to be shown on the table
     * @throws PeriodicReviewException exception
     */
    public List<Map> getAwaitingAcceptanceObjects(
            Context oContext, String personId, String searchString)
                    throws PeriodicReviewException;

    /**
     * This method is used to fetch the list of documents assigned to the person which are reassigned from the person previously
     *
     * @param oContext the ENOVIA Context object
     * @param personId person Id
     * @param searchString search string
     * @return List<Map> returns a list of data map to be shown on the table
     * @throws PeriodicReviewException exception
     */
    public List<Map> getReassignedDocuments(Context oContext, String personId,
            String searchString) throws PeriodicReviewException;

    /**
     * This method is used to update the Subject Matter Expert of the object selected
     *
     * @param oContext the ENOVIA Context object
     * @param objectId	object Id
     * @param smeId	subject matter expert to be assigned
     * @param jsStartTree jpo start tree
     * @throws PeriodicReviewException exception
     */
    public void updateSME(Context oContext, String objectId, String smeId, String jsStartTree) throws PeriodicReviewException;

    /**
     * This method is used to update the temporary assignment status of the document.
     * The status of the temporary assignment would change from pending acceptance to accepted.
     * Once the acceptance is done the task, emails, and Design Action assigned to the user will become editable
     *
     * @param oContext the ENOVIA Context object
     * @param objectId object Id
     * @param jsStartTree jpo tree
     * @throws PeriodicReviewException exception
     */
    public void acceptTemporaryAssignment(Context oContext, String objectId, String jsStartTree) throws PeriodicReviewException;

    /**
     * This method is used to update the temporary assignment status of the document.
     * The status of the temporary assignment would change from pending acceptance to rejected.
     *
     * @param oContext the ENOVIA Context object
     * @param strObjectId object Id
     * @param strJPOTree JPO tree
     * @throws PeriodicReviewException exception
     */

    public void rejectTemporaryAssignment(Context oContext, String strObjectId, String strJPOTree) throws PeriodicReviewException;

    /**
     * This method is used to complete the Periodic review of the Object Id
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectId
     *            object id
     * @param selectedRows
     *            selected rows
     * @param comments
     *            string for comments
     * @throws PeriodicReviewException
     */
    public void completePeriodicReview(Context oContext, String objectId, StringList selectedRows, String comments) throws PeriodicReviewException;

    /**
     * This method is used to update the Periodic Review Interval used from the Periodic Review Interval table
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectId
     *            object id
     * @param newPRI
     *            new PRI to be updated
     * @throws PeriodicReviewException
     */
    public void updatePRI(Context oContext, String objectId, String newPRI) throws PeriodicReviewException;

    /**
     * This method is used to update the Periodic Review Dates. Update value of New Periodic Review Date, Latest Periodic Review Date and Next Periodic Review Date and its status
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectId
     *            object id
     * @param selectedDate
     *            selected date
     * @throws PeriodicReviewException
     */
    public void updatePeriodicReviewDates(Context oContext, String objectId, String selectedDate) throws PeriodicReviewException;

    /**
     * This method is used to renable periodic review in the table
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectId
     *            object id
     * @param isNewPeriodic
     *            periodic review enable flag
     * @throws PeriodicReviewException
     */
    public void updatePeriodicReviewEnable(Context oContext, String objectId, Boolean isNewPeriodic) throws PeriodicReviewException;

    /**
     * This Method is used to get periodic review according to specified states
     *
     * @param strSelValues Comma separated Policies selected for Review
     * @param strPolicies Scanned and filtered policies which can be added to Periodic Review Exception
     * @param oContext
     *            the ENOVIA Context object
     * @return Policies which are valid and filtered for Periodic Review
     */
    public StringBuilder getValidatePolicyStatesForPeridicReview(Context oContext, String strSelValues, List<String> strPolicies) throws PeriodicReviewException;

    /**
     * This Method is used to Enable Periodic Review on objects enumerated by user
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectIds
     *            List of objects on which Periodic Review has to be enabled
     * @param Interval
     *            The time Interval corresponding to which we have to perform the Periodic Review operation
     * @param Units
     *            The time units of which were considering the time Interval
     */
    public void enablePeriodicReview(Context oContext, StringList objectIds, String Interval, String Units) throws PeriodicReviewException;

    /**
     * This Method is used to Disable Periodic Review on objects enumerated by user
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param objectIds
     *            List of objects on which Periodic Review has to be disabled
     */
    public void disablePeriodicReview(Context oContext, StringList objectIds) throws PeriodicReviewException;

    /**
     * This Method is used to Get docuemnt Information
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param docId
     *            Id of the document object
     * @param objectSelectsArray
     *            Array of string containing object information name and its value
     */
    public Map getDocumentInformation(Context oContext, String docId, StringList objectSelectsArray) throws PeriodicReviewException;

    /**
     * This Method is used to create Multiple ownership of a subject matter expert on objects in the Periodic Review Table View
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param MemberListId
     *            Id of the member list
     * @param strChangeNumbers
     *            change numbers
     */
    public void createMultipleOwnershipForSME(Context oContext, String MemberListId, String strChangeNumbers) throws PeriodicReviewException;

    /**
     * This Method is used to remove Multiple ownership of a subject matter expert on objects in the Periodic Review Table View
     *
     * @param oContext
     *            the ENOVIA Context object
     * @param MemberListId
     *            Id of the member list
     * @param strChangeNumbers
     *            change numbers
     */
    public void deleteMultipleOwnershipForSME(Context oContext, String MemberListId, String strChangeNumbers) throws PeriodicReviewException;

    /**
     * This Method is used to get members belonging to memberlist if the object passed is memberlist else return empty map
     *
     * @param context
     *            the ENOVIA Context object
     * @param objMemberList
     *            the member list object
     * @return MapList of members
     */
    public MapList getSMEMembersOfMemberList(Context context, DomainObject objMemberList) throws PeriodicReviewException;

    /**
     * This method is used to send email notices based on the review Action type
     *
     * @param context
     *            the ENOVIA Context object
     * @param emailSubject
     *            subject string for the mail
     * @param emailMsg
     *            message of the email
     * @param initailLoginUserObjectId
     *            global object Id
     * @param changeAnalystObjectID
     *            Analyst object Id to whom the task is assigned
     * @param changeObjectID
     *            change object Id
     */
    public void sendNotificationToMembersOfMemberList(Context context, String emailSubject, String emailMsg, String initailLoginUserObjectId, String changeAnalystObjectID, String changeObjectID);

    /**
     * This Method is used to get subjectmatterexpert if the object passed is memberlist else return empty
     *
     * @param context
     *            the ENOVIA Context object
     * @param objectId
     *            Id of the member list object
     * @return SME Id
     */
    public String getSMEIfMemberList(Context context, String objectId) throws PeriodicReviewException;

}
