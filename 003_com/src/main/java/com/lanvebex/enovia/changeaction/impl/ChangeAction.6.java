package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMChangeCacheImpl;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.plm.config.expression.itf.EnumPublicationStatus;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionParameters;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/* the current CA objectid */
	private String _objectPhysicalId = null;

	/* the current CA policy */
	private String _objectPolicy = null;

	/* the ce stamp of this object at the time we started this object */
	private String _ceStamp = null;

	/* the ce stamp of this object at the time we finished the processing of this object */
	private String _outputStamp = null;

	/////////////////
	// Maturity
	/////////////////
	/* this information is set at the loading time on the basic load method*/
	/**
	 * we deduce the Maturity from the policy and the state and then
	 * create different boolean to shorten the code and improve the legibility*/
	protected boolean _isOnHold = false;
	protected boolean _isCancelled = false;
	protected boolean _isBeforeInWork = false;
	protected boolean _isBeforeApproval = false;
	protected boolean _isBeforeApproved = false;
	protected boolean _isBeforeComplete = false;

	/////////////////
	// End Maturity
	/////////////////

	// ----------
	// Realized included
	// ----------
	private String _realizedStamp = null;
	protected List<RealizedChange> _realizedChanges = new ArrayList<>();
	// ----------
	// End Realized included
	// ----------

	// ----------
	// People
	// ----------
	protected CAPeople _people = new CAPeople();

	// ----------
	// End People
	// ----------
	// ----------
	// Group
	// ----------
	private GroupChangeAction _changeGroup = null;

	private boolean _isEditableOnLocalsite = true;

	/**
	 * Cancels the change action inside the caller's transaction and throws if none is active.
	 * Nothing happens when it is already cancelled, or when it is complete and iCheck is false.
	 * With iCheck true, a completed change action is refused, and the user must be owner,
	 * coordinator or change-management user; before approval only the owner may cancel.
	 */
	public synchronized void cancel(Context iContext, String iCancelReason, boolean iCheck) throws Exception {

		_log.trace("cancel start {}, {}", iCancelReason, iCheck);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isContextPushed = false;
		if (iContext.isTransactionActive())
			isContextPushed = true;

		if (!isContextPushed)
			throw new Exception("Transaction should be active");

		this.loadChangeActionBasics(iContext);

		boolean completeTest = _isBeforeComplete;
		boolean cancelTest = _isCancelled;

		//We check if the Change is still open
		if (!cancelTest && (completeTest || iCheck)) {
			ChangeActionUtil.checkForLiteLicenseAllowed(iContext);

			//We check if the phase after cancel is possible
			if (!completeTest) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelBeforeComplete"));
			}
			if (!_isEditableOnLocalsite)
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeReadOnly"));

			this.getCAPeople(iContext);

			boolean isUserOwner = false;
			boolean isUserChangeCoordinator = false;
			boolean isUserChangeMgtUser = false;

			if (_people.isOwner(iContext.getUser()))
				isUserOwner = true;

			if (_people.isCoordinator(iContext.getUser()))
				isUserChangeCoordinator = true;

			isUserChangeMgtUser = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(iContext, iContext.getUser(), this.getOrganization(),
					this.getProject(), true, false, false, false, false, false, false, false, false, false, false);

			//We check if it is an owner, a coordinator or a change management user to do the cancellation
			if (!isUserOwner && !isUserChangeCoordinator && !isUserChangeMgtUser && iCheck) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelPeople"));
			}
			if (!isUserOwner && !_isBeforeApproval && iCheck){
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelApprovalPeople"));
			}
			if(!VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().isCancelOfCAAuthorized(iContext, _objectPhysicalId)) {
				throw new ChangeActionException(EnoviaResourceBundle.getProperty(iContext, "emxVPLMSynchroStringResource",iContext.getLocale(),"emxVPLMSynchro.Error.CAPromotionBlocked"));
			}

			// The object is locked before any state change so the resume, route completion, move
			// to cancel and reject all apply to one locked object.
			changeAction.lockForUpdate(iContext);

			// An on-hold change action is resumed first, because the move to cancel below is done
			// from an active state.
			if (_isOnHold) {
				this.resume(iContext, "Automatic Resume for cancellation");
			}
			this.completeRouteOnState(iContext, PropertyUtil.getSchemaProperty(iContext, "policy", _objectPolicy, "state_InApproval"));

			// A null cancel reason is passed to the trigger as an empty string.
			if (iCancelReason != null && !iCancelReason.isEmpty())
				JPO.invoke(iContext, "UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, iCancelReason });
			else
				JPO.invoke(iContext, "UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, "" });

			// The applicability is rejected after the move to cancel and before the update, so the
			// update and stamp refresh cover both.
			this.reject(iContext);

			changeAction.update(iContext);

			// Stamps taken at load time are moved to the current stamp so cached data is not seen
			// as out of date after this change.
			this.updateOtherStampsFromTo(_ceStamp, iContext.getCEStamp());

			this.releaseChangeControlForTheCA(iContext, true);

			// The group is deactivated only when the cancelled change action still impacts
			// objects.
			if (_changeGroup != null && !this.getPhysicalIdsImpactedByChangeAction(iContext).isEmpty()) {
				// The ChangeGroup is deactivated only if objects in scope are involved in the cancelled Group CA
				_changeGroup.deactivate(iContext);
			}

	        final ChangeActionServices changeActionSvcs = new ChangeActionServices();
	        changeActionSvcs.checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(iContext, this._objectPhysicalId, "EnterpriseChangeMgt.Message.Subject.ChangeOrder", "EnterpriseChangeMgt.Message.Description.ChangeOrder", "emxEnterpriseChangeMgtStringResource");

			// A set is used so a person holding several roles receives a single notification.
			Set<String> recipients = new HashSet<>();
			recipients.add(_people.getOwner().getName());
			if (null != _people.getChangeCoordinator())
				recipients.add(_people.getChangeCoordinator().getName());
			if(null != _people.getInternalFollowerList()) {
				_people.getInternalFollowerList().forEach( person -> recipients.add(person.getName()) );
			}
			// Contributors are notified only before approval and reviewers only between approval
			// and approved, matching who is involved at that maturity.
			if (_isBeforeApproval) {
				if(null != _people.getInternalContributorList())
					_people.getInternalContributorList().forEach( person -> recipients.add(person.getName()) );
			} else if (_isBeforeApproved) {
				if(null != _people.getInternalReviewerList())
					_people.getInternalReviewerList().forEach( person -> recipients.add(person.getName()) );
			}
			recipients.addAll(ChangeCommonServices.getSubscribersList(iContext, _objectPhysicalId, "ECMChangeActionCancelledEvent"));

			ChangeAction3DNotificationServices.sendCACancelNotification(iContext, changeAction, new ArrayList<>(recipients), iCancelReason);

			// The maturity flags are set by hand to the cancelled state so later calls on this
			// instance see it without reloading.
			_isOnHold = false;
			_isCancelled = true;
			_isBeforeInWork = false;
			_isBeforeApproval = false;
			_isBeforeApproved = false;
			_isBeforeComplete = false;
			_log.trace("cancel end");
		}
	}

	/**
	 * Reject the applicability of the change action.
	 * Used by the cancellation process.
	 */
	private synchronized void reject(Context iContext) throws Exception {
		_log.trace("reject start");
		try {
			TransactionParameters transactionParameters = iContext.getTransactionParams();
			if (_changeGroup != null)
				transactionParameters.setData(iContext, "CHANGEID", _changeGroup.getId());
			else
				transactionParameters.setData(iContext, "CHANGEID", this._objectPhysicalId);

			IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
			if (null != applicabilityExpression)
				applicabilityExpression.finalizeAll(iContext, EnumPublicationStatus.Applicability_Rejected);
		} catch (Exception e) {
			throw e;
		} finally {
			iContext.getTransactionParams().removeKey(iContext, "CHANGEID");
		}
		_log.trace("reject end");
	}

	public synchronized String getCancelComment(Context context) throws Exception {
		_log.trace("getCancelComment start");
		String cancelComment = this.getBusinessObject().select(context, "attribute[Reason For Cancel]");
		_log.trace("getCancelComment end : {}", cancelComment);
		return cancelComment;
	}

	public synchronized boolean isCancelled(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		_log.trace("isCancelled {}", _isCancelled);
		return _isCancelled;
	}

	public synchronized void checkApplicabilityIsValid(Context iContext) throws Exception {
		_log.trace("checkApplicabilityIsValid starts");
		IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
		if (null != applicabilityExpression)
			applicabilityExpression.changeStatusCheck(iContext);
		_log.trace("checkApplicabilityIsValid ends");
	}

	/**
	 * Validates the applicability under the CHANGEID of the group, or of this change action, then
	 * releases change control. The key is removed only while a transaction is still active, since
	 * the parameters belong to it.
	 */
	public synchronized void officialize(Context iContext) throws Exception {
		_log.trace("officialize start");
		try {
			TransactionParameters transactionParameters = iContext.getTransactionParams();
			if (_changeGroup != null)
				transactionParameters.setData(iContext, "CHANGEID", _changeGroup.getId());
			else
				transactionParameters.setData(iContext, "CHANGEID", this._objectPhysicalId);

			IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
			if (null != applicabilityExpression)
				applicabilityExpression.finalizeAll(iContext, EnumPublicationStatus.Applicability_Validated);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (iContext.isTransactionActive()) {
				TransactionParameters transactionParameters = iContext.getTransactionParams();
				transactionParameters.removeKey(iContext, "CHANGEID");
			}
		}

		this.releaseChangeControlForTheCA(iContext, false);

		_log.trace("officialize end");
	}

	public synchronized boolean isComplete(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		_log.trace("isComplete {}", !(_isBeforeComplete));
		return !(_isBeforeComplete);
	}

	@Override
	public synchronized boolean isApproved(Context iContext) throws Exception {
		// Approved means not cancelled and already past the approval state.
		this.loadChangeActionBasics(iContext);
		if (!_isCancelled && !_isBeforeApproved)
			return true;
		else
			return false;
	}

	@Override
	public synchronized boolean isPrepareOrInWork(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		// True only for a change action that is not cancelled and still before approval.
		if (!_isCancelled && _isBeforeApproval)
			return true;
		else
			return false;
	}

	public synchronized void loadRealized(Context iContext) throws Exception {
		_log.trace("loadRealized start");
		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);

		/////////////////
		this.loadChangeActionBasics(iContext);

		/////////////////////////
		// Test stamp
		/////////////////////////
		boolean isStampEqual = false;

		_log.trace("_realizedStamp : {}", _realizedStamp);
		_log.trace("_outputStamp : {}", _outputStamp);

		// A null _realizedStamp means the realized list was never built, so the stamps count as
		// different and the list is reloaded even when _outputStamp is also null.
		if (_realizedStamp != null)
			isStampEqual = _realizedStamp.equals(_outputStamp);

		/////////////////////////
		// will return
		/////////////////////////

		if (isStampEqual) {

			// large realized lists are kept in the change cache
			if (_realizedChanges.size() > 150)
				ECMChangeCacheImpl.insertChangeInCache(iContext, this);

			return;

		} else if (!isStampEqual) {
			// Clearing here is needed because the loading below appends; without it a reload after
			// a stamp change would duplicate every realized change.
			_realizedChanges.clear();
		}

		////////////////
		// Start a transaction if none is active
		////////////////
		boolean isContextPushed = false;
		// The expansion runs in a read-only transaction opened here only when the caller has none;
		// isContextPushed records whether this method owns it and must abort it.
		if (!iContext.isTransactionActive()) {
			iContext.start(false);
			isContextPushed = true;
		}

		StringList selectStmts = new StringList();
		selectStmts.add("physicalid");
		StringList relSelectStmts = new StringList();

		// specify our expand criteria/selects
        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(ChangeActionUtil.getRel_RealizedActivities(iContext));
        params.setTypePattern("*");
        params.setBusSelects(selectStmts);
        params.setRelSelects(relSelectStmts);
        params.setGetTo(false);
        params.setGetFrom(true);
        params.setRecurse((short) 1); //depth
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short)0); //unlimited
        params.setCheckHidden(false);
        // check for duplicates
        params.setPreventDuplicates(true);
        // return objects as a map with pageSize size
        params.setPageSize((short)1024);
        params.setDerivedTypes(true);

        // try-finally allows the ExpansionIterator to be closed
        // in case of RuntimeException
        Set<String> realizedObjectsPhysicalIds = new HashSet<>();
        ExpansionIterator expItr = null;
        try {
            // get a new ExpansionIterator, based on the expand criteria
            expItr = changeAction.getExpansionIterator(iContext, params);

            // Duplicates are prevented by the expand and the set collapses any repeat, so each
            // realized activity is selected once even if several relationships point at it.
            while (null != expItr && expItr.hasNext()) {
            	RelationshipWithSelect rel = expItr.next();
                final String toPid = rel.getTarget().getSelectData("physicalid");
                _log.trace("physicalid : {} ",toPid);
                realizedObjectsPhysicalIds.add(toPid);
            }

        } finally {
            // finally done, close the iterator to avoid memory leaks
            if(null != expItr)
                expItr.close();
            // The iterator is closed before the abort so it never outlives the read-only
            // transaction it was opened in; the abort happens only when this method started that
            // transaction, leaving a caller's own transaction untouched.
            if (isContextPushed)
                iContext.abort();
        }
		////////////////
		// REALIZED ACTIVITIES
		////////////////
		if (!realizedObjectsPhysicalIds.isEmpty()) {

			StringList listSelects = new StringList();

            listSelects.add("attribute[" + ChangeActionUtil.getProperty(iContext, "attribute_RealizedActivityStatus") + "]");
            listSelects.add("attribute[" + ChangeActionUtil.getProperty(iContext, "attribute_OperationSummary") + "]");
			listSelects.add("type");
			listSelects.add("description");
			listSelects.add("physicalid");
			listSelects.add("logicalid");
			listSelects.add("majorid");
			listSelects.add("id");
			listSelects.add("cestamp");
			listSelects.add("updatestamp");
			listSelects.add("modified.generic");

			// The four path ids are selected with the activities so all referenced paths can be
			// fetched in one batch below instead of one query per activity.
			String wherePathTypeKey = "paths[" + ChangeActionUtil.getRealizedWherePathType(iContext) + "].path.id";
			listSelects.add(wherePathTypeKey);
			String beforePathTypeKey = "paths[" + ChangeActionUtil.getRealizedBeforePathType(iContext) + "].path.id";
			listSelects.add(beforePathTypeKey);
			String afterPathTypeKey = "paths[" + ChangeActionUtil.getRealizedAfterPathType(iContext) + "].path.id";
			listSelects.add(afterPathTypeKey);
			String transfersThroughPathTypeKey = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(iContext) + "].path.id";
			listSelects.add(transfersThroughPathTypeKey);

			BusinessObjectWithSelectList listSelectedRealizedActivities = BusinessObject.getSelectBusinessObjectData(iContext, realizedObjectsPhysicalIds.toArray(new String[realizedObjectsPhysicalIds.size()]), listSelects, false);

			// Gather the Path.id in order to select them and avoid additional DB round-trip for path
			Set<String> pathIds = new HashSet<>();
			Iterator<BusinessObjectWithSelect> itListSelectedRealizedActivities = listSelectedRealizedActivities.iterator();
			BusinessObjectWithSelect selectBOinProgress = null;

			while (itListSelectedRealizedActivities.hasNext()) {
				selectBOinProgress = itListSelectedRealizedActivities.next();
				String boPhysicalId = selectBOinProgress.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", boPhysicalId);
                String wherePathId = selectBOinProgress.getSelectData(wherePathTypeKey);
                _log.trace("raWherePathId : {} ", wherePathId);
                String beforePathId = selectBOinProgress.getSelectData(beforePathTypeKey);
                _log.trace("raBeforePathId : {} ", beforePathId);
                String afterPathId = selectBOinProgress.getSelectData(afterPathTypeKey);
                _log.trace("raAfterPathId : {} ", afterPathId);
                String transfersThroughId = selectBOinProgress.getSelectData(transfersThroughPathTypeKey);
                _log.trace("raTransferredPathId : {} ", transfersThroughId);

                // Empty or null path ids are skipped; an activity without a given kind of path
                // simply contributes nothing to the batch.
                if(null != wherePathId && !wherePathId.isEmpty())
                	pathIds.add(wherePathId);
                if(null != beforePathId && !beforePathId.isEmpty())
                	pathIds.add(beforePathId);
                if(null != afterPathId && !afterPathId.isEmpty())
                	pathIds.add(afterPathId);
                if(null != transfersThroughId && !transfersThroughId.isEmpty())
                	pathIds.add(transfersThroughId);
			}

			Map<String, PathWithSelect> pathById = new HashMap<>();

			// When no activity carries any path, the path query is skipped and pathById stays
			// empty.
			if(!pathIds.isEmpty()) {
				StringList listPathSelect = new StringList();
				listPathSelect.add("id");
				listPathSelect.add("element[0].physicalid");
				listPathSelect.add("element[0].type");
				listPathSelect.add("element[0].kind");
				listPathSelect.add("attribute[" + ChangeActionUtil.getAttribute_ReasonForTransfer(iContext) + "].value");

				final Iterator<PathWithSelect> itListSelectedPath = Path.getSelectPathData(iContext, pathIds.toArray(new String[pathIds.size()]), listPathSelect, false).iterator();

				while (itListSelectedPath.hasNext())  {
					PathWithSelect pathToAdd = itListSelectedPath.next();
					pathById.put(pathToAdd.getSelectData("id"), pathToAdd);
				}
			}

			// Activities are grouped by the physical id of their "where" object: two activities on
			// the same object end up in one RealizedChange, e.g. three activities on two objects
			// give two entries in _realizedChanges.
			Map<String, RealizedChange> realizedChangeByPhysicalId = new HashMap<>();

			// A fresh iterator is needed because the first pass consumed the previous one.
			itListSelectedRealizedActivities = listSelectedRealizedActivities.iterator();

			while (itListSelectedRealizedActivities.hasNext()) {
				selectBOinProgress = itListSelectedRealizedActivities.next();

				RealizedActivity newRealizedActivity = new RealizedActivity(iContext, this, selectBOinProgress, pathById);
				RealizedChange tmpRealizedChange;

				if (null == (tmpRealizedChange = realizedChangeByPhysicalId.get(newRealizedActivity.getWhere().getObjectId()))){
					tmpRealizedChange = new RealizedChange(newRealizedActivity.getWhereHandler().getAsBusinessObjectHandler());
					realizedChangeByPhysicalId.put(newRealizedActivity.getWhere().getObjectId(), tmpRealizedChange);
				}
				tmpRealizedChange.attachRealizedActivity(newRealizedActivity);

			}

			// Filling the result
			Iterator<Map.Entry<String, RealizedChange>> itRealizedChange = realizedChangeByPhysicalId.entrySet().iterator();

			while(itRealizedChange.hasNext()){
				_realizedChanges.add(itRealizedChange.next().getValue());
			}
		}

		// Writing the new stamp when the realized collection is completed
		if(null != _outputStamp && !_outputStamp.isEmpty())
			_realizedStamp = _outputStamp;

		// Lists with more than 150 realized changes are pushed into the change cache; smaller ones
		// are not.
		if (_realizedChanges.size() > 150) {
			ECMChangeCacheImpl.insertChangeInCache(iContext, this);
		}
		_log.trace("loadRealized end");
	}

	public List<IXRlzdChange> getRlzdList(Context iContext) throws Exception {
		return new ArrayList<>(this.getInternalRealized(iContext));
	}

	public List<IXRlzdChange> getRlzdList(Context iContext, EnumSet<XRealizedActivityStatus> iXRealizedActivityStatus) throws Exception {
		return new ArrayList<>(this.getInternalRealized(iContext, iXRealizedActivityStatus));
	}

	public List<RealizedChange> getInternalRealized(Context iContext) throws Exception {

		_log.trace("getRealized start");

		this.loadRealized(iContext);
		_log.trace("getRealized end");

		return new ArrayList<>(_realizedChanges);
	}
	/**
	 * Filtering works on copies of each RealizedChange so the cached _realizedChanges keep all
	 * their activities; changes left with no activity after the filter are dropped.
	 */
	public List<RealizedChange> getInternalRealized(Context iContext, EnumSet<XRealizedActivityStatus> iXRealizedActivityStatus) throws Exception {

		_log.trace("getRealized start : {}", iXRealizedActivityStatus);

		this.loadRealized(iContext);

		List<RealizedChange> tmpRealizedChange = new ArrayList<>();

		for(RealizedChange changeToAdd :  _realizedChanges) {
			tmpRealizedChange.add(new RealizedChange(changeToAdd));
		}

		List<RealizedChange> tmpReturnValue = new ArrayList<>();

		for(RealizedChange filteredChange : tmpRealizedChange) {
			_log.trace("Realized before filter : {}", filteredChange.getActivitiesInternal());

			filteredChange.filterRealizedActivityByStatus(iXRealizedActivityStatus);

			_log.trace("Realized after filter : {}", filteredChange.getActivitiesInternal());

			if (!filteredChange.getActivitiesInternal().isEmpty()) {
				tmpReturnValue.add(filteredChange);
			}
		}

		_log.trace("getRealized end : {}", iXRealizedActivityStatus);

		return tmpReturnValue;
	}

}
