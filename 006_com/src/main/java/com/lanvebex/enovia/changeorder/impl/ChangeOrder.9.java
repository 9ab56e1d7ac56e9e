package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change order modeler object. Builds, completes, deletes and re-owns the approval routes that
 * hang off one change object, which is identified by _objectPhysicalId, _objectPolicy and
 * _objectCurrent.
 */
public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	private String _objectPhysicalId = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;


	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	private List<RouteTemplate> _connectedApprovalRouteTemplates = new ArrayList<RouteTemplate>();

	/**
	 * Builds and starts an approval route from the levels and tasks of the approval plan. The
	 * change object's physical id, policy and state must already be loaded.
	 */
	private void buildRouteFromBusinessLogic(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalPlan,
											final String realRouteOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogic starts");

		String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");
		final Map routeAttributeMap = new HashMap();

		//create map to attach attribute on approval route
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

		//add demote on rejection
		if(approvalPlan.getDemoteOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
		}

		//defer auto stop on rejection
		if(approvalPlan.getDeferAutoStopOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
		}
		// An unknown non-null task edit value sets no task edit setting at all.
		if(approvalPlan.getTaskEdits() != null)
		{
			if(approvalPlan.getTaskEdits().equals("ModifyDeleteTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify/Delete Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("ExtendTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Extend Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("ModifyTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("MaintainExactTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Maintain Exact Task List");
			}
		}
		_log.trace("routeAttributes : {}",routeAttributeMap);

		//prepare approvers
		final boolean selectUsersInUserGroup = approvalPlan.getSelectUsersFromUserGroups();

		MapList approvers = new MapList();
		// Levels map to route sequence numbers starting at 1. Level index 0 becomes sequence "1",
		// index 2 becomes "3". Every task in one level shares that sequence.
		for(int currentLevel = 0 ; currentLevel < approvalPlan.getApprovalLevels().size() ; currentLevel++)
		{
			ChangeApprovalEKL.KweChangeApprovalSchemaLevel level = (ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalPlan.getApprovalLevels().get(currentLevel);
			boolean currentLevelParallelProcess = level.isAny();
			_log.trace("isParallelProcessing : {}",currentLevelParallelProcess);
			_log.trace("level : {}",currentLevel);

			for(ChangeApprovalEKL.KweChangeApprovalSchemaTask task : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) level.getApprovalTasks())
			{
				String taskTitle = task.getTitle();
				_log.trace("taskTitle : {}",taskTitle);

				String taskInstructions = task.getRouteInstruction();
				_log.trace("taskInstructions : {}",taskInstructions);

				boolean taskAllowDelegation = task.isDelegationAllowed();
				_log.trace("taskAllowDelegation : {}",taskAllowDelegation);

				String taskAssigneeName = task.getUserName();
				_log.trace("taskAssignee : {}",taskAssigneeName);

				boolean taskAssigneeIsGroup = task.isGroup();
				_log.trace("taskAssigneeIsGroup : {}",taskAssigneeIsGroup);
				
				String dateOffsetFrom = task.getDateOffsetFrom();
				_log.trace("dateOffsetFrom : {}",dateOffsetFrom);
				String dueDateOffset = task.getDueDateOffset();
				_log.trace("dueDateOffset : {}",dueDateOffset);

				boolean ownerAssignment = task.getOwnerAssignment();
				_log.trace("ownerAssignment : {}",ownerAssignment);

				Map approverDetail = new HashMap();
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), Integer.toString(currentLevel+1));
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"), taskTitle);
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"), taskInstructions);
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"), Boolean.toString(taskAllowDelegation));
				// Empty or null offsets are left out, so the route falls back to its own date
				// defaults.
				if(dateOffsetFrom != null && !dateOffsetFrom.isEmpty())
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_DateOffsetFrom"), dateOffsetFrom);
				}
				if(dueDateOffset != null && !dueDateOffset.isEmpty())
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_DueDateOffset"), dueDateOffset);
				}

				//handle ANY concept
				if(currentLevelParallelProcess)
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "Any");
				}
				else
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "All");
				}


				//assign the approver
				if(selectUsersInUserGroup && taskAssigneeIsGroup)
				{
					approverDetail.put("Choose Users From User Group", "True");
					approverDetail.put("approver", taskAssigneeName);
					approverDetail.put("typeOfUser", "UserGroup");
				}
				else if(ownerAssignment)
				{
					approverDetail.put("Route Owner Task", "True");
					if(taskAssigneeName != null && !taskAssigneeName.isEmpty())
					{
						approverDetail.put("Route Owner UG Choice", taskAssigneeName);
					}

				}
				else
				{
					approverDetail.put("approver", taskAssigneeName);

					if(taskAssigneeIsGroup)
					{
						approverDetail.put("typeOfUser", "UserGroup");
					}
					else
					{
						approverDetail.put("typeOfUser", "Person");
					}
				}

				approvers.add(approverDetail);
			}
		}

		final Map customAttributes = new HashMap();
		customAttributes.put("Modeler Type", "Change Order");
		try
		{
			// Route creation runs with a pushed context, so it does not depend on the caller's
			// access rights. The pop in finally restores the caller's context even if creation
			// throws.
			ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromReviewers with parameters -> routeName :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, approversDetails:{}, customAttributes:{}", 
					null, routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent,
					routeAttributeMap, approvers, customAttributes);
			Route.createAndStartRouteFromReviewers(context, null, routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy,
					  _objectCurrent, routeAttributeMap, approvers, true, customAttributes);
		}
		finally
		{
			ContextUtil.popContext(context);
		}
	}

	/**
	 * Starts an approval route from the template named in the approval plan. Only the demote and
	 * auto-stop flags are taken from the plan. Task edit settings and approvers come from the
	 * template.
	 */
	private void buildRouteFromBusinessLogicRouteTemplate(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalPlan, final String realRouteOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogicRouteTemplate starts");

		final String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");
		final Map routeAttributeMap = new HashMap();

		//create map to attach attribute on approval route
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

		//add demote on rejection
		if(approvalPlan.getDemoteOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
		}

		if(approvalPlan.getDeferAutoStopOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
		}
		_log.trace("routeAttributes : {}",routeAttributeMap);


		Map customAttributes = new HashMap();
		customAttributes.put("Modeler Type", "Change Order");

		try
		{
			ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributeMap:{}, customAttributes:{}", 
					approvalPlan.getApprovalRouteTemplateId(), routeDescription, realRouteOwner, _objectPhysicalId,
					_objectPolicy, _objectCurrent, routeAttributeMap, customAttributes);

			// Passes null for the reviewer list and an empty map for extra details, so the
			// template alone defines the tasks.
			Route.createAndStartRouteFromTemplateAndReviewers(context, approvalPlan.getApprovalRouteTemplateId(), routeDescription, 
					realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributeMap, null, new HashMap(), false, true, customAttributes);
		}
		finally
		{
			ContextUtil.popContext(context);
		}
	}

	/**
	 * Fallback used when no approval plan applies. It builds the route from the single Active
	 * approval route template connected to the change object.
	 */
	private void buildDefaultRoute(final Context context, final String realRouteOwner) throws Exception 
	{
		_log.trace("buildDefaultRoute starts");

		// A default route needs exactly one connected approval route template. Zero or several
		// templates are rejected with a localized notice before anything is created.
		if(_connectedApprovalRouteTemplates.isEmpty())
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.NoRouteTemplate"));
		}
		else if(_connectedApprovalRouteTemplates.size() > 1)
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.TooManyApprovalRouteTemplate"));		
		}
		else
		{
			//check that the template is ACTIVE
			if(_connectedApprovalRouteTemplates != null && !_connectedApprovalRouteTemplates.isEmpty())
			{
				for(RouteTemplate approvalRouteTemplate : this._connectedApprovalRouteTemplates)
				{
					String selPhysicalId = "physicalid";
					String selCurrent = "current";
					String selPolicy = "policy";

					//selects
					StringList selectStmts = new StringList();
					selectStmts.add(selPhysicalId);
					selectStmts.add(selCurrent);
					selectStmts.add(selPolicy);

					BusinessObjectWithSelect approvalRouteTemplateWithSelect = approvalRouteTemplate.select(context, selectStmts, false);
					String approvalRouteTemplatePhysicalId = approvalRouteTemplateWithSelect.getSelectData(selPhysicalId);
					_log.trace("physicalid : {}",approvalRouteTemplatePhysicalId);
					String approvalRouteTemplateCurrent = approvalRouteTemplateWithSelect.getSelectData(selCurrent);
					_log.trace("current : {}",approvalRouteTemplateCurrent);
					String approvalRouteTemplatePolicy = approvalRouteTemplateWithSelect.getSelectData(selPolicy);
					_log.trace("policy : {}",approvalRouteTemplatePolicy);

					String activeState = PropertyUtil.getSchemaProperty(context, "policy", approvalRouteTemplatePolicy, "state_Active");
					if(approvalRouteTemplateCurrent == null || !approvalRouteTemplateCurrent.equals(activeState))
					{
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeConnectedToInactiveRouteTemplate"));						
					}
				}
			}

			final String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");

			//create map to attach attribute on approval route
			final Map routeAttributeMap = new HashMap();
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

			//demote on rejection
			if(PLMJUnifiedChangeUtils.getEnableChangeOrderDemoteOnRejection(context))
			{
				String demoteOnRejectionName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_DemoteOnRejection");
				_log.trace("demoteOnRejectionName : {}",demoteOnRejectionName);
				// This compares references, not string contents. The attribute is added unless
				// getProperty returned the exact same String instance as the key, which happens
				// when no schema name was resolved.
				if(demoteOnRejectionName != ("attribute_DemoteOnRejection"))
				{
					routeAttributeMap.put(demoteOnRejectionName, "Yes");
				}
			}
			_log.trace("routeAttributes : {}",routeAttributeMap);


			Map customAttributes = new HashMap();
			customAttributes.put("Modeler Type", "Change Order");

			try
			{
				ContextUtil.pushContext(context);
				_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributeMap:{}, customAttributes:{}", 
						_connectedApprovalRouteTemplates.get(0).getObjectId(), routeDescription, realRouteOwner, _objectPhysicalId,
						_objectPolicy, _objectCurrent, routeAttributeMap, customAttributes);
				Route.createAndStartRouteFromTemplateAndReviewers(context, _connectedApprovalRouteTemplates.get(0).getObjectId(), routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributeMap, null, new HashMap(), false, true, customAttributes);
			}
			finally
			{
				ContextUtil.popContext(context);
			}
		}
	}

	/**
	 * Finalises approval routes whose Route Base State maps to strState. Only connected objects
	 * that are kinds of Route and have purpose Approval are considered.
	 */
	@Override
	public void completeRouteOnState(Context context, String strState) throws Exception
	{
		_log.trace("completeRouteOnState start for state: {}",strState);
		BusinessObject objChangeOrder = new BusinessObject(this._objectPhysicalId);
		boolean busTransaction = false;
		if(context.isTransactionActive())
		{
			busTransaction = true;

		}

		// With no active transaction, a read-only transaction is opened just for the expansion. It
		// is ended below on both the success and the failure path.
		if(busTransaction == false)
		{
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}

		String SELECT_CURRENT = "current";
		String SELECT_POLICY = "policy";
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_ORIGINATED_GENERIC = "originated.generic";

		String SELECT_IS_KIND_OF_ROUTE      = "type.kindof["+ PropertyUtil.getSchemaProperty(context, "type_Route") +"]";
		String SELECT_ROUTE_BASE_PURPOSE    = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose") + "]";
		String SELECT_ROUTE_STATUS  = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus") + "]";

		String SELECT_REL_ROUTE_BASE_STATE = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState") + "]";

		StringList busSelects = new StringList();
		busSelects.add(SELECT_CURRENT);
		busSelects.add(SELECT_POLICY);
		busSelects.add(SELECT_PHYSICAL_ID);
		busSelects.add(SELECT_ORIGINATED_GENERIC);
		busSelects.add(SELECT_IS_KIND_OF_ROUTE);
		busSelects.add(SELECT_ROUTE_BASE_PURPOSE);
		busSelects.add(SELECT_ROUTE_STATUS);


		StringList relSelects = new StringList();
		relSelects.add(SELECT_REL_ROUTE_BASE_STATE);

		String RELATIONSHIP_OBJECT_ROUTE = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);

		//add complete and delete list
		List<Route> deleteApprovalRouteList = new ArrayList<Route>();
		List<Route> completeApprovalRouteList = new ArrayList<Route>();

		// One-level expansion of outgoing Object Route relationships of any type. Duplicates are
		// prevented, there is no limit, and results come in pages of 1024.
		ExpandParams params = ExpandParams.getParams().setRelPattern(RELATIONSHIP_OBJECT_ROUTE).setTypePattern("*").setBusSelects(busSelects).setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1).setObjWhere("").setRelWhere("").setLimit((short) 0).setCheckHidden(false).setPreventDuplicates(true).setPageSize((short) 1024).setSubstitute(false);
		params.setDerivedTypes(true);

		try (ExpansionIterator exp_iterator = objChangeOrder.getExpansionIterator(context, params))
		{
			if (exp_iterator != null)
			{
				while (exp_iterator.hasNext() == true)
				{
					RelationshipWithSelect relWithSelect = (RelationshipWithSelect) exp_iterator.next();
					BusinessObjectWithSelect boRoute = relWithSelect.getTarget();

					String selCurrent = boRoute.getSelectData(SELECT_CURRENT);
					_log.trace("current : {}",selCurrent);
					String selPolicy = boRoute.getSelectData(SELECT_POLICY);
					_log.trace("policy : {}",selPolicy);
					String selPhysicalId = boRoute.getSelectData(SELECT_PHYSICAL_ID);
					_log.trace("physicalid : {}",selPhysicalId);
					String selOriginatedGeneric = boRoute.getSelectData(SELECT_ORIGINATED_GENERIC);
					_log.trace("originatedGeneric : {}",selOriginatedGeneric);
					String selIsKindOfRoute = boRoute.getSelectData(SELECT_IS_KIND_OF_ROUTE);
					_log.trace("isKindOfRoute : {}",selIsKindOfRoute);
					String selRouteBasePurpose = boRoute.getSelectData(SELECT_ROUTE_BASE_PURPOSE);
					_log.trace("routeBasePurpose : {}",selRouteBasePurpose);
					String selRouteStatus = boRoute.getSelectData(SELECT_ROUTE_STATUS);
					_log.trace("routeStatus : {}",selRouteStatus);

					if(selIsKindOfRoute != null && selIsKindOfRoute.equalsIgnoreCase("TRUE") && selRouteBasePurpose != null && selRouteBasePurpose.equals("Approval"))
					{
						//now check rel route base state
						String relRouteBaseStateAttribute = relWithSelect.getSelectData(SELECT_REL_ROUTE_BASE_STATE);
						_log.trace("relRouteBaseStateAttribute : {}",relRouteBaseStateAttribute);

						if(relRouteBaseStateAttribute != null && !relRouteBaseStateAttribute.isEmpty())
						{
							//get real state value
							String realStateName = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(), relRouteBaseStateAttribute);
							_log.trace("realState : {}",realStateName);
							if(realStateName != null && realStateName.equals(strState))
							{
								//in process routes are completed, defined routes are deleted
								if(selCurrent != null && PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_InProcess") != null)
								{
									if(selCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_InProcess")))
									{
										completeApprovalRouteList.add(new Route(selPhysicalId));
									}
									else if(selCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_Define")))
									{
										deleteApprovalRouteList.add(new Route(selPhysicalId));
									}
								}
							}
						}

					}
				}
			}

			// Commits only the transaction this method opened itself. A caller's transaction is
			// left for the caller to commit or abort.
			if(busTransaction == false)
			{
				context.commit();
			}
		}
		catch(Exception ex)
		{
			if(busTransaction == false)
			{
				context.abort();
			}
			throw ex;
		}


		//delete the defined routes, then complete the in process ones
		for(Route deleteApprovalRoute : deleteApprovalRouteList)
		{
			deleteApprovalRoute.deleteRoute(context, true);
		}

		for(Route completeApprovalRoute : completeApprovalRouteList)
		{
			//complete the scheduled tasks
			ChangeCommonServices.completeRoute(context,completeApprovalRoute,EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.Route.Task.Completion.Comment"));
		}

		_log.trace("completeRouteOnState end for state: {}",strState);
		return;
	}

	/**
	 * Sets project, organization and owner on every approval route, to match this change order. A
	 * null or empty route list does nothing.
	 */
	public void updateApprovalRoutesOwnershipVector(Context context, String routeOwnerId) throws Exception 
	{
		_log.trace("updateApprovalRoutesOwnershipVector starts");

		loadChangeOrderBasics(context);
		List<Route> associatedRoutes = getAllApprovalRoutes(context);

		if(associatedRoutes != null && !associatedRoutes.isEmpty())
		{
			_log.trace("routeOwner : {}",routeOwnerId);
			for(Route associatedRoute : associatedRoutes)
			{
				_log.trace("associatedRoute identifier: {}", associatedRoute.getObjectId());

				try
				{
					ContextUtil.pushContext(context);
					// The MQL runs under a pushed context, with arguments passed as parameters
					// rather than concatenated into the command. This lets the owner change even
					// when the caller lacks modify access on the route.
					MqlUtil.mqlCommand(context,"mod bus $1 $2 $3 $4 $5 $6 $7", true, associatedRoute.getObjectId(), "project", getProject(),"organization",getOrganization(),"owner",routeOwnerId);
				}
				finally
				{ 
					ContextUtil.popContext(context);
				}
			}
			_log.trace("updateApprovalRoutesOwnershipVector ends");
			return;
		}
	}

	@Override
	public List<ECMRoute> getAllECMApprovalRoutes(Context context, String routeStatus) throws Exception {
		this.loadRoutesAndTemplates(context);

		if(routeStatus == null)
			return new ArrayList<ECMRoute>();

		// Returns an empty list when routeStatus is null rather than failing. Routes with a null
		// state are dropped before the equals check, so that check cannot throw. The list returned
		// by toList() is unmodifiable.
		return this._connectedRoutes.stream().filter(e -> e.getState() != null).filter(e -> e.getState().equals(routeStatus)).toList();
	}


	@Override
	public Map<Integer, List<ECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String routeStatus) throws Exception {
		this.loadRoutesAndTemplates(context);

		if(routeStatus == null)
			return new HashMap<Integer, List<ECMRoute>>();

		// Groups the matching routes by getCounter(). For example, two routes with counter 1 and
		// one with counter 2 give {1=[r1, r2], 2=[r3]}. A null counter makes groupingBy throw,
		// because null keys are not allowed.
		return this._connectedRoutes.stream().filter(e -> e.getState() != null).filter(e -> e.getState().equals(routeStatus)).collect(Collectors.groupingBy(e -> e.getCounter()));

	}
}
