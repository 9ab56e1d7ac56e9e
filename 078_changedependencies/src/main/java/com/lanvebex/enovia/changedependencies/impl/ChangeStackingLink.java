package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAccessPrivilegesNotGrantedException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidTwinRowException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyConsumed;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.factory.ConfigExpressionModelerServicesFactory;
import com.calnera.apps.interfaces.IUpdateChangeOperandExpressionServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Stacking dependency between two Change Actions; a row is created already consumed and may be
 * removed only once "from" is no longer stacked on "to".
 */
public class ChangeStackingLink extends ChangeDependencyLink {

    protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

    /**
     * Constructor to create a ChangeStackingLink from a database row
     * 
     * @param linkId           physical id of the link structure
     * @param fromId           from side
     * @param toId             to side
     * @param userIntent       state of the userintent attribute
     * @param isConsumed       state of the isconsumed attribute
     * @param twinRow          id of the twin row
     * @param linkModifiedDate last modification date of the link structure
     */
    public ChangeStackingLink(String linkId, String fromId, String toId, boolean userIntent, boolean isConsumed,
            String twinRow, Date linkModifiedDate) {
        _linkId = linkId;
        _fromId = fromId;
        _toId = toId;
        _userIntent = userIntent;
        _isConsumed = isConsumed;
        _twinRow = twinRow;
        _linkModifiedDate = linkModifiedDate;
    }

    /**
     * constructor to create a empty ChangeStackingLink
     */
    public ChangeStackingLink() {

    }

    /**
     * Delete the current link from the database once it is checked that the
     * "from" side is no longer stacked on the "to" side
     * 
     * @param context matrix.db.Context
     * @throws Exception
     */
    @Override
    public void deleteLink(Context context) throws Exception {
        ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

        // refresh the status of the link by reloading it
        ChangeDependencyLink linkIamDeleting = ChangeDependenciesDBUtils.retrieveRowFromId(context, getLinkId());
        // The fields are reloaded from the stored row before any check, so the decision rests on
        // the database state rather than on what this object held.
        _isConsumed = linkIamDeleting.isLinkConsumed();
        _isConsumedByTransfer = linkIamDeleting.isLinkConsumedByTransfer();
        _linkModifiedDate = linkIamDeleting.getLinkModifiedDate();
        _userIntent = linkIamDeleting.isLinkAUserIntent();
        _twinRow = linkIamDeleting.getTwinId();

        // Check if "from" and "to" objects are local to current site

        List<String> listIdsToCheckLocation = new ArrayList<>();
        listIdsToCheckLocation.add(getLinkFromId());
        listIdsToCheckLocation.add(getLinkToId());
        if (!ChangeDependenciesUtil.areBusinessObjectsExisting(context, listIdsToCheckLocation)) {
            String notLocalFromToErrorMessage = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.Stacking.NotLocalFromTo");
            throw new ChangeDependenciesNotLocalFromToException(notLocalFromToErrorMessage);
        }
        _log.trace("both sides exist on the current site");

        // Check the status of "from" and "to" objects

        Map<String, String> mapIdToExchangeStatus = ChangeDependenciesUtil
                .getExchangeStatusForObjectFromList(context, listIdsToCheckLocation);
        // Each side must be LOCAL, INCOMING or DELEGATED on this site; any other exchange status
        // makes the link not authorable from here.
        for (Entry<String, String> mapOfIdToStatus : mapIdToExchangeStatus.entrySet()) {
            _log.trace("Exchange status for {} is {}", mapOfIdToStatus.getKey(), mapOfIdToStatus.getValue());
            if (!mapOfIdToStatus.getValue().equals("LOCAL") && !mapOfIdToStatus.getValue().equals("INCOMING")
                    && !mapOfIdToStatus.getValue().equals("DELEGATED")) {
                String notCtrlFromToErrorMessage = EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.Notice.Stacking.NotAuthorableFromTo");
                throw new ChangeDependenciesNotAuthorableFromToException(notCtrlFromToErrorMessage);
            }
        }
        _log.trace("both sides are controlled on the current site");

        // Collect the realized relationships of the "to" ChangeAction

        IChangeAction finalChangeAction = ChangeActionFactory.CreateChangeActionFactory()
                .retrieveChangeActionFromDatabase(context, getLinkToId());
        // Only realized changes that are neither TRANSFERRED nor REJECTED are considered when
        // collecting the relationships to check.
        List<IRealizedChange> listofRealizedChangeScheduled = finalChangeAction
                .getRealized(
                        context, EnumSet
                                .complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));
        List<String> listOfInstancesIdToCheck = new ArrayList<>();
        for (IRealizedChange IRealizedChangeFromTo : listofRealizedChangeScheduled) {
            List<IRealizedActivity> listofRealizedActivities = IRealizedChangeFromTo.getActivites();
            for (IRealizedActivity realizedAcitvity : listofRealizedActivities) {
                IBusinessObjectOrRelationshipObject RealizedAcitvityWhichAfter = realizedAcitvity.getWhichAfter();
                // keep only the "after" objects that are relationships
                if (RealizedAcitvityWhichAfter != null
                        && RealizedAcitvityWhichAfter.getArgumentAsRelationship() != null) {
                    // add the object id to the list
                    if (RealizedAcitvityWhichAfter.getId() != null) {
                        listOfInstancesIdToCheck.add(RealizedAcitvityWhichAfter.getId());
                    }
                }
            }
        }
        _log.trace("listOfInstancesIdToCheck : {}", listOfInstancesIdToCheck);

