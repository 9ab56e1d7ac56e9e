/*
 * Creates and loads change orders, builds query and facet objects, and runs static checks that add
 * errors to an ECMReport instead of throwing. The checks read each object's policy and current
 * state with batched selects. They turn state names into indices on that policy's maturity graph
 * and compare them with the index of the policy's Approved or In Work state. The notification
 * methods gather owners, change coordinators, assignees and followers, including members of user
 * groups, into a set. They hand that set to the 3D notification services together with a state
 * that matches the target state. Governed changes are reached by a one-level outgoing expansion
 * over the change action and change order relationships.
 */
package com.lanvebex.enovia.changeorder.servicesimpl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrderServices;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.legacy.ChangeTemplateLegacy;
import com.lanvebex.enovia.changeorder.query.ChangeOrderFacet;
import com.lanvebex.enovia.changeorder.query.ChangeOrderQuery;
import com.lanvebex.enovia.changeorder.query.ChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.query.IXChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;
import com.lanvebex.enovia.changeorder.service.XChangeIdCardENUM;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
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
 * The deprecation warning is suppressed for the whole class. One instance answers the internal,
 * extended and public change order interfaces, and it keeps no state of its own. The lifecycle
 * checks and notification helpers are static, so callers can use them without an instance.
 */
@SuppressWarnings("deprecation")
public class ChangeOrderServices implements IChangeOrderServices, IXChangeOrderServices , IPublicChangeOrderServices
{
	/**
	 * _log slf4j logger mechanism
	 */
	protected static final XLogger   	_log = XLoggerFactory.getXLogger("ChangeOrder");    


	@Override
	public ChangeOrder createChangeOrder(Context context, String type,	String policy, String revision, String name, AttributeList attributes) throws Exception 
	{
		// Passes a null template, so both overloads share the single creation path below.
		return createChangeOrder(context, type, policy, revision, name, attributes, null);
	}
	
	@Override
	public ChangeOrder createChangeOrder(Context context, String type,	String policy, String revision, String name, AttributeList attributes, String changeTemplate) throws Exception 
	{
		// Creation is handed entirely to ChangeOrder.createChangeOrder. The template argument may
		// be null, which is what the shorter overload passes.
		_log.trace("createChangeOrder start");

		// create the Change Order
		ChangeOrder changeOrder = ChangeOrder.createChangeOrder(context, type, policy, revision, name, attributes, changeTemplate);

		return changeOrder; 
	}
	
	// LEGACY way to create a change Order from a template
	public String createChangeOrderFromTemplate(Context context, String orderType, String name, String title, String changeTemplateId, List<String> extraPolicies) throws Exception 
	{
		// A null or empty template id is rejected with a FrameworkException before any database
		// access, because the legacy template is loaded by that id.
		if ((changeTemplateId == null) || (changeTemplateId.isEmpty()))
		{
			throw (new FrameworkException("ERROR: Change Template Id Must Be Provided"));
		}
		else
		{
	    	 ChangeTemplateLegacy changeTemplate = ChangeTemplateLegacy.loadChangeTemplateLegacy(context, changeTemplateId);
	    	 // The loaded template builds the change order from the type, name, title and extra
	    	 // policies. Only its physical id is returned, so a caller that needs the object must
	    	 // load it again, for example with retrieveChangeOrderFromDatabase.
	    	 return changeTemplate.createChangeOrder(context, orderType, name, title, extraPolicies).getPhysicalId();
		}
	}

	/**
	 * Obtain change data from the PLM DB
	 * @param context user authentication context
	 * @param changeId id of the change order required.
	 * @return the complete representation of the change order
	 * @throws Exception if operation fails
	 */
	public ChangeOrder retrieveChangeOrderFromDatabase(Context context, String changeId) throws Exception
	{
		// This method only wraps the id in a BusinessObject and reads nothing itself; loading is
		// left to the ChangeOrder constructor.
		_log.trace("retrieveChangeOrderFromDatabase start");

		// obtain change order basic data
		BusinessObject busObject = new BusinessObject(changeId);

		// return complete change data
		return new ChangeOrder(context, busObject);
	}

	@Override
	public ChangeOrder retrieveChangeOrderFromDatabase(Context context, BusinessObject bo)	throws Exception 
	{
		// Same as the id overload, for a caller that already holds the BusinessObject.
		_log.trace("retrieveChangeOrderFromDatabase start");

		// return complete change data
		return new ChangeOrder(context, bo);		
	}

	@Override
	public ChangeOrderQueryParameters createChangeOrderQueryParameters() {

		_log.trace("createChangeOrderQueryParameters start");

		// Returns a new parameter object, which the caller fills before passing it to
		// createChangeOrderQuery.
		return new ChangeOrderQueryParameters();
	}
	
	@Override
	public ChangeOrderQuery createChangeOrderQuery(Context context,	IXChangeOrderQueryParameters queryParameters) throws Exception 		{
		// The parameters must be a ChangeOrderQueryParameters instance, such as one from
		// createChangeOrderQueryParameters. Any other implementation of the interface makes the
		// cast throw ClassCastException.
		return createInternalChangeOrderQuery(context, (ChangeOrderQueryParameters) queryParameters);
	}
	
	public ChangeOrderQuery createInternalChangeOrderQuery(Context context,	ChangeOrderQueryParameters changeOrderQueryParams) throws Exception 
	{
		_log.trace("createChangeOrderQuery start");

		// The query is built from the context and parameters and returned as it is; this method
		// runs nothing.
		ChangeOrderQuery changeOrderQuery = new ChangeOrderQuery(context, changeOrderQueryParams);
		
		return changeOrderQuery;
	}

