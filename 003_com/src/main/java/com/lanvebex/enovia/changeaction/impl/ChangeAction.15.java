package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change action that builds and starts approval routes from an approval schema, a business logic
 * route template, or its own connected template and reviewers, and lists its connected routes.
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;

	protected CAPeople _people = new CAPeople();
	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	protected List<RouteTemplate> _connectedAllApprovalRouteTemplates = new ArrayList<RouteTemplate>();

	/**
	 * Builds a route whose tasks come straight from the schema levels and starts it on this change
	 * action.
	 */
	private Route buildRouteFromApprovalSchema(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema, String routeOwner) throws Exception
	{
		_log.trace("buildRouteFromApprovalSchema starts");
		
		Set<String> approvalSchemaApprovers = new HashSet<String>();
		// Approvers are gathered across all levels into a set, so a user named on several tasks is
		// checked once.
		for (ChangeApprovalEKL.KweChangeApprovalSchemaLevel level : (List<ChangeApprovalEKL.KweChangeApprovalSchemaLevel>) (List) approvalSchema.getApprovalLevels()) {
			for (ChangeApprovalEKL.KweChangeApprovalSchemaTask task : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) level.getApprovalTasks()) {
				approvalSchemaApprovers.add(task.getUserName());
			}
		}
		
		_log.trace("approvalSchemaApprovers : {}", approvalSchemaApprovers);
		// Checks run only when at least one task names a user; an empty schema still goes on to
		// build the route.
		if (!approvalSchemaApprovers.isEmpty())
			applyBaselineOrCSEChecks(context, new ArrayList<String>(approvalSchemaApprovers), true, false);
		
	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");
	    // Left null and passed as the route name to the creation call.
	    String routeName = null;
	    
	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (approvalSchema.getDemoteOnRejection())
			routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");

	    if (approvalSchema.getDeferAutoStopOnRejection())
	    	routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
	    
	    
	    // A null task edit setting or an unlisted value leaves the task edit attribute unset.
	    if (approvalSchema.getTaskEdits() != null) {
	        if (approvalSchema.getTaskEdits().equals("ModifyDeleteTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify/Delete Task List");
	        else if (approvalSchema.getTaskEdits().equals("ExtendTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Extend Task List");
	        else if (approvalSchema.getTaskEdits().equals("ModifyTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify Task List");
	        else if (approvalSchema.getTaskEdits().equals("MaintainExactTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Maintain Exact Task List");
	    }
	    
	    _log.trace("routeAttributes : {}", routeAttributes);

	    boolean selectUsersFromUserGroups = approvalSchema.getSelectUsersFromUserGroups();

	    MapList approversMarkedMapsList = new MapList();

	    for (int i = 0; i < approvalSchema.getApprovalLevels().size(); i++) {
	    	ChangeApprovalEKL.KweChangeApprovalSchemaLevel approvalSchemaLevel = (ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalSchema.getApprovalLevels().get(i);

	    	boolean isParallelProcessing = approvalSchemaLevel.isAny();
	    	_log.trace("isParallelProcessing : {}", isParallelProcessing);
	    	_log.trace("level : {}", i);

	    	for (ChangeApprovalEKL.KweChangeApprovalSchemaTask approvalSchemaTask : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) approvalSchemaLevel.getApprovalTasks()) {
	    		String taskTitle = approvalSchemaTask.getTitle();
	    		_log.trace("taskTitle : {}", taskTitle);

	    		String taskInstructions = approvalSchemaTask.getRouteInstruction();
	    		_log.trace("taskInstructions : {}", taskInstructions);

	    		boolean taskAllowDelegation = approvalSchemaTask.isDelegationAllowed();
	    		_log.trace("taskAllowDelegation : {}", taskAllowDelegation);

	    		String taskAssignee = approvalSchemaTask.getUserName();
	    		_log.trace("taskAssignee : {}", taskAssignee);

	    		boolean taskAssigneeIsGroup = approvalSchemaTask.isGroup();
	    		_log.trace("taskAssigneeIsGroup : {}", taskAssigneeIsGroup);

	    		String dateOffsetFrom = approvalSchemaTask.getDateOffsetFrom();
	    		_log.trace("dateOffsetFrom : {}", dateOffsetFrom);

	    		String dueDateOffset = approvalSchemaTask.getDueDateOffset();
	    		_log.trace("dueDateOffset : {}", dueDateOffset);

	    		boolean ownerAssignment = approvalSchemaTask.getOwnerAssignment();
	    		_log.trace("ownerAssignment : {}", ownerAssignment);

	    		Map<String, String> aReviewerMarkedMap = new HashMap<String, String>();

	    		// Set the sequence of the route
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), Integer.toString(i+1));

	    		// Set the Action of the route, always Approve
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");

	    		// Task title
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"), taskTitle);

	    		// Task instructions
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"), taskInstructions);

	    		// Allow delegation
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"), Boolean.toString(taskAllowDelegation));

	    		// Date Offset From
	    		if (dateOffsetFrom != null && !dateOffsetFrom.isEmpty()) {
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DateOffsetFrom"), dateOffsetFrom);
	    		}

	    		// Due date offset
	    		if (dueDateOffset != null && !dueDateOffset.isEmpty()) {
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DueDateOffset"), dueDateOffset);
	    		}

	    		// Parallel processing
	    		if (isParallelProcessing)
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "Any");
	    		else
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "All");

	    		// Group expansion applies only when the schema allows it and the assignee is a
	    		// group; otherwise an owner task wins over the plain approver branch.
	    		if (selectUsersFromUserGroups && taskAssigneeIsGroup)
	    		{
	    			aReviewerMarkedMap.put("Choose Users From User Group", "True");
	    			aReviewerMarkedMap.put("approver", taskAssignee);
	    			aReviewerMarkedMap.put("typeOfUser", "UserGroup");
	    		}
	    		else if (ownerAssignment)
	    		{
	    			aReviewerMarkedMap.put("Route Owner Task", "True");
	    			// Owner tasks name no approver; a non-empty assignee is kept only as the
	    			// owner's user group choice.
	    			if (taskAssignee != null && !taskAssignee.isEmpty())
	    				aReviewerMarkedMap.put("Route Owner UG Choice", taskAssignee);
	    		}
	    		else
	    		{
	    			aReviewerMarkedMap.put("approver", taskAssignee);

	    			if (taskAssigneeIsGroup)
	    				aReviewerMarkedMap.put("typeOfUser", "UserGroup");
		    		else
		    			aReviewerMarkedMap.put("typeOfUser", "Person");
	    		}
	    		
	    		approversMarkedMapsList.add(aReviewerMarkedMap);
	    	}
	    }	

	    // Every route built here is tagged with the same modeler type.
	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");

		try
		{
		    // Route creation runs with a pushed context; the finally block pops it even when
		    // creation throws.
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromReviewers with parameters -> routeName :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, approversDetails:{}, customAttributes:{}", new Object[]{routeName, routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, approversMarkedMapsList, customAttributes});
		    return Route.createAndStartRouteFromReviewers(context,
		    		routeName,
		    		routeDescription,
		    		routeOwner,
		    		_objectPhysicalId,
		    		_objectPolicy,
		    		_objectCurrent,
		    		routeAttributes,
		    		approversMarkedMapsList,
		    		true,
		    		customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}
	}

	/**
	 * Starts a route from the schema's route template; the template's members are used only to run
	 * the approver checks first.
	 */
	private Route buildRouteFromBusinessLogicRouteTemplate(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema, String routeOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogicRouteTemplate starts");
		
	    RouteTemplate targetTemplate = new RouteTemplate(approvalSchema.getApprovalRouteTemplateId());

		Set<String> approvers = new HashSet<>();
		
		StringList selectStmts = new StringList(1);
		selectStmts.add("name");
	    StringList selectRels = new StringList(1);
	    selectRels.add("attribute[Route Owner Task]");

		MapList routeNodeList = targetTemplate.getRouteTemplateMembers(context, selectStmts, selectRels, false);
		for (Iterator itr = routeNodeList.iterator(); itr.hasNext();)
		{
			Map routeNode = (Map) itr.next();
			String namePointedByRoutenode = ((String) routeNode.get("name"));
			_log.trace("namePointedByRoutenode : {}", namePointedByRoutenode);

			String routeNodeRouteOwnerTask = ((String) routeNode.get("attribute[Route Owner Task]"));
			_log.trace("routeNodeRouteOwnerTask : {}", routeNodeRouteOwnerTask);
			
			// A null owner-task attribute counts as an owner task, the same as "TRUE"; only a
			// non-null value other than "TRUE" makes the node's name an approver.
			if(routeNodeRouteOwnerTask != null && !routeNodeRouteOwnerTask.equals("TRUE"))
				approvers.add(namePointedByRoutenode);
			else
				approvers.add("OwnerDecision");
		}

		_log.trace("approvers : {}", approvers);
		
		// Unlike the schema path, checks run even when the template has no members and the list is
		// empty.
		applyBaselineOrCSEChecks(context, new ArrayList<String>(approvers), true, false);
		
	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");

	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (approvalSchema.getDemoteOnRejection()) {
			routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
	    }

	    if (approvalSchema.getDeferAutoStopOnRejection()) {
	    	routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
	    }
	    
	    _log.trace("routeAttributes : {}", routeAttributes);

	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");
		
		try
		{
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, customAttributes:{}", new Object[]{approvalSchema.getApprovalRouteTemplateId(), routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, customAttributes});
			return Route.createAndStartRouteFromTemplateAndReviewers(context,
					approvalSchema.getApprovalRouteTemplateId(),
					routeDescription,
					routeOwner,
					_objectPhysicalId,
					_objectPolicy,
					_objectCurrent,
					routeAttributes,
					null,
					new HashMap<String, Map>(),
					false,
					true,
					customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}

	}

	
	/**
	 * Starts a route from the single connected approval template, the internal reviewers, or both;
	 * fails if neither yields an approver.
	 */
	private Route buildDefaultRoute(Context context, String routeOwner) throws Exception
	{
		_log.trace("buildDefaultRoute starts");
		
		// Stays empty when no template is connected, so the route is built from reviewers alone.
		String templateId = "";

		// Every connected approval route template must be in its active state
		if (_connectedAllApprovalRouteTemplates != null && !_connectedAllApprovalRouteTemplates.isEmpty()) {
			
			for (RouteTemplate connectedApprovalRouteTemplate:_connectedAllApprovalRouteTemplates)
			{
				StringList busSelects = new StringList(3);
			    busSelects.add("physicalid");
			    busSelects.add("current");
			    busSelects.add("policy");
			    
				BusinessObjectWithSelect businessObjectWithSelect = connectedApprovalRouteTemplate.select(context, busSelects, false);
				
				String physicalid = businessObjectWithSelect.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);

				String current = businessObjectWithSelect.getSelectData("current");
				_log.trace("current : {}", current);

				String policy = businessObjectWithSelect.getSelectData("policy");
				_log.trace("policy : {}", policy);

				String policyActiveState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");

				if (current == null || ! current.equals(policyActiveState)) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeConnectedToInactiveRouteTemplate"));
				}
			}
		}

        // Checked after the loop above, so an inactive template is reported before the count; more
        // than one connected template fails even when all are active.
        if (_connectedAllApprovalRouteTemplates.size() > 1) {
            throw new Exception("Too many templates");
        }

		Set<String> approvers = new HashSet<>();
		
		// Internal reviewers are added before template members, and the set drops a name that
		// appears in both.
		approvers.addAll(_people.getInternalReviewerList().stream().map(e -> e.getName()).collect(Collectors.toList()));
		
		
		if (_connectedAllApprovalRouteTemplates != null && !_connectedAllApprovalRouteTemplates.isEmpty())
		{
			templateId = _connectedAllApprovalRouteTemplates.get(0).getObjectId();
			StringList selectStmts = new StringList(1);
			selectStmts.add("name");
		    StringList selectRels = new StringList(1);
		    selectRels.add("attribute[Route Owner Task]");

			MapList routeNodeList = _connectedAllApprovalRouteTemplates.get(0).getRouteTemplateMembers(context, selectStmts, selectRels, false);
			for (Iterator itr = routeNodeList.iterator(); itr.hasNext();)
			{
				Map routeNode = (Map) itr.next();
				String namePointedByRoutenode = ((String) routeNode.get("name"));
				_log.trace("namePointedByRoutenode : {}", namePointedByRoutenode);

				String routeNodeRouteOwnerTask = ((String) routeNode.get("attribute[Route Owner Task]"));
				_log.trace("routeNodeRouteOwnerTask : {}", routeNodeRouteOwnerTask);
				
				if(routeNodeRouteOwnerTask != null && !routeNodeRouteOwnerTask.equals("TRUE"))
					approvers.add(namePointedByRoutenode);
				else
					approvers.add("OwnerDecision");
			}
		}
		else if (PLMJUnifiedChangeUtils.getEnableRouteTemplateEnforcementForCA(context))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaIsNotConnectedToActiveApprovalRouteTemplate"));
		}
		
		_log.trace("approvers : {}", approvers);
		
		// Reached only when there is no template, enforcement is off and no internal reviewer
		// exists, or when a connected template has no members and there are no reviewers.
		if (approvers.isEmpty()) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaIsNotConnectedToReviewersNorRouteTemplate"));	
		}
		
		applyBaselineOrCSEChecks(context, new ArrayList<String>(approvers), true, false);
		
		Map<String, Map> reviewersMap = new HashMap<String, Map>();
	    
		if (_people.getInternalReviewerList() != null) {
			// Every reviewer gets the same title and instruction text, both read again on each
			// pass.
			for(String aReviewer:_people.getInternalReviewerMap().keySet()) {
				Map<String, String> rMap = new HashMap<String, String>();
				String taskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Task.Title");
				_log.trace("taskTitle : {}", taskTitle);
				String taskInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Task.Instruction");
				_log.trace("taskInstruction : {}", taskInstruction);
				rMap.put("Route Instructions", taskInstruction);
				rMap.put("Title", taskTitle);
				_log.trace("aReviewer : {}", aReviewer);
				reviewersMap.put(aReviewer, rMap);
			}
		}
		_log.trace("reviewersMap : {}", reviewersMap);

	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");

	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (PLMJUnifiedChangeUtils.getEnableChangeActionDemoteOnRejection(context)) {
	    	String demoteOnRejectionName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_DemoteOnRejection");
	    	_log.trace("demoteOnRejectionName : {}", demoteOnRejectionName);
	    	// This is a reference comparison, not a string comparison; the attribute is added only
	    	// when the returned object is not that same literal instance.
	    	if (demoteOnRejectionName != "attribute_DemoteOnRejection") {
	    		routeAttributes.put(demoteOnRejectionName, "Yes");
	    	}
	    }

	    _log.trace("routeAttributes : {}", routeAttributes);

	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");
		
		try
		{
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, reviewersMap:{}, customAttributes:{}", new Object[]{templateId, routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, reviewersMap, customAttributes});
			return Route.createAndStartRouteFromTemplateAndReviewers(context,
					templateId,
					routeDescription,
					routeOwner,
					_objectPhysicalId,
					_objectPolicy,
					_objectCurrent,
					routeAttributes,
					null,
					reviewersMap,
					false,
					true,
					customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}
	}

	/*****************************************************************************************************************************
	 **************************************************  ROUTE/APPROVAL MANAGEMENT ***********************************************
	 *****************************************************************************************************************************/
	public String getLastApprovalRoute(Context context) throws Exception
	{
		// Refreshes routes before reading them; the first entry in the loaded list is treated as
		// the last approval route.
		loadRoutesAndTemplates(context);
		
		if (_connectedRoutes.isEmpty())
		{
			return null;
		}

		return _connectedRoutes.get(0)._route.getObjectId();
	}

	public void updateApprovalRoutesOwnershipVector(Context context, String _targetOwner) throws Exception
	{
		_log.trace("updateApprovalRoutesOwnershipVector starts");
		// Basics are loaded first because the project and organization written below come from
		// them.
		loadChangeActionBasics(context);

    	List<Route> myAssociatedRoutes=getAllApprovalRoutes(context);
    	if(myAssociatedRoutes == null || myAssociatedRoutes.isEmpty())
    		return;
    	
		_log.trace("routeOwner : {}", _targetOwner);

    	// Each route is updated under its own push and pop, so one failing command leaves earlier
    	// routes already changed.
    	for(Route associatedRoute : myAssociatedRoutes){
    		_log.trace("associatedRoute identifier: {}", associatedRoute.getObjectId());

		Context ctx = null;
		try
		{
			ctx = context;
			ContextUtil.pushContext(ctx);
		    final String cmd = "mod bus $1 $2 $3 $4 $5 $6 $7";
		    // Sets the route's project and organization to this change action's, and its owner to
		    // the given target owner.
		    MqlUtil.mqlCommand(ctx, cmd,true,new String[]{associatedRoute.getObjectId(),"project",getProject(),"organization",getOrganization(),"owner", _targetOwner});
		}
		finally
		{
            ContextUtil.popContext(ctx);
		}    	
    	}    	

		_log.trace("updateApprovalRoutesOwnershipVector ends");
	}

	public List<ECMRoute> getAllECMApprovalRoutes(Context context, String wantedState) throws Exception
	{
		loadRoutesAndTemplates(context);
		
	    // A null wanted state yields an empty list rather than every route.
	    if(wantedState == null){
			return new ArrayList<ECMRoute>();
	    }
	    
	    // Routes with a null state are skipped; the result is an unmodifiable list.
	    return _connectedRoutes.stream().filter(aConnectedRoute -> aConnectedRoute.getState() != null).filter(aConnectedRoute -> aConnectedRoute.getState().equals(wantedState)).toList();
	}
		
	/**
	 * Groups routes with the wanted state by their counter value, so routes from the same
	 * iteration share one key.
	 */
	public Map<Integer, List<ECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String wantedState) throws Exception
	{
		loadRoutesAndTemplates(context);
		
	    if(wantedState == null){
			return new HashMap<Integer, List<ECMRoute>>();
	    }

	    return _connectedRoutes
	    		.stream()
	    		.filter(aConnectedRoute -> aConnectedRoute.getState().equals(wantedState))
	    		.collect(Collectors.groupingBy(ECMRoute::getCounter));
	}
}