        // Check if all the instance in the list are local and we have access
        if (!ChangeDependenciesUtil.areRelationshipsExisting(context, listOfInstancesIdToCheck)) {
            String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.Notice.Stacking.NotLocalRelationship");
            throw new ChangeDependenciesAccessPrivilegesNotGrantedException(errorMessage);
        }
        _log.trace("All the relationships exist");

        // check for the ctrl statuses
        Map<String, String> mapIdToExchangeStatusOfRelationshipObjs = ChangeDependenciesUtil
                .getExchangeStatusForObjectFromList(context, listOfInstancesIdToCheck);
        // The same three exchange statuses accepted for the two sides are required for every
        // collected relationship.
        for (Entry<String, String> mapOfIdToStatus : mapIdToExchangeStatusOfRelationshipObjs.entrySet()) {
            _log.trace("Exchange status for {} is {}", mapOfIdToStatus.getKey(), mapOfIdToStatus.getValue());
            if (!mapOfIdToStatus.getValue().equals("LOCAL") && !mapOfIdToStatus.getValue().equals("INCOMING")
                    && !mapOfIdToStatus.getValue().equals("DELEGATED")) {
                String notCtrlFromToErrorMessage = EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.Notice.Stacking.NotAuthorableRelationship");
                throw new ChangeDependenciesAccessPrivilegesNotGrantedException(notCtrlFromToErrorMessage);
            }
        }
        _log.trace("All the relationships are controlled on the current site");

        // If we are here it means we have access to all the target relationship

        // ###############Feature Flag############################
        String enoviaFlagDLtoResolvedForStack = System.getenv("ECM_DeleteConsumedLinks");

        // Deletion goes on only when ECM_DeleteConsumedLinks is exactly "1"; unset, empty or any
        // other value refuses it after the access checks have already run.
        if (enoviaFlagDLtoResolvedForStack == null || enoviaFlagDLtoResolvedForStack.isEmpty()
                || !(enoviaFlagDLtoResolvedForStack.equals("1"))) {
            String StillStackedMessage = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.Stacking.Deletion");
            throw new ChangeDependenciesLinkAlreadyConsumed(StillStackedMessage);
        }

        // ###############Feature Flag############################

        // Check whether the "from" operand is still stacked on the "to" operand

        IChangeAction changeActionTo = ChangeActionFactory.CreateChangeActionFactory()
                .retrieveChangeActionFromDatabase(context, getLinkToId());
        IChangeAction changeActionFrom = ChangeActionFactory.CreateChangeActionFactory()
                .retrieveChangeActionFromDatabase(context, getLinkFromId());
        List<IUpdateChangeOperandExpressionServices.InstanceInfo> impactedInstances = ConfigExpressionModelerServicesFactory
                .getUpdateChangeOperandExpressionServices()
                .getImpactedInstancesForStacking(context, (IConfigOperand) changeActionTo,
                        (IConfigOperand) changeActionFrom);

