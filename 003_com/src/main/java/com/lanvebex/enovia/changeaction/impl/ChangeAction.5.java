package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.HashSet;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	protected boolean _isOnHold = false;

	private boolean _isEditableOnLocalsite = true;
	protected boolean _isBeforeApproval = false;
	protected boolean _isBeforeApproved = false;
	protected boolean _isBeforeComplete = false;
	protected CAPeople _people = new CAPeople();

	protected BusinessObject _changeOrder = null;

	public enum Stamps {
		REFERENTIALS, CONTEXT, PROPOSED, IGNOREDFLOWDOWN, FLOWDOWN, REALIZED, PEOPLE, ROUTEANDTEMPLATES,
	}

	// reviewers
	private void checkReviewerModificationAccess(Context context) throws Exception {
		// Reloads basics and people on every call, so the flags and the owner/coordinator checks
		// below reflect the stored object and not a stale cached copy.
		loadChangeActionBasics(context);
		getCAPeople(context);
		// Checks run in this order: license, on hold, cancelled, then stage, then caller role; the
		// first failing rule decides which notice the user sees.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if (_isCancelled)
			throw new ChangeActionException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		// Before approval only
		if (!_isBeforeApproval)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveReviewersApproval"));

		// Change Mgr or Change Owner
		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		// Only the owner or the change coordinator may edit reviewers; both checks compare against
		// the session user name.
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (!isOwner && !isChangeCoordinator)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveReviewersPeople"));
	}

	public synchronized void addPersonAsReviewer(Context context, String targetPersonId) throws Exception {
		_log.trace("addPersonAsReviewer start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		// Every mutator requires the caller's open transaction; the lock taken below and the
		// writes that follow only hold inside one, so nothing here begins or commits a transaction
		// itself.
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// Lock before re-reading state in the access check, so the on-hold, cancelled and people
		// data used for the decision cannot change under this call before update.
		changeActionBO.lockForUpdate(context);

		checkReviewerModificationAccess(context);

		// Adding an existing reviewer skips the trigger and the ownership grant, but the stamp and
		// update below still run, so a repeated add is harmless.
		if (!_people.containsReviewer(targetPersonId)) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addReviewer",
					new String[] { _objectPhysicalId, targetPersonId });
			// The reviewer gets the same "follower" ownership access as a follower, which is why
			// removal must check the other roles before taking it away.
			ChangeActionOwnershipUtil.addOwnerShipToBo(context, changeActionBO, targetPersonId, "follower",
					"read,fromconnect,fromdisconnect,show");
			// Refresh People object
			_people.addReviewer(targetPersonId);
		}

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("addPersonAsReviewer end");
	}

	public synchronized void removePersonAsReviewer(Context context, String targetPersonId) throws Exception {
		_log.trace("removePersonAsReviewer start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Trnasaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkReviewerModificationAccess(context);

		// 1. call trigger
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeReviewer",
				new String[] { _objectPhysicalId, targetPersonId });

		// 2. Delete Ownership (if not already a follower[+contributor+owner])
		boolean hasOtherRole = false;
		// Ownership is shared across roles under the same "follower" label; removing it while the
		// person is still owner, contributor or follower would strip access that role still needs.
		if (_people.isOwner(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsContributor(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsFollower(targetPersonId)) {
			hasOtherRole = true;
		}

		if (!hasOtherRole) {
			ChangeActionOwnershipUtil.removeOwnerShipToBo(context, changeActionBO, targetPersonId, "follower");
		}
		// 3. update people vector
		if (_people.containsReviewer(targetPersonId))
			_people.removeReviewer(targetPersonId);

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("removePersonAsReviewer end");
	}

	// end reviewers

	// followers
	private void checkFollowerModificationAccess(Context context) throws Exception {
		loadChangeActionBasics(context);
		getCAPeople(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if (_isCancelled)
			throw new ChangeActionException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		// Before complete only
		if (!_isBeforeComplete)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveFollowersApproved"));

		// Change Mgr or Change Owner
		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (!isOwner && !isChangeCoordinator)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveFollowersPeople"));
	}

	public synchronized void addPersonAsFollower(Context context, String targetPersonId) throws Exception {
		this.addPersonAsFollower(context, targetPersonId, false);
	}

	public synchronized void addPersonAsFollower(Context context, String targetPersonId, boolean hideNotice)
			throws Exception {
		_log.trace("addPersonAsFollower start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		loadChangeActionBasics(context);
		getCAPeople(context);

		// With hideNotice set, the access check is skipped entirely and a missing person is only
		// logged instead of thrown, so silent callers can add followers without owner or
		// coordinator rights.
		if (!hideNotice) {
			checkFollowerModificationAccess(context);
		}

		if (!_people.containsFollower(targetPersonId)) {
			try {
				// Before the approved stage the change runs under a pushed context with no user
				// given, so the trigger and the ownership command do not depend on the caller's
				// own access; the finally block pops under the same condition so push and pop stay
				// paired.
				if (!_isBeforeApproved)
					ContextUtil.pushContext(context, null, null, null);
				if (ChangeActionUtil.getPersonObjectFromName(context, targetPersonId) == null) {
					// person not found
					if (!hideNotice) {
						throw new Exception("ECMPerson not found");
					}
					_log.trace("ECMPerson not found, nothing to be done");
				} else {
					// 1. Call trigger
					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower",
							new String[] { _objectPhysicalId, targetPersonId });
					// 2. Add Ownership on CE
					String[] paramsAddAccess = { _objectM1Id, "-", targetPersonId + "_PRJ", "follower", "read",
							"fromconnect", "fromdisconnect", "show",

					};
					MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6,$7,$8", true,
							paramsAddAccess);
					// Refresh People object
					_people.addFollower(targetPersonId);
				}
			} finally {
				if (!_isBeforeApproved)
					ContextUtil.popContext(context);
			}
		}

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("addPersonAsFollower end");
	}

	public synchronized void addGroupAsFollower(Context context, String targetGroupUri) throws Exception {
		_log.trace("addGroupAsFollower start groupURI: {}", targetGroupUri);

		if (null == targetGroupUri || targetGroupUri.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// 1. find group
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, targetGroupUri);

		_log.trace("group physical id : {}", user.getPid());
		_log.trace("group name : {}", user.getName());
		_log.trace("group title : {}", user.getTitle());

		// A group that resolves to no physical id ends the call quietly after the lock, with no
		// trigger, no stamp and no update.
		if (user.getPid() == null || user.getPid().isEmpty()) {
			return;
		}

		// 2. Call trigger
		if (!_people.containsFollowerGroup(user.getPid())) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup",
					new String[] { _objectPhysicalId, user.getPid() });
			// 3. Refresh People object
			_people.addFollowerGroup(user);
			// 4. add ownership
			String[] paramsAddAccess = {

					_objectM1Id, "-", user.getName(), "follower", "read", "fromconnect", "fromdisconnect", "show" };
			// The group name is quoted in the MQL command because group names, unlike "_PRJ"
			// person names, may contain spaces.
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true,
					paramsAddAccess);
		}

		// Here update runs before the stamp, the reverse of the person methods; keep this order in
		// mind when moving steps.
		changeActionBO.update(context);
		setRasciStamp(context, Stamps.PEOPLE);
		_log.trace("addGroupAsFollower end {}", targetGroupUri);
	}

	public synchronized void removePersonAsFollower(Context context, String targetPersonId) throws Exception {
		_log.trace("removePersonAsFollower start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// 1. Delete Ownership (if no other role)
		boolean hasOtherRole = false;
		// A follower's ownership stays if the person is still owner, contributor or reviewer,
		// mirroring the reviewer removal rule.
		if (_people.isOwner(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsContributor(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsReviewer(targetPersonId)) {
			hasOtherRole = true;
		}
		try {
			if (!_isBeforeApproved)
				ContextUtil.pushContext(context, null, null, null);

			// 2. call trigger
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower",
					new String[] { _objectPhysicalId, targetPersonId });

			if (!hasOtherRole) {
				// Delete Ownership
				String[] params = { _objectM1Id, "-", targetPersonId + "_PRJ", "follower", "read", "fromconnect",
						"fromdisconnect", "show" };
				MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6,$7,$8", true,
						params);
			}
		} finally {
			if (!_isBeforeApproved)
				ContextUtil.popContext(context);
		}
		// 3. update people vector
		_people.removeFollower(targetPersonId);

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("removePersonAsFollower end");
	}

	/**
	 * Unlike the other people mutators this method is not synchronized, so concurrent calls on the
	 * same instance are not serialized here.
	 */
	public void removeGroupAsFollower(Context context, String targetGroupUri) throws Exception {
		_log.trace("removeGroupAsFollower start groupURI : {}", targetGroupUri);

		if (null == targetGroupUri || targetGroupUri.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// find group
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, targetGroupUri);

		if (_people.containsFollowerGroup(user.getPid())) {
			// 1. call trigger
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup",
					new String[] { _objectPhysicalId, user.getPid() });
			// 2. remove ownership
			if (!_people.containsContributorGroup(user.getPid())) {
				String[] paramsRemoveAccess = {

						_objectM1Id, "-", user.getName(), "follower", "read", "fromconnect", "fromdisconnect",
						"show" };
				MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6,$7,$8", true,
						paramsRemoveAccess);
			}
			_people.removeFollowerGroup(user);
		}
		changeActionBO.update(context);
		setRasciStamp(context, Stamps.PEOPLE);
		_log.trace("removeGroupAsFollower end {}", targetGroupUri);
	}

	// end followers

	public synchronized String getChangeCoordinator(Context context) throws Exception {
		getCAPeople(context);
		String changeCoordinatorName = null;
		// Returns null when no coordinator is recorded.
		if (_people != null && _people.getChangeCoordinator() != null) {
			changeCoordinatorName = _people.getChangeCoordinator().getName();
		}
		return changeCoordinatorName;
	}

	public synchronized void cancel(Context context) throws Exception {
		_log.trace("cancel start");
		cancel(context, ""); // $NON-NLS-1$
		_log.trace("cancel end");
	}

	public synchronized void cancel(Context context, String cancelComment) throws Exception {
		cancel(context, cancelComment, true);
	}

	public synchronized String getOnHoldResumeComment(Context context) throws Exception {
		_log.trace("getOnHoldResumeComment");
		loadChangeActionBasics(context);
		String onHoldComment;
		// Returns the latest hold comment while on hold, otherwise the latest resume comment.
		if (_isOnHold) {
			onHoldComment = ChangeActionUtil.getLastOnHoldHistory(context, this);
		} else {
			onHoldComment = ChangeActionUtil.getLastResumeHistory(context, this);
		}
		return onHoldComment;
	}

	public synchronized void setOnHold(Context context) throws Exception {
		_log.trace("setOnHold start");
		setOnHold(context, ""); // $NON-NLS-1$
		_log.trace("setOnHold end");
	}

	public synchronized void setOnHold(Context context, String holdComment) throws Exception {
		setOnHold(context, holdComment, true);
	}

	public synchronized void setOnHold(Context context, String holdComment, boolean checkRoleAccess) throws Exception {
		_log.trace("setOnHold start {}", holdComment);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		loadChangeActionBasics(context);
		// Holding is a no-op, not an error, when already on hold, cancelled or complete; these
		// state checks come before the license and role checks.
		if (_isOnHold || _isCancelled || !_isBeforeComplete) {
			return;
		}
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// Retrieve People
		getCAPeople(context);

		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		boolean hasMinimumRole = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		// The long flag list asks for one specific minimum role in the change's organization and
		// project; holding it allows the hold even without being owner or coordinator.
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(),
				this.getOrganization(), this.getProject(), true, false, false, false, false, false, false, false, false,
				false, false)) {
			hasMinimumRole = true;
		}
		// With checkRoleAccess false, callers skip the role rule entirely; the license check above
		// still applies.
		if (!isOwner && !isChangeCoordinator && !hasMinimumRole && checkRoleAccess)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionHoldPeople"));

		changeAction.lockForUpdate(context);
		// A null or empty comment is always passed to the trigger as an empty string.
		if (null != holdComment && !holdComment.isEmpty()) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
					new String[] { _objectPhysicalId, holdComment });
		} else {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
					new String[] { _objectPhysicalId, "" }); // $NON-NLS-1$
		}

		_isOnHold = true;
		changeAction.update(context);

		// Copies the other stamps from the object's previous stamp to the session's current one
		// after the update.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		final HashSet<String> userList = new HashSet<>();
		if (null != _people.getChangeCoordinator()) {
			userList.add(_people.getChangeCoordinator().getName());
		}
		// getOwner is dereferenced without a null check, so an action without an owner fails here
		// after the hold was already written.
		userList.add(_people.getOwner().getName());
		// Notification targets depend on stage: contributors before approval, reviewers between
		// approval and approved, neither afterwards. The set removes duplicate names such as an
		// owner who is also coordinator.
		if (_isBeforeApproval) {
			if (null != _people.getInternalContributorList()) {
				_people.getInternalContributorList().forEach(ecmUser -> {
					userList.add(ecmUser.getName());
				});
			}
		} else if (_isBeforeApproved && null != _people.getInternalReviewerList()) {
			_people.getInternalReviewerList().forEach(ecmUser -> {
				userList.add(ecmUser.getName());
			});
		}
		// Resume also notifies subscribers of the on-hold event, not a separate resume event.
		userList.addAll(ChangeCommonServices.getSubscribersList(context, _objectPhysicalId, "ECMChangeActionOnHoldEvent"));
		ChangeAction3DNotificationServices.sendCAOnHoldNotification(context, changeAction, new ArrayList<String>(userList), holdComment);
		_log.trace("setOnHold end");
	}

	public synchronized void resume(Context context) throws Exception {
		_log.trace("resume start");
		resume(context, ""); // $NON-NLS-1$
		_log.trace("resume end");
	}

	public synchronized void resume(Context context, String resumeComment) throws Exception {
		resume(context, resumeComment, true);
	}

	public synchronized void resume(Context context, String resumeComment, boolean checkRoleAccess) throws Exception {
		_log.trace("resume start {}", resumeComment);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		loadChangeActionBasics(context);
		// Resuming is a no-op unless the action is on hold, not cancelled and not complete.
		if (!_isOnHold || _isCancelled || !_isBeforeComplete) {
			return;
		}
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// Retrieve People
		getCAPeople(context);

		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		boolean hasMinimumRole = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(),
				this.getOrganization(), this.getProject(), true, false, false, false, false, false, false, false, false,
				false, false)) {
			hasMinimumRole = true;
		}
		if (!isOwner && !isChangeCoordinator && !hasMinimumRole && checkRoleAccess)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionResumePeople"));

		// Resuming is refused while the connected change order carries the "Change On Hold"
		// interface, unless role checks are turned off; the check is skipped when no change order
		// is connected.
		getConnectedChangeOrder(context);
		if (_changeOrder != null) {
			_log.trace("Check if Change Order is on hold");
			StringList selectList = new StringList();
			selectList.add("interface[Change On Hold]");
			BusinessObject np = _changeOrder;
			String coOnHold = np.select(context, selectList, false).getSelectData("interface[Change On Hold]");
			_log.trace("coOnHold : {}", coOnHold);
			// The selected value is compared to the exact string "TRUE"; any other value,
			// including null, counts as not on hold.
			if (null != coOnHold && coOnHold.equals("TRUE") && checkRoleAccess) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_changeOrder.getObjectId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ChangeActionResumeCROrCOOnHold"));
			}
		}

		changeAction.lockForUpdate(context);

		if (null != resumeComment && !resumeComment.isEmpty()) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
					new String[] { _objectPhysicalId, resumeComment });
		} else {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
					new String[] { _objectPhysicalId, "" }); // $NON-NLS-1$
		}

		// Resume writes its own history entry here, while the hold path leaves history to its
		// trigger.
		ChangeActionUtil.addOnResumeHistory(context, this, context.getUser(), resumeComment);

		_isOnHold = false;
		changeAction.update(context);

		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		final HashSet<String> userList = new HashSet<>();
		if (null != _people.getChangeCoordinator()) {
			userList.add(_people.getChangeCoordinator().getName());
		}
		userList.add(_people.getOwner().getName());
		if (_isBeforeApproval) {
			if (null != _people.getInternalContributorList()) {
				_people.getInternalContributorList().forEach(ecmUser -> {
					userList.add(ecmUser.getName());
				});
			}
		} else if (_isBeforeApproved && null != _people.getInternalReviewerList()) {
			_people.getInternalReviewerList().forEach(ecmUser -> {
				userList.add(ecmUser.getName());
			});
		}
		userList.addAll(ChangeCommonServices.getSubscribersList(context, _objectPhysicalId, "ECMChangeActionOnHoldEvent"));
		ChangeAction3DNotificationServices.sendCAResumeNotification(context, changeAction, new ArrayList<String>(userList), resumeComment);
		_log.trace("resume end");
	}

	@Override
	public synchronized boolean isOnHold(Context context) throws Exception {
		_log.trace("isOnHold start");
		loadChangeActionBasics(context);
		_log.trace("isOnHold : {}", _isOnHold);
		return _isOnHold;
	}

	// Can We Modify It
	public synchronized boolean isEditableOnLocalSite(Context context) throws Exception {
		_log.trace("isEditableOnLocalSite start");
		loadChangeActionBasics(context);
		_log.trace("_isEditableOnLocalsite : {}", _isEditableOnLocalsite);
		return _isEditableOnLocalsite;
	}

	protected boolean _isCancelled = false;

	private String _objectPhysicalId = null;
	private String _objectM1Id = null;

	private String _ceStamp = null;
}
