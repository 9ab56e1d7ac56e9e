package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.changeorder.COPointer.IXReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem3DSpace;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemExternalLink;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.domain.util.ContextUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

/**
 * Cached view of one change order. Each group of cached data has its own stamp and is reloaded
 * from the database only when that stamp no longer matches.
 */
public class ChangeOrder implements IChangeOrder, IXChangeOrder,
		IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger _log = XLoggerFactory
			.getXLogger("ChangeOrder");

	// Identification
	private String _objectPhysicalId = null;
	private String _objectM1Id = null;
	private String _ceStamp = null;

	// Block for State depending calculation
	private boolean _isBeforeInWork = false;
	private boolean _isBeforeApproval = false;
	private boolean _isBeforeApproved = false;
	private boolean _isCancelled = false;
	private boolean _isOnHold = false;

	// People Information
	private COPeople _people = new COPeople();

	// Change Order link information
	private String _governingChangeOrder = null;
	private List<String> _governedChangeActions = new ArrayList<String>();
	private String _governedChangesceStamp = null;

	private Set<String> _directchangeRequests = new HashSet<String>();
	private Set<String> _indirectchangeRequests = new HashSet<String>();
	private Set<String> _directchangeAnalyses = new HashSet<String>();

	private Map<XReferentialItemKey, ReferentialItem> _referentialObjects = new HashMap<XReferentialItemKey, ReferentialItem>();

	private String _reportedAgainstceStamp = null;

	/**
	 * Update or load data
	 */
	public static enum Stamps {
		/**
		 * Names the cached data groups whose stamps updateStamp refreshes.
		 */
		ATTRIBUTES, GOVERNED_CHANGE, IMPLEMENTING_CHANGE_REQUEST, REPORTED_AGAINST, REFERENTIAL_ITEM, ANSWERED_ISSUE, APPLICABILITY, PEOPLE, ROUTES
	}

	/**
	 * Load Referential Item Information if it is not already loaded with same
	 * version as the ematrix database Information is loaded only if needed.
	 * 
	 * This code limit the access to the databases (done only if needed)
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadReferentialItem(Context context) throws Exception {
		_log.trace("loadReferentialItem start");

		// load information from the data base if needed
		loadChangeOrderBasics(context);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		boolean isUpToDate = false;
		// A null stamp means this group was never loaded, so isUpToDate stays false and a full
		// load follows.
		if (null != _reportedAgainstceStamp) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(
					context, busChangeOrder, _reportedAgainstceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		if (!isUpToDate) {

			// Warning : Local cache is reloaded from the database only in case
			// of a difference. Information is not consolidated before one
			// database Access is needed

			// Load 3D objects and external links
			_referentialObjects.clear();
			_referentialObjects.putAll(ReferentialItem3DSpace
					.loadExistingReferentialItemFromDatabase(context, this));
			// External links are added after 3D items, so if both return the same key, the
			// external link entry is the one kept.
			_referentialObjects
					.putAll(ReferentialItemExternalLink
							.loadExistingReferentialItemFromDatabase(context,
									this));

		}

		// The stamp is refreshed even when nothing was reloaded.
		updateStamp(context, Stamps.REFERENTIAL_ITEM);

		_log.trace("loadReportedAgainst end");
	}

	@Override
	/**
	 * @return the connected Referential Item for the given key
	 */
	public ReferentialItem getReferentialItem(Context context,
			XReferentialItemKey xReferentialItemKey) throws Exception {
		// load information from the data base if needed
		loadReferentialItem(context);
		// Returns null when no item is stored under this key.
		return _referentialObjects.get(xReferentialItemKey);
	}

	public List<ReferentialItem> getInternalReferentialItem(Context context)
			throws Exception {
		// load information from the data base if needed
		loadReferentialItem(context);
		// return the list
		return new ArrayList<>(_referentialObjects.values());
	}

	public List<IXReferentialItem> getReferentialItemList(Context context)
			throws Exception {
		return new ArrayList<IXReferentialItem>(
				getInternalReferentialItem(context));
	}

	/**
	 * Server side check for Referential Item management privileges
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void checkReferentialItemManagementPrivileges(Context context)
			throws Exception {
		_log.trace("checkReferentialItemManagementPrivileges starts");

		loadChangeOrderBasics(context);

		// Checks run in a fixed order: on hold, then cancelled, then state. Only the first failing
		// check's notice is reported.
		if (_isOnHold) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));

		}

		// if Cancel Change Order
		if (_isCancelled) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));

		}

		// if 'Approved' or after 'Approved'
		if (!_isBeforeApproved) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Approved"));

		}

		// Check if connected user is 'Assignee'

		// consolidate the information from the database if needed

		getPeople(context);

		// Being owner, coordinator, direct assignee or a member of an assigned group is enough.
		// Every test runs, with no early exit.
		boolean foundActor = false;

		if (_people.isOwner(context.getUser())) {

			// Change Order Owner
			foundActor = true;

		}

		if (_people.isCoordinator(context.getUser())) {

			// Change Order Coordinator
			foundActor = true;

		}

		if (_people.containsAssignee(context.getUser())) {
			// Change Order Assignee, not group role

			foundActor = true;

		}

		// check if is Change Order Assignee or belongs to a group Role
		for (ECMGroupUser ecmGroupUser : _people.getGroupAssigneeList()) {

			// Group assignees count only through the users associated with the group, not through
			// the group name itself.
			if (ecmGroupUser.getAssociatedUsers().contains(context.getUser())) {

				foundActor = true;

			}

		}
		if (!foundActor) { // If 'Not' Assignee

			// Error this connect user is not a correct Role
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ReferentialManagement"));

		}

		_log.trace("checkReferentialItemManagementPrivileges ends");
	}

	/**
	 * Perform checking and add elements on the modeller
	 * 
	 * @param context
	 * @throws Exception
	 */
	public ECMReport addReferentialItemPointerInternal(Context context,
			Collection<ReferentialItemBuilder> referentialItemBuilderList)
			throws Exception {

		// do process and return report
		return new ReferentialItemAddProcessor(this, referentialItemBuilderList)
				.process(context);

	}

	/**
	 * Perform checking and remove elements on the modeller
	 * 
	 * @param context
	 * @throws Exception
	 */
	public ECMReport removeReferentialItemPointerInternal(Context context,
			Collection<ReferentialItem> referentialItemList) throws Exception {

		// do process and return report
		return new ReferentialItemRemoveProcessor(this, referentialItemList)
				.process(context);

	}

	public boolean addReferentialItemCache(ReferentialItem referentialItem) {
		_log.trace("addReportedAgainstCache start");
		// The item is its own key. Map.put returns the previous value, so this returns true only
		// when the key was new. A duplicate replaces the old entry and returns false.
		return _referentialObjects.put(referentialItem, referentialItem) == null;
	}

	public boolean removeReferentialItemCache(ReferentialItem referentialItem) {
		_log.trace("removeReportedAgainstCache start");
		// Returns false when the item was not cached.
		return _referentialObjects.remove(referentialItem) != null;
	}

	public boolean containsReferentialItemCache(ReferentialItem referentialItem) {
		return _referentialObjects.containsKey(referentialItem);
	}

	public void loadConnectedChangeRequests(Context context) throws Exception {
		_log.trace("loadConnectedChangeRequests start");

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		boolean isUpToDate = false;
		if (_governedChangesceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(
					context, busChangeOrder, _governedChangesceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		// nothing to reload if up to date
		if (isUpToDate) {
			return;
		}

		_directchangeRequests.clear();
		_indirectchangeRequests.clear();
		_directchangeAnalyses.clear();

		// build the select
		String selectKindOfChangeRequest = "type.kindof["
				+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context)
				+ "]";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(selectKindOfChangeRequest);

		String expandPattern = PLMJUnifiedChangeUtils
				.getRel_ChangeImplementation(context)
				+ ","
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);

		_log.trace("expandPattern : {}", expandPattern);

		// Remembers whether the caller owned the transaction, so this method commits only one it
		// started itself.
		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// it's not supposed that the transaction is not active
		if (!bIsTransactionActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			// Start a database transaction in case one for the current
			// operation does not exist
			context.start(false);
		}

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(expandPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		// Depth 2 reaches objects linked to this order (level 1) and objects linked to those
		// (level 2). Level 2 feeds only the indirect change request set.
		expandParams.setRecurse((short) 2);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		// A limit of 0 places no cap on the number of results. Results are fetched in pages of
		// 1024 through the iterator.
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		// Duplicates are suppressed by the expansion, and the sets absorb any that remain.
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);

		ExpansionIterator exItr = null;

		try {
			// Push the context (SessionContext)
			ContextUtil.pushContext(context, null, null, null);

			// retrieve the connected Change Requests and Change Analyses
			// (support the pagination)
			exItr = busChangeOrder.getExpansionIterator(context,
					expandParams);

			while (exItr != null && exItr.hasNext()) {

				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) exItr
						.next();

				short level = relationshipWithSelect.getLevel();
				BusinessObjectWithSelect businessObjectSelectedOnKeyId = relationshipWithSelect
						.getTarget();

				// test this information
				String objectPhysicalId = businessObjectSelectedOnKeyId
						.getSelectData("physicalid");
				_log.trace("physicalid : {}", objectPhysicalId);

				String val = businessObjectSelectedOnKeyId
						.getSelectData(selectKindOfChangeRequest);
				_log.trace("kindOfChangeRequest : {}", val);

				if (level == 1) { // direct
					// The kindof select yields the text "TRUE" or "FALSE". At level 1, anything
					// that is not TRUE, including null, is filed as a change analysis.
					if (val != null && val.equalsIgnoreCase("TRUE")) {
						_directchangeRequests.add(objectPhysicalId);
					} else {
						_directchangeAnalyses.add(objectPhysicalId);
					}
				} else { // indirect
					// Level 2 objects that are not change requests are dropped.
					if (val != null && val.equalsIgnoreCase("TRUE")) {
						_indirectchangeRequests.add(objectPhysicalId);
					}
				}

			}

		} finally {
			// VERY IMPORTANT - Release resources

			// Pop the Context
			ContextUtil.popContext(context);

			// The iterator is closed after the pop, and the transaction is committed last, only if
			// this method opened it.
			if (exItr != null) {
				exItr.close();
			}

			// if started in this method, commit the transaction
			if (!bIsTransactionActive) {
				context.commit();
			}
		}

		_log.trace("loadConnectedChangeRequests start");
	}

	public List<String> getConnectedChangeRequestIds(Context context)
			throws Exception {
		_log.trace("getConnectedChangeRequests start");

		// load information from the data base if needed
		loadConnectedChangeRequests(context);

		// Merging through a set removes ids that are both direct and indirect, so each id appears
		// once in the result.
		Set<String> changeRequestSet = new HashSet<String>();
		changeRequestSet.addAll(_directchangeRequests);
		changeRequestSet.addAll(_indirectchangeRequests);

		_log.trace("getConnectedChangeRequests end");

		// Return the data
		return new ArrayList<String>(changeRequestSet);
	}

	/**
	 * @param context
	 * @return the list built from the internal caching
	 * @throws Exception
	 */
	public List<String> getDirectConnectedChangeRequestIds(Context context)
			throws Exception {
		_log.trace("getDirectConnectedChangeRequestIds start");

		// load information from the data base if needed
		loadConnectedChangeRequests(context);

		// return the list built from the internal caching
		return new ArrayList<String>(_directchangeRequests);
	}

	public String getGoverningChangeOrderId(Context context) throws Exception {

		_log.trace("getGoverningChangeOrderId start");

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		// build the select
		String strSelectGoverningChangeOrder = "to["
				+ PLMJUnifiedChangeUtils.getRel_ChangeOrder(context) + "].from["
				+ PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "].physicalid";

		StringList busSelects = new StringList();
		busSelects.add(strSelectGoverningChangeOrder);

		// Read straight from the database on every call; _governingChangeOrder is overwritten each
		// time, not used as a cache.
		BusinessObjectWithSelect org = busChangeOrder.select(context,
				busSelects, false);

		String governingChangeOrderPhysicalId = org
				.getSelectData(strSelectGoverningChangeOrder);

		_log.trace("governingChangeOrderPhysicalId : {}",
				governingChangeOrderPhysicalId);

		// An empty select result is treated like no governing order and stored as null.
		if (governingChangeOrderPhysicalId != null
				&& !governingChangeOrderPhysicalId.isEmpty()) {
			_governingChangeOrder = governingChangeOrderPhysicalId;
		} else {
			_governingChangeOrder = null;
		}

		// return the Governing Change Order
		return _governingChangeOrder;
	}

	/**
	 * Stricter than the referential item check: a full licence is required, and the order must
	 * still be before In Approval, not just before Approved.
	 */
	public void checkGovernedChangesManagementPrivileges(Context context)
			throws Exception {

		// consolidate the information from the data base if needed
		loadChangeOrderBasics(context);

		// this operation is not allowed for anonymous or reader license
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		if (_isOnHold) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));

		}

		// if Cancel Change Order
		if (_isCancelled) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));

		}

		// if 'In Approval' or after
		if (!_isBeforeApproval) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));

		}

		// Check if connected user is 'Assignee'

		// consolidate the information from the data base if needed
		getPeople(context);

		boolean foundActor = false;

		if (_people.isOwner(context.getUser())) {

			// Change Order Owner
			foundActor = true;

		}

		if (_people.isCoordinator(context.getUser())) {

			// Change Order Coordinator
			foundActor = true;

		}

		if (_people.containsAssignee(context.getUser())) {
			// Change Order Assignee, not group role

			foundActor = true;

		}

		// check if is Change Order Assignee or belongs to a group Role
		for (ECMGroupUser ecmGroupUser : _people.getGroupAssigneeList()) {

			if (ecmGroupUser.getAssociatedUsers().contains(context.getUser())) {

				foundActor = true;

			}

		}
		if (!foundActor) { // If 'Not' Assignee

			// Error this connect user is not a correct Role
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							_objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.GovernedChangeManagement"));

		}

	}

	/**
	 * @param context
	 * @param changeActionId
	 *            the Governed Change Action physical id
	 * @throws Exception
	 */
	public void addChangeAction(Context context, String changeActionId)
			throws Exception {
		_log.trace("addChangeAction start {}", changeActionId);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		BusinessObject busChangeAction = new BusinessObject(changeActionId);

		// Both addChangeAction and removeChangeAction refuse to run without a caller transaction,
		// so the connect, the links and the stamps commit or roll back together.
		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// a transaction is required
		if (bIsTransactionActive == false) {
			throw new Exception("Transaction should be active");
		}

		// Privileges are checked before any data about the change action is read.
		checkGovernedChangesManagementPrivileges(context);

		// Check the current Change Action is not already attached to Change
		// Order

		// load information from the data base if needed
		getGovernedChangeActions(context);

		// The test uses the id as passed in, so it must be the physical id form stored in
		// _governedChangeActions.
		if (_governedChangeActions.contains(changeActionId)) {

			// Error Change Action already attached to this Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByChangeOrder"));

		}

		// Check the current Change Action is not already attached to another
		// Change Order
		ChangeActionServices changeActionServices = new ChangeActionServices();
		ChangeAction changeAction = changeActionServices
				.retrieveChangeActionFromDb(context, changeActionId);

		// A change action may be governed by at most one change order.
		if (changeAction.getConnectedChangeOrder(context) != null) {
			// Error Change Action already attached to another Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByAnotherChangeOrder"));

		}

		// Check the Change Action is not approved
		if (changeAction.isApproved(context)) {
			// Error Change Action already approved
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));

		}

		// Check the Change Action is not in approval or before approved if
		// Change Order is in Prepare or inwork state
		if (_isBeforeInWork && !changeAction.isPrepareOrInWork(context)) {
			// Error Change Action is not prepared nor inwork
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeInApproval"));

		}

		// Check the Change Action is not in cancel
		if (changeAction.isCancelled(context)) {
			// Error Change Action already cancelled
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeCancelled"));

		}

		// Check the Change Action is not in onhold
		if (changeAction.isOnHold(context)) {
			// Error Change Action cannot be onhold before attached
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));

		}

		// Lock the objects before linking the change Action to change order,
		// change order first then change action
		// Lock the Change Order
		busChangeOrder.lockForUpdate(context);

		// Lock the Change Action
		busChangeAction.lockForUpdate(context);

		// Connect the Change Order to the Change Actions
		RelationshipType relationshipType = new RelationshipType(
				PLMJUnifiedChangeUtils.getRel_ChangeAction(context));

		ConnectParameters connectParameters = new ConnectParameters();
		connectParameters.setRelType(relationshipType);
		connectParameters.setFrom(true);
		connectParameters.setTarget(changeAction.getChangeActionPhysicalId());
		busChangeOrder.connect(context, connectParameters);

		// Check if a link for doing a decomposition is already linked

		boolean bFoundDecomposition = false;

		// BUS change order to change action
		IChangeDependenciesServices iChangeDependenciesServices = ChangeDependenciesFactory
				.getChangeDependenciesServices();

		// check if BUS Change order and BUS change action have a link of type
		// decompostion
		List<IChangeDependencyLink> changeDependencyLinks = (List<IChangeDependencyLink>) (List) iChangeDependenciesServices
				.retrieveLinkFromFromAndToId(context, _objectPhysicalId,
						changeAction.getChangeActionPhysicalId());

		// did we find it ?
		for (IChangeDependencyLink changeDependencyLink : changeDependencyLinks) {

			// Only the chgdecomposition type counts. Other link types between the same pair leave
			// the decomposition to be created, which avoids a duplicate decomposition link.
			if (changeDependencyLink.getLinkType().equals("chgdecomposition")) {
				bFoundDecomposition = true;
			}

		}

		// if no decomposition has been found, let's create one (change order
		// to change action)
		if (!bFoundDecomposition) {
			iChangeDependenciesServices
					.createChangeDecompositionLink(context, _objectPhysicalId,
							changeAction.getChangeActionPhysicalId());
		}

		// Cache updates
		_governedChangeActions.add(changeActionId);
		busChangeOrder.update(context);
		busChangeAction.update(context);

		// Update all needed Edit stamps
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeAction.getChangeActionM1Id());

		// Updates the Edit Stamps

		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("addChangeAction end");
	}

	/**
	 * @param context
	 * @param changeActionId
	 *            the Governed Change Action physical id
	 * @throws Exception
	 */
	public void removeChangeAction(Context context, String changeActionId)
			throws Exception {
		_log.trace("removeChangeAction start {}", changeActionId);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		BusinessObject busChangeAction = new BusinessObject(changeActionId);

		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// a transaction is required
		if (bIsTransactionActive == false) {
			throw new Exception("Transaction should be active");
		}

		checkGovernedChangesManagementPrivileges(context);

		// Check the current Change Action is well attached to Change Order

		// load information from the data base if needed
		getGovernedChangeActions(context);

		if (!_governedChangeActions.contains(changeActionId)) {

			// Error Change Action is not attached to this Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeNotGovernedByChangeOrder"));

		}

		// Check the Change Action is not approved
		ChangeActionServices changeActionServices = new ChangeActionServices();
		ChangeAction changeAction = changeActionServices
				.retrieveChangeActionFromDb(context, changeActionId);
		if (changeAction.isApproved(context)) {
			// Error Change Action already approved
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));

		}

		// Check the Change Action is not in onhold
		if (changeAction.isOnHold(context)) {
			// Error Change Action is onhold
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));

		}

		// Lock the objects before unlinking the change Action from change
		// order, change order first then change action
		// Lock the Change Order
		busChangeOrder.lockForUpdate(context);

		// Lock the Change Action
		busChangeAction.lockForUpdate(context);

		// Disconnect
		RelationshipType relationshipType = new RelationshipType(
				PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
		// Only the change action relationship from this order to that target is removed.
		busChangeOrder.disconnect(context, relationshipType, true,
				new BusinessObject(changeAction.getChangeActionPhysicalId()));

		// remove any decomposition link

		// BUS change order to change action
		IChangeDependenciesServices iChangeDependenciesServices = ChangeDependenciesFactory
				.getChangeDependenciesServices();

		// check if BUS Change order and BUS change action have a link of type
		// decompostion
		List<IChangeDependencyLink> changeDependencyLinks = (List<IChangeDependencyLink>) (List) iChangeDependenciesServices
				.retrieveLinkFromFromAndToId(context, _objectPhysicalId,
						changeAction.getChangeActionPhysicalId());
		// remove them, should be only one but there is no constraint
		for (IChangeDependencyLink changeDependencyLink : changeDependencyLinks) {

			if (changeDependencyLink.getLinkType().equals("chgdecomposition")) {
				changeDependencyLink.deleteLink(context);
			}

		}

		// Cache updates
		_governedChangeActions.remove(changeAction.getChangeActionPhysicalId());
		busChangeOrder.update(context);
		busChangeAction.update(context);

		// Update all needed Edit stamps
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeAction.getChangeActionM1Id());

		// Updates the Edit Stamps
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeChangeAction end");
	}

}