	@Override
	public ChangeOrderFacet createChangeOrderFacet(String businessType, List<String> propagatableStates, String rel, String direction) 
	{
		_log.trace("createChangeOrderFacet start");
		
		// The facet bundles the business type, the states it may propagate through, the
		// relationship and the direction, with no checks here.
		ChangeOrderFacet changeOrderFacet = new ChangeOrderFacet(businessType, propagatableStates, rel, direction);
		return changeOrderFacet;
	}
	
	
	/**
	 * The unchecked warning comes from casting the raw result list to BusinessObjectWithSelect.
	 * Each non-cancelled governed change action or order must be at or past the Approved state of
	 * its own policy, and at least one must be. Every failure is added to the report as an error.
	 */
	@SuppressWarnings("unchecked")
	public static void checkAllGovernedChangeApprovedOrBeyond(Context context, ChangeOrder changeOrder, ECMReport ecmReport) throws Exception
	{		
		_log.trace("checkAllGovernedChangeApprovedOrBeyond start : {}", changeOrder.getPhysicalId());
		
		//1- for each governed change, check if its state is Approved or beyond
		//2- add an error for each governed change before Approved
		//3- add an error if no governed change is Approved or beyond

		boolean hasApprovedOrBeyond = false;
		 
		// Governed change actions and governed change orders go into one id list, so a single
		// batched select covers both kinds.
		List<String> governedChangeIds = new ArrayList<String>();
		governedChangeIds.addAll(changeOrder.getGovernedChangeActions(context));
		governedChangeIds.addAll(changeOrder.getGovernedChangeOrders(context));
		
		// The kindof selectable yields TRUE for objects whose type is a change action or one of
		// its subtypes. The second loop uses it to tell change actions from change orders.
		String selKindOfChangeAction = "type.kindof["+ChangeActionUtil.getType_CA(context)+"]";
		_log.trace("kindOfChangeActionSelectable : {}", selKindOfChangeAction);
		
		// The completion exception attribute is read so that change actions whose completion
		// exception is Postprocess can be left out of the check.
		String selAttCaCompletionException = "attribute["+PLMJUnifiedChangeUtils.getAttribute_CACompletionException(context)+"]";
		_log.trace("caCompletionExceptionSelectable : {}", selAttCaCompletionException);
		
		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(governedChangeIds);
		selectParams.addSelectable(new String[]{"physicalid"});
		selectParams.addSelectable(new String[]{"policy"});
		selectParams.addSelectable(new String[]{"current"});
		selectParams.addSelectable(new String[]{selKindOfChangeAction});
		selectParams.addSelectable(new String[]{selAttCaCompletionException});

		// One query returns every governed object with its physical id, policy, current state,
		// kind flag and completion exception.
		SingleObjectQueryWithResults selectResults = selectParams.query(context);

		_log.trace("Retrieving maturity graph for each policy");

		// Both maps are keyed by policy name, so each maturity graph and Approved index is
		// computed once, even when many governed objects share a policy.
		Map<String, ECMMaturityGraphServices.MaturityGraph> mpPolicyToMaturityGraph = new HashMap<>();
		Map<String, Integer> mpPolicyToApprovedStateIndex = new HashMap<>();
		
		// First pass: only fills the per-policy caches; physicalid and current are read here just
		// for tracing.
		for (BusinessObjectWithSelect bows : (List<BusinessObjectWithSelect>) (List) selectResults.getListElementWithSelect())
		{
			String strPhysicalId = (String) bows.getSelectData("physicalid");
			_log.trace("physicalid : {}", strPhysicalId);
			
			String strPolicy = (String) bows.getSelectData("policy");
			_log.trace("policy : {}", strPolicy);
			
			String strCurrent = (String) bows.getSelectData("current");
			_log.trace("current : {}", strCurrent);
			
			// Objects under the cancelled policy are skipped in both passes, so they neither raise
			// an error nor count as approved.
			if (strPolicy.equals(PLMJUnifiedChangeUtils.getPolicy_Cancelled(context))) continue;
			
			// An object whose policy is already cached needs no more work in this pass.
			if (mpPolicyToMaturityGraph.containsKey(strPolicy)) continue; // we have already processed the same policy
			
			ECMMaturityGraphServices.MaturityGraph policyGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, strPolicy);			
			mpPolicyToMaturityGraph.put(strPolicy, policyGraph);
			
			// The policy's Approved state name comes from the symbolic schema property
			// state_Approved and is then turned into its index on the maturity graph. Because
			// indices are compared rather than names, any later state counts as beyond Approved.
			String strApprovedStateOnPolicy = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Approved");
			int iApprovedStateIndex = policyGraph.getStateIndexOnPolicy(context, strApprovedStateOnPolicy);
			mpPolicyToApprovedStateIndex.put(strPolicy, iApprovedStateIndex);
		}

		_log.trace("Determining governed change states");

