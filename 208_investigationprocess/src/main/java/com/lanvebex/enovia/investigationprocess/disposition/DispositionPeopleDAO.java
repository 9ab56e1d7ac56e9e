/*
 * Loads and saves the people attached to a Disposition: its owner, its followers and its
 * assignees, each either a person or a group. Reading is two steps: a populateQueryParams method
 * adds the disposition's physical id and the selectables to a query, and the matching load method
 * reads those same selectables from the results into the holder. The partial pair reads the owner
 * and group ids only, and the full pair also reads person names. Each save or delete method runs
 * inside a transaction wrapper, calls a trigger method on the disposition, then adds or removes a
 * read,show ownership entry on the investigation request.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * DAO keyed on a Disposition and built with the RASCI stamp type; _holder, _stamp and _log are
 * inherited, and _holder is cast to Disposition wherever it is used.
 */
public class DispositionPeopleDAO extends TemplateDAO<Disposition> {

	/**
	 * Investigation request whose ownership list the save and delete methods change; only its
	 * physical id is used, as the object modified by each mod bus command.
	 */
	private final InvestigationRequest _ir;

	public DispositionPeopleDAO(Disposition holder, InvestigationRequest ir) {
		super(StampType.RASCI_STAMP, holder);
		_ir = ir;
	}

	/**
	 * Returns true only when both the stored stamp and the disposition's RASCI stamp are non-null
	 * and equal; if either is null the answer is false, so a missing stamp always counts as stale.
	 */
	public boolean isUpToDate(Context context) {
		if ((_stamp == null) || ((Disposition) _holder).getRasciStamp() == null || (!_stamp.equals(((Disposition) _holder).getRasciStamp()))) {
			return false;
		}
		return true;
	}

	/**
	 * The three selectables here must match the keys loadPartial reads; a key added on one side
	 * only yields no data on the other.
	 */
	public void populateQueryParamsPartial(SingleObjectQuerySelectParams params) {

		params.addPid(new String[] { ((Disposition) _holder).getPhysicalId() });

		//@formatter:off
		params.addSelectable(new String[] {
				"owner",
				"from[Change Follower].to[Group Proxy].physicalid",
				"from[Technical Assignee].to[Group Proxy].physicalid"});
		//@formatter:on
	}

	/**
	 * Superset of the partial selectables, adding the Person names on both relationships, which
	 * only loadFull reads.
	 */
	public void populateQueryParamsFull(SingleObjectQuerySelectParams params) {

		params.addPid(new String[] { ((Disposition) _holder).getPhysicalId() });
		//@formatter:off
		params.addSelectable(new String[] {
				"owner",
				"from[Change Follower].to[Person].name",
				"from[Change Follower].to[Group Proxy].physicalid",
				"from[Technical Assignee].to[Person].name",
				"from[Technical Assignee].to[Group Proxy].physicalid"});
		//@formatter:on
	}

	/**
	 * Fills only the owner, follower groups and assignee groups; the person follower and assignee
	 * lists are not initialized here, so callers needing those must use the full pair.
	 */
	public void loadPartial(Context context, SingleObjectQueryWithResults results) throws Exception {
		_log.trace("Load People [Disposition] partial start");

		// Looks up the result row by the same physical id that populateQueryParamsPartial added to
		// the query.
		BusinessObjectWithSelect bows = results.getElementWithSelect(((Disposition) _holder).getPhysicalId());

		final String ownerName = bows.getSelectData("owner");
		_log.trace("owner : {}", ownerName);

		final StringList followerGroupIdList = bows.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
		_log.trace("followerGroupIdList : {}", followerGroupIdList);

		final StringList assigneeGrpIdList = bows.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
		_log.trace("assigneeGroupIdList : {}", assigneeGrpIdList);

		((Disposition) _holder).initializeOwner(new ECMPerson(ownerName));

		// FollowerGroup
		List<ECMGroupUser> userList = new ArrayList<>();
		// A null or empty id list leaves userList empty, so the holder always receives a list,
		// never null; each id costs one loadUserGroup call, so three group ids mean three separate
		// loads.
		if (followerGroupIdList != null && !followerGroupIdList.isEmpty()) {
			for (String followerGroupId : followerGroupIdList) {
				ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(context, followerGroupId);
				userList.add(groupUser);
			}
		}
		((Disposition) _holder).initializeFollowerGroup(userList);

		// assigneeGroup
		List<ECMGroupUser> userAssigneeList = new ArrayList<>();
		if (assigneeGrpIdList != null && !assigneeGrpIdList.isEmpty()) {
			for (String assigneeGrpId : assigneeGrpIdList) {
				ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(context, assigneeGrpId);
				userAssigneeList.add(groupUser);
			}
		}
		((Disposition) _holder).initializeAssigneeGroup(userAssigneeList);

		_log.trace("Load People [Disposition] partial end");

	}

