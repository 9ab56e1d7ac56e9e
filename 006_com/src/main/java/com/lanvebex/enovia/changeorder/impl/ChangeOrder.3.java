package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderHold;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderResume;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger				_log						= XLoggerFactory.getXLogger(ChangeOrder.class.getSimpleName());

    private String _objectPhysicalId = null;
    private String _ceStamp = null;
    private String _organization = null;
    private String _project = null;
    private String _description = null;
    private String _title = null;
    private boolean _isBeforeApproval = false;
    private boolean _isBeforeComplete = false;
    private boolean _isCancelled = false;
    private boolean _isOnHold = false;
    private AttributeList _attributes = new AttributeList();
    private String _attributesceStamp = null;
    private COPeople _people = new COPeople();
    private String _peopleceStamp = null;
    private List<String> _governedChangeActions = new ArrayList<>();
    private List<String> _governedChangeOrders = new ArrayList<>();

    /**
     * This requires an active transaction and cascades the hold to every governed change order and
     * change action.
     */
    public void setOnHold(Context ctx,
			  String comment,
			  boolean enforceRole)
	    throws Exception {
	_log.trace("setOnHold start {}, {}", comment, enforceRole);

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	// This early return makes hold idempotent. An order that is already on hold, cancelled or past
	// completion is left as is, with no error, no lock and no notification. A cascade that reaches
	// an already-held order also stops here.
	if (_isOnHold || _isCancelled || !_isBeforeComplete) {
	    return;
	}
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	//
	// Check that user is owner or coordinator
	//
	getPeople(ctx);
	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	// enforceRole false skips only the owner/coordinator check. The transaction, state and license
	// checks still apply.
	if (!isOwner && !isCoordinator && enforceRole) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.OnHoldManagement"));
	}
	//
	// Lock Change Object & Internal data update
	//
	changeOrderBO.lockForUpdate(ctx);

	// A null or empty comment is passed to the trigger as an empty string, so the trigger always
	// receives two arguments.
	if ((null != comment) && !comment.isEmpty()) {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[]{_objectPhysicalId, comment});
	} else {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[]{_objectPhysicalId, ""});
	}
	changeOrderBO.update(ctx);
	// The in-memory flag is set only after the database update succeeds. If the trigger or the
	// update throws, the flag keeps its previous value.
	_isOnHold = true;

	//
	// Impacts on governed changes
	//
	getGovernedChanges(ctx);

	//
	// Governed Change Order
	//
	ChangeOrderServices changeOrderServices = new ChangeOrderServices();
	for (String changeOrderPhysicalId : _governedChangeOrders) {
	    BusinessObject tmpChangeOrderBO = new BusinessObject(changeOrderPhysicalId);
	    ChangeOrder changeOrder = changeOrderServices.retrieveChangeOrderFromDatabase(ctx, tmpChangeOrderBO);
	    // Governed orders are held with enforceRole false, so the caller's role is checked only on
	    // the top-level order. Each governed order still runs its own license check and its own
	    // early-return test. It then cascades further down its own governed changes.
	    changeOrder.setOnHold(ctx, comment, false);
	}
	//
	// Governed Change Action
	//
	ChangeActionServices changeActionServices = new ChangeActionServices();
	for (String changeActionPhysicalId : _governedChangeActions) {
	    changeActionServices.retrieveChangeActionFromDb(ctx,
							   changeActionPhysicalId)
				.setOnHold(ctx, comment, false);
	}

	//
	// Update ceStamp status
	//
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());
	//
	// Notifications
	//
	NotificationChangeOrderHold.createHoldNotification(this, comment).logHistory(ctx);

	_log.trace("setOnHold end");
    }

    /**
     * This is the public entry point. It always enforces the owner/coordinator rule.
     */
    public void resume(Context ctx,
		       String comment)
	    throws Exception {
	this.resume(ctx, comment, true);
    }

   public void resume(Context ctx,
			String comment,
			boolean enforceRole)
	    throws Exception {
	_log.trace("resume start {}, {}", comment, enforceRole);

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	// This mirrors setOnHold: resuming an order that is not on hold, is cancelled, or is past
	// completion is a silent no-op.
	if (!_isOnHold || _isCancelled || !_isBeforeComplete) {
	    return;
	}
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	//
	// Check that user is owner or coordinator
	//
	getPeople(ctx);
	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	if (!isOwner && !isCoordinator && enforceRole) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.OnHoldManagement"));
	}
	//
	// Check if resume is possible (not while the governing change is on hold)
	//
	String governingChangeId = this.getGoverningChangeOrderId(ctx);
	// An order whose governing order is still on hold cannot be resumed. A null or empty governing
	// id means the order is not governed, and the check is skipped.
	if (   null != governingChangeId
	    && !governingChangeId.isEmpty()) {
	    ChangeOrder governingChangeOrder = new ChangeOrder(ctx, governingChangeId);
	    if (governingChangeOrder._isOnHold) {
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											      _objectPhysicalId,
											      "emxEnterpriseChangeMgtStringResource",
											      "UnifiedChangeMgt.ChangeOrder.Notice.ResumeForbidden"));
	    }
	}
	//
	// Lock Change Object & Internal data update
	//
	changeOrderBO.lockForUpdate(ctx);

	if ((null != comment) && !comment.isEmpty()) {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[]{_objectPhysicalId, comment});
	} else {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[]{_objectPhysicalId, ""});
	}
	//
	// History
	//
	PLMJUnifiedChangeUtils.addOnResumeHistory(ctx, _objectPhysicalId, ctx.getUser(), comment);
	// This order is updated before the cascade below. Governed orders then run the governing check
	// against an order that has already been resumed, so a cascaded resume is not rejected by its
	// own parent.
	changeOrderBO.update(ctx);
	_isOnHold = false;

	//
	// Impacts on governed changes
	//
	getGovernedChanges(ctx);

	//
	// Governed Change Order
	//
	ChangeOrderServices changeOrderServices = new ChangeOrderServices();
	for (String changeOrderPhysicalId : _governedChangeOrders) {
	    BusinessObject tmpChangeOrderBO = new BusinessObject(changeOrderPhysicalId);
	    ChangeOrder changeOrder = changeOrderServices.retrieveChangeOrderFromDatabase(ctx, tmpChangeOrderBO);
	    // Governed orders are resumed with enforceRole false. Any that are not on hold return
	    // early from their own state check.
	    changeOrder.resume(ctx, comment, false);
	}
	//
	// Governed Change Action
	//
	ChangeActionServices changeActionServices = new ChangeActionServices();
	for (String changeActionPhysicalId : _governedChangeActions) {
	    changeActionServices.retrieveChangeActionFromDb(ctx,
							   changeActionPhysicalId)
				.resume(ctx, comment, false);
	}

	//
	// Update ceStamp status
	//
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());
	//
	// Notifications
	//
	NotificationChangeOrderResume.createResumeNotification(this, comment).logHistory(ctx);

	_log.trace("resume end");
    }

    public String getOnHoldResumeComment(Context ctx)
	    throws Exception {
	// Get last History for On Hold or Resume depending on Change State
	_log.trace("getOnHoldResumeComment");
	loadChangeOrderBasics(ctx);
	// The comment read back depends on the current state: the last hold comment while on hold,
	// otherwise the last resume comment.
	if (_isOnHold) {
	    return PLMJUnifiedChangeUtils.getLastOnHoldHistory(ctx, _objectPhysicalId);
	} else {
	    return PLMJUnifiedChangeUtils.getLastResumeHistory(ctx, _objectPhysicalId);
	}
    }

    public AttributeList getAttributes(Context ctx)
	    throws Exception {
	_log.trace("getAttributes start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean isUpToDate = false;

	// A null stamp means the attributes were never loaded, so a full reload is forced.
	if (_attributesceStamp != null) {
	    isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(ctx,
									 changeOrderBO,
									 _attributesceStamp);
	}
	_log.trace("isUpToDate : {}",
		   isUpToDate);

	if (isUpToDate) {
	    return _attributes;
	}

	// A stale cache is cleared and replaced from the database. The stamp read below then marks
	// this snapshot as current for later calls.
	_attributes.clear();
	_attributes = changeOrderBO.getAttributes(ctx)
				   .getAttributes();
	//
	// Compute ceStamp for Attribute to check its update later
	//
	String ceStampSelect = "cestamp";
	StringList ceStampSelectable = new StringList();
	ceStampSelectable.add(ceStampSelect);
	BusinessObjectWithSelect bws = changeOrderBO.select(ctx, ceStampSelectable, false);
	_log.trace("ceStampSelectable : {}",
		   ceStampSelect);
	_attributesceStamp = bws.getSelectData(ceStampSelect);

	_log.trace("getAttributes end");
	return _attributes;
    }

    public void setDescription(Context ctx,
			       String description)
	    throws Exception {
	_log.trace("setDescription start {}", description);
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}

	// Unlike setOnHold and resume, the lock here is taken before the basics are loaded and the
	// checks are run. A rejected call has therefore already locked the object within the caller's
	// transaction.
	changeOrderBO.lockForUpdate(ctx);

	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	if (_isOnHold) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
	}
	// The description can be changed only before approval. The hold check runs first, so an order
	// that is both held and in approval reports the hold notice.
	if (!_isBeforeApproval) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
	}
	if (!changeOrderBO.checkAccess(ctx, (short) 1)) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.NoAccess"));
	}

	changeOrderBO.setDescription(ctx, description);
	changeOrderBO.update(ctx);
	// The cached description is changed only after the database update has succeeded.
	_description = description;
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());

	_log.trace("setDescription end");
    }

    public void checkAttributesManagementPrivileges(Context ctx)
	    throws Exception {
	_log.trace("checkAttributesManagementPrivileges start");

	loadChangeOrderBasics(ctx);
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	// A hold is checked before cancellation, so an order that is both held and cancelled reports
	// the hold notice.
	if (_isOnHold) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
	}
	if (_isCancelled) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
	}
	this.getPeople(ctx);
	boolean isAdmin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(ctx,
												 ctx.getUser(),
												 _organization,
												 _project,
												 true,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false);

	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	_log.trace("isAdmin: {}",
		   isAdmin);
	_log.trace("isOwner: {}",
		   isOwner);
	_log.trace("isCoordinator: {}",
		   isCoordinator);
	// Any one of owner, coordinator or admin in the order's organization and project is enough.
	// The object access check below applies in every case.
	if (!isOwner && !isCoordinator && !isAdmin) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AttributesManagement"));
	}

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	if (!changeOrderBO.checkAccess(ctx, (short) 1)) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.NoAccess"));
	}

	_log.trace("checkAttributesManagementPrivileges end");
    }

    /**
     * This is the default overload. It always checks privileges.
     */
    public void setAttributes(Context ctx,
			      AttributeList attributeList)
	    throws Exception {
	this.setAttributes(ctx, attributeList, true);
    }

    public void setAttributes(Context ctx,
			      AttributeList attributeList,
			      boolean checkPrivileges)
	    throws Exception {
	_log.trace("setAttributes start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	// Privilege checks can be bypassed by internal callers. The transaction requirement still
	// holds.
	if (checkPrivileges) {
	    checkAttributesManagementPrivileges(ctx);
	}
	// The attribute cache is filled before the merge below, so the loop merges into a complete
	// list rather than an empty one.
	getAttributes(ctx);

	changeOrderBO.lockForUpdate(ctx);

	changeOrderBO.setAttributes(ctx, attributeList);
	changeOrderBO.update(ctx);
	
	// The stamp is moved forward before the cache is merged. The merged cache is not re-read from
	// the database later.
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());

	for (Iterator attributeIterator = attributeList.iterator(); attributeIterator.hasNext();) {
	    Attribute attribute = (Attribute) attributeIterator.next();
	    String attributeName = attribute.getName();
	    //
	    // Update _attributes list
	    //
	    _attributes.removeIf(a -> a.getName()
				       .equals(attributeName));
	    _attributes.add(attribute);
	    //
	    // Update relevant internal member variables
	    //
	    if (attribute.getName()
			 .equals("Title")) {
		_title = attribute.getValue();
	    }
	}

	_log.trace("setAttribute end");
    }

    /**
     * This stamps the actual start date with the current time in the generic date format.
     */
    public void setStartDate(Context ctx)
	    throws Exception {

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	final String ATTRIBUTE_changeStartDateActual = "attribute[Actual Start Date]";
	StringList selectables = new StringList();
	selectables.add(ATTRIBUTE_changeStartDateActual);
	BusinessObjectWithSelect businessObjectWithSelect = changeOrderBO.select(ctx, selectables);
	String startDate = businessObjectWithSelect.getSelectData(ATTRIBUTE_changeStartDateActual);
	_log.trace("startDate : {}", startDate);
	// Set start date only if not already set
	if (startDate == null || startDate.isEmpty()) {
	    // Get the current date in generic format
	    String parsedDate = DateFormatUtil.parseDateIntoGeneric(new Date());
	    _log.trace("parsedDate {}", parsedDate);
	    // Set the start date
	    AttributeType attributeType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateActual(ctx));
	    attributeType.open(ctx);
	    Attribute attribute = new Attribute(attributeType, parsedDate);
	    AttributeList attributeList = new AttributeList();
	    attributeList.add(attribute);
	    changeOrderBO.setAttributes(ctx, attributeList);

	    changeOrderBO.update(ctx);
	}
    }

    public void setCompletionDate(Context ctx)
	    throws Exception {

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	final String ATTRIBUTE_changeCompletionDateActual = "attribute[Actual Completion Date]";
	StringList selectables = new StringList();
	selectables.add(ATTRIBUTE_changeCompletionDateActual);
	BusinessObjectWithSelect businessObjectWithSelect = changeOrderBO.select(ctx, selectables);
	String completionDate = businessObjectWithSelect.getSelectData(ATTRIBUTE_changeCompletionDateActual);
	_log.trace("completionDate : {}", completionDate);
	// Set completion date only if not already set
	if (completionDate == null || completionDate.isEmpty()) {
	    // Get the current date in generic format
	    String parsedDate = DateFormatUtil.parseDateIntoGeneric(new Date());
	    _log.trace("parsedDate {}", parsedDate);
	    // Set the completion date
	    AttributeType attributeType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateActual(ctx));
	    attributeType.open(ctx);
	    Attribute attribute = new Attribute(attributeType, parsedDate);
	    AttributeList attributeList = new AttributeList();
	    attributeList.add(attribute);
	    changeOrderBO.setAttributes(ctx, attributeList);

	    changeOrderBO.update(ctx);
	}
    }

    /**
     * This returns the cached people, refreshing it fully when the stamp is missing or stale.
     */
    public COPeople getPeople(Context ctx)
	    throws Exception {
	_log.trace("getPeople start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean isUpToDate = false;

	if (_peopleceStamp != null) {
	    isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(ctx,
									 changeOrderBO,
									 _peopleceStamp);
	}
	_log.trace("isUpToDate : {}",
		   isUpToDate);

	// Even when the stamp is current, the owner and the group assignees and followers are re-read.
	// Person assignees, person followers, originator and coordinator are kept from the cached
	// people.
	if (isUpToDate) {
	    // Lightweight update: owner and groups only
	    //
	    StringList selects = new StringList();
	    selects.add("owner");
	    String groupAssigneesPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupAssigneesPhysicalidSelect);
	    String groupAssigneescestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupAssigneescestampSelect);
	    String groupFollowersPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupFollowersPhysicalidSelect);
	    String groupFollowerscestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupFollowerscestampSelect);

	    BusinessObjectWithSelect bws = changeOrderBO.select(ctx, selects, false);
	    String owner = bws.getSelectData("owner");
	    _log.trace("owner : {}",
		       owner);
	    _people.setOwner(owner);
	    StringList followersGroupPhysicalIdList = bws.getSelectDataList(groupFollowersPhysicalidSelect);
	    _log.trace("groupFollowersPhysicalid : {}",
		       followersGroupPhysicalIdList);
	    StringList followersGroupCeStampList = bws.getSelectDataList(groupFollowerscestampSelect);
	    _log.trace("groupFollowerscestamp : {}",
		       followersGroupCeStampList);
	    // The group lists are reset before they are refilled, so groups removed in the database
	    // disappear from the cache. An empty or null selection leaves them empty.
	    _people.resetFollowerGroups();
	    if (followersGroupPhysicalIdList != null && !followersGroupPhysicalIdList.isEmpty()) {
		// For each Follower Group set with physical Id
		for (int pos = 0; pos < followersGroupPhysicalIdList.size(); pos++) {
		    String followerGroupPhysicalId = (String) followersGroupPhysicalIdList.get(pos);
		    String followerGroupCeStamp = (String) followersGroupCeStampList.get(pos);
		    _people.addFollowerGroup(ctx, followerGroupPhysicalId);
		}
	    }
	    StringList assigneesGroupPhysicalIdList = bws.getSelectDataList(groupAssigneesPhysicalidSelect);
	    _log.trace("groupAssigneesPhysicalid : {}",
		       assigneesGroupPhysicalIdList);
	    StringList assigneesGroupCeStampList = bws.getSelectDataList(groupAssigneescestampSelect);
	    _log.trace("groupAssigneescestamp : {}",
		       assigneesGroupCeStampList);
	    _people.resetAssigneeGroups();
	    if (assigneesGroupPhysicalIdList != null && !assigneesGroupPhysicalIdList.isEmpty()) {
		// For each Assignee Group set with physical Id
		for (int pos = 0; pos < assigneesGroupPhysicalIdList.size(); pos++) {
		    String assigneeGroupPhysicalId = (String) assigneesGroupPhysicalIdList.get(pos);
		    String assigneeGroupCeStamp = (String) assigneesGroupCeStampList.get(pos);
		    _people.addAssigneeGroup(ctx, assigneeGroupPhysicalId);
		}
	    }
	} else {
	    StringList selects = new StringList();
	    selects.add("cestamp");
	    selects.add("owner");
	    selects.add("attribute[Originator]");
	    String changeCoordinatorRelSelect = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(ctx) + "].to.name";
	    selects.add(changeCoordinatorRelSelect);
	    String technicalAssigneeRelAssigneePersonSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx)
		    + "].name";
	    selects.add(technicalAssigneeRelAssigneePersonSelect);
	    String groupAssigneesPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupAssigneesPhysicalidSelect);
	    String groupAssigneescestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupAssigneescestampSelect);
	    String followerRelFollowerPersonSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name";
	    selects.add(followerRelFollowerPersonSelect);
	    String groupFollowersPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupFollowersPhysicalidSelect);
	    String groupFollowerscestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupFollowerscestampSelect);

	    BusinessObjectWithSelect bws = changeOrderBO.select(ctx, selects, false);

	    String ceStamp = bws.getSelectData("cestamp");
	    _log.trace("ceStamp : {}",
		       ceStamp);
	    String owner = bws.getSelectData("owner");
	    _log.trace("owner : {}",
		       owner);
	    String originator = bws.getSelectData("attribute[Originator]");
	    _log.trace("originator : {}",
		       originator);
	    String changeCoordinator = bws.getSelectData(changeCoordinatorRelSelect);
	    _log.trace("changeCoordinator : {}",
		       changeCoordinator);
	    StringList assignees = bws.getSelectDataList(technicalAssigneeRelAssigneePersonSelect);
	    _log.trace("assignees : {}",
		       assignees);
	    StringList assigneesGroupPhysicalIdList = bws.getSelectDataList(groupAssigneesPhysicalidSelect);
	    _log.trace("groupAssigneesPhysicalid : {}",
		       assigneesGroupPhysicalIdList);
	    StringList followers = bws.getSelectDataList(followerRelFollowerPersonSelect);
	    _log.trace("followers : {}",
		       followers);
	    StringList followersGroupPhysicalIdList = bws.getSelectDataList(groupFollowersPhysicalidSelect);
	    _log.trace("groupFollowersPhysicalid : {}",
		       followersGroupPhysicalIdList);
	    // Rebuild persons and groups
	    _people = new COPeople();
	    _people.setOwner(owner);
	    // Originator and coordinator are set only when the select returned a value. Otherwise they
	    // stay at the fresh object's defaults.
	    if (originator != null && !originator.isEmpty()) {
		_people.setChangeOriginator(originator);
	    }
	    if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
		_people.setChangeCoordinator(changeCoordinator);
	    }
	    if (assignees != null) {
		_people.addAssignee(assignees);
	    }
	    if (assigneesGroupPhysicalIdList != null) {
		// For each Assignee Group set with physical Id
		for (int pos = 0; pos < assigneesGroupPhysicalIdList.size(); pos++) {
		    String assigneeGroupPhysicalId = (String) assigneesGroupPhysicalIdList.get(pos);
		    _people.addAssigneeGroup(ctx, assigneeGroupPhysicalId);
		}
	    }
	    if (followers != null) {
		_people.addFollower(followers);
	    }
	    if (followersGroupPhysicalIdList != null) {
		// For each Follower Group set with physical Id
		for (int pos = 0; pos < followersGroupPhysicalIdList.size(); pos++) {
		    String followerGroupPhysicalId = (String) followersGroupPhysicalIdList.get(pos);
		    _people.addFollowerGroup(ctx, followerGroupPhysicalId);
		}
	    }
	    //
	    // Compute ceStamp for People to check its update later
	    //
	    _peopleceStamp = ceStamp;
	}
	return _people;
    }

    public String getOwner(Context ctx)
	    throws Exception {

	this.getPeople(ctx);
	// Null is returned when no people data or owner is available, not an empty string.
	if (   null == _people
	    || null == _people.getOwner()) {
	    return null;
	}
	return _people.getOwner()
		      .getName();
    }

}