		// Second pass: each object is judged against the cached graph and Approved index of its
		// policy. Every policy met here is already cached, because the first pass read the same
		// result list with the same cancelled filter.
		for (BusinessObjectWithSelect bows : (List<BusinessObjectWithSelect>) (List) selectResults.getListElementWithSelect())
		{
			String strPhysicalId = (String) bows.getSelectData("physicalid");
			_log.trace("physicalid : {}", strPhysicalId);
			
			String strPolicy = (String) bows.getSelectData("policy");
			_log.trace("policy : {}", strPolicy);
			
			String strCurrent = (String) bows.getSelectData("current");
			_log.trace("current : {}", strCurrent);
			
			String strKindOfChangeAction = bows.getSelectData(selKindOfChangeAction);
			_log.trace("kindOfChangeAction : {}", strKindOfChangeAction);
			
			String strCompletionException = bows.getSelectData(selAttCaCompletionException);
			_log.trace("caCompletionException : {}", strCompletionException);
			
			if (strPolicy.equals(PLMJUnifiedChangeUtils.getPolicy_Cancelled(context))) continue;
			
			// Exit point of Completion Exception is Postprocess
			if (strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE") && strCompletionException != null && strCompletionException.equalsIgnoreCase("Postprocess")) continue;
			
			// Determine if the state is Approved or beyond
			ECMMaturityGraphServices.MaturityGraph thisMaturityGraph = mpPolicyToMaturityGraph.get(strPolicy);
			int iCurrentStateIndex = thisMaturityGraph.getStateIndexOnPolicy(context, strCurrent);
			int iApprovedStateIndex = mpPolicyToApprovedStateIndex.get(strPolicy);
			// Example: if a policy's Approved state is at index 3, an object at index 3 or 4
			// passes and sets the flag. An object at index 2 falls through to an error.
			if (iCurrentStateIndex >= iApprovedStateIndex) 
			{
				hasApprovedOrBeyond = true;
				continue;
			}
			
			// The notice is formatted for the governed object's physical id, so the report names
			// the governed change that is still before Approved.
			String alertMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, strPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.GovernedChangeBeforeApproved");
						
			ecmReport.addError(alertMsg);
			_log.trace(alertMsg);
		}

		// Also reached when there are no governed changes, or when every one is cancelled or
		// skipped as Postprocess. A change order with nothing that counts therefore always gets
		// this error.
		if (hasApprovedOrBeyond == false)
		{
			String alertMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrder.getPhysicalId(), 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.NoGovernedChangeApprovedOrBeyond");
			ecmReport.addError(alertMsg);
			_log.trace(alertMsg);
		}
		
		_log.trace("checkAllGovernedChangeApprovedOrBeyond end : {}", changeOrder.getPhysicalId());
	}
	
	/**
	 * Checks the change order's own approval routes. An error is added if any route is still
	 * active; otherwise an error is added if no route was ever instantiated. At most one error is
	 * added per call.
	 */
	public static void checkAllApprovalRoutesComplete(Context context, ChangeOrder changeOrderObj, ECMReport ecmReport) throws Exception
	{		
		_log.trace("checkAllApprovalRoutesComplete start : {}", changeOrderObj.getPhysicalId());

		//1- add an error if any approval route of the CO is still active
		//2- otherwise add an error if no approval route was instantiated on the CO
		
    	List<?> activeRoutes = changeOrderObj.getAllActiveApprovalRoutes(context);
    	// Both lists are read up front, but the full list only matters when there is no active
    	// route.
    	List<?> allRoutes = changeOrderObj.getAllApprovalRoutes(context);
		
		// A null list of active routes is treated the same as an empty one.
		if (activeRoutes != null && !activeRoutes.isEmpty())
    	{
			String alertMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderObj.getPhysicalId(), 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.ChangeOrderRouteNotCompleted");
			ecmReport.addError(alertMsg);
    	}
    	else if (allRoutes.isEmpty())
    	{
    		// Without this branch, a change order that never went through approval would pass,
    		// because it has no active routes.
    		String alertMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderObj.getPhysicalId(), 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.ChangeOrderNoRouteInstantiated");
			ecmReport.addError(alertMsg);
    	}
		_log.trace("checkAllApprovalRoutesComplete end : {}", changeOrderObj.getPhysicalId());
	}

	
	/**
	 * Checks that the governing parent change order, if there is one, has not gone past In Work of
	 * its own policy. A change order with no parent passes without an error.
	 */
	public static void checkParentCOInWorkOrBefore(Context context, ChangeOrder changeOrder, ECMReport ecmReport) throws Exception
	{		
		_log.trace("checkParentCOInWorkOrBefore start : {}", changeOrder.getPhysicalId());
		//1- get parent Change Order
		//2- check state of the parent Change Order <= inWork

		String governingChangeOrderId = changeOrder.getGoverningChangeOrderId(context);
		
		// No governing change order means there is nothing to check and no error is added.
		if (governingChangeOrderId == null)
		{
			return;
		}
		
		// Get GCO attributes
        StringList selStatemtns = new StringList();
        // Only the physical id, policy and current state are needed to place the parent on its
        // maturity graph.
        selStatemtns.add("physicalid");
        selStatemtns.add("policy");
        selStatemtns.add("current");
        
        BusinessObject govCoBusObj = new BusinessObject(governingChangeOrderId);
        // A single-object select is enough, since a change order has one governing change order at
        // most.
        BusinessObjectWithSelect bows = govCoBusObj.select(context, selStatemtns);
				
		String strPhysicalId = (String) bows.getSelectData("physicalid");
		_log.trace("physicalid : {}", strPhysicalId);
		
		String strPolicy = (String) bows.getSelectData("policy");
		_log.trace("policy : {}", strPolicy);
		
		String strCurrent = (String) bows.getSelectData("current");
		_log.trace("current : {}", strCurrent);
		
		// Get policy maturity graph
		ECMMaturityGraphServices.MaturityGraph policyGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, strPolicy);	
		
		// The In Work state name comes from the parent's policy through the state_InWork schema
		// property, so policies may name that state differently.
		String strGovCoInWorkState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InWork");
		_log.trace("govCoInWorkState : {}", strGovCoInWorkState);
		
		int iGovCoInWorkState = policyGraph.getStateIndexOnPolicy(context, strGovCoInWorkState);
		
		// Determine if the state is beyond In Work
		int iCurrentStateIndex = policyGraph.getStateIndexOnPolicy(context, strCurrent);