        // With no impacted instance, nothing can still be stacked, so the row is removed straight
        // away.
        if (impactedInstances == null || impactedInstances.isEmpty()) {
            ChangeDependenciesDBUtils.removeFlattableRow(context, getLinkId());
            return;
        }
        _log.trace("impactedInstances size : {}", impactedInstances.size());

        for (IUpdateChangeOperandExpressionServices.InstanceInfo instanceInfo : impactedInstances) {
            List<List<IConfigOperand>> operandsList = instanceInfo.getOperands();
            List<List<Boolean>> operandsStatusList = instanceInfo.getOperandsStatus();

            for (int idxOperandsList = 0; idxOperandsList < operandsList.size(); idxOperandsList++) {
                List<IConfigOperand> configOperandsList = operandsList.get(idxOperandsList);
                int toIndexOfInterest = -1;
                int fromIndexOfInterest = -1;
                boolean gotValidOperand = false;
                for (int idx = 0; idx < configOperandsList.size(); idx++) {
                    IConfigOperand operand = configOperandsList.get(idx);
                    String operandId = operand.getPhysicalid(context);
                    _log.trace("operandId : {}", operandId);

                    // The status list is read with the same two indexes as the operand list, so
                    // both must have the same shape for every instance.
                    boolean operandValidiaty = operandsStatusList.get(idxOperandsList).get(idx);
                    _log.trace("operandValidiaty : {}", operandValidiaty);

                    // Within one operand list the "to" index is recorded only while its status is
                    // valid; an invalid "to" entry never counts as a stacking base.
                    if (operandId.equals(getLinkToId()) && operandValidiaty) {
                        toIndexOfInterest = idx;
                    } else if (operandId.equals(getLinkFromId())) {
                        fromIndexOfInterest = idx;
                    } else if (toIndexOfInterest != -1 && fromIndexOfInterest == -1 && operandValidiaty) {
                        // valid operand between to operand and from operand
                        gotValidOperand = true;
                    }
                }
                // The link is still in force when a valid "to" appears at or before "from" with no
                // valid operand between them. Example: statuses [to=valid, X=invalid, from] give
                // indexes 0 and 2 and no valid operand in between, so deletion is refused. If X
                // were valid, the stacking is broken and the row may go.
                if ((toIndexOfInterest != -1 && fromIndexOfInterest != -1) && (fromIndexOfInterest >= toIndexOfInterest)
                        && (gotValidOperand == false)) {
                    String StillStackedMessage = EnoviaResourceBundle.getProperty(context,
                            "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                            "UnifiedChangeMgt.Notice.Stacking.StillStacked");
                    throw new ChangeDependenciesLinkAlreadyConsumed(StillStackedMessage);
                }
            }
        }

        // We are here because we dont have a stacked-on operand and from operand
        ChangeDependenciesDBUtils.removeFlattableRow(context, getLinkId());

    }

    /**
     * creates a stacking link and stack on the "to" side of the link
     * 
     * @param context    A Matrix DB context
     * @param fromId     physical id of the CA being stacked
     * @param toId       physical id of the CA on which the stacking is being done
     * @param theTwinrow physical id of the twin link structure that was entered
     *                   by the user
     * 
     * 
     */
    public void createStackingLinkInDB(Context context, String fromId, String toId, String theTwinrow)
            throws Exception {

        String link_twin_row = theTwinrow;
        // An empty twin row is stored as null, so a link never holds an empty twin id.
        if (link_twin_row == null || link_twin_row.isEmpty()) {
            link_twin_row = null;
        }
        String preferredId = UUID.getNewUUIDHEXString();

        // A new link is stored as stacking, not a user intent and already consumed.
        ChangeDependenciesDBUtils.createDependencyLink(context, preferredId, fromId, toId,
                "stacking", false, true, link_twin_row);
        // The twin row is tagged as consumed only after the stacking row has been created.
        if (link_twin_row != null) {
            ChangeDependenciesDBUtils.tagFlattablerowAsConsumed(context, link_twin_row);
        }
        // The fields mirror the values just written so the object matches the new row without
        // reloading it.
        _linkId = preferredId;
        _fromId = fromId;
        _toId = toId;
        _userIntent = false;
        _isConsumed = true;
        _twinRow = link_twin_row;
        _linkModifiedDate = new Date();

    }

