package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderIdDoesNotExistException;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderCancel;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	// === Basic Data from the Database ===
	private String _objectPhysicalId = null; 
	private String _objectM1Id = null;
	private String _objectType = null;
	private String _objectName = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;
	private String _ceStamp = null;
	private String _organization = null;
	private String _project = null;
	private String _description = null;
	private String _title = null;

	// Schema based state categories
	private boolean _isBeforeInWork = false;
	private boolean _isBeforeApproval = false;
	private boolean _isBeforeApproved = false;
	private boolean _isBeforeComplete = false;
	private boolean _isCancelled = false;
	private boolean _isOnHold = false;

	// === Extended data from expression ===
	private COPeople _people = new COPeople();

	// === Governed Changes ===
	private List<String> _governedChangeActions = new ArrayList<String>();
	private List<String> _governedChangeOrders = new ArrayList<String>();

	// === Optimization ===
	private BusinessObject _object = null;

	/**
	 * Loads one change order per row returned for the given physical ids; any row that does not
	 * exist or is not a change order aborts the whole batch with an exception.
	 */
	public static List<ChangeOrder> loadExistingChangeOrderFromDatabase( Context context, Collection<String> inPIDs ) throws Exception {
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		SingleObjectQuerySelectParams sop = new SingleObjectQuerySelectParams();
		sop.addPid(inPIDs);
		// The selectable list must contain every key read in the per-row loader, including
		// "exists" and the kindof check; a key left out here would read as absent there.
		sop.addSelectable(new String[] { "type", "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]", "physicalid", "id", "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]", "policy", "cestamp", "current", "organization", "project", "name", "description", "attribute[Title]", "exists"});
		SingleObjectQueryWithResults query_results = sop.query(context);
		List<ChangeOrder> found_changeObjects = new ArrayList<ChangeOrder>();
		for (BusinessObjectWithSelect queryResult : (List<BusinessObjectWithSelect>) (List) query_results.getListElementWithSelect()) {
			found_changeObjects.add(loadExistingChangeOrderFromDatabase(context,queryResult));
		}
		return found_changeObjects;

	}

	private static ChangeOrder loadExistingChangeOrderFromDatabase(Context context, BusinessObjectWithSelect busWithSelect) throws Exception {
		ChangeOrder myObject = new ChangeOrder();
		// Any missing, empty or non-"TRUE" value of the "exists" selectable, or a null row, is
		// reported as an inaccessible change order; the check is case-sensitive here, unlike the
		// type check below.
		if ((busWithSelect==null)||(busWithSelect.getSelectData("exists")==null)||(busWithSelect.getSelectData("exists").isEmpty())||!(busWithSelect.getSelectData("exists").equals("TRUE"))) {
			throw new ChangeOrderIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		String strTypeIsKindOf = busWithSelect.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]");
		// Objects that are not a kind of the change order type are rejected, so a valid physical
		// id of some other type still fails to load.
		if ((strTypeIsKindOf==null)||!(strTypeIsKindOf.equalsIgnoreCase("TRUE"))) {
			throw new ChangeOrderIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeOrder.Notice.NotAChangeOrder"));			
		}
		String strObjectPhysicalId= busWithSelect.getSelectData("physicalid");
		_log.trace("physicalid : {}", strObjectPhysicalId);
		String strObjectM1Id= busWithSelect.getSelectData("id");
		_log.trace("m1id : {}", strObjectM1Id);
		String strobjectPolicy= busWithSelect.getSelectData("policy");
		_log.trace("policy : {}", strobjectPolicy);
		String strceStamp= busWithSelect.getSelectData("cestamp");
		_log.trace("cestamp : {}", strceStamp);
		String strobjectCurrent= busWithSelect.getSelectData("current");
		_log.trace("current : {}", strobjectCurrent);
		String strobjectorgazanition= busWithSelect.getSelectData("organization");
		_log.trace("organization : {}", strobjectorgazanition);
		String strobjectproject= busWithSelect.getSelectData("project");
		_log.trace("project : {}", strobjectproject);
		String strObjectItfChangeOnHold = busWithSelect.getSelectData("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
		_log.trace("itfOnHold : {}", strObjectItfChangeOnHold);
		String strObjectName = busWithSelect.getSelectData("name");
		_log.trace("name : {}", strObjectName);
		String strobjectTPE= busWithSelect.getSelectData("type");
		_log.trace("type : {}", strobjectTPE);
		String strobjectDescription= busWithSelect.getSelectData("description");
		_log.trace("description : {}", strobjectDescription);
		String strobjectTitle= busWithSelect.getSelectData("attribute[Title]");
		_log.trace("title : {}", strobjectTitle);
		// A change order under the cancelled policy keeps all four "before" flags false, because
		// the maturity graph below is evaluated only for non-cancelled policies.
		if (strobjectPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) myObject._isCancelled = true;
		if ((strObjectItfChangeOnHold != null) && strObjectItfChangeOnHold.equalsIgnoreCase("TRUE")) myObject._isOnHold = true;
		myObject._objectPhysicalId = strObjectPhysicalId;
		myObject._objectM1Id = strObjectM1Id;
		myObject._objectName = strObjectName;
		myObject._objectType = strobjectTPE;
		myObject._objectPolicy = strobjectPolicy;
		myObject._ceStamp = strceStamp;
		myObject._objectCurrent = strobjectCurrent;
		myObject._object = new BusinessObject(strObjectPhysicalId);
		myObject._organization = strobjectorgazanition;
		myObject._project = strobjectproject;
		myObject._description = strobjectDescription;
		myObject._title = strobjectTitle;
		if (!myObject._isCancelled) { 		
			// The state flags are cumulative: each later state clears one more flag, so an object
			// before InWork has all four set and one at or past Complete has none.
			ECMMaturityGraphServices.MaturityGraph mG = ECMMaturityGraphServices.getGraphFromPolicy(context,strobjectPolicy);
			String state_InWork = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InWork");
			_log.trace("inWorkState : {}", state_InWork);
			int stateInWorkIndex = mG.getStateIndexOnPolicy(context,state_InWork);
			String state_InApproval = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InApproval");
			_log.trace("inApprovalState : {}", state_InApproval);
			int stateInApprovalIndex = mG.getStateIndexOnPolicy(context,state_InApproval);
			String state_Approved = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Approved");
			_log.trace("approvedState : {}", state_Approved);
			int stateApprovedIndex = mG.getStateIndexOnPolicy(context,state_Approved);
			String state_Complete = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Complete");
			_log.trace("completeState : {}", state_Complete);
			int stateCompleteIndex = mG.getStateIndexOnPolicy(context,state_Complete);
			int currentIndex = mG.getStateIndexOnPolicy(context,strobjectCurrent); 				
			// The bands depend on the state indexes increasing InWork < InApproval < Approved <
			// Complete; with index 2 for InApproval and 3 for Approved, a current index of 2 gives
			// beforeInWork false, beforeApproval false, beforeApproved true, beforeComplete true.
			if (currentIndex < stateInWorkIndex) {
				myObject._isBeforeInWork = true;
				myObject._isBeforeApproval = true;
				myObject._isBeforeApproved = true;
				myObject._isBeforeComplete = true;				
			} else if (currentIndex < stateInApprovalIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = true;
				myObject._isBeforeApproved = true;
				myObject._isBeforeComplete = true;				
			} else if (currentIndex < stateApprovedIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = true;	
				myObject._isBeforeComplete = true;				
			} else if (currentIndex <stateCompleteIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = false;
				myObject._isBeforeComplete = true; 				
			} else {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = false;
				myObject._isBeforeComplete = false; 	
			}


		}
		return myObject;
	}

	/**
	 * Refreshes the cached fields from the database, but only does the full reselect when current,
	 * project, organization or the CE stamp show a change since the last load.
	 */
	public void loadChangeOrderBasics(Context context) throws Exception {
		_log.trace("loadChangeOrderBasics start");
		BusinessObject businessObject = new BusinessObject(_objectPhysicalId);		
		// Populate things we know about in memory and load only if new from DB.
		// start with those that are quick respectively can easily be compared in memory.
		StringList slToSelect = new StringList();
		slToSelect.add("current");
		slToSelect.add("project");
		slToSelect.add("organization");
		BusinessObjectWithSelect bows = businessObject.select(context, slToSelect, false);
		String strobjectCurrent= bows.getSelectData("current");
		_log.trace("current : {}", strobjectCurrent);
		String strobjectproject= bows.getSelectData("project");
		_log.trace("project : {}", strobjectproject);
		String strobjectorgazanition= bows.getSelectData("organization");
		_log.trace("organization : {}", strobjectorgazanition);
		boolean boolCEStampUpToDate = false;
		// Any difference in state, organization or project forces the full reload without asking
		// about the CE stamp.
		if ((!(strobjectCurrent.contentEquals(_objectCurrent))) || !(strobjectorgazanition.contentEquals(_organization)) || !(strobjectproject.contentEquals(_project))) {
			boolCEStampUpToDate = false;
		} else {
			// A null cached stamp means nothing can be compared, so the full reload is forced.
			if (_ceStamp == null) {
				boolCEStampUpToDate = false;
			} else { 
				boolCEStampUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, businessObject, _ceStamp); 
			}
		}
		// The second select adds to the same list, so current, project and organization are read
		// again together with the remaining fields.
		if (!boolCEStampUpToDate) {
			slToSelect.add("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
			slToSelect.add("cestamp");
			slToSelect.add("description");
			slToSelect.add("policy");
			slToSelect.add("name");
			slToSelect.add("attribute[Title]");
			bows = businessObject.select(context, slToSelect);
			String strobjectPolicy= bows.getSelectData("policy");
			_log.trace("policy : {}", strobjectPolicy);
			String strceStamp= bows.getSelectData("cestamp");
			_log.trace("cestamp : {}", strceStamp);
			String strObjectItfChangeOnHold = bows.getSelectData("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
			_log.trace("itfOnHold : {}", strObjectItfChangeOnHold);
			String strobjectDescription= bows.getSelectData("description");
			_log.trace("description : {}", strobjectDescription);
			String strObjectName = bows.getSelectData("name");
			_log.trace("name : {}", strObjectName);
			String strobjectTitle= bows.getSelectData("attribute[Title]");
			_log.trace("title : {}", strobjectTitle);
			if (strobjectPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				_isCancelled = true;
			} else {
				_isCancelled = false;
			}
			if ((strObjectItfChangeOnHold != null) && strObjectItfChangeOnHold.equalsIgnoreCase("TRUE")) {
				_isOnHold = true;
			} else {
				_isOnHold = false;
			}
			_objectPolicy = strobjectPolicy;
			_ceStamp = strceStamp;
			_objectCurrent = strobjectCurrent;
			_description = strobjectDescription;
			_organization = strobjectorgazanition;
			_project = strobjectproject;
			_objectName = strObjectName;
			// An empty or missing title falls back to the name here, whereas the initial load
			// stores the title as read.
			if ((strobjectTitle == null) || (strobjectTitle.isEmpty()))	_title = strObjectName; else _title = strobjectTitle;
			if (!_isCancelled) { 		
				ECMMaturityGraphServices.MaturityGraph mG = ECMMaturityGraphServices.getGraphFromPolicy(context,strobjectPolicy);
				// The first band boundary here uses the policy's state_Active symbolic name, while
				// the initial load uses state_InWork; both feed the beforeInWork flag.
				String state_InWork = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Active");
				_log.trace("inWorkState : {}", state_InWork);
				int stateInWorkIndex = mG.getStateIndexOnPolicy(context,state_InWork);
				_log.trace("inWorkIndex : {}", stateInWorkIndex);
				String state_InApproval = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InApproval");
				_log.trace("inApprovalState : {}", state_InApproval);
				int stateInApprovalIndex = mG.getStateIndexOnPolicy(context,state_InApproval);
				_log.trace("inApprovalIndex : {}", stateInApprovalIndex);
				String state_Approved = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Approved");
				_log.trace("approvedState : {}", state_Approved);
				int stateApprovedIndex = mG.getStateIndexOnPolicy(context,state_Approved);
				_log.trace("approvedIndex : {}", stateApprovedIndex);
				String state_Complete = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Complete");
				_log.trace("completeState : {}", state_Complete);
				int stateCompleteIndex = mG.getStateIndexOnPolicy(context,state_Complete);	
				_log.trace("completeIndex : {}", stateCompleteIndex);
				int currentIndex = mG.getStateIndexOnPolicy(context,strobjectCurrent); 
				_log.trace("currentIndex : {}", currentIndex);
				if (currentIndex < stateInWorkIndex) {
					_isBeforeInWork = true;
					_isBeforeApproval = true;
					_isBeforeApproved = true;
					_isBeforeComplete = true;				
				} else if (currentIndex < stateInApprovalIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = true;
					_isBeforeApproved = true;
					_isBeforeComplete = true;				
				} else if (currentIndex < stateApprovedIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = true;	
					_isBeforeComplete = true;				
				} else if (currentIndex < stateCompleteIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = false;
					_isBeforeComplete = true; 				
				} else {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = false;
					_isBeforeComplete = false; 	
				}
				// This trace runs only when the object is not cancelled and a full reload
				// happened.
				_log.trace("loadChangeOrderBasics end");
			}
		}			
	}



	@Override
	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}

	@Override
	public String getM1Id() {
		_log.trace("getM1Id : {}", _objectM1Id);
		return _objectM1Id;
	}

	public BusinessObject getBusinessObject() {
		_log.trace("getBusinessObject");
		// Returns a new BusinessObject built from the cached one instead of the cached instance
		// itself.
		return new BusinessObject(_object);
	}

	public String getType() {
		_log.trace("getType : {}", _objectType);
		return _objectType;
	}

	public String getName() {
		_log.trace("getName : {}", _objectName);
		return _objectName;
	}

	public String getTitle() {
		_log.trace("getTitle : {}", _title);
		return _title;
	}	

	public String getOrganization() {
		_log.trace("getOrganization : {}", _organization);
		return _organization;
	}

	public String getProject() {
		_log.trace("getProject : {}", _project);
		return _project;
	}

	public String getCurrent() {
		_log.trace("getCurrent : {}", _objectCurrent);
		return _objectCurrent;
	}

	public String getPolicy() {
		_log.trace("getPolicy : {}", _objectPolicy);
		return _objectPolicy;
	}

	public String getDescription() {
		_log.trace("getDescription : {}", _description);
		return _description;
	}

	public String getceStamp() {
		_log.trace("getceStamp : {}", _ceStamp);
		return _ceStamp;
	}

	@Override
	public boolean isCancelled(Context context) throws Exception {
		// Each status query first refreshes the cached state, so it costs at least one database
		// select.
		loadChangeOrderBasics(context);
		_log.trace("isCancelled {}", _isCancelled);
		return _isCancelled;
	}

	@Override
	public boolean isOnHold(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("isOnHold : {}", _isOnHold);
		return _isOnHold;
	}


	@Override
	public boolean isComplete(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("_isBeforeComplete : {}", _isBeforeComplete);
		_log.trace("_isCancelled : {}", _isCancelled);
		// A cancelled change order never counts as complete, whatever its earlier state flags
		// were.
		return (!_isCancelled && !_isBeforeComplete);
	}


	@Override
	public boolean isApproved(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("_isBeforeApproved : {}", _isBeforeApproved);
		_log.trace("_isCancelled : {}", _isCancelled);
		// A cancelled change order never counts as approved.
		return (!_isCancelled && !_isBeforeApproved);
	}


	@Override
	public void cancel(Context context, String inCommentOnCancel) throws Exception {
		// The public cancel always enforces the owner or coordinator check.
		this.cancel(context, inCommentOnCancel, true);
	}

	/**
	 * Cancels this change order and then, with the role check off, every governed change order and
	 * change action. It must run inside an active transaction, and it does nothing when the order
	 * is already cancelled, or when it is complete and the role check is off.
	 */
	public void cancel(Context context, String inCommentOnCancel, boolean inCheckForCoordinatorOrCO) throws Exception {
		_log.trace("cancel start {}, {}",inCommentOnCancel, inCheckForCoordinatorOrCO);
		BusinessObject changeCO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;

		if (context.isTransactionActive()) { isTransactionActive = true; }
		if (isTransactionActive) { 
			loadChangeOrderBasics(context);
			// Passing false for the role check on an already complete order skips the whole body
			// silently, which is what happens for governed children past Complete.
			if (!_isCancelled && ((_isBeforeComplete || inCheckForCoordinatorOrCO))) {
				PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
				// Reached only when the role check is on; a complete order then raises a notice
				// instead of being cancelled.
				if (!_isBeforeComplete) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Complete"));
				}
				getPeople(context);
				boolean boolIsOwner = false;
				boolean boolIsCoordinator = false;
				if (_people.isOwner(context.getUser())) boolIsOwner = true;
				if (_people.isCoordinator(context.getUser())) boolIsCoordinator = true;
				// A user who is neither owner nor coordinator is accepted when the role check is
				// off, which governed children rely on.
				if (!boolIsOwner && !boolIsCoordinator) {
					if (inCheckForCoordinatorOrCO) {
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.CancelManagement"));
					}
				}
				// The object is locked before any changes, so the resume, the route completion and
				// the policy switch all run under the lock.
				changeCO.lockForUpdate(context);
				// An on-hold order is resumed first, before its policy is changed.
				if (_isOnHold) { this.resume(context, "Automatic Resume for cancellation"); }
				String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InApproval");
				// The in-approval state name is taken from the current policy, before the switch
				// to the cancelled policy.
				completeRouteOnState(context, inApprovalState);
				changeCO.setPolicy(context, new Policy(PropertyUtil.getSchemaProperty(context, "policy_Cancelled")));
				// A null or empty comment is passed to the trigger as an empty string.
				if ((inCommentOnCancel != null) && (!inCommentOnCancel.isEmpty())) {
					JPO.invoke(context,"UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, inCommentOnCancel });
				} else {
					JPO.invoke(context,"UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, "" });
				}
				changeCO.update(context);
				// The cached fields are set directly to the cancelled policy and state, so no
				// reload is needed; all four "before" flags are cleared, in line with how a
				// cancelled load leaves them.
				_objectPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
				_objectCurrent = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Cancelled");
				_isOnHold = false;
				_isCancelled = true;
				_isBeforeInWork = false;
				_isBeforeApproval = false;
				_isBeforeApproved = false;
				_isBeforeComplete = false;
				// Governed changes are fetched only after this order is marked cancelled, and each
				// child is cancelled with the role check off.
				getGovernedChanges(context);

				ChangeOrderServices cServices = new ChangeOrderServices();
				for (String currentGovernedCO: _governedChangeOrders) {
					cServices.retrieveChangeOrderFromDatabase(context, new BusinessObject(currentGovernedCO)).cancel(context,inCommentOnCancel, false);
				}
				ChangeActionServices cAServices = new ChangeActionServices();
				for (String currentGovernedCA: _governedChangeActions) {
					cAServices.retrieveChangeActionFromDb(context, currentGovernedCA).cancel(context, inCommentOnCancel, false);
				}	
				// This runs after all governed children are cancelled, so the governing change
				// sees their final states.
				ChangeCommonServices.promoteGoverningChangeIfCurrentIsLast(context,_objectPhysicalId);
				// The cached stamp is moved to the context's current CE stamp after the updates.
				updateStampsFromTo(_ceStamp,context.getCEStamp());
				NotificationChangeOrderCancel notificationSender = new NotificationChangeOrderCancel(context, this);
				notificationSender.logHistory(context);
				_log.trace("cancel end");
			}
		} else {
			// The cancel path never opens its own transaction; the caller has to start one.
			throw new Exception("Transaction should be active");
		}					
	}

	public String getCancelComment(Context context) throws Exception {
		_log.trace("getCancelComment");
		BusinessObject changeCO = getBusinessObject();
		String cancelComment = changeCO.select(context, "attribute[Reason For Cancel]");
		return cancelComment;
	}


	@Override
	public void setOnHold(Context context, String strOnHoldComment) throws Exception {
		// The public setOnHold always applies its check flag as true.
		this.setOnHold(context, strOnHoldComment, true);
	}
}