		// The comparison is strict, so a parent exactly in In Work passes. Example: with In Work
		// at index 1, a parent at index 1 passes and a parent at index 2 gets the
		// GoverningChangeAfterInWork error.
		if (iCurrentStateIndex > iGovCoInWorkState) 
		{
			// The notice is built for the parent's physical id, not for the change order being
			// checked.
			String alertMsg = ChangeCommonServices.getFormattedNoticeFromObjectId(context, strPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.GoverningChangeAfterInWork");

			ecmReport.addError(alertMsg);
			_log.trace(alertMsg);
		} 
		
		_log.trace("checkParentCOInWorkOrBefore end : {}", changeOrder.getPhysicalId());
	}
	
	/**
	 * Mirror of checkParentCOInWorkOrBefore: the parent, if any, must have reached at least In
	 * Work of its policy. The two checks share the same lookup steps and differ only in the
	 * comparison and the message.
	 */
	public static void checkParentCOAtLeastInWork(Context context, ChangeOrder changeOrder, ECMReport ecmReport) throws Exception
	{		
		_log.trace("checkParentCOAtLeastInWork start : {}", changeOrder.getPhysicalId());
		//1- get parent Change Order
		//2- check state of the parent Change Order >= inWork

		String governingChangeOrderId = changeOrder.getGoverningChangeOrderId(context);
		
		// As in the sibling check, a change order without a parent passes with no error.
		if (governingChangeOrderId == null)
		{
			return;
		}
		
		// Get GCO attributes
        StringList selStatemtns = new StringList();
        selStatemtns.add("physicalid");
        selStatemtns.add("policy");
        selStatemtns.add("current");
        
        BusinessObject govCoBusObj = new BusinessObject(governingChangeOrderId);
        BusinessObjectWithSelect bows = govCoBusObj.select(context, selStatemtns);
				
		String strPhysicalId = (String) bows.getSelectData("physicalid");
		_log.trace("physicalid : {}", strPhysicalId);
		
		String strPolicy = (String) bows.getSelectData("policy");
		_log.trace("policy : {}", strPolicy);
		
		String strCurrent = (String) bows.getSelectData("current");
		_log.trace("current : {}", strCurrent);
		
		// Get policy maturity graph
		ECMMaturityGraphServices.MaturityGraph policyGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, strPolicy);	
		
		String strGovCoInWorkState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InWork");
		_log.trace("govCoInWorkState : {}", strGovCoInWorkState);
		
		int iGovCoInWorkState = policyGraph.getStateIndexOnPolicy(context, strGovCoInWorkState);
		
		// Determine if the state is before In Work
		int iCurrentStateIndex = policyGraph.getStateIndexOnPolicy(context, strCurrent);

		// The comparison is strict: with In Work at index 1, a parent at index 0 gets the
		// GoverningChangeBeforeInWork error, while one at index 1 or later passes.
		if (iCurrentStateIndex < iGovCoInWorkState) 
		{
			String alertMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, strPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrderService.Notice.GoverningChangeBeforeInWork");

			ecmReport.addError(alertMsg);
			_log.trace(alertMsg);
		} 
		
