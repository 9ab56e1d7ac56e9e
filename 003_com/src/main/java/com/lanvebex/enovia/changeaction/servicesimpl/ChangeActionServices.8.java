package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
    * Check Dependencies And CoDependencies For Promote
    * 
    * @param context
    * @param objectId
    * @param nextState
    * @throws Exception
    */
    public static boolean checkDependenciesAndCoDependenciesForPromote(Context context, String objectId, String nextState) throws Exception {

        _log.trace("checkDependenciesAndCoDependenciesForPromote start : {} / {}", objectId, nextState);

        StringList selectables = new StringList();
        String physicalIdSelect = "physicalid";
        String stateSelect = "state";
        String policySelect = "policy";
        String currentSelect = "current";
        String eBOMTypeSelect = "type.kindof[" + ChangeActionUtil.getType_CO(context) + "]";

        selectables.add(physicalIdSelect);
        selectables.add(stateSelect);
        selectables.add(policySelect);
        selectables.add(currentSelect);
        selectables.add(eBOMTypeSelect);

        BusinessObject business = new BusinessObject(objectId);
        BusinessObjectWithSelect businessObjectWithSelect = business.select(context, selectables);

        String physicalid = (String) businessObjectWithSelect.getSelectData(physicalIdSelect);
        _log.trace("physicalId : {}", physicalid);

        StringList currentStates = businessObjectWithSelect.getSelectDataList(stateSelect);
        _log.trace("states : {}", currentStates);

        String currentPolicy = (String) businessObjectWithSelect.getSelectData(policySelect);
        _log.trace("policy : {}", currentPolicy);

        String stateInApproval = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_InApproval");
        _log.trace("inApprovalState : {}", stateInApproval);

        String stateApproved = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_Approved");
        _log.trace("approvedState : {}", stateApproved);

        String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_Complete");
        _log.trace("completeState : {}", stateComplete);

        // A target state not in the policy's state list yields -1, which fails every
        // "promoteStateIndex >=" test below, so the method falls through and returns true.
        int promoteStateIndex = currentStates.indexOf(nextState);
        _log.trace("nextIndex : {}", promoteStateIndex);
        int inApprovedStateIndex = currentStates.indexOf(stateInApproval);
        _log.trace("inApprovalIndex : {}", inApprovedStateIndex);
        int approvedStateIndex = currentStates.indexOf(stateApproved);
        _log.trace("ApprovedIndex : {}", approvedStateIndex);
        int completedStateIndex = currentStates.indexOf(stateComplete);
        _log.trace("completeIndex : {}", completedStateIndex);

        //Skip Prereq and Coreq Check if not applicable
        // check if completed
        if (completedStateIndex != -1 && promoteStateIndex >= completedStateIndex) {
            return true;
        }
        // check approved
        if (approvedStateIndex != -1 && promoteStateIndex >= approvedStateIndex) {

            IChangeDependenciesGraph graph = ChangeDependenciesFactory.getChangeDependenciesServices()
                    .retrieveGraphWithDepthFromId(context, physicalid, 1);

            List<String> prereqPhysicalIds = graph.getAllElementsPrereqFromNodeId(physicalid);
            List<String> coreqPhysicalIds = graph.getAllElementsCoreqFromNodeId(physicalid);

            // Merges both lists without duplicates so an element that is both a prerequisite and a
            // corequisite is fetched only once, while keeping first-seen order.
            List<String> physicalIdsToQuery = new ArrayList<>();
            for (String physicalId : prereqPhysicalIds) {
                if (!physicalIdsToQuery.contains(physicalId)) {
                    physicalIdsToQuery.add(physicalId);
                }
            }
            for (String physicalId : coreqPhysicalIds) {
                if (!physicalIdsToQuery.contains(physicalId)) {
                    physicalIdsToQuery.add(physicalId);
                }
            }

            // The same selectables used for the object itself are reused, so every dependency
            // returns physicalid, state, policy and current in one batched call.
            Iterator elementsToQuery = BusinessObject.getSelectBusinessObjectData(context,
                    physicalIdsToQuery.toArray(new String[physicalIdsToQuery.size()]), selectables).iterator();

            while (elementsToQuery.hasNext()) {
                BusinessObjectWithSelect elementToQuery = (BusinessObjectWithSelect) elementsToQuery.next();
                String elementToQueryPhysicalId = elementToQuery.getSelectData(physicalIdSelect);
                _log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
                String elementToQueryCurrent = elementToQuery.getSelectData(currentSelect);
                _log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
                StringList elementToQueryStates = elementToQuery.getSelectDataList(stateSelect);
                _log.trace("elementToQueryStates : {}", elementToQueryStates);
                String elementToQueryPolicy = elementToQuery.getSelectData(policySelect);
                _log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
                String elementToQueryInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_InApproval");
                _log.trace("elementToQueryInApprovalState : {}", elementToQueryInApprovalState);
                String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Approved");
                _log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
                String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Cancelled");
                _log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);

                // An element in both lists is judged only by the prerequisite rules, since the
                // corequisite branch is an else-if.
                if (prereqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check if prereq is not cancel
                    // check if prereq is upper Approved
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.prerequiredElementCancelled");

                        // The notice is sent to the session before returning false, so the caller
                        // sees why the promotion was blocked; only the first failing dependency is
                        // reported.
                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryApprovedStateIndex = elementToQueryStates.indexOf(elementToQueryApprovedState);
                        _log.trace("elementToQueryApprovedIndex : {}", elementToQueryApprovedStateIndex);

                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        // If the dependency's policy has no Approved state the index is -1 and the
                        // check is skipped; the element is then accepted unless cancelled.
                        if (elementToQueryApprovedStateIndex != -1 && elementToQueryCurrentIndex < elementToQueryApprovedStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.prerequiredElementLowerThanApproved");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                } else if (coreqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check coreq not cancel
                    // check coreq is upper In Approval
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.corequiredElementCancelled");

                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryInApprovalStateIndex = elementToQueryStates.indexOf(elementToQueryInApprovalState);
                        _log.trace("elementToQueryInApprovalIndex : {}", elementToQueryInApprovalStateIndex);
                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        // As with prerequisites, a policy without an In Approval state makes this
                        // check pass.
                        if (elementToQueryInApprovalStateIndex != -1
                                && elementToQueryCurrentIndex < elementToQueryInApprovalStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.corequiredElementLowerThanInApproval");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                }
            }

            //check if In Approval for prereq objects
        } else if (inApprovedStateIndex != -1 && promoteStateIndex >= inApprovedStateIndex) {

            IChangeDependenciesGraph graph = ChangeDependenciesFactory.getChangeDependenciesServices()
                    .retrieveGraphWithDepthFromId(context, physicalid, 1);

            List<String> prereqPhysicalIds = graph.getAllElementsPrereqFromNodeId(physicalid);

            Iterator elementsToQuery = BusinessObject.getSelectBusinessObjectData(context,
                    prereqPhysicalIds.toArray(new String[prereqPhysicalIds.size()]), selectables).iterator();

            while (elementsToQuery.hasNext()) {
                BusinessObjectWithSelect elementToQuery = (BusinessObjectWithSelect) elementsToQuery.next();
                String elementToQueryPhysicalId = elementToQuery.getSelectData(physicalIdSelect);
                _log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
                String elementToQueryCurrent = elementToQuery.getSelectData(currentSelect);
                _log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
                StringList elementToQueryStates = elementToQuery.getSelectDataList(stateSelect);
                _log.trace("elementToQueryStates : {}", elementToQueryStates);
                String elementToQueryPolicy = elementToQuery.getSelectData(policySelect);
                _log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
                String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Approved");
                _log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
                String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Cancelled");
                _log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);

                // Every element fetched here came from the prerequisite list, so this test only
                // guards against the fetch returning an unrequested id.
                if (prereqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check if prereq is not cancel
                    // check if prereq is upper Approved
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.prerequiredElementCancelled");

                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryApprovedStateIndex = elementToQueryStates.indexOf(elementToQueryApprovedState);
                        _log.trace("elementToQueryApprovedIndex : {}", elementToQueryApprovedStateIndex);

                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        if (elementToQueryApprovedStateIndex != -1 && elementToQueryCurrentIndex < elementToQueryApprovedStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.prerequiredElementLowerThanApproved");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                }
            }
        }

        _log.trace("checkDependenciesAndCoDependencies end");
        return true;
    }

    /**
     * Sends a notification only for In Work, In Approval and Complete; Approved and any other
     * state return without sending.
     */
    public static void sendCAPromoteNotification(Context context, ChangeAction ca, String newstate) throws Exception {

        _log.trace("sendCAPromoteNotification Start  id: {},  newState: {}", ca.getChangeActionPhysicalId(), newstate);

        String caPolicy = ca.getPolicy();

        //Fetch all state names for Change Action Policy
        String caStateInWork = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
        String caStateInApproval = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InApproval");
        String caStateApproved = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Approved");
        String caStateComplete = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Complete");

        IChangeAction.People people = ca.getPeople(context);

        //Fetch Owner,Coordinator
        String owner = ca.getOwner(context);
        String changeCoordinator = ca.getChangeCoordinator(context);

        //Fetch Followers + Follower Groups Members
        List<String> followerUsers = ca.getFollowers(context);
        // Group members are appended to the lists returned by the change action, so duplicates
        // across direct and group membership are expected and removed later by the set.
        followerUsers.addAll(people.followerGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));
        //Fetch Assignees + Contributor Groups Members
        List<String> assigneeUsers = ca.getAssignees(context);
        assigneeUsers.addAll(people.contributorGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));

        //Collect users without duplicates
        Set<String> usersWithoutDuplicates = new HashSet<>();
        //change action status, for notification subject
        ChangeAction3DNotificationServices.ChangeActionNotificationState changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;

        // State names come from the change action's own policy, so the comparisons follow whatever
        // names that policy maps to these symbolic states.
        if (newstate.equals(caStateInWork)) {
            // Owner, Change Coordinator, Followers and Assignees
            if (owner != null && !owner.isEmpty()) {
                usersWithoutDuplicates.add(owner);
            }
            if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                usersWithoutDuplicates.add(changeCoordinator);
            }
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);

            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;
        } else if (newstate.equals(caStateInApproval)) {
            // Followers and Assignees
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);

            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_APPROVAL;
        } else if (newstate.equals(caStateApproved)) {
            // No notification for Approved state
            return;
        } else if (newstate.equals(caStateComplete)) {
            // Owner, Followers, Assignees and approvers of the last route
            usersWithoutDuplicates.add(owner);
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);
            // Approvers of the last approval route are added only on Complete; an absent route
            // adds nobody.
            usersWithoutDuplicates.addAll(getLastCARouteApprovers(context, ca));

            //Also adding subscribers
            usersWithoutDuplicates.addAll(ChangeCommonServices.getSubscribersList(context, ca.getChangeActionPhysicalId(),
                    "ECMChangeActionCompletedEvent"));
            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.COMPLETE;
        } else {
            //No output for other state
            return;
        }

        _log.trace("changeActionCurrentState: {}", changeActionCurrentState);

        // The set is copied into a list, so recipient order is not defined.
        ChangeAction3DNotificationServices.sendCAPromoteNotification(context, ca.getBusinessObject(), new ArrayList<>(usersWithoutDuplicates),
                changeActionCurrentState);

    }

    /**
     * Sends a demote notification only when the new state is Prepare or In Work; any other target
     * state returns without sending.
     */
    public static void sendCADemoteNotification(Context context, ChangeAction ca, String newstate) throws Exception {
        _log.trace("sendCADemoteNotification Start  id: {},  newState: {}", ca.getChangeActionPhysicalId(), newstate);

        String caPolicy = ca.getPolicy();

        //Fetch all state names for Change Action Policy
        String caStatePrepare = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Prepare");
        String caStateInWork = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");

        IChangeAction.People people = ca.getPeople(context);
        //Fetch Owner,Coordinator
        String owner = ca.getOwner(context);
        String changeCoordinator = ca.getChangeCoordinator(context);
        //Fetch Assignee + Contributor Groups Members
        List<String> assigneeUsers = ca.getAssignees(context);
        assigneeUsers.addAll(people.contributorGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));
        //Fetch Followers + Follower Groups Members
        List<String> followerUsers = ca.getFollowers(context);
        followerUsers.addAll(people.followerGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));

        //Collect users without duplicates
        Set<String> usersWithoutDuplicates = new HashSet<>();
        //change action status, for notification subject
        ChangeAction3DNotificationServices.ChangeActionNotificationState changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.PREPARE;
        // Both handled states notify the same recipients; only the state passed to the
        // notification differs.
        if (newstate.equals(caStatePrepare)) {
            // Owner,Change Coordinator and Assignee and Followers
            if (owner != null && !owner.isEmpty()) {
                usersWithoutDuplicates.add(owner);
            }
            if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                usersWithoutDuplicates.add(changeCoordinator);
            }

            usersWithoutDuplicates.addAll(assigneeUsers);
            usersWithoutDuplicates.addAll(followerUsers);
            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.PREPARE;
        } else {
            if (newstate.equals(caStateInWork)) {
                // Owner,Change Coordinator and Assignee and Follower
                if (owner != null && !owner.isEmpty()) {
                    usersWithoutDuplicates.add(owner);
                }
                if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                    usersWithoutDuplicates.add(changeCoordinator);
                }

                usersWithoutDuplicates.addAll(assigneeUsers);
                usersWithoutDuplicates.addAll(followerUsers);

                changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;
            } else {
                //No output for other state
                return;
            }
        }

        _log.trace("changeActionCurrentState: {}", changeActionCurrentState);
        ChangeAction3DNotificationServices.sendCADemoteNotification(context, ca.getBusinessObject(), new ArrayList<>(usersWithoutDuplicates),
                changeActionCurrentState);

    }

    /**
     * This method give the approvers of Last route  
     * @param context
     * @param ca
     * @return
     * @throws Exception
     */
    public static List<String> getLastCARouteApprovers(Context context, ChangeAction ca) throws Exception {
        // Follows the route back through its Route Task relationships to the promote history
        // entries of the tasks.
        String lastRoutePromote = "to[Route Task].from.history.promote";
        String lastRouteId = ca.getLastApprovalRoute(context);
        _log.trace("lastRouteId : {}", lastRouteId);
        //Check if Route exists
        if (lastRouteId == null) {
            return new ArrayList<>();
        }

        StringList routeSelectList = new StringList();
        routeSelectList.add(lastRoutePromote);
        BusinessObject lastRouteBO = new BusinessObject(lastRouteId);
        BusinessObjectWithSelect lastRouteWithSelect = lastRouteBO.select(context, routeSelectList);

        List<String> promoteApprovalUsers = new ArrayList<String>();

        StringList promoteApprovalInfo = lastRouteWithSelect.getSelectDataList(lastRoutePromote);
        _log.trace("lastRouteWithSelectPromoteEntries : {}", promoteApprovalInfo);
        // A null select result is treated the same as no history entries.
        if (promoteApprovalInfo == null) {
            return promoteApprovalUsers;
        }

        for (int i = 0; i < promoteApprovalInfo.size(); i++) {
            String strpromoteApprovalInfo = (String) promoteApprovalInfo.get(i);

            // Only history entries mentioning "Complete" that carry both a "user:" and a "time:"
            // marker are parsed; others are ignored.
            if (strpromoteApprovalInfo.contains("Complete") && strpromoteApprovalInfo.contains("user:")
                    && strpromoteApprovalInfo.contains("time:")) {
                // The user name is the text between "user:" and "time:"; adding 5 skips the five
                // characters of "user:". For "... user: jdoe time: ..." this gives "jdoe" after
                // trimming.
                int beginIndex = strpromoteApprovalInfo.indexOf("user:") + 5;
                int endIndex = strpromoteApprovalInfo.indexOf("time:");
                // The substring assumes "time:" follows "user:" in the entry; the same user can
                // appear more than once if several tasks completed.
                String user = strpromoteApprovalInfo.substring(beginIndex, endIndex).trim();

                promoteApprovalUsers.add(user);
            }
        }

        return promoteApprovalUsers;
    }

    /**
     * Method to check the Object Transition Allowed 
     * @param context
     * @param objectId
     * @param targetStateName
     * @return 0 when allowed, 1 when rejected, 2 for an automatic change event
     * @throws Exception
     */
    public static int checkObjectTransitionAllowed(Context context, String objectId, String targetStateName) throws Exception {
        // Return codes: 0 lets the transition through, 1 blocks it, 2 lets it through as an
        // automatic change event.
        _log.trace("checkObjectTransitionAllowed start");

        long start = System.currentTimeMillis();
    
        boolean isAutomaticChangeEvent = false;
        //Check if Custom data is present

        _log.trace("Entry Time in the method : {}", start);
        
        String isVPMAppInteg = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
        
        // This custom data flag short-circuits every check below, returning 0 before the object is
        // even read.
        if(isVPMAppInteg != null && isVPMAppInteg.equals("TRUE")) { 
        	return 0;
        }
        
        String customData = context.getCustomData("Change Id");
        _log.trace("customData : {}", customData);
        
        // Any non-empty "Change Id" custom data marks the call as an automatic change event.
        if (customData != null && !customData.isEmpty()) {
        	isAutomaticChangeEvent = true;
        }

        StringList selectables = new StringList();
        String physicalIdSelect = "physicalid";
        String policySelect = "policy";
        String currentSelect = "current";
        String changeIdSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";

        selectables.add(physicalIdSelect);
        selectables.add(policySelect);
        selectables.add(currentSelect);
        selectables.add(changeIdSelect);
        // Adds configuration selectables to the same query, so they are fetched in this single
        // select.
        ChangeActionUtil.addSelectablesForConfig(context, selectables);

        BusinessObject bo = new BusinessObject(objectId);
        BusinessObjectWithSelect businessObjectWithSelect = bo.select(context, selectables);

        String physicalid = (String) businessObjectWithSelect.getSelectData(physicalIdSelect);
        _log.trace("physicalid : {}", physicalid);

        String currentPolicy = (String) businessObjectWithSelect.getSelectData(policySelect);
        _log.trace("policy : {}", currentPolicy);

        String currentState = (String) businessObjectWithSelect.getSelectData(currentSelect);
        _log.trace("current : {}", currentState);

        String changeControlAttribute = (String) businessObjectWithSelect.getSelectData(changeIdSelect);
        _log.trace("changeControlAttribute : {}", changeControlAttribute);

        //Fetch the ECM states of the policy
        String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, currentPolicy);
        _log.trace("frozen state : {}", frozenState);

        String approvedState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, currentPolicy);
        _log.trace("approve state : {}", approvedState);

        String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, currentPolicy);
        _log.trace("release state : {}", releasedState);
        
        String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, currentPolicy);
        _log.trace("obsolete state : {}", obsoleteState);
        
        // A null target state skips both target-state checks and goes straight to the
        // current-state rules.
        if(targetStateName != null) {
        	// Target state is obsolete, released or approved
        	if(targetStateName.equals(obsoleteState) || targetStateName.equals(releasedState) || targetStateName.equals(approvedState)) {
            	// Automatic change events moving to Obsolete, Released or Approved return 2 before
            	// the change id attribute is looked at, so they pass even for change-controlled
            	// objects.
            	if (isAutomaticChangeEvent == true) {
            		//We allow AutoEvent to go through.
            		return 2;
            	}
            } 
        }
        
        //If object to PACA relation doesn't exists, skip all the validations
        if (changeControlAttribute == null || changeControlAttribute.isEmpty()) {
            return 0;

        }

        //Change controlled object cannot be moved to obsolete, released or approved state here
        if(targetStateName != null){
            if (targetStateName.equals(obsoleteState) || targetStateName.equals(releasedState) || targetStateName.equals(approvedState)) {
                return 1;
            }
        }

        // Only objects currently Frozen, Approved or Released are checked against their
        // controlling change; other current states are allowed.
        if (currentState != null
                && (currentState.equals(frozenState) || currentState.equals(approvedState) || currentState.equals(releasedState))) {

            GroupChangeAction tmpCG = null;
            ChangeAction tmpCA = null;


            //Check if Change control is group
            try {
                tmpCG = new GroupChangeAction(context, changeControlAttribute);
            } catch (ChangeActionObjectDoesNotExistException e) {
                //Exception is thrown when the Id is not of a group  
                _log.trace("object is not a group continue");
            }

            //Change Control Id is not of a group, check if it a change action
            if (tmpCG == null) {

                // If the id is neither a group nor a change action, this constructor's failure
                // propagates as an exception.
                tmpCA = new ChangeAction(context, changeControlAttribute);
                // A single controlling change action that is past the stage before approval blocks
                // the transition.
                if (!tmpCA.isBeforeApproval(context)) {
                    _log.trace("Impacting Change Action is passed the In Work stage");
                    return 1;
                }
            } else {
                //Change Control Id is of a group, check if its impactingChangeAction is passed out of inWork.
                List<String> listCAIdsFromInputGroup = tmpCG.getChangeActions(context);

                List<ChangeAction> listCAFromInputGroup = new ArrayList<>();

                // All change actions of the group are built up front, before any of them is
                // checked.
                for (String changeActionId : listCAIdsFromInputGroup) {
                    listCAFromInputGroup.add(new ChangeAction(context, changeActionId));

                }

                for (ChangeAction changeAction : listCAFromInputGroup) {

                    //If In Work state changed not allowed on objects impacted by this ChangeAction.
                    // Discounting the cases when CA is being cancelled.
                    if (changeAction.isCancelled(context)) {
                        continue;
                    }
                    //if object is contained in the list of impacted by the Impacting change action
                    if (changeAction.getPhysicalIdsImpactedByChangeAction(context).contains(physicalid)) {
                        //then check if the impacting change action is not in inWork state
                        if (!changeAction.isBeforeApproval(context)) {
                            _log.trace("Impacting Change Action is passed the In Work stage");
                            return 1;
                        }
                    }

                }

            }

        }
        _log.trace("Exit Time in the method : {}", System.currentTimeMillis());

 		_log.trace("checkObjectTransitionAllowed end");
        return 0;

    }

 

}
