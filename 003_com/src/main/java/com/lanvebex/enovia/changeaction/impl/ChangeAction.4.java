package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	private String _objectPhysicalId = null;
	private String _objectM1Id = null;
	private String _ceStamp = null;
	private String _rasciStamp = null;
	protected boolean _isOnHold = false;
	protected boolean _isCancelled = false;
	protected boolean _isBeforeApproval = false;
	private String _peopleStamp = null;
	protected CAPeople _people = new CAPeople();
	
	public enum Stamps {REFERENTIALS, CONTEXT, PROPOSED, IGNOREDFLOWDOWN, FLOWDOWN, REALIZED, PEOPLE, ROUTEANDTEMPLATES};

	@Override
	public synchronized CAPeople getCAPeople(Context ctx) throws Exception {
		_log.trace("getPeople start");
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// The cached people are reused only when the stored RASCI stamp matches and the CE stamp
		// is still current on the database object; any null stamp forces the full reload in the
		// else branch.
		if(_peopleStamp != null && _ceStamp != null)
			isUpToDate = _peopleStamp.equals(_rasciStamp) && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, ca, _ceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);
		// Basics are loaded on both paths so the on-hold, cancelled and before-approval flags are
		// current before the caller checks access.
		loadChangeActionBasics(ctx);
		if(isUpToDate){
			StringList selectable = new StringList();
			String coCoordinatorSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].from["+ChangeActionUtil.getRel_ChangeCoordinator(ctx)+"].to.name";
			String coOwnerSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].owner";
			String groupContributorsPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupContributorsCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			String groupFollowersPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupFollowersCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			selectable.add("owner");
			selectable.add(coCoordinatorSelect);
			selectable.add(coOwnerSelect);
			selectable.add(groupContributorsPhysicalidSelect);
			selectable.add(groupContributorsCestampSelect);
			selectable.add(groupFollowersPhysicalidSelect);
			selectable.add(groupFollowersCestampSelect);
			// On the up-to-date path, person lists (contributors, reviewers, followers) are kept
			// from the cache; only the owner, coordinator and group links are read again, because
			// these can change without the RASCI stamp moving.
			BusinessObjectWithSelect bows = ca.select(ctx, selectable, false);
			String coCoordinator = bows.getSelectData(coCoordinatorSelect);
			_log.trace("coCoordinator : {}", coCoordinator);
			String coOwner = bows.getSelectData(coOwnerSelect);
			_log.trace("coOwner : {}", coOwner);
			String owner = bows.getSelectData("owner");
			_log.trace("owner : {}", owner);
			StringList groupFollowersPhysicalid = bows.getSelectDataList(groupFollowersPhysicalidSelect);
			_log.trace("groupFollowersPhysicalid : {}", groupFollowersPhysicalid);
			StringList groupFollowersCestamp = bows.getSelectDataList(groupFollowersCestampSelect);
			_log.trace("groupFollowersCestamp : {}", groupFollowersCestamp);
			StringList groupContributorsPhysicalid = bows.getSelectDataList(groupContributorsPhysicalidSelect);
			_log.trace("groupContributorsPhysicalid : {}", groupContributorsPhysicalid);
			StringList groupContributorscestamp = bows.getSelectDataList(groupContributorsCestampSelect);
			_log.trace("groupContributorscestamp : {}", groupContributorscestamp);
			// Load people basics
			if(owner != null && !owner.isEmpty())
				_people.setOwner(owner);
			// The coordinator is cleared first so an empty result removes a stale one instead of
			// keeping it.
			_people.resetChangeCoordinator();
			// The coordinator on the change order wins; the change order owner is used only when
			// no coordinator is linked.
			if(coCoordinator != null && !coCoordinator.isEmpty())
				_people.setChangeCoordinator(coCoordinator);
			else if(coOwner != null && !coOwner.isEmpty())
				_people.setChangeCoordinator(coOwner);
			// Load contributor groups
			_people.resetContributorGroups();
			// The physical id and cestamp lists come from the same relationship and target type,
			// so they are read by the same index and expected to be the same length.
			if(groupContributorsPhysicalid != null){
				for(int i = 0 ; i < groupContributorsPhysicalid.size() ; i++){
					String groupPId = (String) groupContributorsPhysicalid.get(i);
					String groupCestamp = (String) groupContributorscestamp.get(i);
					_people.addContributorGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("contributorGroups after refresh : {}", _people.getContributorGroupList());
			}
			// Load follower groups
			_people.resetFollowerGroups();
			if(groupFollowersPhysicalid != null){
				for(int i = 0 ; i < groupFollowersPhysicalid.size() ; i++){
					String groupPId = (String) groupFollowersPhysicalid.get(i);
					String groupCestamp = (String) groupFollowersCestamp.get(i);
					_people.addFollowerGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("followerGroups after refresh : {}", _people.getFollowerGroupList());
			}
			_log.trace("getPeople end");
			return _people;
		}else{
			// Full reload: the RASCI stamp is selected with the people so the stamp stored
			// afterwards describes this exact read.
			String owner = "owner";
			String contributor = "from["+ChangeActionUtil.getRel_Contributor(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String reviewer = "from["+ChangeActionUtil.getRel_Reviewer(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String follower = "from["+ChangeActionUtil.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String coCoordinatorSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].from["+ChangeActionUtil.getRel_ChangeCoordinator(ctx)+"].to.name";
			String coOwnerSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].owner";
			String groupContributorsPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupContributorsCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			String groupFollowersPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupFollowersCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			StringList selectable = new StringList();
			final String SELECT_RASCI = "attribute[Change Update Stamps.RASCI Stamp]";
			selectable.add(SELECT_RASCI);
			selectable.add(owner);
			selectable.add(contributor);
			selectable.add(reviewer);
			selectable.add(follower);
			selectable.add(coCoordinatorSelect);
			selectable.add(coOwnerSelect);
			selectable.add(groupContributorsPhysicalidSelect);
			selectable.add(groupContributorsCestampSelect);
			selectable.add(groupFollowersPhysicalidSelect);
			selectable.add(groupFollowersCestampSelect);
			BusinessObjectWithSelect bows = ca.select(ctx, selectable, false);
			String rasciStamp = bows.getSelectData(SELECT_RASCI);
			_log.trace("rasciStamp : {}", rasciStamp);
			owner = bows.getSelectData(owner);
			_log.trace("owner : {}", owner);
			StringList contributors = bows.getSelectDataList(contributor);
			_log.trace("contributors : {}", contributors);
			StringList reviewers = bows.getSelectDataList(reviewer);
			_log.trace("reviewers : {}", reviewers);
			StringList followers = bows.getSelectDataList(follower);
			_log.trace("followers : {}", followers);
			String coCoordinator = bows.getSelectData(coCoordinatorSelect);
			_log.trace("coCoordinator : {}", coCoordinator);
			String coOwner = bows.getSelectData(coOwnerSelect);
			_log.trace("coOwner : {}", coOwner);
			StringList groupFollowersPhysicalid = bows.getSelectDataList(groupFollowersPhysicalidSelect);
			_log.trace("groupFollowersPhysicalid : {}", groupFollowersPhysicalid);
			StringList groupFollowersCestamp = bows.getSelectDataList(groupFollowersCestampSelect);
			_log.trace("groupFollowersCestamp : {}", groupFollowersCestamp);
			StringList groupContributorsPhysicalid = bows.getSelectDataList(groupContributorsPhysicalidSelect);
			_log.trace("groupContributorsPhysicalid : {}", groupContributorsPhysicalid);
			StringList groupContributorscestamp = bows.getSelectDataList(groupContributorsCestampSelect);
			_log.trace("groupContributorscestamp : {}", groupContributorscestamp);
			// Load people basics
			_people.setOwner(owner);
			_people.resetChangeCoordinator();
			if(coCoordinator != null && !coCoordinator.isEmpty())
				_people.setChangeCoordinator(coCoordinator);
			else if(coOwner != null && !coOwner.isEmpty())
				_people.setChangeCoordinator(coOwner);
			// Load contributors
			_people.resetContributors();
			if(contributors != null && !contributors.isEmpty())
				_people.addContributor(contributors);
			// Load reviewers
			_people.resetReviewers();
			if(reviewers != null && !reviewers.isEmpty())
				_people.addReviewer(reviewers);
			// Load followers
			_people.resetFollowers();
			if(followers != null && !followers.isEmpty())
				_people.addFollower(followers);
			// Load contributor groups
			_people.resetContributorGroups();
			if(groupContributorsPhysicalid != null){
				for(int i = 0 ; i < groupContributorsPhysicalid.size() ; i++){
					String groupPId = (String) groupContributorsPhysicalid.get(i);
					String groupCestamp = (String) groupContributorscestamp.get(i);
					_people.addContributorGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("contributorGroups after refresh : {}", _people.getContributorGroupList());
			}
			// Load follower groups
			_people.resetFollowerGroups();
			if(groupFollowersPhysicalid != null){
				for(int i = 0 ; i < groupFollowersPhysicalid.size() ; i++){
					String groupPId = (String) groupFollowersPhysicalid.get(i);
					String groupCestamp = (String) groupFollowersCestamp.get(i);
					_people.addFollowerGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("followerGroups after refresh : {}", _people.getFollowerGroupList());
			}
			//Keep the new RASCI stamp 
			if(rasciStamp != null && !rasciStamp.isEmpty())
				_peopleStamp = rasciStamp;
			_log.trace("getPeople end");
			return _people;
		}
	}

	/**
	 * Rebuilds the route reviewers from the last approval route. Reviewers are cleared first, so a
	 * cancelled action, one still before approval, or one without an approval route returns an
	 * empty map.
	 */
	public synchronized Map<String, ECMPerson> loadRouteReviewers(Context ctx) throws Exception {
		_log.trace("loadRouteReviewers start");
		_people.resetRouteReviewers();
		loadChangeActionBasics(ctx);
		if(!_isCancelled && !_isBeforeApproval){
			String approvalRouteId = getLastApprovalRoute(ctx);
			if(approvalRouteId == null || approvalRouteId.isEmpty())
				return _people.getInternalRouteReviewerMap();
			// Retrieve all task owners
			SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
			params.addPid(new String[] {approvalRouteId});
			String ownerTaskSelect = "to[Route Task].from[Inbox Task].owner";
			params.addSelectable(new String[] {ownerTaskSelect});
			// The query was made for this single physical id, so the element is looked up by the
			// same id.
			BusinessObjectWithSelect tmp = (BusinessObjectWithSelect) (Object) params.query(ctx).getElementWithSelect(approvalRouteId);
			StringList taskOwners = tmp.getSelectDataList(ownerTaskSelect);
			_log.trace("taskOwners : {}", taskOwners);
			if(taskOwners == null)
				return _people.getInternalRouteReviewerMap();
			for(Iterator iterator = taskOwners.iterator(); iterator.hasNext();){
				String taskOwner = (String) iterator.next();
				if(taskOwner != null && !taskOwner.isEmpty()){
					// Each task owner is looked up as a Person; names with no matching Person give
					// an empty result and are skipped, so only real persons become route
					// reviewers.
					String existingPerson = MqlUtil.mqlCommand(ctx, "list $1 $2 select $3 dump $4", new String[]{"Person", taskOwner, "name", "|"});
					_log.trace("existingPerson : {}", existingPerson);
					if(existingPerson != null && !existingPerson.isEmpty())
						_people.addRouteReviewer(existingPerson);
				}
			}
			_log.trace("loadRouteReviewers end");
			return _people.getInternalRouteReviewerMap();
		}else
			return _people.getInternalRouteReviewerMap();
	}

	/**
	 * Shared guard for every contributor change: the action must not be on hold or cancelled, must
	 * still be before approval, and the current user must be its owner or its coordinator. The
	 * checks run in this order, so the first failing rule decides the notice shown.
	 */
	private void checkContributorModificationAccess(Context ctx) throws Exception {
		loadChangeActionBasics(ctx);
		ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		if(_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if(_isCancelled)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		if(!_isBeforeApproval)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContributorBeforeApproval"));
		boolean isCAOwner = false;
		boolean isCACoordinator = false;
		// People are refreshed here so the owner and coordinator test uses current data rather
		// than the cache.
		getCAPeople(ctx);
		if(_people.isOwner(ctx.getUser()))
			isCAOwner = true;
		if(_people.isCoordinator(ctx.getUser()))
			isCACoordinator = true;
		if (!(isCAOwner || isCACoordinator))
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContributorPeople"));
	}
	
	/**
	 * Adds a person as contributor inside the caller's transaction. A null or empty name does
	 * nothing; without an active transaction an exception is thrown before any change.
	 */
	public synchronized void addPersonAsContributor(Context ctx, String person) throws Exception {
		_log.trace("addPersonAsContributor start {}", person);
		if(person == null || person.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		// The object is locked before the rights check so no other session can change the people
		// between the check and the update.
		ca.lockForUpdate(ctx);
		// Check user right
		checkContributorModificationAccess(ctx);
		// Actions
		if (!_people.containsContributor(person)) {
			// Make ownership
			String prgArgs[] = new String[] { _objectPhysicalId, person };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"addAssignee", 
					prgArgs);
			// Add follower ownership to the M1
			final boolean checkModify = true;
			final String FILTER = "-";
			// Person ownership on the M1 object uses the person's project name, formed as the name
			// followed by "_PRJ"; the remove path builds the same name, so both must stay in step.
			String userPrjName  = person+"_PRJ";
			String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6,$7,$8";
			// checkModify is true so the command runs with modify access checks on the M1 object.
			MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, userPrjName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
			_people.addContributor(person);
		}
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Save the object
		ca.update(ctx);
		// Send notification
		List<String> persons = new ArrayList<String>();
		persons.add(person);
		// The notification goes out after the update, so it is sent only when saving succeeded.
		ChangeAction3DNotificationServices.sendAddedAsAssigneeNotification(ctx, getBusinessObject(), persons);
		_log.trace("addPersonAsContributor end");
	}

	/**
	 * Adds a user group as contributor; same transaction, lock and rights rules as for a person.
	 */
	public synchronized void addGroupAsContributor(Context ctx, String groupURI) throws Exception {
		_log.trace("addGroupAsContributor start groupURI: {}",groupURI);
		if(groupURI == null || groupURI.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		// Check the user right
		checkContributorModificationAccess(ctx);
		// Actions
		ECMGroupUser groupToAdd = ECMGroupUser.loadUserGroup(ctx, groupURI);
		_log.trace("group physical id : {}",groupToAdd.getPid());
		_log.trace("group name : {}",groupToAdd.getName());
		_log.trace("group title : {}",groupToAdd.getTitle());
		// Skip if group proxy not found
		if(groupToAdd.getPid() == null || groupToAdd.getPid().isEmpty())
			return;
		if(!_people.containsContributorGroup(groupToAdd.getPid())){
			// Make ownership
			String groupName = groupToAdd.getName();
			String prgArgs[] = new String[] { _objectPhysicalId, groupToAdd.getPid() };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"addAssigneeAsGroup", 
					prgArgs);
			_people.addContributorGroup(groupToAdd);
			// Add follower ownership to the M1
			final boolean checkModify = true;
			final String FILTER = "-";
			// The group name is quoted in the command because group names, unlike project names,
			// may hold spaces.
			String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8";
			MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, groupName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
		}
		// Here the object is saved before the stamp is set, the reverse of the person path.
		ca.update(ctx);
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Send notification
		ChangeAction3DNotificationServices.sendAddedAsAssigneeNotification(ctx, getBusinessObject(), groupToAdd.getAssociatedUsers());
		_log.trace("addGroupAsContributor end {}", groupURI);
	}
	
	/**
	 * Removes a person as contributor; a person who is not a contributor causes no ownership
	 * change but still gets the stamp update and the notification.
	 */
	public synchronized void removePersonAsContributor(Context ctx, String person) throws Exception {
		_log.trace("removePersonAsContributor start {}",person);
		if(person == null || person.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		// Check user rights
		checkContributorModificationAccess(ctx);
		if (_people.containsContributor(person)) {
			// Remove ownership
			String prgArgs[] = new String[] { _objectPhysicalId, person };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"removeAssignee", 
					prgArgs);
			// Manage follower ownership
			boolean skipRemovingFollowerOwnership = false;
			if (_people.isOwner(person))
				skipRemovingFollowerOwnership = true;
			else if (_people.containsReviewer(person))
				skipRemovingFollowerOwnership = true;
			else if (_people.containsFollower(person))
				skipRemovingFollowerOwnership = true;
			if(!skipRemovingFollowerOwnership){
				final boolean checkModify = true;
				final String FILTER = "-";
				String userPrjName  = person+"_PRJ";
				String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6,$7,$8";
				MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, userPrjName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
			}
			// The person is removed from the cache after the database changes, so a failing
			// command leaves the cache unchanged.
			_people.removeContributor(person);
		}
		setRasciStamp(ctx, Stamps.PEOPLE);
		ca.update(ctx);
		// Send notification
		List<String> persons = new ArrayList<String>();
		persons.add(person);
		ChangeAction3DNotificationServices.sendRemovedAsAssigneeNotification(ctx, getBusinessObject(), persons);
		_log.trace("removePersonAsContributor end");
	}

	/**
	 * Removes a group as contributor under the same transaction, lock and rights rules as the
	 * other changes.
	 */
	public void removeGroupAsContributor(Context ctx, String groupURI) throws Exception {
		_log.trace("removeGroupAsContributor start groupURI : {}", groupURI);
		if(groupURI == null || groupURI.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		checkContributorModificationAccess(ctx);
		ECMGroupUser groupToRemove = ECMGroupUser.loadUserGroup(ctx, groupURI);
		if(_people.containsContributorGroup(groupToRemove.getPid())){
			// Remove ownership
			String prgArgs[] = new String[] { _objectPhysicalId, groupToRemove.getPid() };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"removeAssigneeAsGroup", 
					prgArgs);
			// Manage follower ownership
			boolean skipRemovingFollowerOwnership = false;
			// A group that is still a follower group keeps its M1 follower ownership.
			if(_people.containsFollowerGroup(groupToRemove.getPid()))
				skipRemovingFollowerOwnership = true;
			if(!skipRemovingFollowerOwnership){
				final boolean checkModify = true;
				final String FILTER = "-";
				String command = "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6,$7,$8";
				MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, groupToRemove.getName(), "follower", "read", "fromconnect", "fromdisconnect", "show"});
			}
			// Remove group from internal map
			_people.removeContributorGroup(groupToRemove);
		}
		ca.update(ctx);
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Send notification
		ChangeAction3DNotificationServices.sendRemovedAsAssigneeNotification(ctx, getBusinessObject(), groupToRemove.getAssociatedUsers());
		_log.trace("removeGroupAsContributor end {}",groupURI);
	}
}