		_log.trace("checkParentCOAtLeastInWork end : {}", changeOrder.getPhysicalId());
	}
	
	/**
	 * Returns whether the change order may be auto-promoted to Complete. Every level-0 dependency
	 * must be in the Approved, Complete or Cancelled state of its own policy. It returns true when
	 * there are no such dependencies.
	 */
	@SuppressWarnings("unchecked")
	public static boolean checkDependenciesForAutoPromotionToComplete(Context context, ChangeOrder changeOrder) throws Exception 
	{
		_log.trace("checkDependenciesForAutoPromotionToComplete start : {}", changeOrder.getPhysicalId());
		
		//1- Retrieve the dependency objects at level 0 (same scope elements) of the current Change Order
		//2- Check that each of them is Approved, Complete or Cancelled (objects without a current state are ignored)

		// Get the dependencies of the current Change
        List<String> elementsInSameScope = (List<String>) new ChangeDependenciesServices()
                .retrieveGraphWithDepthFromId(context, changeOrder.getPhysicalId(), 0)
                .getFormattedVersionAndLevelizedFromId(changeOrder.getPhysicalId(), false).get(0);		

    	// The dependency graph is read with depth 0 and levelized; element 0 of the result is the
    	// list of ids the check works on.
    	_log.trace("elementsInSameScope is : {}", elementsInSameScope);
		
		// An empty list skips the query entirely, and the method returns true.
		if (!elementsInSameScope.isEmpty()) 
		{
			SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
			selectParams.addPid(elementsInSameScope);
			selectParams.addSelectable(new String[]{"physicalid"});
			selectParams.addSelectable(new String[]{"policy"});
			selectParams.addSelectable(new String[]{"current"});
			
			SingleObjectQueryWithResults selectResults = selectParams.query(context);

			// Starts true and turns false at the first object in a blocking state. The loop stops
			// there, so later objects are not examined.
			boolean everyObjectApproved = true;
			
			// Iterate on all the result of the Objects / Relation
			for (BusinessObjectWithSelect bows : (List<BusinessObjectWithSelect>) (List) selectResults.getListElementWithSelect()) 
			{
				String boPolicy  = (String) bows.getSelectData("policy");
				_log.trace("boPolicy is {} ", boPolicy);
				
				String boCurrent  = (String) bows.getSelectData("current");
				_log.trace("boCurrent is {} ", boCurrent);
				
				String boPhysicalId = (String) bows.getSelectData("physicalid");
				_log.trace("boPhysicalId is {} ", boPhysicalId);

				// The three accepted state names are resolved from each object's own policy, so
				// objects under different policies are judged by their own state names.
				String boApprovedState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Approved");
				_log.trace("boApprovedState is {} ", boApprovedState);
				
				String boCompleteState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Complete");
				_log.trace("boCompleteState is {} ", boCompleteState);
				
				String boCancelledState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Cancelled");
				_log.trace("boCancelledState is {} ", boCancelledState);
				
				// An object blocks only when its physical id is in the list, its current state is
				// non-empty and it matches none of the three states. An object with a null or
				// empty state never blocks. Example: a dependency in In Work under its policy sets
				// the flag to false and ends the loop.
				if (elementsInSameScope.contains(boPhysicalId) && boCurrent != null && !boCurrent.isEmpty() && !boCurrent.equals(boApprovedState) && !boCurrent.equals(boCompleteState) && !boCurrent.equals(boCancelledState))
				{
					everyObjectApproved = false;
					break;
				}
			}
			
			_log.trace("everyObjectApproved is {} ", everyObjectApproved);

			// Returns false once a blocker is found; otherwise the method falls through to true.
			if (everyObjectApproved == false) 
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Check if change order contains any governed change
	 * @param context
	 * @param changeOrder
	 * @return true = contains governed change, otherwise false
	 * @throws Exception
	 */
	public static boolean checkContainGovernedChange(Context context,
			ChangeOrder changeOrder) throws Exception {
		// True when the change order governs at least one change action or one change order. Both
		// lists are always fetched, even when the first one is already non-empty.
		boolean hasGovernedChanges = false;
		List<?> caList = changeOrder.getGovernedChangeActions(context);
		List<?> coList = changeOrder.getGovernedChangeOrders(context);
		
		if (caList.size() > 0 || coList.size() > 0) {
			hasGovernedChanges = true;
		}
		return hasGovernedChanges;
	}
	
	/**
	 *  Create Change Id Card - This method will return map of input objects from database
	 * @param context - User context
	 * @param listObjectsId - List of object id
	 * @param listFieldsToIncludeInIdCard - List of id card information
	 * @return map of the requested object id (id or physical id) to its selected data
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public Map<String, BusinessObjectWithSelect> getChangeIdCardMap(Context context, List<String> listObjectsId, List<XChangeIdCardENUM> listFieldsToIncludeInIdCard) throws Exception
	{
		// Fetches the requested ID card fields for each given object. Results are keyed by the
		// exact id string the caller supplied, whether that was an object id or a physical id.
		_log.trace("getChangeIdCard start");
		Map<String, BusinessObjectWithSelect>  mpChangeDetails = new HashMap<>();
		
		// A null or empty id list returns an empty map without any query; the field list below is
		// checked the same way.
		if (listObjectsId == null || listObjectsId.isEmpty())
		{
			return mpChangeDetails;
		}
		
		if (listFieldsToIncludeInIdCard == null || listFieldsToIncludeInIdCard.isEmpty())
		{
			return mpChangeDetails;
		}
		
		// Each requested field becomes a selectable through its enum's toString value.
		List<String> listSelectables = listFieldsToIncludeInIdCard.stream().map(XChangeIdCardENUM::toString).collect(Collectors.toList());

		_log.trace("listSelectables : {}", listSelectables);

		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(listObjectsId);
		// physicalid, id and exists are always selected alongside the caller's fields, so each
		// result can be matched back to an input id.
		selectParams.addSelectable(new String[]{"physicalid"});
		selectParams.addSelectable(new String[]{"id"});
		selectParams.addSelectable(new String[]{"exists"});
		selectParams.addSelectable(listSelectables);

		SingleObjectQueryWithResults selectResults = selectParams.query(context);
		
		for (BusinessObjectWithSelect bows : (List<BusinessObjectWithSelect>) (List) selectResults.getListElementWithSelect())
		{
			String strId = (String) bows.getSelectData("id");
			_log.trace("strId : {}", strId);
			
			String strPhysicalId = (String) bows.getSelectData("physicalid");
			_log.trace("strPhysicalId : {}", strPhysicalId);
			
			// The object id is tried first: if the caller passed it, it becomes the key; otherwise
			// the physical id is tried, and a result matching neither is left out. Example: given
			// only a physical id, the id test fails and the entry is stored under that physical
			// id.
			if (listObjectsId.contains(strId))
			{
				mpChangeDetails.put(strId,  bows);
			}
			else if (listObjectsId.contains(strPhysicalId))
			{
				mpChangeDetails.put(strPhysicalId,  bows);
			}
		}

		_log.trace("mpChangeDetails : {}", mpChangeDetails);		

		return mpChangeDetails;
	}
	
	/**
	 * This Method to send notification for Change Order's Promote to respective users(Owner, Change coordinator, Assignee and follower)
	 * @param context
	 * @param changeOrder
	 * @param newState
	 * @throws Exception
	 */
	public static void sendCOPromoteNotification(Context context , ChangeOrder  changeOrder , String newState) throws Exception
	{
		// Builds the recipient set for a promotion to newState and sends one notification.
		// newState is matched against the policy's In Work, In Approval, Approved and Complete
		// names; any other target returns without sending.
		_log.trace("sendCOPromoteNotification Start  id: {},  newState: {}", changeOrder.getPhysicalId(), newState);
		
		// State names come from the change order's own policy through symbolic schema properties,
		// so the comparisons below follow that policy's naming.
		String strPolicy = changeOrder.getPolicy();
		
		String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InWork");
		_log.trace("inWorkState : {}", inWorkState);
		
		String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InApproval");
		_log.trace("inApprovalState : {}", inApprovalState);
		
		String approvedState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Approved");
		_log.trace("approvedState : {}", approvedState);
		
		String completeState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Complete");
		_log.trace("completeState : {}", completeState);
		
		String coOwner = changeOrder.getOwner(context);
		String changeCoordinator = changeOrder.getChangeCoordinator(context);
		
		
		// Direct assignees are extended with the users of each assigned user group, and followers
		// the same way below. Overlap between the lists is harmless because recipients are
		// gathered in a set.
		List<String> assignees = changeOrder.getAssignees(context);
		for (IChangeGovernanceServices.UserGroup userGroup : changeOrder.getGroupAssignees(context)){
			assignees.addAll(userGroup.getAssociatedUsers());
		}
		List<String> followers = changeOrder.getFollowers(context);
		for (IChangeGovernanceServices.UserGroup userGroup : changeOrder.getGroupFollowers(context)){
			followers.addAll(userGroup.getAssociatedUsers());
		}
		
		//Getting Recipents or COs
		Set<String> coRecipients = new HashSet<>();
		
		// Initial value only: every branch that sends sets its own state, and the last branch
		// returns before the value is used.
		ChangeOrder3DNotificationServices.ChangeOrderNotificationState changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.IN_WORK;
		
		// CO Promoting to In Work
        if (newState.equals(inWorkState))
		{
        	// Conditions : the notification will be sent to owner and Change Coordinator when they are populated
			if (coOwner != null && !coOwner.isEmpty())
				{
        		// Owner and change coordinator are added only when non-null and non-empty, so
        		// blank names never reach the recipient list.
        		coRecipients.add(coOwner);
        	}
			
			if (changeCoordinator != null && !changeCoordinator.isEmpty())
			{
    		coRecipients.add(changeCoordinator);
			}
			
    		// Promotion to In Work reaches everyone: owner, coordinator, assignees and followers.
    		coRecipients.addAll(assignees);
    		coRecipients.addAll(followers);
    		changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.IN_WORK;
		}
		
        //CO Promoting to In Approval
        else if (newState.equals(inApprovalState))
		{
        	// Conditions : the notification will be sent to owner if it is populated and different from Change Coordinator.
        	if (coOwner != null && !coOwner.isEmpty() && changeCoordinator != null && !coOwner.equals(changeCoordinator))
        	{
        		// For In Approval, the owner is added only when a coordinator exists and differs
        		// from the owner, and this branch never adds the coordinator. Assignees and
        		// followers are added as usual.
        		coRecipients.add(coOwner);
        	}
    		coRecipients.addAll(assignees);
    		coRecipients.addAll(followers);
    		changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.IN_APPROVAL;
        }
        
        //CO Promoting to Approved
        else if (newState.equals(approvedState))
		{
        	if (coOwner != null && !coOwner.isEmpty())
        	{
        		coRecipients.add(coOwner);
        	}
        	if (changeCoordinator != null && !changeCoordinator.isEmpty())
        	{
        		coRecipients.add(changeCoordinator);
        	}
    		// Approved, like Complete below, notifies the owner, coordinator and followers but not
    		// the assignees.
    		coRecipients.addAll(followers);
    		changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.APPROVED;
		} 

        //CO Promoting to Complete
        else if (newState.equals(completeState))
		{
        	if (coOwner != null && !coOwner.isEmpty())
        	{
        		coRecipients.add(coOwner);
        	}
        	if (changeCoordinator != null && !changeCoordinator.isEmpty())
        	{
        		coRecipients.add(changeCoordinator);
        	}
    		coRecipients.addAll(followers);
    		 changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.COMPLETE;
		}
        
        else
        {
        // If the change order promotes to any other states: Cancel and prepare, no need to send a notification
        	return;
        }
        _log.trace("changeOrderCurrentState: {}", changeOrderCurrentState);
        // The set is copied into a list, so each user appears once however many roles they hold on
        // the change order.
        ChangeOrder3DNotificationServices.sendCOPromoteNotification(context, changeOrder.getBusinessObject(), new ArrayList<>(coRecipients), changeOrderCurrentState);
	}
	
	/**
	 * This Method to send notification for Change Order's demote to respective users(Owner, Change coordinator, Assignee and follower)
	 * @param context
	 * @param changeOrder
	 * @param newState
	 * @throws Exception
	 */
	public static void sendCODemoteNotification(Context context , ChangeOrder  changeOrder , String newState) throws Exception
	
	{
		// Builds recipients for a demotion and sends one notification. Only Prepare and In Work of
		// the change order's policy are handled; any other target returns without sending.
		_log.trace("sendCODemoteNotification Start  id: {},  newState: {}", changeOrder.getPhysicalId(), newState);
		
		String strPolicy = changeOrder.getPolicy();
		
		String prepareState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Prepare");
		_log.trace("prepareState : {}", prepareState);
		
		String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InWork");
		_log.trace("inWorkState : {}", inWorkState);
		
		String coOwner = changeOrder.getOwner(context);
		String changeCoordinator = changeOrder.getChangeCoordinator(context);
		
		
		// As in the promotion path, members of assigned and followed user groups are added to the
		// assignee and follower lists.
		List<String> assignees = changeOrder.getAssignees(context);
		for (IChangeGovernanceServices.UserGroup userGroup : changeOrder.getGroupAssignees(context)){
			assignees.addAll(userGroup.getAssociatedUsers());
		}
		List<String> followers = changeOrder.getFollowers(context);
		for (IChangeGovernanceServices.UserGroup userGroup : changeOrder.getGroupFollowers(context)){
			followers.addAll(userGroup.getAssociatedUsers());
		}
		
		//Getting Recipents or COs
		Set<String> coRecipients = new HashSet<>();
		
		// Initial value only; each sending branch sets the state it reports.
		ChangeOrder3DNotificationServices.ChangeOrderNotificationState changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.PREPARE;
		
		// CO Demote to Prepare
        if (newState.equals(prepareState))
		{
        	// Conditions : the notification will be sent to owner and Change Coordinator when they are populated, and to the users of the governed changes
			if (coOwner != null && !coOwner.isEmpty())
				{
    		// Demotion to Prepare notifies the owner, coordinator, assignees and followers, and
    		// also the users of the governed changes.
    		coRecipients.add(coOwner);
        	}
			
			if (changeCoordinator != null && !changeCoordinator.isEmpty())
			{
    		coRecipients.add(changeCoordinator);
			}
    		coRecipients.addAll(assignees);
    		coRecipients.addAll(followers);
    		// This expansion runs only for Prepare. It adds the owner and coordinator of each
    		// governed change through getGoverningChangesUsersofCO.
    		coRecipients.addAll(getGoverningChangesUsersofCO(context, changeOrder.getPhysicalId()));
    		changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.PREPARE;
		}
		
        //CO Demote to In Work
        else if (newState.equals(inWorkState))
		{
        	if (coOwner != null && !coOwner.isEmpty())
        	{
        		coRecipients.add(coOwner);
        	}
        	
        	if (changeCoordinator != null && !changeCoordinator.isEmpty())
        	{
        		coRecipients.add(changeCoordinator);
        	}
    		// Demotion to In Work reaches the same direct users as Prepare, but not the governed
    		// changes' users.
    		coRecipients.addAll(assignees);
    		coRecipients.addAll(followers);
    		changeOrderCurrentState = ChangeOrder3DNotificationServices.ChangeOrderNotificationState.IN_WORK;
        }
        else
        {
        	// Demote state is Either To Prepare or InWork no other states are allowed. 
        	return;
        }
        
        _log.trace("changeOrderCurrentState: {}", changeOrderCurrentState);
        ChangeOrder3DNotificationServices.sendCODemoteNotification(context, changeOrder.getBusinessObject(), new ArrayList<>(coRecipients), changeOrderCurrentState);
	}
	
	/**
	 * @param context
	 * @param changeOrderId
	 * @return A set of Changes coordinators and owners
	 * @throws Exception
	 */
	private static Set<String> getGoverningChangesUsersofCO(Context context, String changeOrderId) throws Exception
	{
		// Collects the owner and change coordinator names of each object one level below the
		// change order through the change action or change order relationships. The set removes
		// duplicates between them.
		_log.trace("getGoverningChangesUsersofCO Start  id: {}", changeOrderId);
        Set<String> usersList = new HashSet<>();

        StringList busSelects = new StringList();
		// Each governed change's coordinator is read as the name of the object at the end of its
		// outgoing change coordinator relationship.
		String selCoChangeCoordinator = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"].to.name";
		busSelects.add("owner");
		busSelects.add(selCoChangeCoordinator);
		
		// The two relationship names are joined with a comma, so one expansion covers both
		// governed change actions and governed change orders.
		String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "," + PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(relPattern);
		params.setTypePattern("*");
		params.setBusSelects(busSelects);
		params.setRelSelects(new StringList());
		// Only the from side is followed and recursion stops at one level, so only direct children
		// of the change order are visited, not their own governed changes.
		params.setGetTo(false);
		params.setGetFrom(true);
		params.setRecurse((short) 1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);
		params.setDerivedTypes(true);

		ExpansionIterator oExpIt = null;

		try 
		{
			// The expansion is read through an iterator in pages of up to 1024 rows. Each row is a
			// relationship whose target carries the selected owner and coordinator.
			oExpIt = new BusinessObject(changeOrderId).getExpansionIterator(context, params);

			while (oExpIt != null && oExpIt.hasNext()) 
			{
				RelationshipWithSelect relWithSelect = (RelationshipWithSelect) oExpIt.next();
				BusinessObjectWithSelect bows = relWithSelect.getTarget();
		
				String owner = (String) bows.getSelectData("owner");
				_log.trace("owner : {}", owner);
				
				String changeCoordinator = (String) bows.getSelectData(selCoChangeCoordinator);
				_log.trace("changeCoordinator : {}", changeCoordinator);
				
				// Null or empty names are dropped, so the set only holds names that were actually
				// set.
				if (owner != null && !owner.isEmpty())
				{
					usersList.add(owner);
				}
				
				if (changeCoordinator != null && !changeCoordinator.isEmpty())
				{
					usersList.add(changeCoordinator);
				}
			}
		} finally {
			// The iterator is closed in finally, so it is released even when reading a row throws.
			if (oExpIt != null) {
				oExpIt.close();
			}
		}
		
		return usersList;
	}
	
	/**
	 * @param context
	 * @param changeOrderId
	 */
	public static void sendGoverningChangeInWorkNotification(Context context, String changeOrderId) throws Exception
	{
		// For each object one level below the change order, sends a separate in-work notification
		// to that object's owner and change coordinator. Each notification goes to the change
		// action or change order notifier according to the object's type.
		_log.trace("sendGoverningChangeInWorkNotification Start  id: {}", changeOrderId);
		
		StringList busSelects = new StringList();
		String selCoChangeCoordinator = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"].to.name";
		
		// The kindof selectable yields TRUE for change actions and their subtypes, and it decides
		// which notifier each child goes to.
		String selCaKindOfChangeAction = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		
		busSelects.add("owner");
		busSelects.add("physicalid");
		busSelects.add(selCoChangeCoordinator);
		busSelects.add(selCaKindOfChangeAction);
		
		String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "," + PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(relPattern);
		params.setTypePattern("*");
		params.setBusSelects(busSelects);
		params.setRelSelects(new StringList());
		params.setGetTo(false);
		params.setGetFrom(true);
		params.setRecurse((short) 1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);
		params.setDerivedTypes(true);

		ExpansionIterator oExpIt = null;

		try 
		{
			oExpIt = new BusinessObject(changeOrderId).getExpansionIterator(context, params);

			while (oExpIt != null && oExpIt.hasNext()) 
			{
				// A new set for each child keeps each notification limited to that child's own
				// users.
				Set<String> usersList = new HashSet<>();
				
				RelationshipWithSelect relWithSelect = (RelationshipWithSelect) oExpIt.next();
				BusinessObjectWithSelect bows = relWithSelect.getTarget();
		
				String physicalid = (String) bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);
				
				String owner = (String) bows.getSelectData("owner");
				_log.trace("owner : {}", owner);
				
				String changeCoordinator = (String) bows.getSelectData(selCoChangeCoordinator);
				_log.trace("changeCoordinator : {}", changeCoordinator);
				
				String kindOfChangeAction = bows.getSelectData(selCaKindOfChangeAction);
				_log.trace("kindOfChangeAction : {}", kindOfChangeAction);
				
				usersList.add(owner);
				
				if (changeCoordinator != null && !changeCoordinator.isEmpty())
				{
					usersList.add(changeCoordinator);
				}
				
				if (!usersList.isEmpty())
				{
					// Change actions go to the change action notifier; every other child goes to
					// the change order notifier.
					if (kindOfChangeAction != null && kindOfChangeAction.equalsIgnoreCase("TRUE"))
					{
						// The child is opened again by its physical id for the notification call,
						// and its user set is copied into a list.
						ChangeAction3DNotificationServices.sendGovernedChangeUsersCOInWorkNotificationForCA(context, new BusinessObject(physicalid), new ArrayList<>(usersList));
					}
					else
					{
						ChangeOrder3DNotificationServices.sendGovernedChangeUsersCOInWorkNotificationForCO(context, new BusinessObject(physicalid), new ArrayList<>(usersList));
					}
				}
			}
		} finally {
			// Closing in finally releases the iterator even if a notification call throws partway
			// through the expansion.
			if (oExpIt != null) {
				oExpIt.close();
			}
		}
	}
	
	/**
	 * Public entry point: loads the change order by id, as retrieveChangeOrderFromDatabase does,
	 * and returns it through the IPublicChangeOrder interface.
	 */
	public IPublicChangeOrder retrieveChangeOrder(Context context, String id) throws Exception {
		return retrieveChangeOrderFromDatabase(context, id);
	}
	
	public IPublicChangeOrder createPublicChangeOrder(Context context, String type, String policy, String title, String description, AttributeList attributes) throws Exception 
	{
		// A null policy is let through. A non-null policy must be exactly Fast track Change or
		// Formal Change, or a localized PolicyNotAllowed message is thrown.
		if (policy != null && !policy.equals("Fast track Change") && !policy.equals("Formal Change"))
			throw new Exception(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		// Title and description are both mandatory and must be non-empty; the error text is read
		// from the string resource in the context's locale.
		if (description == null || title == null || description.isEmpty() || title.isEmpty())
			throw new Exception(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));

		// The title is stored in the attribute whose name comes from the attribute_Title schema
		// property.
		AttributeType attributeTypeTitle = new AttributeType(PropertyUtil.getSchemaProperty(context,"attribute_Title"));
		Attribute title_attribute = new Attribute(attributeTypeTitle , title);
		
		// A null attribute list is replaced by a new one. A list supplied by the caller is changed
		// in place, because the title attribute is added to it.
		if (attributes == null) {attributes = new AttributeList();}
		attributes.add(title_attribute);
		
		// create the Change Order
		ChangeOrder changeOrder = ChangeOrder.createChangeOrder(context, type, policy, null, description, attributes, null);
		// The change order was created with the description in the name argument, a null revision
		// and a null template, and it is returned as IPublicChangeOrder.
		return changeOrder;
	}
	

	/**
	 *  Create Change Id Card - This method will return map of input objects from database
	 * @param context - User context
	 * @param listObjectsId - List of object id
	 * @param listFieldsToIncludeInIdCard - List of id card information
	 * @return map of the requested object id (id or physical id) to its selected data
	 * @throws Exception
	 */
	@Deprecated
	public Map<String, BusinessObjectWithSelect> getChangeIdCard(Context context, List<String> listObjectsId, List<ChangeIdCardENUM> listFieldsToIncludeInIdCard) throws Exception
	{
		// The field list must not be null here, since it is streamed before the delegate's checks
		// run. Each old enum value is translated to XChangeIdCardENUM, so this method returns the
		// same keys and data as getChangeIdCardMap.
		List<XChangeIdCardENUM> xListFieldsToIncludeInIdCard = listFieldsToIncludeInIdCard.stream()
				.map(enu -> XChangeIdCardENUM.translateFromOldEnum(enu))
				.collect(Collectors.toList());
		
		return getChangeIdCardMap(context , listObjectsId , xListFieldsToIncludeInIdCard);
	}
	
	@Override
	@Deprecated
	public ChangeOrderQuery createChangeOrderQuery(Context context,	IChangeOrderQueryParameters queryParameters) throws Exception
	{
		// Deprecated twin of the IXChangeOrderQueryParameters overload. The same cast rule
		// applies: the parameters must be a ChangeOrderQueryParameters instance.
		return createInternalChangeOrderQuery(context, (ChangeOrderQueryParameters) queryParameters);
	}
}
