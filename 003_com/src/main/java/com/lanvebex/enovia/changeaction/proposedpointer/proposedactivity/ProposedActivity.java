/*
 * Models one proposed activity object that sits under a proposed change of a change action. It
 * caches the activity's status, automation flag, tree order, operation (what) and reason (why).
 * Cache getters return the stored values; the other getters first call loadProposedActivity, which
 * reloads every field unless the cached cestamp is still current. The status, why and operation
 * setters need a transaction the caller has opened. They lock the change action and proposed
 * change objects (status and why also lock this object), run a permission check, and write through
 * JPO calls, attributes or paths. They then refresh the change action's PROPOSED input stamp, the
 * proposed change's stamp and this object's cached stamp. Instances come from InternalBuilder,
 * either in bulk from query results already fetched or as new objects that connectToProposed then
 * creates in the database.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedActivity;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedActivityKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationFactory;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Sorted by tree order through compareTo. The bulk loader uses each instance as both key and value
 * of its result map, so map lookups rely on the equality inherited from XProposedActivityKey.
 */
public class ProposedActivity extends XProposedActivityKey
		implements IProposedActivity, IXProposedActivity, IPublicProposedActivity, Comparable<ProposedActivity> {

	/**
	 * Uses ChangeAction's logger name, so trace lines from this class appear under the change
	 * action's logger rather than under its own class name.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Only loadExistingProposedActivityFromDatabase changes this counter. For a MODIFY activity it
	 * raises the counter one step at a time, starting from 0, while result.containsKey still finds
	 * an equal entry. Nothing in this class resets it.
	 */
	public int _additionalInteger = 0;

	/**
	 * Set from the builder, replaced with the real id by connectToProposed after creation, and set
	 * to null by disconnectFromProposed.
	 */
	private String _objectPhysicalId = null;
	private BusinessObject _object = null;
	/**
	 * Last cestamp seen for the object. loadProposedActivity skips its queries while this value is
	 * non-null and still current, so every writer sets it to context.getCEStamp() after writing. A
	 * null value forces a full reload.
	 */
	private String _ceStamp = null;
	/**
	 * Holds the TreeOrder attribute. It is written as text with Double.toString and read back with
	 * getDoubleFromKernelString; compareTo orders activities on it.
	 */
	private double _sequenceNumber = 0;

	private XProposedStatus _status = null;
	private ProposedChange _ownerProposed = null;
	private ChangeAction _ownerChangeAction = null;
	/**
	 * True when the Proposed Activity Automation attribute reads TRUE in any letter case, or after
	 * setAutomationPerformed. Once true, checkModifyOperationAllowed refuses any change of
	 * operation.
	 */
	private boolean _automated = false;

	/**
	 * Carries both the operation kind and the what resources, so every what-related method reads
	 * through it and needs it to be non-null.
	 */
	private OperationProposedActivity _operation = null;
	/**
	 * The initial empty container is always replaced in the constructor by one built from the
	 * builder's value.
	 */
	private WhyContainerProposedActivity _why = new WhyContainerProposedActivity();

	/**
	 * The builder must hold a non-null proposed change, because the owning change action is taken
	 * from it. Nothing is read from the database here; the BusinessObject is only constructed from
	 * the id.
	 */
	public ProposedActivity(InternalBuilder builder) throws Exception {
		_objectPhysicalId = builder._objectId;
		_object = new BusinessObject(_objectPhysicalId);
		_ownerProposed = builder._proposedChange;
		_ownerChangeAction = _ownerProposed.getOwnerChangeAction();
		_ceStamp = builder._ceStamp;
		_sequenceNumber = builder._sequenceOrder;
		_status = builder._proposedStatus;
		_automated = builder._automated;
		_operation = builder._operation;
		_why = new WhyContainerProposedActivity(builder._why);
	}

	@Override
	public ProposedChangePointerType getPointerType() {
		return ProposedChangePointerType.PROPOSED_ACTIVITY;
	}

	public int getAdditionalInteger() {
		return _additionalInteger;
	}

	@Override
	public String getPhysicalId() {
		return _objectPhysicalId;
	}

	public BusinessObject getBusinessObject() {
		return _object;
	}

	public ChangeAction getOwnerChangeAction() {
		return _ownerChangeAction;
	}

	public ProposedChange getOwnerProposedChange() throws Exception {
		_log.trace("getOwnerProposedChange");
		return _ownerProposed;
	}

	/**
	 * Reloads when the stored stamp is stale and then returns the refreshed value. getcestampCache
	 * returns the stored value without any query.
	 */
	public String getcestamp(Context context) throws Exception {
		loadProposedActivity(context);
		_log.trace("getcestamp : {}", _ceStamp);
		return _ceStamp;
	}

	public String getcestampCache() {
		return _ceStamp;
	}

	/**
	 * Adopts the context's current cestamp without reading the object itself.
	 */
	public void updateStamp(Context context) throws MatrixException {
		_ceStamp = context.getCEStamp();
	}

	public double getSequenceOrder() {
		_log.trace("getSequenceOrder : {}", _sequenceNumber);
		return _sequenceNumber;
	}

	@Override
	public List<String> getPointedObjectURIList() {
		return _operation.getWhatResources().stream()
				.map(r -> r.getURI())
				.collect(Collectors.toList());
	}
	
	/**
	 * True when either the operation's what side or the why side reports an external pointer.
	 */
	public boolean isExternalPointer() {
		return _operation.isExternalPointer() || _why.isExternalPointer();
	}

	// ProposedActivity Status Management -------------------------
	public XProposedStatus getProposedStatus(Context context) throws Exception {
		loadProposedActivity(context);
		return _status;
	}

	public XProposedStatus getProposedStatusCache() {
		return _status;
	}

	/**
	 * Throws when newStatus may not be set now and returns silently when it may. Before approval,
	 * owners, coordinators and contributors may choose NOT_STARTED, STARTED, COMPLETE or IGNORED.
	 * During approval, reviewers may choose only REJECTED or COMPLETE. For example, a contributor
	 * who picks REJECTED before approval gets the ProposedSetStatusWrongBeforeApproval notice.
	 */
	public void checkModifyStatusAllowed(Context context, XProposedStatus newStatus) throws Exception {
		// When this custom data is exactly TRUE (a case-sensitive equals), the method returns
		// here, skipping the license, hold, phase, role and freshness checks.
		String caAutoVar = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		_log.trace("CaAutoVar : {}", caAutoVar);
		if (caAutoVar != null && caAutoVar.equals("TRUE")) {
			_log.trace("isAutomation is true");
			return;
		}
		// Change action basics are loaded before any phase or role question is asked of it.
		_ownerChangeAction.loadChangeActionBasics(context);

		CAPeople people = _ownerChangeAction.getCAPeople(context);

		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_ownerChangeAction.isOnHold(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		
		// A cancelled change action, or one no longer before approved, rejects every status
		// change. The branches below therefore only see states where isBeforeApproved is true.
		if (_ownerChangeAction.isCancelled(context) || !_ownerChangeAction.isBeforeApproved(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ProposedSetStatusMaturity"));
		}
		
		if (_ownerChangeAction.isBeforeApproval(context)) {
			boolean isCoordinator = false;
			if (people.isCoordinator(context.getUser())) {
				isCoordinator = true;
			}
			boolean isOwner = false;
			if (people.isOwner(context.getUser())) {
				isOwner = true;
			}
			boolean isContributor = false;
			// A user counts as contributor either when listed directly or when any internal
			// contributor group lists them. The loop keeps going after a match, but the flag stays
			// true.
			if (people.containsContributor(context.getUser())) {
				isContributor = true;

			} else {

				for (ECMGroupUser user : people.getInternalContributorGroupList()) {

					if (user.getAssociatedUsers().contains(context.getUser())) {
						isContributor = true;
					}
				}
			}
			if (!isOwner && !isContributor && !isCoordinator) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ProposedSetStatusPeopleBeforeApproval"));
			}
			if (!EnumSet.of(XProposedStatus.NOT_STARTED, XProposedStatus.STARTED, XProposedStatus.COMPLETE,
					XProposedStatus.IGNORED).contains(newStatus)) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ProposedSetStatusWrongBeforeApproval"));

			}
		} else {
			// Reached only when the change action is past the before-approval phase, and the
			// hold/cancel test above already ensures isBeforeApproved holds here.
			if (_ownerChangeAction.isBeforeApproved(context)) {
				boolean isReviewer = false;
				if (people.containsReviewer(context.getUser())) {
					isReviewer = true;
				}

				if (!isReviewer) {
					// Falls back to the route reviewers, keyed by login, when CAPeople does not
					// list the user as reviewer.
					Map<String, ECMPerson> mapLogin = _ownerChangeAction.loadRouteReviewers(context);
					if (mapLogin.containsKey(context.getUser())) {
						isReviewer = true;
					}
				}
				if (!isReviewer) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusPeopleApproval"));
				}
				if (!EnumSet.of(XProposedStatus.REJECTED, XProposedStatus.COMPLETE).contains(newStatus)) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusWrongApproval"));
				}
			} 
		}

		// Last check, made after all phase and role rules pass. It fails when the change action's
		// PROPOSED stamp shows the proposed changes were modified since they were loaded.
		if (!_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED)) {
			throw new ChangeActionException("Proposed Changes were modified and should be reloaded");
		}
	}

	/**
	 * Applies newStatus to this activity and, where needed, to the owning proposed change, all
	 * inside the caller's transaction. The owner follows these rules: STARTED moves an owner in
	 * NOT_STARTED or COMPLETE to STARTED; REJECTED always rejects the owner; any other status
	 * reopens a COMPLETE owner to STARTED. For example, setting this activity to IGNORED while the
	 * owner is COMPLETE leaves the owner STARTED.
	 */
	public void setProposedStatus(Context context, XProposedStatus newStatus) throws Exception {
		_log.trace("setProposedStatus start {}", newStatus);

		// An equal cached status means nothing is checked or written. No reload happens first, so
		// the comparison uses the cached value.
		if (_status == newStatus) {
			return;
		}

		BusinessObject ebom = _ownerChangeAction.getBusinessObject();
		BusinessObject crob = _ownerProposed.getBusinessObject();
		BusinessObject pbom = _object;

		boolean isTransactionActive = false;
		// The caller must have opened the transaction; this method neither starts nor commits one.
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// Locks are taken in the order change action, proposed change, activity. They are taken
		// before the permission check, so the checks run on objects already held for update.
		ebom.lockForUpdate(context);
		crob.lockForUpdate(context);
		pbom.lockForUpdate(context);

		checkModifyStatusAllowed(context, newStatus);

		// Writes this activity's status first. The owner is then adjusted from its cached status,
		// which is read before any owner write in this switch.
		setInternalProposedStatus(context, newStatus);
		switch (newStatus) {
		case STARTED:
			if (_ownerProposed.getProposedStatusCache() == XProposedStatus.NOT_STARTED
					|| _ownerProposed.getProposedStatusCache() == XProposedStatus.COMPLETE) {
				_ownerProposed.setInternalProposedStatus(context, XProposedStatus.STARTED);
			}
			break;
		case REJECTED:
			_ownerProposed.setInternalProposedStatus(context, XProposedStatus.REJECTED);
			break;
		default:
			if (_ownerProposed.getProposedStatusCache() == XProposedStatus.COMPLETE) {
				_ownerProposed.setInternalProposedStatus(context, XProposedStatus.STARTED);
			} else {
				break;
			}
			break;
		}

		// All three objects are updated only after every status write. The stamps are then
		// refreshed so that later cache checks agree with what this transaction wrote.
		ebom.update(context);
		crob.update(context);
		pbom.update(context);

		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
		_ownerProposed.updateStamp(context);
		_ceStamp = context.getCEStamp();

		_log.trace("setProposedStatus end");
	}

	/**
	 * Writes the status through the setProposedActivityStatusAs JPO method, passing the physical
	 * id and the status text, then mirrors it in _status. No permission check happens here;
	 * setProposedStatus runs its check before calling this.
	 */
	public void setInternalProposedStatus(Context context, XProposedStatus newStatus) throws Exception {
		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs",
				new String[] { _objectPhysicalId, newStatus.toString() });
		_status = newStatus;
	}

	/**
	 * Reload-then-read counterpart of getAutomationStatusCache.
	 */
	public boolean getAutomationStatus(Context context) throws Exception {
		loadProposedActivity(context);
		_log.trace("getAutomationStatus : {}", _automated);
		return _automated;
	}

	public boolean getAutomationStatusCache() {
		return _automated;
	}

	/**
	 * Marks the activity as automated and optionally sets its status. This is allowed only while
	 * the automation custom data is TRUE; otherwise it throws "Not allowed". No active transaction
	 * is demanded. Unlike setProposedStatus, the owning proposed change's status is not touched.
	 */
	public void setAutomationPerformed(Context context, XProposedStatus newStatus) throws Exception {

		String caAutoVar = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		if (caAutoVar != null && caAutoVar.equals("TRUE")) {

			BusinessObject ebom = _ownerChangeAction.getBusinessObject();
			BusinessObject crob = _ownerProposed.getBusinessObject();
			BusinessObject pbom = _object;

			ebom.lockForUpdate(context);
			crob.lockForUpdate(context);
			pbom.lockForUpdate(context);

			// The automated flag is written through the JPO before any status work, so it is
			// recorded even when newStatus is null.
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityAutomated",
					new String[] { _objectPhysicalId });
			_automated = true;

			if (newStatus != null) {
				// Because the custom data is TRUE on this path, checkModifyStatusAllowed returns
				// at its first test, and no role or phase rule applies to the new status.
				checkModifyStatusAllowed(context, newStatus);
				JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs",
						new String[] { _objectPhysicalId, newStatus.toString() });
				_status = newStatus;
			}

			ebom.update(context);
			crob.update(context);
			pbom.update(context);

			_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
			_ownerProposed.updateStamp(context);
			_ceStamp = context.getCEStamp();
		} else {
			throw new Exception("Not allowed");
		}
	}

	// ProposedActivity Why Management -------------------------
	@Override
	public WhyContainerProposedActivity getWhyObject(Context context) throws Exception {
		_log.trace("getWhyObject start");
		loadProposedActivity(context);
		return _why;
	}
	
	public WhyContainerProposedActivity getInternalWhyObject() {
		return _why;
	}

	/**
	 * Allowed only before approval and when the change action is not on hold. The user must be
	 * owner, coordinator or contributor (directly or through an internal contributor group). The
	 * proposed changes must be up to date, and the activity must not be COMPLETE. There is no
	 * automation bypass here. The COMPLETE test reads the cached _status, so callers reload first,
	 * as setInternalWhyObject does.
	 */
	public void checkModifyWhyAllowed(Context context) throws Exception {

		_ownerChangeAction.loadChangeActionBasics(context);

		CAPeople people = _ownerChangeAction.getCAPeople(context);

		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_ownerChangeAction.isOnHold(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_ownerChangeAction.isBeforeApproval()) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		boolean isOwner = false;
		if (people.isOwner(context.getUser())) {
			isOwner = true;
		}
		boolean isCoordinator = false;
		if (people.isCoordinator(context.getUser())) {
			isCoordinator = true;
		}

		boolean isContributor = false;
		if (people.containsContributor(context.getUser())) {
			isContributor = true;
		} else {
			for (ECMGroupUser user : people.getInternalContributorGroupList()) {
				if (user.getAssociatedUsers().contains(context.getUser())) {
					isContributor = true;
				}
			}
		}

		if (!isOwner && !isContributor && !isCoordinator) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

		if (!_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED)) {
			throw new ChangeActionException("Proposed Changes were modified and should be reloaded");
		}

		// _status must be non-null at this point, because equals is called on it.
		if (_status.equals(XProposedStatus.COMPLETE)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedComplete"));
		}
	}

	/**
	 * Accepts only WhyContainerProposedActivity instances; any other implementation fails the cast
	 * with ClassCastException.
	 */
	public void setWhyObject(Context context, IXWhyContainerProposedActivity why) throws Exception {
		setInternalWhyObject(context, (WhyContainerProposedActivity)why);
	}
	
	/**
	 * The order of steps matters: lock, reload so _status is current for the COMPLETE test, check,
	 * write the Reason for Change attribute, connect the why resources to this object, keep a new
	 * container, refresh the stamps, then update the three objects.
	 */
	public void setInternalWhyObject(Context context, WhyContainerProposedActivity why) throws Exception {
		_log.trace("setWhy start");

		BusinessObject ebom = _ownerChangeAction.getBusinessObject();
		BusinessObject crob = _ownerProposed.getBusinessObject();
		BusinessObject pbom = _object;

		if (!context.isTransactionActive())
			throw new Exception("Transaction should be active");

		ebom.lockForUpdate(context);
		crob.lockForUpdate(context);
		pbom.lockForUpdate(context);

		loadProposedActivity(context);

		checkModifyWhyAllowed(context);

		// The attribute name is looked up through the property key attribute_ReasonforChange
		// instead of being written literally; the loaders read it as attribute[Reason for Change].
		pbom.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_ReasonforChange"),
				why.getWhyDescription());

		why.connectToProposed(context, pbom);
		// A new container is built from why rather than keeping the caller's instance.
		_why = new WhyContainerProposedActivity(why);
	
		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
		_ownerProposed.updateStamp(context);
		_ceStamp = context.getCEStamp();

		ebom.update(context);
		crob.update(context);
		pbom.update(context);
		_log.trace("setWhy end");
	}

	// ProposedActivity Operation --------------------------------
	@Override
	public OperationProposedActivity getProposedActivityOperation(Context context) throws Exception {
		loadProposedActivity(context);
		return _operation;
	}
	
	public OperationProposedActivity getProposedActivityOperationCache() {
		return _operation;
	}

	@Override
	public XOperationType getOperationType() {
		return _operation.getOperationType();
	}

	/**
	 * Maps the cached operation to a label. MODIFY gives For Update. CHANGE_STATUS gives For
	 * Obsolescence, For Release or Restore depending on the target state. Any other kind, or a
	 * target state not listed, gives an empty string. The context is unused and nothing is
	 * reloaded.
	 */
	public String getRequestedChangeOperation(Context context) {
		String requestedOperation = "";
		XOperationType operationType = _operation.getOperationType();
		if (operationType == XOperationType.MODIFY) {
			requestedOperation = "For Update";
		} else if (operationType == XOperationType.CHANGE_STATUS) {
			OperationChangeStatus operationChangeStatus = (OperationChangeStatus)_operation;
			switch (operationChangeStatus.getTargetState()) {
			case OBSOLETE:
				requestedOperation = "For Obsolescence";
				break;
			case RELEASE:
				requestedOperation = "For Release";
				break;
			case RESTORE:
				requestedOperation = "Restore";
				break;
			}
		}
		return requestedOperation;
	}

	/**
	 * Uses the same hold, phase and role gate as the why check, then applies rules specific to
	 * operations, all read from cached state. An automated or COMPLETE activity cannot change its
	 * operation. A CHANGE_STATUS request needs the owning proposed change's operation to be NONE.
	 * A CHANGE_STATUS to RELEASE also needs the owner to have no connected resolutions. For
	 * example, asking for RELEASE while the owner has one resolution fails with the
	 * ReleaseResolutionDefined notice.
	 */
	public void checkModifyOperationAllowed(Context context,
			com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity.ExplicitBuilder<?,?> builder) throws Exception {
		_log.trace("checkModifyOperationAllowed start");

		_ownerChangeAction.loadChangeActionBasics(context);

		CAPeople people = _ownerChangeAction.getCAPeople(context);

		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_ownerChangeAction.isOnHold(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_ownerChangeAction.isBeforeApproval()) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		boolean isOwner = false;
		if (people.isOwner(context.getUser())) {
			isOwner = true;
		}
		boolean isCoordinator = false;
		if (people.isCoordinator(context.getUser())) {
			isCoordinator = true;
		}

		boolean isContributor = false;
		if (people.containsContributor(context.getUser())) {
			isContributor = true;
		} else {
			for (ECMGroupUser user : people.getInternalContributorGroupList()) {
				if (user.getAssociatedUsers().contains(context.getUser())) {
					isContributor = true;
				}
			}
		}

		if (!isOwner && !isContributor && !isCoordinator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

		if (!_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED)) {
			throw new Exception("Proposed Changes were modified and should be reloaded");
		}
		// _automated and _status come from the cache; this method does not reload, so callers rely
		// on an earlier load.
		if (_automated) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedOperationAutomated"));
		}

		if (_status == XProposedStatus.COMPLETE) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedComplete"));
		}

		if (builder.getOperationType() == XOperationType.CHANGE_STATUS
				&& _ownerProposed.getOperationCache().getOperationType() != XOperationType.NONE) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusNotNone"));
		}

		// && is evaluated left to right, so the cast to OperationChangeStatus.ExplicitBuilder only
		// happens when the builder's type is CHANGE_STATUS.
		if (builder.getOperationType() == XOperationType.CHANGE_STATUS
				&& ((OperationChangeStatus.ExplicitBuilder)builder).getTargetState() == IXOperationChangeStatus.TargetState.RELEASE
				&& !_ownerProposed.getConnectedResolutionsCache().isEmpty()) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
		}

		_log.trace("checkModifyOperationAllowed end");
	}

	// ProposedActivity What --------------------------------
	public List<IResourceHandler> getWhatResourceList(Context context) throws Exception {
		// The resources of the cached operation are copied into a new ArrayList typed as
		// IResourceHandler. The context is unused and nothing is reloaded.
		return new ArrayList<>(getInternalWhatResource());
	}

	/**
	 * Returns whatever list getWhatResources gives, without wrapping it.
	 */
	public List<ResourceHandler> getInternalWhatResource() {
		return _operation.getWhatResources();
	}

	/**
	 * Accepts only OperationProposedActivity.ExplicitBuilder instances; any other builder fails
	 * the cast.
	 */
	public void setProposedActivityOperation(Context context,
			com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity.Builder builder)
			throws Exception {
		setInternalOperation(context, (OperationProposedActivity.ExplicitBuilder<?,?>)builder);
	}

	/**
	 * Replaces the operation and its what paths. The builder first gathers its data through two
	 * batched queries, the related query and then the select query. It then validates with
	 * checkIsValid and only then is built, so the object is rewritten only after validation
	 * passes.
	 */
	public void setInternalOperation(Context context,
			com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity.ExplicitBuilder<?,?> builder)
			throws Exception {
		_log.trace("setInternalOperation start : {}", builder);

		BusinessObject ebom = _ownerChangeAction.getBusinessObject();
		BusinessObject crob = _ownerProposed.getBusinessObject();
		BusinessObject pbom = _object;

		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		ebom.lockForUpdate(context);
		crob.lockForUpdate(context);

		// An empty what list means "keep the current targets". The current operation's resources
		// are added, so a caller can switch the operation kind without restating them.
		if (builder.getWhatList().isEmpty()) {
			builder.addResourceHandler(_operation.getWhatResources());
		}

		// The check runs after the what list is filled but before any query, so the builder's type
		// and target state are final when they are tested.
		checkModifyOperationAllowed(context, builder);

		ChangeActionServices caService = new ChangeActionServices();
		BusinessObject bo = new BusinessObject(_ownerProposed.getWhereResource(context).getURI());

		String option = "Delete";
		caService.openingChecks(context, bo, option, _ownerChangeAction.getChangeActionPhysicalId());

		// The check chain is set up with this activity before the builder's query parameters are
		// prepared.
		builder.buildCheckChain(this);

		RelatedQueryParams relatedQueryParams = new RelatedQueryParams();
		builder.populateRelatedQueryParams(context, relatedQueryParams);
		RelatedQueryResults relatedResults = relatedQueryParams.query(context);
		builder.retrieveRelatedQueryResults(context, relatedResults);
		
		QueriesSelectParams queryParams = new QueriesSelectParams();
		builder.populateQueryParams(context, queryParams);
		QueriesWithResults queryResults = queryParams.build(context);
		builder.retrieveQueryResults(context, queryResults);
		
		builder.checkIsValid(context);
		// Kept so the operation kinds can be compared after the swap and so its deletion hook can
		// run.
		OperationProposedActivity previousOperation = _operation;
		
		_operation = (OperationProposedActivity)builder.build();
		
		// All existing what paths are deleted first, so that after the loop only the builder's
		// resources are linked.
		pbom.deleteAllPaths(context, "Proposed Activity.What");

		_operation.connectToProposed(context, pbom);
		// Each path gets a Sequence attribute taken from handler.getOrder(). The loaders sort what
		// handlers on attribute[Sequence], so handlers with orders 0, 1 and 2 come back in that
		// order after a reload.
		for (ResourceHandler handler : builder.getWhatList()) {

			AttributeList attrList = new AttributeList();
			AttributeType attrType = new AttributeType("Sequence");
			attrType.open(context);
			Attribute orderAttr = new Attribute(attrType, Integer.toString(handler.getOrder()));
			attrList.add(orderAttr);

			AddPathParams params = AddPathParams.getParams();
			params.setOwningObjectId(_objectPhysicalId);
			params.setPathType("Proposed Activity.What");
			// Every what handler must also be an IPathElementHandler, or this cast throws
			// ClassCastException.
			params.addPathElement(((IPathElementHandler) handler).buildPathElement(context, 0));
			params.setAttributeList(attrList);

			pbom.addPath(context, params);
		}

		
		// The loaders hand this detail string back to
		// OperationFactory.parseProposedActivityOperation, together with the what handlers, to
		// rebuild the operation.
		pbom.setAttributeValue(context, "Proposed Operation", _operation.getOperationDetailStr());
		
		// Creation and deletion hooks run only when the kind changes, for example MODIFY to
		// CHANGE_STATUS. Replacing MODIFY targets with other MODIFY targets runs neither hook.
		if (_operation.getOperationType() != previousOperation.getOperationType()) {
			previousOperation.postProcessDeletion(context, this);
			_operation.postProcessCreation(context, this);
		}
		
		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
		_ownerProposed.updateStamp(context);
		_ceStamp = context.getCEStamp();

		ebom.update(context);
		crob.update(context);
		pbom.update(context);

		_log.trace("modifyWhat end");
	}

	/**
	 * Tests membership with List.contains, so the result depends on how ResourceHandler defines
	 * equality.
	 */
	public boolean impactResource(ResourceHandler handler) {
		return _operation.getWhatResources().contains(handler);
	}

	/**
	 * Refreshes every cached field from the database unless the cached cestamp is still current.
	 * It queries in two steps: first the object's attributes plus the ids of its what and why
	 * paths and links, then the details of those paths and links. The two results are merged and
	 * parsed into status, automation, order, operation and why.
	 */
	public void loadProposedActivity(Context context) throws Exception {
		_log.trace("loadProposedActivity start");

		BusinessObject pbom = new BusinessObject(_objectPhysicalId);

		boolean isUpToDate = false;
		// A null cached stamp always forces a reload.
		if (_ceStamp != null) {
			isUpToDate = ChangeActionChecks.checkIfCEStampIsUpToDate(context, pbom, _ceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		if (isUpToDate)
			return;
		boolean isTransaction = context.isTransactionActive();
		// A read transaction is started only when the caller has none open. It is ended here
		// once the reload is done, so the caller's own transaction is left untouched.
		if (!isTransaction) {
			context.start(false);
		}
		try {

		// Prepare Object part of the query
		QueriesSelectParams queryObjParams = new QueriesSelectParams();
		queryObjParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,
				Arrays.asList(new String[] { "physicalid", "id", "cestamp",
						"attribute[Proposed Activity Status]",
						"attribute[Proposed Activity Automation]", "attribute[TreeOrder]",
						"attribute[Proposed Operation]", "attribute[Reason for Change]",

						"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) + "].path.id",
						"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) + "].link.id",
						"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id",
						"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id" }));
		queryObjParams.addPid(QueriesSelectParams.QueryType.OBJECT, _objectPhysicalId);

		// Perform the obj part of the query
		QueriesWithResults resultObj = queryObjParams.build(context);

		// Parse the results of the obj part of the query to create a part 2 of the
		// query on paths and links
		QueriesSelectParams queryPathParams = new QueriesSelectParams();
		// Only one object id was queried, so this loop collects that object's path and link ids as
		// input for the second query.
		for (BusinessObjectWithSelect bws : resultObj.getListBusinessObjectWithSelect()) {
			StringList alPathsPid = bws.getSelectDataList(
					"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) + "].path.id");
			_log.trace("whatPathIds : {}", alPathsPid);
			queryPathParams.addPid(QueriesSelectParams.QueryType.PATH, alPathsPid);
			StringList alLinksPid = bws.getSelectDataList(
					"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) + "].link.id");
			_log.trace("whatLinkIds : {}", alLinksPid);
			queryPathParams.addPid(QueriesSelectParams.QueryType.LINK, alLinksPid);

			alPathsPid = bws.getSelectDataList(
					"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id");
			_log.trace("whyPathIds : {}", alPathsPid);
			queryPathParams.addPid(QueriesSelectParams.QueryType.PATH, alPathsPid);
			alLinksPid = bws.getSelectDataList(
					"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id");
			_log.trace("whyLinkIds : {}", alLinksPid);
			queryPathParams.addPid(QueriesSelectParams.QueryType.LINK, alLinksPid);
		}

		// Prepare Path2 part of the query
		queryPathParams.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathElementSelectables());
		queryPathParams.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathMultiElementSelectables());
		queryPathParams.addSelectable(QueriesSelectParams.QueryType.PATH, "attribute[Sequence]");

		queryPathParams.addAllSelectables(QueriesSelectParams.QueryType.LINK, ResourceFactory.getExternalLinkSelectables());

		// Perform the query Part2
		QueriesWithResults resultPath = queryPathParams.build(context);

		// Merging lets the lookups below find path and link rows in the same result set as the
		// object row.
		resultObj.merge(resultPath);

		BusinessObjectWithSelect bws = resultObj.getBusinessObjectWithSelect(_objectPhysicalId);

		String ceStamp = bws.getSelectData("cestamp");
		String proposedStatus = bws.getSelectData("attribute[Proposed Activity Status]");
		String automated = bws.getSelectData("attribute[Proposed Activity Automation]");
		String sequenceOrderString = bws.getSelectData("attribute[TreeOrder]");
		String operation = bws.getSelectData("attribute[Proposed Operation]");
		StringList whatPathIds = bws.getSelectDataList(
				"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) + "].path.id");
		StringList whatLinkIds = bws.getSelectDataList(
				"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) + "].link.id");

		String why = bws.getSelectData("attribute[Reason for Change]");
		StringList whyPathIds = bws.getSelectDataList(
				"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id");
		StringList whyLinkIds = bws.getSelectDataList(
				"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id");

		_ceStamp = ceStamp;
		_status = XProposedStatus.translateFromString(proposedStatus);
		// TRUE in any letter case counts as automated; any other text gives false.
		_automated = automated.equalsIgnoreCase("TRUE");
		_sequenceNumber = ChangeCommonServices.getDoubleFromKernelString(context, sequenceOrderString);

		// What resources come from paths ordered by Sequence, and external links are used only
		// when no path handler exists. When neither exists the list stays empty here, whereas the
		// bulk loader falls back to the proposed change's where resource.
		List<ResourceHandler> whatResourceHandlers = PathElementFactory.buildPathElementHandlerOrderBy(
				resultObj.getSubListPathWithSelect(whatPathIds), "attribute[Sequence]");
		if (whatResourceHandlers.isEmpty()) {
			whatResourceHandlers = new ArrayList<>(ResourceFactory.getInstance()
					.createExternalLinkHandler(context, resultObj.getSubListLinkWithSelect(whatLinkIds)));
		}
		_operation = OperationFactory.parseProposedActivityOperation(operation, whatResourceHandlers);

		// Why resources are not ordered, and use the same fallback from paths to links.
		List<ResourceHandler> whyResourceHandlers = PathElementFactory
				.buildPathElementHandler(resultObj.getSubListPathWithSelect(whyPathIds));
		if (whyResourceHandlers.isEmpty()) {
			whyResourceHandlers = new ArrayList<>(ResourceFactory.getInstance()
					.createExternalLinkHandler(context, resultObj.getSubListLinkWithSelect(whyLinkIds)));
		}
		_why = new WhyContainerProposedActivity(why, whyResourceHandlers);
		} finally {
			if (!isTransaction) {
				context.abort();
			}
		}

	}

	// Builder used to create instances
	public static class InternalBuilder {
		private ProposedChange _proposedChange;

		private String _objectId;
		private String _ceStamp;
		private XProposedStatus _proposedStatus;
		private double _sequenceOrder;
		private boolean _automated;

		private OperationProposedActivity _operation;
		private WhyContainerProposedActivity _why;

		public InternalBuilder(ProposedChange proposedChange) {
			_proposedChange = proposedChange;
		}

		public InternalBuilder setObjectId(String val) {
			_objectId = val;
			return this;
		}

		public InternalBuilder setCeStamp(String val) {
			_ceStamp = val;
			return this;
		}

		public InternalBuilder setProposedStatus(XProposedStatus val) {
			_proposedStatus = val;
			return this;
		}

		public InternalBuilder setSequenceOrder(double val) {
			_sequenceOrder = val;
			return this;
		}

		public InternalBuilder setAutomated(boolean val) {
			_automated = val;
			return this;
		}

		public InternalBuilder setOperation(OperationProposedActivity val) {
			_operation = val;
			return this;
		}

		public InternalBuilder setWhyContainer(WhyContainerProposedActivity val) {
			_why = val;
			return this;
		}

		/**
		 * The constructor throws if no proposed change was given, because it asks that object for
		 * its change action.
		 */
		public ProposedActivity build() throws Exception {
			return new ProposedActivity(this);
		}
	}

	/**
	 * Builds activities for the given object ids from results the caller has already fetched; no
	 * query runs here. The results must hold the object rows with the selectables read below, plus
	 * the path and link rows those rows point to. Each activity is both key and value in the
	 * returned map.
	 */
	public static Map<XProposedActivityKey, ProposedActivity> loadExistingProposedActivityFromDatabase(Context context,
			ProposedChange proposedChange, List<String> objectIds, QueriesWithResults queries) throws Exception {
		_log.trace("loadExistingProposedActivityFromDatabase with pathWithSelect start");

		Map<XProposedActivityKey, ProposedActivity> result = new HashMap<>();

		// Iteration covers only the rows returned by getSubListBusinessObjectWithSelect for the
		// given ids.
		List<BusinessObjectWithSelect> existingBusinessObjectWithSelectList = queries
				.getSubListBusinessObjectWithSelect(objectIds);

		for (BusinessObjectWithSelect existingBusinessObjectWithSelect : existingBusinessObjectWithSelectList) {
			String objectId = existingBusinessObjectWithSelect.getSelectData("physicalid");
			_log.trace("physicalid : {}", objectId);
			String ceStamp = existingBusinessObjectWithSelect.getSelectData("cestamp");
			_log.trace("ceStamp : {}", ceStamp);
			String proposedStatusString = existingBusinessObjectWithSelect.getSelectData("attribute[Proposed Activity Status]");
			_log.trace("proposedStatus : {}", proposedStatusString);
			String automatedString = existingBusinessObjectWithSelect.getSelectData("attribute[Proposed Activity Automation]");
			_log.trace("automated : {}", automatedString);
			String sequenceOrderString = existingBusinessObjectWithSelect.getSelectData("attribute[TreeOrder]");
			_log.trace("sequenceOrder : {}", sequenceOrderString);
			String operationString = existingBusinessObjectWithSelect.getSelectData("attribute[Proposed Operation]");
			_log.trace("operation : {}", operationString);

			StringList whatPidList = existingBusinessObjectWithSelect.getSelectDataList("paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhat(context)+"].path.id");
			_log.trace("whatPathPidList : {}", whatPidList);
			StringList externalLinkWhatPidList = existingBusinessObjectWithSelect.getSelectDataList("links["+PLMJUnifiedChangeUtils.getLink_ProposedWhat(context)+"].link.id");
			_log.trace("whatLinkPidList : {}", externalLinkWhatPidList);

			List<ResourceHandler> whatList = PathElementFactory.buildPathElementHandlerOrderBy(queries.getSubListPathWithSelect(whatPidList),"attribute[Sequence]");
			if (whatList.isEmpty()) {
				whatList = new ArrayList<>(ResourceFactory.getInstance().createExternalLinkHandler(context, queries.getSubListLinkWithSelect(externalLinkWhatPidList)));
			}
			// When neither paths nor links yield a what resource, the proposed change's cached
			// where resource becomes the only target.
			if (whatList.isEmpty()) {
				whatList.add(proposedChange.getWhereResourceCache());
			}

			String why = existingBusinessObjectWithSelect.getSelectData("attribute[Reason for Change]");
			_log.trace("why : {}", why);

			StringList whyPidList = existingBusinessObjectWithSelect.getSelectDataList("paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhy(context)+"].path.id");
			_log.trace("whyPathPidList : {}", whyPidList);
			StringList externalLinkWhyPidList = existingBusinessObjectWithSelect.getSelectDataList("links["+PLMJUnifiedChangeUtils.getLink_ProposedWhy(context)+"].link.id");
			_log.trace("whyLinkPidList : {}", externalLinkWhyPidList);

			List<ResourceHandler> whyResourceHandlerList = PathElementFactory.buildPathElementHandler(queries.getSubListPathWithSelect(whyPidList));
			if (whyResourceHandlerList.isEmpty()) {
				whyResourceHandlerList = new ArrayList<>(ResourceFactory.getInstance().
						createExternalLinkHandler(context, queries.getSubListLinkWithSelect(externalLinkWhyPidList)));
			}

			ProposedActivity proposedActivity = new InternalBuilder(proposedChange)
					.setObjectId(objectId)
					.setCeStamp(ceStamp)
					.setProposedStatus(XProposedStatus.translateFromString(proposedStatusString))
					.setAutomated(automatedString.equalsIgnoreCase("TRUE"))
					.setSequenceOrder(ChangeCommonServices.getDoubleFromKernelString(context, sequenceOrderString))
					.setOperation(OperationFactory.parseProposedActivityOperation(operationString,whatList))
					.setWhyContainer(new WhyContainerProposedActivity(why, whyResourceHandlerList))
					.build();
			// Only MODIFY activities go through this step. _additionalInteger climbs from 0 while
			// result already contains an equal key, and then the activity is stored. For other
			// kinds, put replaces any entry the map considers equal.
			if (proposedActivity.getOperationType()==XOperationType.MODIFY) {
				while(result.containsKey(proposedActivity)) {
					proposedActivity._additionalInteger=proposedActivity._additionalInteger+1;
				}
			}
			result.put(proposedActivity, proposedActivity);
		}

		_log.trace("loadExistingProposedActivityFromDatabase with pathWithSelect end");
		return result;
	}

	/**
	 * Creates the database object for a new activity under the owning proposed change, then
	 * connects its operation and why. TreeOrder, Proposed Operation and Reason for Change are
	 * written at creation; for example, a sequence of 3 is written as the text 3.0. The owner must
	 * already have a physical id.
	 */
	public void connectToProposed(Context context) throws Exception {
		_log.trace("connectToProposed Proposed Activity start");

		AttributeList attrList = new AttributeList();

		AttributeType attrType = new AttributeType("TreeOrder");
		attrType.open(context);
		Attribute orderAttr = new Attribute(attrType, Double.toString(_sequenceNumber));
		attrList.add(orderAttr);

		attrType = new AttributeType("Proposed Operation");
		attrType.open(context);
		orderAttr = new Attribute(attrType, _operation.getOperationDetailStr());
		attrList.add(orderAttr);

		attrType = new AttributeType("Reason for Change");
		attrType.open(context);
		orderAttr = new Attribute(attrType, _why.getWhyDescription());
		attrList.add(orderAttr);

		ComposeeParameters params = new ComposeeParameters();
		// The name is a fixed prefix followed by a random long, with revision "-". Nothing in this
		// class reads the name back; the object is found again by its physical id.
		params.setName("ProposedChange_" + new Random().nextLong());
		params.setType("Proposed Activity");
		params.setRevision("-");
		params.setPolicy("Proposed Activity");
		params.setRelType("Proposed Activities");
		params.setComposerId(_ownerProposed.getPhysicalId());
		params.setAttributeList(attrList);
		try {
			// Creation and the access grant run between pushContext and popContext. popContext
			// sits in finally, so the context is restored even when creation or the MQL command
			// throws.
			ContextUtil.pushContext(context, null, null, null);
			_object = params.create(context);
			_objectPhysicalId = _object.getPhysicalId(context);

			String changeActionPhysicalId = _ownerChangeAction.getChangeActionPhysicalId();
			_log.trace("changeActionId used for ownership inheritance: {}", changeActionPhysicalId);
			// Adds access on the new object, inherited from the change action, under the key
			// ProposedChangeAccessInheritance, with read and show. The placeholders $1 to $5 are
			// filled in order from the array.
			String cmd = "mod bus $1 add access bus $2 for $3 as $4,$5";
			MqlUtil.mqlCommand(context, cmd, false,
					new String[] { _objectPhysicalId, changeActionPhysicalId, "ProposedChangeAccessInheritance",
							"read", "show" });
		} finally {
			ContextUtil.popContext(context);
		}

		// These connections run after popContext, so they use the caller's own context.
		_operation.connectToProposed(context, _object);
		_why.connectToProposed(context, _object);
		_log.trace("created proposed activity : {}", _objectPhysicalId);

		_log.trace("connectToProposed Proposed Activity end");
	}

	/**
	 * Removes the database object and clears both the id and the object. The cached operation and
	 * why remain, but later calls see a null id and a null object.
	 */
	public void disconnectFromProposed(Context context) throws Exception {
		_log.trace("disconnectFromProposed Proposed Activity start : {}", _objectPhysicalId);
		_object.remove(context);
		_objectPhysicalId = null;
		_object = null;
	}

	/**
	 * Delegates removal to the owning proposed change with a one-element list, then calls
	 * flushErrors on the returned result.
	 */
	public void delete(Context context) throws Exception {
		_ownerProposed.removeInternalProposedActivityPointer(context, Arrays.asList(this)).flushErrors();
	}

	@Override
	public ProposedStatus getProposedActivityStatus(Context context) throws Exception {
		XProposedStatus status = getProposedStatus(context);
		switch (status) {
		case COMPLETE:
			return ProposedStatus.COMPLETE;
		case NOT_STARTED:
			return ProposedStatus.NOT_STARTED;
		default:
			return ProposedStatus.UNDEFINED;
		}
	}

	@Override
	public ProposedActivityOperation getOperation(Context context) throws Exception {
		OperationProposedActivity proposedOperation = getProposedActivityOperation(context);
		switch (proposedOperation.getOperationType()) {
		case MODIFY:
			return ProposedActivityOperation.MODIFY;
		case CHANGE_STATUS:
			OperationChangeStatus changeStatus = (OperationChangeStatus)proposedOperation;
			switch (changeStatus.getTargetState()) {
			case OBSOLETE:
				return ProposedActivityOperation.CHANGE_MATURITY_OBSOLETE;
			case RELEASE:
				return ProposedActivityOperation.CHANGE_MATURITY_RELEASE;	
			case RESTORE:
				return ProposedActivityOperation.CHANGE_MATURITY_RESTORE;
			}
			break;
		default:
			return ProposedActivityOperation.UNDEFINED;

		}
		return ProposedActivityOperation.UNDEFINED;
	}

	@Override
	public void deleteProposedActivity(Context context) throws Exception {
		delete(context);

	}

	@Override
	public int compareTo(ProposedActivity o) {
		return Double.compare(getSequenceOrder(), o.getSequenceOrder());
	}

	@Override
	public String toString() {
		return "ProposedActivity [_objectPhysicalId=" + _objectPhysicalId + ", _operation=" + _operation + ", _why="
				+ _why + "]";
	}

	@Deprecated
	public BusinessObject getWhere(Context context) {
		return _ownerProposed.getWhere();
	}

	@Deprecated
	public String getStatus(Context context) throws Exception {
		loadProposedActivity(context);
		_log.trace("getStatus : {}", _status);
		return _status.toString();
	}

	@Deprecated
	public String getStatus() {
		_log.trace("getStatus : {}", _status);
		return _status.getName();
	}

	@Deprecated
	public boolean getAutomationStatus() {
		_log.trace("getAutomationStatus : {}", _automated);
		return _automated;
	}

	@Deprecated
	public String getcestamp() {
		_log.trace("getcestamp : {}", _ceStamp);
		return _ceStamp;
	}

	@Deprecated
	@Override
	public OperationProposedActivity getProposedOperation() {
		return _operation;
	}

	@Deprecated
	public String getWhat(Context context) throws Exception {
		return getProposedOperation(context).getOperationDetailStr();
	}

	@Deprecated
	@Override
	public String getWhat() {
		_log.trace("old getWhat : {}, operation name is returned {}",_operation.getOperationDetailStr(),_operation.getOperationType().getName());
		return _operation.getOperationType().getName();	
	}

	@Deprecated
	@Override
	public List<IOperationArgument> getWhatArguments(Context context) throws Exception {
		loadProposedActivity(context);
		return _operation.getWhatArguments();
	}

	@Deprecated
	@Override
	public List<IOperationArgument> getWhatArguments() {
		try {
			return _operation.getWhatArguments();
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	@Deprecated
	public String getWhy(Context context) throws Exception {
		loadProposedActivity(context);
		_log.trace("getWhy : {}", _why);
		return _why.getWhyDescription();
	}

	@Deprecated
	@Override
	public String getWhy() {
		_log.trace("getWhy : {}", _why);
		return _why.getWhyDescription();
	}

	@Deprecated
	@Override
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments(Context context) throws Exception {
		loadProposedActivity(context);

		List<IBusinessObjectOrRelationshipObject> businessObjectOrRelationships = new ArrayList<>();

		for (ResourceHandler handler : _why.getWhyResourceArguments()) {
			if (handler instanceof BusinessObjectHandler) {
				businessObjectOrRelationships.add(new ProposedActivityArgument(handler.getAsBusinessObjectHandler().getBusinessObject()));
			} else if (handler instanceof RelationshipHandler) {
				businessObjectOrRelationships.add(new ProposedActivityArgument(handler.getAsRelationshipHandler().getRelationship()));
			}
		}

		return businessObjectOrRelationships;
	}

	@Deprecated
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments() {
		try {
			List<IBusinessObjectOrRelationshipObject> businessObjectOrRelationships = new ArrayList<>();

			for (ResourceHandler handler : _why.getWhyResourceArguments()) {
				if (handler instanceof BusinessObjectHandler) {
					businessObjectOrRelationships.add(new ProposedActivityArgument(handler.getAsBusinessObjectHandler().getBusinessObject()));
				} else if (handler instanceof RelationshipHandler) {
					businessObjectOrRelationships.add(new ProposedActivityArgument(handler.getAsRelationshipHandler().getRelationship()));
				}
			}

			return businessObjectOrRelationships;
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	@Deprecated
	@Override
	public OperationProposedActivity getProposedOperation(Context context) throws Exception {
		loadProposedActivity(context);
		return _operation;
	}

	@Deprecated
	public void setStatusAs(Context context, String newStatus) throws Exception {
		setProposedStatus(context, XProposedStatus.translateFromString(newStatus));
	}

	@Deprecated
	public void setStatusAs(Context context, ProposedActivityStatus newStatus) throws Exception {
		setProposedStatus(context, XProposedStatus.translateFromOldEnum(newStatus));
	}

	@Deprecated
	public void modifyWhy(Context context, String newWhy) throws Exception {
		WhyContainerProposedActivity whyContainer = new WhyContainerProposedActivity(_why);
		whyContainer.setWhyDescription(newWhy);
		setInternalWhyObject(context, whyContainer);

	}

	@Deprecated
	public void modifyWhy(Context context, String newWhy, List<IBusinessObjectOrRelationshipObject> newWhyArgs)
			throws Exception {

		WhyContainerProposedActivity whyContainer = new WhyContainerProposedActivity();
		whyContainer.setWhyDescription(newWhy);
		for (IBusinessObjectOrRelationshipObject argument : newWhyArgs) {
			if (argument.getArgumentAsBusinessObject() != null) {
				whyContainer.addBusinessObject(context, argument.getArgumentAsBusinessObject());
			} else if (argument.getArgumentAsRelationship() != null) {
				whyContainer.addRelationship(context, argument.getArgumentAsRelationship());
			}
		}

		setInternalWhyObject(context, whyContainer);
	}

	@Deprecated
	public void setProposedActivityAsModify(Context context, List<IOperationArgument> newWhatArgs) throws Exception {
		_log.trace("setProposedActivityAsModify");

		OperationModify.ExplicitBuilder builder = new OperationModify.ExplicitBuilder(_ownerProposed.getWhereResource(context));
		setProposedActivityOperation(context, builder);

	}

	@Deprecated
	public void setProposedActivityAsChangeStatusRelease(Context context) throws Exception {
		_log.trace("setProposedActivityAsChangeStatusRelease");

		setProposedActivityOperation(context,
				new OperationChangeStatus.ExplicitBuilder(_ownerProposed.getWhereResource(context))
						.setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE));
	}

	@Deprecated
	public void setProposedActivityAsChangeStatusObsolete(Context context) throws Exception {
		_log.trace("setProposedActivityAsChangeStatusObsolete");

		setProposedActivityOperation(context,
				new OperationChangeStatus.ExplicitBuilder(_ownerProposed.getWhereResource(context))
						.setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE));
	}

	@Deprecated
	public String getReasonForChange(Context context) throws Exception {
		loadProposedActivity(context);
		_log.trace("getWhy : {}", _why);
		return _why.getWhyDescription();
	}

	@Deprecated
	public void SetWhyComment(Context context, String newWhy) throws Exception {
		WhyContainerProposedActivity whyContainer = new WhyContainerProposedActivity(_why);
		whyContainer.setWhyDescription(newWhy);
		setInternalWhyObject(context, whyContainer);
	}

	@Deprecated
	public void setAutomationPerformed(Context context) throws Exception {
		setAutomationPerformed(context,null);
	}

}
