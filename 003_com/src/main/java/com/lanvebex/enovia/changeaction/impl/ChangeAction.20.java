package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplm.teamengineering.security.TEEngineChangeMaturityChecker;
import com.calnera.vplm.teamengineering.security.TEEngineObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings("nls")

public class ChangeAction implements  IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction{

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;


	protected CAPeople _people = new CAPeople();

    /**
     * Checks that the reviewers are compliant with the baseline, leader or CSE rules of the change action.
     *
     * @param context
     * @param peopleToCheck - the reviewers to check
     * @param isUserCheck - when true, a reviewer that is not a known person lets the check pass
     * @param isLoadContributors - force to load the people of the change action
     * @throws Exception
     */
    public synchronized void applyBaselineOrCSEChecks(Context context, List<String> peopleToCheck, boolean isUserCheck, boolean isLoadContributors) throws Exception {
        _log.trace("applyBaselineOrCSEChecks start : {} / {}", new Object[] {peopleToCheck, Boolean.valueOf(isUserCheck)});
        try {

        	if (isLoadContributors) {
        		getPeople(context);
        	}

    		if (ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    			if (_people.getOwner() != null && _people.getOwner().getName() != null) {
    				peopleToCheck.remove(_people.getOwner().getName());
    			}
    		}
    		if (ChangeActionUtil.getChangeReviewerIgnoreCoordinatorExpression(context)) {
    			if (_people.getChangeCoordinator() != null && _people.getChangeCoordinator().getName() != null) {
    				peopleToCheck.remove(_people.getChangeCoordinator().getName());
    			}
    		}
    		if (ChangeActionUtil.getChangeReviewerIgnoreContributorsExpression(context)) {
    			if (_people.getInternalContributorMap() != null) {
    				for (String internalContributorName : _people.getInternalContributorMap().keySet()) {
        				if (internalContributorName != null) {
        					peopleToCheck.remove(internalContributorName);
        				}
        			}
    			}
    			if (_people.getInternalContributorGroupMap() != null) {
    				for (ECMGroupUser internalContributorGroup : _people.getInternalContributorGroupMap().values()) {
    					if (internalContributorGroup.getAssociatedUsers() != null) {
    						peopleToCheck.removeAll(internalContributorGroup.getAssociatedUsers());
    					}
    				}
    			}
    		}

    		_log.trace("peopleToCheck : {}", peopleToCheck);

    		if(peopleToCheck.isEmpty()) {
    			throw new Exception("All reviewers filtered");
    		}

    		Iterator<String> peopleToCheckIterator = peopleToCheck.iterator();
    		while(peopleToCheckIterator != null && peopleToCheckIterator.hasNext()) {
    			String personToCheck = peopleToCheckIterator.next();
    			_log.trace("personToCheck: {}", personToCheck);
    			if(personToCheck != null && personToCheck.equals("OwnerDecision")) {
    				if(isUserCheck) {
    					return;
    				} else {
    					peopleToCheckIterator.remove();
    				}
    			} else {
    				String isPerson = MqlUtil.mqlCommand(context, "list person $1 select $2 dump $3", new String[] {personToCheck, "name", "|"});
    				if(isPerson == null || isPerson.isEmpty()) {
    					if(isUserCheck) {
    						return;
    					} else {
    						peopleToCheckIterator.remove();
    					}
    				}
    			}
    		}

    		boolean isOCDXEnvironment = ChangeActionUtil.isOCDXContext(context);
    		_log.trace("isOCDXEnvironment : {}", Boolean.valueOf(isOCDXEnvironment));


    		if(isOCDXEnvironment) {
    			String expressionValue = ChangeActionUtil.getChangeReviewerBaselineExpression(context);
    			_log.trace("expressionValue is : " + expressionValue);

    			if(!expressionValue.equals("Baseline")) {

    				boolean hasMaturityLeaderRole = false;
    				for (final String personName: peopleToCheck) {
    					this.loadChangeActionBasics(context);
    					hasMaturityLeaderRole = false;
    					String isPerson = MqlUtil.mqlCommand(context, "list person $1 select $2 dump $3", new String[] {personName, "name", "|"});
    					if(isUserCheck && (isPerson == null || isPerson.isEmpty())) {
    						hasMaturityLeaderRole = true;
    					}
    					if (hasMaturityLeaderRole == false) {
    						hasMaturityLeaderRole = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, personName, this.getOrganization(), this.getProject(), false, false, false, true, true, false, false, false, false, false, false);
    					}
    					if (hasMaturityLeaderRole && (expressionValue.equals("OneLeader") || expressionValue.equals("All"))) {
    						return;
    					}
    					if (hasMaturityLeaderRole == false && expressionValue.equals("AllLeader")) {
    						throw new Exception("Only Leaders can approve");
    					} 	
    				}

    				if (expressionValue.equals("OneLeader")) {
    					if (hasMaturityLeaderRole == false) {
    						throw new Exception("At least one Leader should approve");
    					}
    				} else if (expressionValue.equals("All")) {
    					boolean canBeAllowed = true;
    					if (ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    						canBeAllowed=false;
    					} else {
    						final String owner = this.getOwner(context);
    						hasMaturityLeaderRole = false;
    						hasMaturityLeaderRole = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, owner, this.getOrganization(), this.getProject(), false, false, false, true, true, false, false, false, false, false, false);
    						if (hasMaturityLeaderRole == false) {
    							canBeAllowed=false;
    						}
    					}
    					if (canBeAllowed == false) {
    						throw new Exception("At least one Leader should approve or own the change action");
    					}
    				}

    			} 
    			else {

    				// add the change action owner to the people list if he is not define in the list of reviewers,
    				// in order to check his policy compliance at the same times as the other users defined
    				if ( !ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context) ) {
    					if(_people.getOwner() != null && _people.getOwner().getName() != null && !peopleToCheck.contains(_people.getOwner().getName())) {
    						peopleToCheck.add(_people.getOwner().getName());
    					}
    				}


    				TEEngineChangeMaturityChecker checker = new TEEngineChangeMaturityChecker();

    				HashSet<String> impactedPhysicalIds = this.getPhysicalIdsImpactedByChangeAction(context);

    				StringList selectList = new StringList();
    				selectList.add("physicalid");
    				selectList.add("policy");
    				selectList.add("current");

    				checker.enrichSelectablesForObjects(context, selectList);


    				ChangeActionUtil.addSelectablesForConfig(context, selectList);


    				QueryParams qp = QueryParams.getParams();
    				qp.setIds(new StringList(impactedPhysicalIds.toArray(new String[impactedPhysicalIds.size()])));
    				qp.setSelectStatements(selectList);
    				qp.setSubstitute(false);    // Do not look at bo in substitution but the one in the list

    				Map<String,BusinessObjectWithSelect> allImpactedObjectsMap = new HashMap<String,BusinessObjectWithSelect>();


    				QueryIterator qi = null;
    				try {
    					qi = qp.exec(context);
    					while(qi != null && qi.hasNext()) {
    						BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect) qi.next();
    						String currentPhysicalId = boSelect.getSelectData("physicalid");
    						allImpactedObjectsMap.put(currentPhysicalId, boSelect);
    					}
    				} finally {
    					if (qi != null) {
    						qi.close();
    					}
    				}