	/**
	 * Reads every selectable added by populateQueryParamsFull and initializes all five people
	 * fields on the holder in turn.
	 */
	public void loadFull(Context context, SingleObjectQueryWithResults results) throws Exception {
		_log.trace("Load People [Disposition] full start");

		BusinessObjectWithSelect bows = results.getElementWithSelect(((Disposition) _holder).getPhysicalId());

		final String ownerName = bows.getSelectData("owner");
		_log.trace("owner : {}", ownerName);

		final StringList followerNameList = bows.getSelectDataList("from[Change Follower].to[Person].name");
		_log.trace("followerNameList : {}", followerNameList);

		final StringList followerGroupIdList = bows.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
		_log.trace("followerGroupIdList : {}", followerGroupIdList);

		final StringList assigneeNameList = bows.getSelectDataList("from[Technical Assignee].to[Person].name");
		_log.trace("assigneeNameList : {}", assigneeNameList);

		final StringList assigneeGrpIdList = bows.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
		_log.trace("assigneeGroupIdList : {}", assigneeGrpIdList);

		((Disposition) _holder).initializeOwner(new ECMPerson(ownerName));
		//FollowerUser
		if (followerNameList != null) {
			// Each name becomes one ECMPerson; Stream.toList returns an unmodifiable list, while
			// the null branch hands over a mutable ArrayList.
			final List<ECMPerson> followerList = followerNameList.stream().map(t -> new ECMPerson(t)).toList();
			((Disposition) _holder).initializeFollower(followerList);
		} else {
			((Disposition) _holder).initializeFollower(new ArrayList<>());
		}

		// FollowerGroup
		List<ECMGroupUser> userList = new ArrayList<>();
		// Same group loading as in loadPartial: one loadUserGroup per physical id, and an empty
		// list when none are selected.
		if (followerGroupIdList != null && !followerGroupIdList.isEmpty()) {
			for (String followerGroupId : followerGroupIdList) {
				ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(context, followerGroupId);
				userList.add(groupUser);
			}
		}
		((Disposition) _holder).initializeFollowerGroup(userList);

		//AssigneeUser
		if (assigneeNameList != null) {
			// Mirrors the follower mapping: ["a","b"] gives two ECMPerson objects in selection
			// order.
			final List<ECMPerson> assigneeList = assigneeNameList.stream().map(t -> new ECMPerson(t)).toList();
			((Disposition) _holder).initializeAssignee(assigneeList);
		} else {
			((Disposition) _holder).initializeAssignee(new ArrayList<>());
		}

		// assigneeGroup
		List<ECMGroupUser> userAssigneeList = new ArrayList<>();
		if (assigneeGrpIdList != null && !assigneeGrpIdList.isEmpty()) {
			for (String assigneeGrpId : assigneeGrpIdList) {
				ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(context, assigneeGrpId);
				userAssigneeList.add(groupUser);
			}
		}
		((Disposition) _holder).initializeAssigneeGroup(userAssigneeList);

		_log.trace("Load People [Disposition] full end");

	}

	/**
	 * Runs both steps in the runnable given to execRunnableWithTransactionData with "IRModeler"
	 * set to "TRUE". The trigger addAssignee takes the disposition id and person name; then the
	 * request gains ownership for project name+"_PRJ" under access name
	 * "Assignee_"+dispositionId+"_Access" with read and show. For a person "user1", the project is
	 * "user1_PRJ".
	 */
	public void saveAssignee(Context context, ECMPerson assignee) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("saveAssignee {}", assignee);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { ((Disposition) _holder).getPhysicalId(), assignee.getName() });
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", assignee.getName() + "_PRJ", "Assignee_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Removes the entry with the same project and access name that saveAssignee adds, so both
	 * methods must build these strings identically for the removal to match.
	 */
	public void deleteAssignee(Context context, ECMPerson assignee) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("deleteAssignee {}", assignee);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { ((Disposition) _holder).getPhysicalId(), assignee.getName() });
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", assignee.getName() + "_PRJ", "Assignee_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Group variant: the trigger receives the group's physical id rather than a name, and the
	 * ownership project is the plain group name with no "_PRJ" suffix.
	 */
	public void saveGroupAssignee(Context context, ECMGroupUser assignee) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("saveGroupAssignee {}", assignee);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { ((Disposition) _holder).getPhysicalId(), assignee.getPid() });
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", assignee.getName(), "Assignee_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Must mirror saveGroupAssignee's arguments exactly, using getPid for the trigger and getName
	 * as the project.
	 */
	public void deleteGroupAssignee(Context context, ECMGroupUser assignee) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("deleteGroupAssignee {}", assignee);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { ((Disposition) _holder).getPhysicalId(), assignee.getPid() });
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", assignee.getName(), "Assignee_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Uses the "Follower_" access prefix, so the same person as assignee and follower of one
	 * disposition gets two distinct ownership entries on the request.
	 */
	public void saveFollower(Context context, ECMPerson follower) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("saveFollower {}", follower);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { ((Disposition) _holder).getPhysicalId(), follower.getName() });
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", follower.getName() + "_PRJ", "Follower_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Mirror of saveFollower; project and access strings are rebuilt the same way so the remove
	 * targets the added entry.
	 */
	public void deleteFollower(Context context, ECMPerson follower) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("deleteFollower {}", follower);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] { ((Disposition) _holder).getPhysicalId(), follower.getName() });
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", follower.getName() + "_PRJ", "Follower_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Group follower: trigger takes the group's physical id, and ownership uses the bare group
	 * name with the "Follower_" access prefix.
	 */
	public void saveGroupFollower(Context context, ECMGroupUser follower) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("saveGroupFollower {}", follower);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] { ((Disposition) _holder).getPhysicalId(), follower.getPid() });
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", follower.getName(), "Follower_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

	/**
	 * Reverses saveGroupFollower with identical trigger and ownership arguments.
	 */
	public void deleteGroupFollower(Context context, ECMGroupUser follower) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("deleteGroupFollower {}", follower);
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] { ((Disposition) _holder).getPhysicalId(), follower.getPid() });
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _ir.getPhysicalId(), "-", follower.getName(), "Follower_" + ((Disposition) _holder).getPhysicalId() + "_Access", "read", "show" });
		});

	}

}
