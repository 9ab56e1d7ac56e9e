package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity  {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	private String _objectPhysicalId = null;

	private String _objectM1Id = null;

	private String _objectPolicy = null;

	private String _ceStamp = null;

	private List<String> _governedChangeActions = new ArrayList<>();
	/**
	 * Each call may reload from the database when the stamp changed; a copy is returned so callers
	 * cannot change the cached list.
	 */
	public List<String> getGovernedChangeActions(Context context) throws Exception {
		_log.trace("getGovernedChangeActions start");
		getGovernedChanges(context);
		return new ArrayList<>(_governedChangeActions);
	}

	private List<String> _governedChangeOrders = new ArrayList<>();
	/**
	 * Each call may reload from the database when the stamp changed; a copy is returned so callers
	 * cannot change the cached list.
	 */
	public List<String> getGovernedChangeOrders(Context context) throws Exception {
		_log.trace("getGovernedChangeOrders start");
		getGovernedChanges(context);
		return new ArrayList<>(_governedChangeOrders);
	}

	private String _governedChangesceStamp = null;
	private String _routesAndRouteTemplatesStamp = null;
	protected List<ECMRoute> _connectedRoutes = new ArrayList<>();
	private List<RouteTemplate> _connectedApprovalRouteTemplates = new ArrayList<>();
	private List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<>();

	public void addChangeOrder(Context context, String targetChangeOrderId) throws Exception {
		_log.trace("addChangeOrder start {}", targetChangeOrderId);

		BusinessObject busSource = new BusinessObject(_objectPhysicalId);
		BusinessObject busTarget = new BusinessObject(targetChangeOrderId);

		//
		// Transaction should be active
		//
		boolean ctxTransactionActive = (context.isTransactionActive()) ? true : false;
		// Locks, connect and link creation below must all commit or roll back together, so the
		// caller has to own the transaction.
		if (!ctxTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		//
		// Caller must be allowed to manage governed changes
		//
		checkGovernedChangesManagementPrivileges(context);

		//
		// Check not already added
		String rel_ChangeOrder_pattern = PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);
		_log.trace("rel_Pattern: {}", rel_ChangeOrder_pattern);
		StringList objSelects = new StringList();
		objSelects.add("physicalid");
		objSelects.add("id");
		// 1: Check FROM EXPANSION
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(rel_ChangeOrder_pattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objSelects);
		expandParams.setRelSelects(new StringList());
		// Recurse 0 together with the from and to passes checks only direct neighbours through the
		// change order relationship.
		expandParams.setRecurse((short) 0);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);

		ExpansionIterator expansionIterator = null;
		try {
			expansionIterator = busSource.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect childBOWS = relationshipWithSelect.getTarget();
				String f_childPhysicalId = childBOWS.getSelectData("physicalid");
				_log.trace("childPhysicalId: {}", f_childPhysicalId);
				String f_childM1Id = childBOWS.getSelectData("id");
				_log.trace("childM1Id: {}", f_childM1Id);
				// The target id may be given either as a physical id or as an M1 id, so both
				// selected ids are compared.
				if (f_childPhysicalId.equals(targetChangeOrderId) || f_childM1Id.equals(targetChangeOrderId)) {
					throw new Exception("Change Order is already part of this breakdown");
				}
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
		}

		// 2: Check TO EXPANSION
		expandParams.setGetTo(true);
		// The same parameters are reused for the reverse direction, so a target that already
		// governs this change order is rejected too.
		expandParams.setGetFrom(false);

		ExpansionIterator toExpansionIterator = null;
		try {
			toExpansionIterator = busSource.getExpansionIterator(context, expandParams);

			while (toExpansionIterator != null && toExpansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) toExpansionIterator.next();
				BusinessObjectWithSelect childBOWS = relationshipWithSelect.getTarget();
				String f_childPhysicalId = childBOWS.getSelectData("physicalid");
				_log.trace("childPhysicalId: {}", f_childPhysicalId);
				String f_childM1Id = childBOWS.getSelectData("id");
				_log.trace("childM1Id: {}", f_childM1Id);
				if (f_childPhysicalId.equals(targetChangeOrderId) || f_childM1Id.equals(targetChangeOrderId)) {
					throw new Exception("Change Order is already part of this breakdown");
				}
			}

		}  finally {
			if (toExpansionIterator != null) {
				toExpansionIterator.close();
			}
		}

		//
		// Check change to add is not already governed
		ChangeOrder changeOrderObject = new ChangeOrderServices().retrieveChangeOrderFromDatabase(context, busTarget);

		// A change order may be governed by only one change order; a non-null governing id rejects
		// the add.
		if (changeOrderObject.getGoverningChangeOrderId(context) != null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByAnotherChangeOrder"));
		}
		//
		// Check change is not Approved / Cancelled / On Hold
		if (changeOrderObject.isApproved(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));
		}
		if (changeOrderObject.isCancelled(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeCancelled"));
		}
		if (changeOrderObject.isOnHold(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));
		}

		// Check from And To are not equal
		if (targetChangeOrderId != null
				&& !targetChangeOrderId.isEmpty()
				&& targetChangeOrderId.equals(_objectPhysicalId)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual"));
		}

		//
		// Lock objects in write mode
		busSource.lockForUpdate(context);
		busTarget.lockForUpdate(context);

		//
		// Connect with change order Relationship
		RelationshipType relationship = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));

		// Connect this change order to the target change order
		ConnectParameters connectParams = new ConnectParameters();
		connectParams.setRelType(relationship);
		connectParams.setFrom(true);
		connectParams.setTarget(changeOrderObject.getPhysicalId());

		busSource.connect(context, connectParams);

		//
		// Create 'Decomposition' link
		boolean decompositionLinkExists = false;

		IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();

		List<IChangeDependencyLink> linksList = (List<IChangeDependencyLink>) (List) changeDependenciesServices.retrieveLinkFromFromAndToId(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		// Only a link of type "chgdecomposition" counts; other link types between the same pair do
		// not prevent creating one.
		for( IChangeDependencyLink link:linksList) {
			if(link.getLinkType().equals("chgdecomposition")){
				decompositionLinkExists = true;
			}
		}

		if (!decompositionLinkExists) {
			changeDependenciesServices.createChangeDecompositionLink(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		}

		// The cached list is updated in place, but _governedChangesceStamp is not refreshed here,
		// so the next getter may still reload from the database.
		_governedChangeOrders.add(changeOrderObject.getPhysicalId());


		busSource.update(context);
		busTarget.update(context);

		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderObject.getM1Id());

		// The stored stamps move from the old _ceStamp to the context stamp so caches stay valid
		// after this object's own update.
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("addChangeOrder end");
	}

	public void removeChangeOrder(Context context, String targetChangeOrderId) throws Exception {
		_log.trace("removeChangeOrder start {}", targetChangeOrderId);

		BusinessObject busSource = new BusinessObject(_objectPhysicalId);
		BusinessObject busTarget = new BusinessObject(targetChangeOrderId);

		//
		// Transaction should be active
		//
		boolean ctxTransactionActive = (context.isTransactionActive()) ? true : false;
		if (!ctxTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		//
		// Caller must be allowed to manage governed changes
		//
		checkGovernedChangesManagementPrivileges(context);

		//
		// Check target change order is governed by this change order
		//
		getGovernedChangeOrders(context);
		// The comparison uses the given id as is; the list holds physical ids, so an M1 id is
		// rejected here.
		if (!_governedChangeOrders.contains(targetChangeOrderId)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.ChangeNotGovernedByChangeOrder"));
		}



		//
		// Check target change order is not Approved / On Hold
		//
		ChangeOrder changeOrderObject = new ChangeOrderServices().retrieveChangeOrderFromDatabase(context, busTarget);

		if (changeOrderObject.isApproved(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));
		}
		if (changeOrderObject.isOnHold(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));
		}

		//
		//  Lock objects in write mode
		//
		busSource.lockForUpdate(context);
		busTarget.lockForUpdate(context);

		//
		// Disconnect change orders
		BusinessObject changeOrderObjectToDisconnect = new BusinessObject(changeOrderObject.getPhysicalId());
		// The disconnect runs from this change order toward the target, matching the direction
		// used when connecting.
		busSource.disconnect(context, new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context)), true, changeOrderObjectToDisconnect);

		//
		// Remove 'ChgDecomposition' links
		IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();

		List<IChangeDependencyLink> linksList = (List<IChangeDependencyLink>) (List) changeDependenciesServices.retrieveLinkFromFromAndToId(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		for( IChangeDependencyLink link:linksList) {
			// Every "chgdecomposition" link between the pair is deleted, including duplicates,
			// while other link types are kept.
			if(link.getLinkType().equals("chgdecomposition")){
				link.deleteLink(context);
			}
		}

		_governedChangeOrders.remove(changeOrderObject.getPhysicalId());

		busSource.update(context);
		busTarget.update(context);

		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderObject.getM1Id());

		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeChangeOrder end");
	}

	/**
	 * Loads the change actions and change orders governed by this change order,
	 * unless the cached lists are still up to date
	 *
	 * @param context
	 * @throws Exception
	 */
	private void getGovernedChanges(Context context) throws Exception {
		_log.trace("getGovernedChanges start");
		BusinessObject busGov = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// With no stored stamp the lists have never been loaded, so the database check is skipped
		// and a full reload is forced.
		if (_governedChangesceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, busGov, _governedChangesceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		if( isUpToDate == true) {
			return;
		}

		// Both lists are cleared before reloading so entries removed in the database do not
		// survive a reload.
		_governedChangeActions.clear();
		_governedChangeOrders.clear();

		String kindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		String kindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		StringList objectSelects = new StringList();
		objectSelects.add("physicalid");
		objectSelects.add(kindOfChangeOrder);
		objectSelects.add(kindOfChangeAction);

		String relationship = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "," +
				PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

		// Open a transaction if none is active
		boolean isTransactionActive = context.isTransactionActive();
		if(isTransactionActive == false) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			// A read transaction is opened when none is active so the expansion can run; it is
			// committed in the finally block below.
			context.start(false);
		}
		
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(relationship);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objectSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		// Recurse 1 keeps the expansion to direct children, so only changes governed directly by
		// this change order are listed, not those governed further down.
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setDerivedTypes(true);
		
		ExpansionIterator expansionIterator = null;
		try {
			expansionIterator = busGov.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();

				BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();
				String f_physicalid = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", f_physicalid);

				String f_kindOfChangeOrder = bows.getSelectData(kindOfChangeOrder);
				_log.trace("kindOfChangeOrder : {}", f_kindOfChangeOrder);

				String f_kindOfChangeAction = bows.getSelectData(kindOfChangeAction);
				_log.trace("kindOfChangeAction : {}", f_kindOfChangeAction);

				//Store Governed Change Actions
				if (f_kindOfChangeAction!=null && f_kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					_governedChangeActions.add(f_physicalid);
				} else if (f_kindOfChangeOrder!=null && f_kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
					_governedChangeOrders.add(f_physicalid);
				}
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
			// Only a transaction opened by this method is committed here; a caller's transaction
			// is left open, and the commit runs even when the expansion throws.
			if(isTransactionActive == false) {
				context.commit();
			}
		}

		StringList obj_selectables = new StringList();
		obj_selectables.add("cestamp");
		// The stamp is read after the expansion and its commit, so a change made between the
		// expansion and this select is counted as already loaded and is only picked up after the
		// next stamp change.
		_governedChangesceStamp = busGov.select(context, obj_selectables, false).getSelectData("cestamp");
		_log.trace("getGoverned end");
	}

	/**
	 * Loads the routes and approval route templates connected to this change order,
	 * unless the cached lists are still up to date
	 *
	 * @param context
	 * @throws Exception
	 */
	private void loadRoutesAndTemplates(Context context) throws Exception {
		_log.trace("loadRoutesAndTemplates start");
		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		if (_routesAndRouteTemplatesStamp != null) {
			// With no stored stamp the routes have never been loaded, so a full reload is forced.
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, busChangeOrder, _routesAndRouteTemplatesStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		
		if( isUpToDate == true) {
			return;
		}

		// Open a transaction if none is active
		boolean isTransactionActive = context.isTransactionActive();
		if(isTransactionActive == false) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		
		_connectedRoutes.clear();
		_connectedApprovalRouteTemplates.clear();
		_connectedActiveApprovalRouteTemplates.clear();

		StringList objectSelects = new StringList();
		StringList relSelects = new StringList();

		objectSelects.add("physicalid");
		objectSelects.add("policy");
		objectSelects.add("current");
		objectSelects.add("originated.generic");

		String kindOfRouteTemplate = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RouteTemplate") + "]";
		String RouteBasePurpose = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]";
		objectSelects.add(kindOfRouteTemplate);
		objectSelects.add(RouteBasePurpose);

		String RouteBaseState = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]";
		String IterationNumber = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StateIterationNumber") + "]";
		relSelects.add(RouteBaseState);
		relSelects.add(IterationNumber);
		String relPattern = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);


		// Both conditions read the same attribute property; they differ only in the state value
		// compared.
		String inPreparePropertyName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState");
		String inPrepareState = FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "Prepare");

		String inApprovalPropertyName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState");
		String inApprovalState = FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "In Approval");


		// Only routes whose base state on the relationship is the policy's Prepare or In Approval
		// state are expanded; routes for other states are skipped.
		String strRelWhereExp = "attribute[" + inPreparePropertyName + "]=='"+inPrepareState + "'" + " OR " +
				"attribute[" + inApprovalPropertyName + "]=='"+inApprovalState+"'";


		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(relPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objectSelects);
		expandParams.setRelSelects(relSelects);
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere(strRelWhereExp);
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
		
		ExpansionIterator expansionIterator = null;

		try {
			expansionIterator = busChangeOrder.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();

				BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();

				String f_current = bows.getSelectData("current");
				_log.trace("current : {}", f_current);

				String f_policy = bows.getSelectData("policy");
				_log.trace("policy : {}", f_policy);

				String f_physicalId  = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", f_physicalId);

				String f_originatedgeneric  = bows.getSelectData("originated.generic");
				_log.trace("originatedGeneric : {}", f_originatedgeneric);

				String f_kindOfRouteTemplate = bows.getSelectData(kindOfRouteTemplate);
				_log.trace("isKindOfRouteTemplate : {}", f_kindOfRouteTemplate);

				String f_RouteBasePurpose = bows.getSelectData(RouteBasePurpose);
				_log.trace("routeBasePurposeAttribute : {}", f_RouteBasePurpose);

				//Store Approval Route Templates Connected(Active or Inactive)
				if (f_kindOfRouteTemplate!=null && f_kindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
					RouteTemplate currentRouteTemplate = new RouteTemplate(f_physicalId);
					if(currentRouteTemplate.containsApprovalTask(context)) {
						_connectedApprovalRouteTemplates.add(currentRouteTemplate);
						// A template counts as active only when its current state equals the
						// Active state of its own policy; a missing state name leaves it out.
						if((f_current!=null && PropertyUtil.getSchemaProperty(context, "policy", f_policy, "state_Active") != null && f_current.equals(PropertyUtil.getSchemaProperty(context, "policy", f_policy, "state_Active")))){
							_connectedActiveApprovalRouteTemplates.add(currentRouteTemplate);
						}
					}
					continue;
				}

				boolean isActive = false;

				String f_RouteBaseState  = relationshipWithSelect.getSelectData(RouteBaseState);
				_log.trace("relRouteBaseStateAttribute : {}", f_RouteBaseState);

				String f_IterationNumber  = relationshipWithSelect.getSelectData(IterationNumber);
				_log.trace("relIterationAttribute : {}", f_IterationNumber);

				// Store Active Route
				String routeDefineState = PropertyUtil.getSchemaProperty(   context,"policy",f_policy,"state_Define");
				_log.trace("routeDefineState:{}",routeDefineState);
				String routeInProcessState = PropertyUtil.getSchemaProperty( context,"policy",f_policy,"state_InProcess");
				_log.trace("routeInProcessState:{}",routeInProcessState);
				boolean isDefine = false;
				boolean isInProcess = false;
				// State names are looked up from each route's own policy, so routes under
				// different policies are compared against their own states.
				if( f_current != null && routeDefineState != null && f_current.equals( routeDefineState))
				{
					isDefine  = true;
				} else if( f_current != null && routeInProcessState !=null && f_current.equals( routeInProcessState))
				{
					isInProcess   = true;
				}
				// A route is active while it is in its Define or In Process state
				isActive = isDefine || isInProcess;
				_log.trace("isDefine:{}",isDefine);
				_log.trace("isInProcess:{}",isInProcess);
				_log.trace("isActive:{}",isActive);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
				// The originated date must be in the form "yyyy/MM/dd@HH:mm:ss:z", for example
				// "2020/03/14@09:05:00:GMT"; a null or differently shaped value makes parse throw,
				// which aborts the whole load, and the cached lists stay cleared with the stamp
				// not stored.
				Date routeOriginatedGenericDate  = sdf.parse(f_originatedgeneric);
				_log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

				int iterationNumber = 0;
				// A missing or empty iteration attribute is treated as 0; a non-numeric value
				// makes parseInt throw.
				if (f_IterationNumber!=null && !f_IterationNumber.isEmpty()) {
					iterationNumber = Integer.parseInt(f_IterationNumber);
				}
				_log.trace("iteration : {}", iterationNumber);

				// The relationship's base state is resolved against this change order's policy to
				// give the state the route is meant to reach.
				String expectedFinalState = PropertyUtil.getSchemaProperty(context, "policy", this._objectPolicy, f_RouteBaseState);
				_log.trace("stateForRoute:{}", expectedFinalState);

				//Store Connected ECM ROute
				ECMRoute currentECMRoute = new ECMRoute(new Route(f_physicalId) ,iterationNumber,routeOriginatedGenericDate,isActive,expectedFinalState);
				_connectedRoutes.add(currentECMRoute);
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
			// Only a transaction opened by this method is committed here; a caller's transaction
			// is left open.
			if(isTransactionActive == false) {
				context.commit();
			}
		}

		loadChangeOrderBasics(context);
		//store the stamp
		_routesAndRouteTemplatesStamp = _ceStamp;
		// Sorting uses the natural order of ECMRoute, so callers of _connectedRoutes see it sorted
		// only after a full reload; an up-to-date early return keeps the order of the previous
		// load.
		Collections.sort(_connectedRoutes);
		_log.trace("loadRoutesAndTemplates end");
	}



}