    				HashSet<String> objectToBeObsoletedPhysicalIds = this.getPhysicalIdsToBeObsoletedByChangeAction(context);

    				// remove the objects to obsolete with the impacted objects to get only the objects to be released

    				impactedPhysicalIds.removeAll(objectToBeObsoletedPhysicalIds);

    				Map<String,TEEngineObject> allInputObjectsMapReleased = new HashMap<String,TEEngineObject>();


    				Map<String,BusinessObjectWithSelect> configObjectsMap = new HashMap<String,BusinessObjectWithSelect>();


    				for(final String currentPhysicalId: impactedPhysicalIds) {
    					_log.trace("impactedPhysicalId : {}", currentPhysicalId);

    					BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect)allImpactedObjectsMap.get(currentPhysicalId);
    					

    					boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boSelect);

    					_log.trace("isConfigured : {}", Boolean.valueOf(isConfigured));
    					if(isConfigured) {
    						configObjectsMap.put(currentPhysicalId, boSelect);
    					} else {
    						String policy = boSelect.getSelectData("policy");
    						_log.trace("policy: {}", policy);
    						String current = boSelect.getSelectData("current");
    						_log.trace("current: {}", current);

    						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
    						_log.trace("releasedState: {}", releasedState);

    						if(releasedState != null && !releasedState.isEmpty() && !current.equals(releasedState)) {

    							ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

    							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
    							_log.trace("obsoleteState: {}", obsoleteState);

    							List<String> excludedStates = new ArrayList<String>();
    							if(obsoleteState != null && !obsoleteState.isEmpty()) {
    								excludedStates.add(obsoleteState);
    							}
    							List<ECMMaturityGraphServices.MaturityTransition> maturityTransitions = graph.shortestPathFromToAvoidingInputs(current, releasedState, excludedStates);
    							List<String> statesPath = new ArrayList<String>();
    							statesPath.add(current);
    							for(ECMMaturityGraphServices.MaturityTransition transition: maturityTransitions) {
    								statesPath.add(transition.getTarget().getName());
    							}

    							_log.trace("statesPath: {}", statesPath);

    							TEEngineObject inputObject = new TEEngineObject(boSelect, statesPath);
    							allInputObjectsMapReleased.put(currentPhysicalId, inputObject);
    						}
    					}
    				}
    				if(!allInputObjectsMapReleased.isEmpty()) {
    					checker.setObjects(context, allInputObjectsMapReleased);
    					checker.setUsers(context, peopleToCheck);

    					_log.trace("executing checker with: inputObjects: {}, users: {}, target {}", new Object[] {allInputObjectsMapReleased, peopleToCheck, "Released"});
    					checker.executeChecker(context, "Released");
    				}

    				Map<String,TEEngineObject> allInputObjectsMapObsolete = new HashMap<String,TEEngineObject>();
    				for(final String currentPhysicalId: objectToBeObsoletedPhysicalIds) {
    					_log.trace("toBeObsoletedPhysicalId : {}", currentPhysicalId);

    					BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect)allImpactedObjectsMap.get(currentPhysicalId);
    					String policy = boSelect.getSelectData("policy");
    					_log.trace("policy: {}", policy);
    					String current = boSelect.getSelectData("current");
    					_log.trace("current: {}", current);

    					String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
    					_log.trace("obsoleteState: {}", obsoleteState);

    					if(obsoleteState != null && !obsoleteState.isEmpty() && !current.equals(obsoleteState)) {

    						ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

    						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
    						_log.trace("releasedState: {}", releasedState);

    						List<String> excludedStates = new ArrayList<String>();
    						if(releasedState != null && !releasedState.isEmpty()) {
    							excludedStates.add(releasedState);
    						}
    						List<ECMMaturityGraphServices.MaturityTransition> maturityTransitions = graph.shortestPathFromToAvoidingInputs(current, obsoleteState, excludedStates);
    						List<String> statesPath = new ArrayList<String>();
    						statesPath.add(current);
    						for(ECMMaturityGraphServices.MaturityTransition transition: maturityTransitions) {
    							statesPath.add(transition.getTarget().getName());
    						}

    						_log.trace("statesPath: {}", statesPath);
    						TEEngineObject inputObject = new TEEngineObject(boSelect, statesPath);
    						allInputObjectsMapObsolete.put(currentPhysicalId, inputObject);
    					}
    				}
    				if(!allInputObjectsMapObsolete.isEmpty()) {
    					TEEngineChangeMaturityChecker checkerToObsolete = new TEEngineChangeMaturityChecker();
    					checkerToObsolete.setObjects(context, allInputObjectsMapObsolete);
    					checkerToObsolete.setUsers(context, peopleToCheck);

    					_log.trace("executing checker with: inputObjects: {}, users: {}, target {}", new Object[] {allInputObjectsMapObsolete, peopleToCheck, "Obsolete"});
    					checkerToObsolete.executeChecker(context, "Obsolete");
    				}

    				if(!configObjectsMap.isEmpty()) {

    					_log.trace("processing configured objects");

    					Map<String,List<String>> dataCollabSpacesOrganizations = new HashMap<String,List<String>>();
    					for(Map.Entry<String, BusinessObjectWithSelect> entry: configObjectsMap.entrySet()) {
    						String objectIdentifier = entry.getKey();

    						_log.trace("objectIdentifier: {}", objectIdentifier);

    						BusinessObjectWithSelect configObject = entry.getValue();

    						String project = configObject.getSelectData("project");
    						_log.trace("project: {}", project);
    						String organization = configObject.getSelectData("organization");
    						_log.trace("organization: {}", organization);


    						if(dataCollabSpacesOrganizations.get(project) == null) {
    							dataCollabSpacesOrganizations.put(project, new ArrayList<String>());
    						}
    						if(!dataCollabSpacesOrganizations.get(project).contains(organization)) {
    							dataCollabSpacesOrganizations.get(project).add(organization);
    						}
    					}
    					_log.trace("dataCollabSpacesOrganizations: {}", dataCollabSpacesOrganizations);

    					for(Map.Entry<String, List<String>> entry: dataCollabSpacesOrganizations.entrySet()) {
    						String currentProject = entry.getKey();
    						_log.trace("project: {}", currentProject);

    						// a person with the required role on the collab space in any organization validates all its organizations
    						boolean isOwner = false;

    						for(String currentPerson: peopleToCheck) {
    							isOwner = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, currentPerson, "*", currentProject, false, true, false, false, false, false, false, false, false, false, false);
    							if(isOwner) {
    								break;
    							}
    						}
    						_log.trace("isOwner: {}", Boolean.valueOf(isOwner));
    						
    						if(!isOwner) {

    							for(String organizationName: entry.getValue()) {
    								_log.trace("organization: {}", organizationName);

    								boolean atLeastMemberOfACollab = false;

    								for(String currentPerson: peopleToCheck) {
    									atLeastMemberOfACollab = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, currentPerson, organizationName, currentProject, false, true, true, true, true, false, false, false, false, false, false);
    									if(atLeastMemberOfACollab) {
    										break;
    									}
    								}
    								_log.trace("isValid: {}", Boolean.valueOf(atLeastMemberOfACollab));
    								
    								if (!atLeastMemberOfACollab) {
    									throw new Exception("Configured object not compliant with checker");
    								}
    							}
    						}
    					}
    				}
    			}

    		} else {
    			Set<String> boToCheck = this.getPhysicalIdsImpactedByChangeAction(context);

    			if(!boToCheck.isEmpty()) {
    				ArrayList<String> preparedBoToCheck = new ArrayList<String>();
    				for (String stringBO : boToCheck) {
    					preparedBoToCheck.add(stringBO);
    				}
    				//loading object with completion requested sub path
    				ArrayList<String> boWithCompletionRequestedList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, preparedBoToCheck, "Change Control");

    				if (boWithCompletionRequestedList != null) {
    					for(String idWithCompletionRequested: boWithCompletionRequestedList) {
    						if (!boToCheck.contains(idWithCompletionRequested)) {
    							boToCheck.add(idWithCompletionRequested);
    						}
    					}
    				}
    			}

    			_log.trace("boToCheck : {}", boToCheck);

    			for (String boId : boToCheck) {
    				_log.trace("boId : {}", boId);
    				BusinessObject currentBo = new BusinessObject(boId);
    				if (!currentBo.exists(context)) {
    					throw new ChangeActionObjectDoesNotExistException(boId);
    				}
    			}

    			List<BusinessObjectWithSelect> boWithSelectList = new ArrayList<>();

    			if(!boToCheck.isEmpty()) {

    				String [] preparedBoToCheck = boToCheck.toArray(new String[boToCheck.size()]);
    				StringList sList = new StringList();
    				sList.add("physicalid");
    				sList.add("type");
    				sList.add("policy");

    				boWithSelectList = BusinessObject.getSelectBusinessObjectData(context, preparedBoToCheck, sList);

    			}

    			Set<String> groupToBeChecked = new HashSet<>();
    			for (BusinessObjectWithSelect boSelect: boWithSelectList) {
    				String boTypeName = boSelect.getSelectData("type");
    				_log.trace("type is : {}", boTypeName);
    				String boPolicyName = boSelect.getSelectData("policy");
    				_log.trace("policy is : {}", boPolicyName);

    				String group = null;

    				if(boTypeName != null && !boTypeName.isEmpty() && boPolicyName != null && !boPolicyName.isEmpty()) {
    					group = ECMConfigurationDataSchema.getECMGroupFromTypeAndPolicy(context, boTypeName, boPolicyName);
    					_log.trace("group is : {}", group);
    				}
    				if (group != null && !group.isEmpty() && !groupToBeChecked.contains(group)) {
    					_log.trace("group added");
    					groupToBeChecked.add(group);
    				}
    			}
    			_log.trace("groupToBeChecked : {}", groupToBeChecked);

    			Map<String, List<String>> groupAndRolesMap = new HashMap<>();
    			for (String groupName: groupToBeChecked) {
    				List<String> roleList = ECMConfigurationDataSchema.getECMReviewerRoleListFromGroup(context, groupName);
    				_log.trace("roleList is : {}", roleList);
    				if (roleList != null && !roleList.isEmpty()) {
    					groupAndRolesMap.put(groupName, roleList);
    				}
    			}
    			_log.trace("groupAndRolesMap : {}", groupAndRolesMap);

    			if (groupAndRolesMap.isEmpty()) {
    				return;
    			}
    			if (!ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    				final String owner = this.getOwner(context);
    				peopleToCheck.add(owner);
    			}

    			Map<String, String> peopleToCheckMapRole = new HashMap<>();
    			for (String personToCheck : peopleToCheck) {

    				String personToCheckDumpedRoles = MqlUtil.mqlCommand(context, "list $1 $2 select $3 $4 dump $5", new String[] {"Person", personToCheck, "assignment.ancestor", "assignment.roleassignment.ancestor", "|"});

    				_log.trace("personToCheckDumpedRoles : {}", personToCheckDumpedRoles);

    				peopleToCheckMapRole.put(personToCheck, personToCheckDumpedRoles);
    			}
    			List<String> invalidGroups = new ArrayList<>();
    			for (Map.Entry<String, List<String>> groupAndRole : groupAndRolesMap.entrySet()) {
    				boolean haveRoleInGroups = false;
    				String groupName = groupAndRole.getKey();
    				_log.trace("groupName is : {}", groupName);
    				List<String> roleList = groupAndRole.getValue();
    				_log.trace("roleList is : {}", roleList);

    				for (String roleToCheck : roleList) {
    					for (Map.Entry<String, String> personAndRole : peopleToCheckMapRole.entrySet()) {
    						String personName = personAndRole.getKey();
    						_log.trace("personName is : {}", personName);
    						String personRoles = personAndRole.getValue();
    						_log.trace("personRoles is : {}", personRoles);
    						if(isUserCheck && (personRoles == null || personRoles.isEmpty())) {
    							haveRoleInGroups = true;
    						} else {
    							if (personRoles != null && personRoles.contains(roleToCheck)) {
    								haveRoleInGroups = true;
    							}	
    						}
    					}
    				}
    				if (haveRoleInGroups == false) {
    					invalidGroups.add(groupName);
    				}
    			}
    			_log.trace("invalidGroups : {}", invalidGroups);
    			if (!invalidGroups.isEmpty()) {
    				_log.trace("Several groups are not valid... {}", invalidGroups);
    				throw new Exception("Invalid groups : "+invalidGroups.toString());
    			}
    		}

    	} catch (Exception e) {
    		_log.catching(e);
    		String exeptionComment = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinition");
    		exeptionComment = exeptionComment+"\n";
    		
    		
    		if(ChangeActionUtil.isOCDXContext(context)) {
    			String expressionValue = ChangeActionUtil.getChangeReviewerBaselineExpression(context);
    			if (expressionValue.equals("All")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionAll");
    			} else if (expressionValue.equals("OneLeader")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionOneLeader");
    			} else if (expressionValue.equals("AllLeader")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionAllLeader");
    			}  else if (expressionValue.equals("Baseline")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionBaseline");
    			} 
    		} else {
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionCSE");
    		}
    		
    		boolean ignoreOwner = ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context);
    		boolean ignoreCoordinator = ChangeActionUtil.getChangeReviewerIgnoreCoordinatorExpression(context);
    		boolean ignoreContributors = ChangeActionUtil.getChangeReviewerIgnoreContributorsExpression(context);

    		if (ignoreOwner) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreOwner");
    		} 
    		if (ignoreCoordinator) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreCoordinator");
    					
    		}
    		if (ignoreContributors) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreContributor");
    		}
    		
    		
    		throw new Exception(exeptionComment);
    	}

    	_log.trace("applyBaselineOrCSEChecks end true");
    }

}
