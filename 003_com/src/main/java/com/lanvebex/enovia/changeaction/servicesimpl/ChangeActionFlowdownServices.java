/*
 * Flows proposed and realized activities from an origin change action down to a destination one,
 * and discards, resolves or removes such flowdowns. Most public methods cast their interface
 * arguments to ChangeAction and delegate to an Internal method. That method first runs a state and
 * people check on the receiving change action, then calls the matching method on it. Creating,
 * discarding and removing share one checker; resolving has its own, whose rules depend on the
 * destination's state. Resolving also makes sure a proposed change exists for every proposed
 * resolution id before handing them to the change action.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.accessible.ICAPeople;
import com.lanvebex.enovia.changeaction.accessible.IXCAPeople;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.FlowDownActivity;
import com.lanvebex.enovia.changeaction.impl.FlowDownElement;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFlowdownServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionFlowdownServices;
import com.lanvebex.enovia.changeaction.service.XResolutionInput;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionFlowdownServices implements IChangeActionFlowdownServices, IXChangeActionFlowdownServices {
    /**
     * The logger is named after ChangeAction, not after this class, so its output shows under that
     * class name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    @Deprecated
    public void flowDown(Context context, List<String> originProposedToFlow, List<String> originRealizedToFlow, IChangeAction originChangeAction, IChangeAction destinationChangeActionBase) throws Exception {
        // Deprecated overload for the older IChangeAction interface. The casts throw
        // ClassCastException when an argument is not a ChangeAction, and the same holds for every
        // other cast overload here.
        this.flowDownInternal(context, originProposedToFlow, originRealizedToFlow, (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase);
    }

    public void flowDown(Context context, List<String> originProposedToFlow, List<String> originRealizedToFlow, IXChgAction originChangeAction, IXChgAction destinationChangeActionBase) throws Exception {
        this.flowDownInternal(context, originProposedToFlow, originRealizedToFlow, (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase);
    }

    public void flowDownInternal(Context context, List<String> originProposedToFlow, List<String> originRealizedToFlow, ChangeAction originChangeAction, ChangeAction destinationChangeActionBase) throws Exception {
        // flowAllAssignments is true only when both lists are null or empty. For example, proposed
        // null and realized ["x"] gives false, while two empty lists give true.
        if ((originProposedToFlow != null && !originProposedToFlow.isEmpty()) || (originRealizedToFlow != null && !originRealizedToFlow.isEmpty())) {
            this.flowDownInternal(context, originProposedToFlow, originRealizedToFlow, (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase, false);
        } else {
            this.flowDownInternal(context, originProposedToFlow, originRealizedToFlow, (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase, true);
        }
    }

    public void flowDownInternal(Context context, List<String> originProposedToFlow, List<String> originRealizedToFlow, ChangeAction originChangeAction, ChangeAction destinationChangeActionBase, boolean flowAllAssignments) throws Exception {
        // The destination is checked before the origin, so a failing destination raises its own
        // notice even when the origin is also cancelled.
        this.downstreamCheckerForFlowDown(context, destinationChangeActionBase);
        // The origin is refused when it is cancelled or when it has a change group identifier.
        // Each refusal is a formatted notice built from the origin's physical id.
        if (originChangeAction.isCancelled(context)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, originChangeAction.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.OriginChangeActionCancelled"));
        } else if (originChangeAction.getChangeGroupIdentifier(context) != null) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, originChangeAction.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.OriginChangeActionGrouped"));
        } else {
            // The destination change action does the actual flowdown work, and only after every
            // check has passed.
            destinationChangeActionBase.processFlowDown(context, originChangeAction, originProposedToFlow, originRealizedToFlow, flowAllAssignments);
        }
    }

    @Deprecated
    public void discardFlowDown(Context context, IChangeAction changeAction, List<String> originsToDiscard) throws Exception {
        this.discardFlowDownInternal(context, (ChangeAction) changeAction, originsToDiscard);
    }

    public void discardFlowDown(Context context, IXChgAction changeAction, List<String> originsToDiscard) throws Exception {
        this.discardFlowDownInternal(context, (ChangeAction) changeAction, originsToDiscard);
    }

    public void discardFlowDownInternal(Context context, ChangeAction changeAction, List<String> originsToDiscard) throws Exception {
        // Discarding requires the same state, people, hold and license checks as creating a
        // flowdown.
        downstreamCheckerForFlowDown(context, changeAction);
        changeAction.discardFlowDown(context, originsToDiscard);
    }

    @Deprecated
    public void resolveFlowDown(Context context, IChangeAction changeAction, List<IChangeActionFlowdownServices.ResolutionInput> resolutionToAdd) throws Exception {
        // Each old ResolutionInput is wrapped in an XResolutionInput before delegating. A null
        // list throws NullPointerException when it is streamed.
        this.resolveFlowDownInternal(context, (ChangeAction) changeAction, resolutionToAdd.stream().map(resolution -> new XResolutionInput(resolution)).collect(Collectors.toList()));
    }

    public void resolveFlowDown(Context context, IXChgAction changeAction, List<XResolutionInput> resolutionToAdd) throws Exception {
        this.resolveFlowDownInternal(context, (ChangeAction) changeAction, resolutionToAdd);
    }

    public void resolveFlowDownInternal(Context context, ChangeAction changeAction, List<XResolutionInput> resolutionToAdd) throws Exception {
        // Rights are checked before any proposed change is looked up or created, so a refused user
        // leaves nothing behind.
        downstreamCheckerForResolution(context, changeAction, resolutionToAdd);

        // Collect the proposed changes to add, creating the missing ones
        Map<String, ProposedChange> originproposedToAddPhysicalIdToProposedChange = new HashMap<>();
        // Holds every proposed resolution id asked for across all inputs. Duplicates collapse, so
        // each id is created at most once.
        Set<String> missingPuidToCreate = new HashSet<>();
        for (XResolutionInput resolution : resolutionToAdd) {
            for (Object oProposedResolutionToAdd : resolution._proposedResolutionsToAddPhysicalIds) {
                // The elements are read as Object and cast, so a non-String element throws
                // ClassCastException.
                String proposedResolutionToAdd = (String) oProposedResolutionToAdd;
                missingPuidToCreate.add(proposedResolutionToAdd);
            }
        }
        // Existing proposed changes whose where-resource URI matches a wanted id are reused and
        // struck from the missing set. Only the first match for each URI is kept.
        for (ProposedChange proposedChange : changeAction.getInternalProposed(context)) {
            String uri = proposedChange.getWhereResourceCache().getURI();
            ProposedChange tmp = originproposedToAddPhysicalIdToProposedChange.get(uri);
            if (tmp == null) {
                if (missingPuidToCreate.contains(uri)) {
                    originproposedToAddPhysicalIdToProposedChange.put(uri, proposedChange);
                    missingPuidToCreate.remove(uri);
                }
            }
        }
        // Ids still missing get default proposed changes created in one call. For example, if A
        // and B are wanted and a proposed change already exists on A, only B is created.
        if (!missingPuidToCreate.isEmpty()) {
            ChangeActionServices caService = new ChangeActionServices();
            ECMReport report = new ECMReport();
            List<ProposedChange> newProposedChanges = caService.createDefaultProposedFromPhysicalIdsInternal(context, report, changeAction, new ArrayList<>(missingPuidToCreate));
            report.flushErrors();
            for (ProposedChange newProposedChange : newProposedChanges) {
                // New proposed changes are keyed by their own URI, the same key used for the
                // reused ones.
                originproposedToAddPhysicalIdToProposedChange.put(newProposedChange.getWhereResourceCache().getURI(), newProposedChange);
            }
        }

        // The map is copied into one typed with IXProposedChange, because a Map of ProposedChange
        // values cannot be passed where a Map of the interface type is expected.
        changeAction.resolveFlowDown(context, resolutionToAdd, new HashMap<String, IXProposedChange>(originproposedToAddPhysicalIdToProposedChange));
    }

    @Deprecated
    public void removeFlowDown(Context context, IChangeAction originChangeAction, IChangeAction destinationChangeActionBase) throws Exception {
        // Deprecated overload for the older IChangeAction interface; it delegates to the same
        // removal logic.
        this.removeFlowDownInternal(context, (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase);
    }

    /**
     * Flows the given realized activities (AMO physical ids) of the origin change action down to the
     * destination one, none ignored. Only the default mode exists here: the mode is not read.
     */
    @Deprecated
    public void performFlowdown(Context context, List<String> physicalIds, IChangeAction originChangeAction, IChangeAction destinationChangeActionBase, String mode) throws Exception {
        // physicalIds are passed as the proposed list and the realized list is always empty, and
        // mode is not read. An empty physicalIds therefore ends with flowAllAssignments true.
        this.flowDownInternal(context, physicalIds, new ArrayList<>(), (ChangeAction) originChangeAction, (ChangeAction) destinationChangeActionBase);
    }

    /**
     * The status of each element of the destination's flowdowns that comes from the origin change
     * action, keyed by the object the flowdown activity is on.
     */
    @Deprecated
    public Map<IBusinessObjectOrRelationshipObject, String> getFlowdownStatuses(Context context, IChangeAction originChangeAction, IChangeAction destinationChangeActionBase) throws Exception {
        // The origin id is compared with the receiver on the left and a null check first, so a
        // null origin id matches no element.
        String originId = ((ChangeAction) originChangeAction).getChangeActionPhysicalId();
        Map<IBusinessObjectOrRelationshipObject, String> statuses = new HashMap<>();
        // Every flowdown activity of the destination is scanned, and only elements pointing at the
        // origin are kept.
        for (FlowDownActivity activity : ((ChangeAction) destinationChangeActionBase).getFlowDownActivities(context, true)) {
            for (FlowDownElement element : activity.getInternalFlowDownElements()) {
                if (originId != null && originId.equals(element.getPointedElementChangeActionPhysicalId())) {
                    // A later element whose key is equal to an earlier one replaces its status.
                    statuses.put(new ProposedActivityArgument(activity.getWhere()), element.getStatus());
                }
            }
        }
        return statuses;
    }

    /**
     * Remove all flowdown from an origin change action to a destination change action.
     *
     * @param context                     from which the operation is performed.
     * @param originChangeActionBase      change action to flowdown FROM
     * @param destinationChangeActionBase change action to flowdown TO
     * @throws Exception
     */
    public void removeFlowDown(Context context, IXChgAction originChangeActionBase, IXChgAction destinationChangeActionBase) throws Exception {
        this.removeFlowDownInternal(context, (ChangeAction) originChangeActionBase, (ChangeAction) destinationChangeActionBase);
    }

    public void removeFlowDownInternal(Context context, ChangeAction originChangeAction, ChangeAction destinationChangeActionBase) throws Exception {
        // Only the destination is checked here. A cancelled or grouped origin does not stop the
        // removal.
        downstreamCheckerForFlowDown(context, destinationChangeActionBase);
        destinationChangeActionBase.removeFlowDown(context, originChangeAction);
    }

    /*
     * Makes different checks on the downstream change action to see if the user has the rights to resolve a flowdown
     */
    private void downstreamCheckerForResolution(Context context, IXChgAction destinationChangeActionBase, List<XResolutionInput> resolutionToAdd) throws Exception {
        // Approved is tested before on hold, so a change action that is both gets the status
        // notice.
        if (destinationChangeActionBase.isApproved(context)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Resolution.ReceivingChangeActionStatus"));

        }
        if (destinationChangeActionBase.isOnHold(context)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.ReceivingChangeActionHold"));
        }
        // If the change state is in Prepare or In-Work, we check that the current user has the right people
        if (destinationChangeActionBase.isPrepareOrInWork(context)) {
            // The user can be coordinator, owner or contributor of the destination change action
            boolean isCoordinator = false;
            boolean isOwner = false;
            boolean isContributor = false;
            // When no people object is returned, every flag stays false and the user is refused.
            IXCAPeople people = destinationChangeActionBase.getCAPeople(context);
            if (people != null) {
                if (people.isCoordinator(context.getUser()))
                    isCoordinator = true;
                if (people.isOwner(context.getUser()))
                    isOwner = true;
                if (people.containsContributor(context.getUser()))
                    isContributor = true;
                else {
                    // Check in contributor groups
                    List<IECMUserGroup> contributorGroups = (List<IECMUserGroup>) (List) people.getContributorGroupList();
                    // Groups are searched only when the user is not a direct contributor. The loop
                    // keeps going after a match, which changes nothing but its cost.
                    for (IECMUserGroup group : contributorGroups) {
                        if (group.getAssociatedUsers().contains(context.getUser()))
                            isContributor = true;
                    }
                }

            }

            // Any one of the three roles is enough to pass.
            if (isOwner || isContributor || isCoordinator) {
                ; // You shall pass
            } else {
                throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Resolution.ReceivingChangeActionPeople"));
            }

        } else { // Otherwise we check that the user is a reviewer
            // Outside Prepare and In-Work, the user must be a listed reviewer or a key in the
            // route reviewers map.
            boolean isValidUser = false;
            boolean isReviewer = false;
            IXCAPeople people = destinationChangeActionBase.getCAPeople(context);
            if (people != null) {
                // check to see if the user is in the reviewer list.
                if (people.containsReviewer(context.getUser()))
                    isReviewer = true;
            }
            if (isReviewer)
                isValidUser = true;
            else { // here check if it is in route task list
                // The route reviewers can only be loaded on the concrete class, so the interface
                // argument is cast to ChangeAction.
                ChangeAction cai = (ChangeAction) destinationChangeActionBase;
                if (cai.loadRouteReviewers(context).containsKey(context.getUser()))
                    isValidUser = true;
            }

            if (!isValidUser) {
                throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Resolution.ReceivingChangeActionPeopleApproval"));
            }

            // if the user is allowed there shouldn't be any proposeds or resolutions
            for (XResolutionInput resolution : resolutionToAdd) {
                // A reviewer may only submit inputs whose three add and remove lists are all
                // empty. Any non-empty list in any input refuses the whole call.
                if (!resolution._directResolutionsToAddPhysicalIds.isEmpty() || !resolution._proposedResolutionsToAddPhysicalIds.isEmpty()
                        || !resolution._resolutionsToRemovePhysicalIds.isEmpty()) {
                    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Resolution.ReceivingChangeActionApprovalResolutionChange"));
                }
            }
        }
    }

    /*
     * Makes different checks on the downstream change action to see if the user has the rights to create a flowdown
     */
    private void downstreamCheckerForFlowDown(Context context, ChangeAction destinationChangeActionBase) throws Exception {
        // The checks run in this order: state, people, hold, license. A user who is not among the
        // people on a held change action therefore gets the people notice, not the hold notice.
        if (!destinationChangeActionBase.isPrepareOrInWork(context)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.ReceivingChangeActionStatus"));
        }
        // The user can be coordinator, owner or contributor of the destination change action
        boolean isCoordinator = false;
        boolean isOwner = false;
        boolean isContributor = false;
        // The people rules repeat those of the resolution checker's Prepare or In-Work branch.
        ICAPeople people = destinationChangeActionBase.getCAPeople(context);
        if (people != null) {
            if (people.isCoordinator(context.getUser()))
                isCoordinator = true;
            if (people.isOwner(context.getUser()))
                isOwner = true;
            if (people.containsContributor(context.getUser()))
                isContributor = true;
            else {
                // check in contributor groups
                List<IECMUserGroup> contributorGroups = (List<IECMUserGroup>) (List) people.getContributorGroupList();
                for (IECMUserGroup group : contributorGroups) {
                    if (group.getAssociatedUsers().contains(context.getUser()))
                        isContributor = true;
                }
            }

        }

        if (isOwner || isContributor || isCoordinator) {
            ; // You shall pass
        } else {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.ReceivingChangeActionPeople"));
        }

        if (destinationChangeActionBase.isOnHold(context))
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, destinationChangeActionBase.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.ReceivingChangeActionHold"));

        // The license check runs last, only after the state, people and hold checks have passed.
        ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);
    }

}