    /**
     * Check if the input match all the precondition for a stacking creation, throws
     * a dedicated exception if a check fails
     * 
     * @param context             A Matrix DB context
     * @param fromId              physical id of the CA being stacked
     * @param toId                physical id of the CA on which the stacking is
     *                            being done
     * @param thetwinsideRowToUse physical id of the twin link structure that was
     *                            entered by the user
     * 
     */
    public void checkNewStackingCreation(Context context, String fromId, String toId, String thetwinsideRowToUse)
            throws Exception {
        // Both ids are required; a null or empty side fails before any database access.
        if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
            throw new Exception("Invalid Input");
        }

        // Check that from and to are different
        if (fromId.equals(toId)) {
            String FromandToAreEqualMsg = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual");
            throw new ChangeDependenciesInvalidAttachmentException(FromandToAreEqualMsg);
        }

        // Check that the link doesn't exist already
        if (ChangeDependenciesDBUtils.isStackingAlreadyExisting(context, fromId, toId)) {
            String linkAlreadExistingMsg = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.Stacking.LinkAlreadyExists");
            throw new ChangeDependenciesLinkAlreadyExistsException(linkAlreadExistingMsg);
        }

        // Check that from and to are existing on the current site

        List<String> fromToIdList = new ArrayList<>();
        fromToIdList.add(fromId);
        fromToIdList.add(toId);
        if (!ChangeDependenciesUtil.areBusinessObjectsExisting(context, fromToIdList)) {
            String talkToThePoServerMsg = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.Stacking.NotLocalFromTo");
            throw new ChangeDependenciesNotLocalFromToException(talkToThePoServerMsg);
        }

        // Check that from and to are both kind of Change Action

        StringList selectStatements = new StringList();
        String pidSelectKey = "physicalid";
        String selectable_type_TypeKindOf_ChangeACtion = "type.kindof[" + ChangeDependenciesUtil.getType_CA(context)
                + "]";

        selectStatements.add(pidSelectKey);
        selectStatements.add(selectable_type_TypeKindOf_ChangeACtion);

        // The type check is queried as super user, so it does not depend on the caller's read
        // access.
        List<BusinessObjectWithSelect> result = ChangeDependenciesUtil.queryDataAsSuperUser(context, selectStatements,
                fromToIdList);

        // Each returned object must be a kind of Change Action; any other type refuses the
        // stacking.
        for (BusinessObjectWithSelect selects : result) {
            String pid = selects.getSelectData(pidSelectKey);
            _log.trace("pid is : {}", pid);

            String kindOfChangeAction = selects.getSelectData(selectable_type_TypeKindOf_ChangeACtion);
            _log.trace("kindOfChangeAction is : {}", kindOfChangeAction);

            // The selectable returns text, and only "TRUE" in any case is accepted.
            if (!kindOfChangeAction.equalsIgnoreCase("TRUE")) {
                String notCAMsg = EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.Notice.Stacking.InvalidStackingAttachment");
                throw new ChangeDependenciesInvalidAttachmentException(notCAMsg);
            }
        }

        // Check that from and to are both controlled on current site
        Map<String, String> mapIdToExchangeStatus = ChangeDependenciesUtil
                .getExchangeStatusForObjectFromList(context, fromToIdList);
        for (Entry<String, String> mapOfIdToStatus : mapIdToExchangeStatus.entrySet()) {
            _log.trace("Exchange status for {} is {}", mapOfIdToStatus.getKey(), mapOfIdToStatus.getValue());
            if (!mapOfIdToStatus.getValue().equals("LOCAL") && !mapOfIdToStatus.getValue().equals("INCOMING")
                    && !mapOfIdToStatus.getValue().equals("DELEGATED")) {
                String notCtrlFromToErrorMessage = EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.Notice.Stacking.NotAuthorableFromTo");
                throw new ChangeDependenciesNotAuthorableFromToException(notCtrlFromToErrorMessage);
            }
        }

        // Check that the twin row (if any) is a prerequisite or corequisite link
        // between the two sides or their governing objects
        String governingFrom = null;
        String governingTo = null;
        // A null governing object means that side is used directly when matching the twin row.
        governingFrom = ChangeDependenciesDBUtils.getGoverningObject(context, fromId);
        governingTo = ChangeDependenciesDBUtils.getGoverningObject(context, toId);

        // we should check the twin row here only if it is provided
        if (thetwinsideRowToUse != null && !thetwinsideRowToUse.isEmpty()) {

            ChangeDependencyLink twinRowLink = ChangeDependenciesDBUtils.retrieveRowFromId(context,
                    thetwinsideRowToUse);

            _log.trace("Twin row type is : {}", twinRowLink.getLinkType());
            _log.trace("Twin row from is : {}", twinRowLink.getLinkFromId());
            _log.trace("Twin row to is : {}", twinRowLink.getLinkToId());

            // A prerequisite twin keeps its direction: its from must be the from side, or its
            // governing object, and its to must be the to side, or its governing object.
            if (twinRowLink.getLinkType().equals("prerequisite")) {
                if (governingFrom == null && governingTo == null) {
                    // direct prerequisite link
                    if (twinRowLink.getLinkFromId().equals(fromId) && twinRowLink.getLinkToId().equals(toId)) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else if (governingFrom == null) {
                    // the from side of the link is not consolidated when the stacking happens
                    if (twinRowLink.getLinkFromId().equals(fromId) && twinRowLink.getLinkToId().equals(governingTo)) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else if (governingTo == null) {
                    // the "to" is not consolidated when the stacking happens
                    if (twinRowLink.getLinkFromId().equals(governingFrom) && twinRowLink.getLinkToId().equals(toId)) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else {
                    // both "from" and "to" are not consolidated when the stacking happens
                    if (twinRowLink.getLinkFromId().equals(governingFrom)
                            && twinRowLink.getLinkToId().equals(governingTo)) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                }
            } else if (twinRowLink.getLinkType().equals("corequisite")) {
                if (governingFrom == null && governingTo == null) {
                    // direct corequisite link
                    if ((twinRowLink.getLinkFromId().equals(fromId) || twinRowLink.getLinkFromId().equals(toId))
                            && (twinRowLink.getLinkToId().equals(fromId) || twinRowLink.getLinkToId().equals(toId))) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else if (governingFrom == null) {
                    // the from side of the link is not consolidated when the stacking happens
                    if ((twinRowLink.getLinkFromId().equals(fromId) || twinRowLink.getLinkFromId().equals(governingTo))
                            && (twinRowLink.getLinkToId().equals(fromId)
                                    || twinRowLink.getLinkToId().equals(governingTo))) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else if (governingTo == null) {
                    // the "to" is not consolidated when the stacking happens
                    if ((twinRowLink.getLinkFromId().equals(governingFrom) || twinRowLink.getLinkFromId().equals(toId))
                            && (twinRowLink.getLinkToId().equals(governingFrom)
                                    || twinRowLink.getLinkToId().equals(toId))) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                } else {
                    // both "from" and "to" are not consolidated when the stacking happens
                    if ((twinRowLink.getLinkFromId().equals(governingFrom)
                            || twinRowLink.getLinkFromId().equals(governingTo))
                            && (twinRowLink.getLinkToId().equals(governingFrom)
                                    || twinRowLink.getLinkToId().equals(governingTo))) {
                        // correct twin row
                    } else {
                        String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                                "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                        throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
                    }
                }
            } else {
                throw new ChangeDependenciesInvalidTwinRowException(
                        "Twin row is not identified as prerequisite or corequisite");
            }

        } else {
            // Without a twin row, stacking is allowed only when both sides have the same non-null
            // governing object.
            if ((governingFrom != null && governingTo != null) && governingTo.equals(governingFrom)) {
                // both sides share the same governing object
            } else {
                String invalidTwinMessage = EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.Notice.Stacking.InvalidTwin");
                throw new ChangeDependenciesInvalidTwinRowException(invalidTwinMessage);
            }
        }

    }

    /**
     * Fixed type tag, matching the type written by createStackingLinkInDB.
     */
    @Override
    public String getLinkType() throws Exception {

        return "stacking";
    }

}
