/*
 * Reads and updates the people tied to a scope analysis: its owner, originator, coordinator, and
 * person and group members in the follower, technical-assignee and contributor roles. The
 * query-parameter methods register the analysis's physical id and a set of selectables, and the
 * matching load method then reads those same selectables back from the dataset and hands the
 * resulting people and groups to the analysis. The partial path covers only the owner and the
 * three role groups, while the full path also covers the originator, the coordinator and the
 * individual persons. Each save or delete method first calls a named method in the
 * UnifiedChangeCommonTriggers program with the analysis id. It then adds or removes a read/show
 * ownership entry on the investigation request object, so the request's access follows the
 * analysis roster.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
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

public class ScopePeopleDAO extends TemplateDAO<ScopeAnalysis> {

	/**
	 * The request whose business object receives the ownership entries; analysis data is read and
	 * written through _holder instead.
	 */
	private final InvestigationRequest _ir;

	public ScopePeopleDAO(ScopeAnalysis analysis, InvestigationRequest ir) {
		// The analysis is handed to the base class with the stamp type, and every method below
		// reads the analysis's physical id through _holder.
		super(StampType.RASCI_STAMP, analysis);
		_ir = ir;
	}

	@Override
	public void populateQueryParamsPartial(SingleObjectQuerySelectParams selectParams) {
		// Only the owner and the group proxy ids of the three roles are selected here, so
		// loadPartial cannot set the originator, the coordinator or any individual person.
		selectParams.addPid(_holder.getPhysicalId());
		selectParams.addSelectable("owner");
		selectParams.addSelectable("from[Change Follower].to[Group Proxy].physicalid");
		selectParams.addSelectable("from[Technical Assignee].to[Group Proxy].physicalid");
		selectParams.addSelectable("from[Change Contributor].to[Group Proxy].physicalid");
	}

	@Override
	public void populateQueryParamsFull(SingleObjectQuerySelectParams selectParams) {
		selectParams.addPid(_holder.getPhysicalId());
		selectParams.addSelectable("owner");
		selectParams.addSelectable("attribute[Originator]");

		// Read back as a single value in loadFull, unlike the other role selectables, which are
		// read as lists.
		selectParams.addSelectable("from[Change Coordinator].to[Person].name");

		selectParams.addSelectable("from[Change Follower].to[Person].name");
	    selectParams.addSelectable("from[Change Follower].to[Group Proxy].physicalid");

		selectParams.addSelectable("from[Technical Assignee].to[Person].name");
		selectParams.addSelectable("from[Technical Assignee].to[Group Proxy].physicalid");
		
		selectParams.addSelectable("from[Change Contributor].to[Person].name");
		selectParams.addSelectable("from[Change Contributor].to[Group Proxy].physicalid");
	}

	@Override
	public void loadPartial(Context context, SingleObjectQueryWithResults dataset) throws Exception {
		_log.trace("Load People partial start");
		// The element is looked up by the same physical id that the populate methods added, so the
		// dataset must have been built from those parameters; each selectable read below must
		// match a string registered in populateQueryParamsPartial.
		BusinessObjectWithSelect boWs = dataset.getElementWithSelect(_holder.getPhysicalId());

		// pull data
		String ownerName = (String) boWs.getSelectData("owner");
		_log.trace("owner : {}", ownerName);
		// Group selectables are read as lists and checked for null below, because a role may have
		// no connected group at all.
		StringList pidFollowerGroupList = boWs.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
		_log.trace("followerGroupIdList : {}", pidFollowerGroupList);
		StringList pidTechnicalAssigneeGroupList = boWs.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
		_log.trace("assigneeGroupIdList : {}", pidTechnicalAssigneeGroupList);
		StringList pidContributorGroupList = boWs.getSelectDataList("from[Change Contributor].to[Group Proxy].physicalid");
		_log.trace("contributorGroupIdList : {}", pidContributorGroupList);

		// Owner
		_holder.initializeOwner(new ECMPerson(ownerName));

		// Follower Group
		List<ECMGroupUser> followerGroupUserList = new ArrayList<>();
		// Each proxy id costs one loadUserGroup call. A null or empty id list still ends with the
		// holder getting an empty list, so any earlier group roster is replaced, not kept.
		if (pidFollowerGroupList != null && !pidFollowerGroupList.isEmpty()) {
            for (String pidFollowerGroup : pidFollowerGroupList) {
            	 followerGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidFollowerGroup));
            }
		}
		_holder.initializeFollowerGroup(followerGroupUserList);
		
		// Assignee Group
		List<ECMGroupUser> technicalAssigneeGroupUserList = new ArrayList<>();
		if (pidTechnicalAssigneeGroupList != null && !pidTechnicalAssigneeGroupList.isEmpty()) {
            for (String pidTechnicalAssigneeGroup : pidTechnicalAssigneeGroupList) {
            	 technicalAssigneeGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidTechnicalAssigneeGroup));
            }
		}
		_holder.initializeAssigneeGroup(technicalAssigneeGroupUserList);
		
		// Contributor Group
		List<ECMGroupUser> contributorGroupUserList = new ArrayList<>();
		if (pidContributorGroupList != null && !pidContributorGroupList.isEmpty()) {
            for (String pidContributorGroup : pidContributorGroupList) {
            	contributorGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidContributorGroup));
            }
		}
		_holder.initializeContributorGroup(contributorGroupUserList);
		
		_log.trace("Load People partial end");

	}

	@Override
	public void loadFull(Context context, SingleObjectQueryWithResults dataset) throws Exception {
		_log.trace("Load People full start");
		// Same lookup as in loadPartial, but against the selectables registered in
		// populateQueryParamsFull.
		BusinessObjectWithSelect boWs = dataset.getElementWithSelect(_holder.getPhysicalId());
		// pull data
		String ownerName = (String) boWs.getSelectData("owner");
		_log.trace("owner : {}", ownerName);
		String originatorName = (String) boWs.getSelectData("attribute[Originator]");
		_log.trace("originator : {}", originatorName);
		String coordinatorName = (String) boWs.getSelectData("from[Change Coordinator].to[Person].name");
		_log.trace("coordinator : {}", coordinatorName);
		StringList followerNameList = boWs.getSelectDataList("from[Change Follower].to[Person].name");
		_log.trace("followerNameList : {}", followerNameList);
		StringList pidFollowerGroupList = boWs.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
		_log.trace("followerGroupIdList : {}", pidFollowerGroupList);
		StringList assigneeNameList = boWs.getSelectDataList("from[Technical Assignee].to[Person].name");
		_log.trace("assigneeNameList : {}", assigneeNameList);
		StringList pidTechnicalAssigneeGroupList = boWs.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
		_log.trace("assigneeGroupIdList : {}", pidTechnicalAssigneeGroupList);
		StringList contributorNameList = boWs.getSelectDataList("from[Change Contributor].to[Person].name");
		_log.trace("contributorNameList : {}", contributorNameList);
		StringList pidContributorGroupList = boWs.getSelectDataList("from[Change Contributor].to[Group Proxy].physicalid");
		_log.trace("contributorGroupIdList : {}", pidContributorGroupList);

		// Owner
		_holder.initializeOwner(new ECMPerson(ownerName));
		// A null or empty originator or coordinator leaves the holder untouched for that role, so
		// no person with an empty name is created.
		if(originatorName!= null && !originatorName.isEmpty()) {
			_holder.initializeOriginator(new ECMPerson(originatorName));
		}
		
		if(coordinatorName!= null && !coordinatorName.isEmpty()) {
			_holder.initializeCoordinator(new ECMPerson(coordinatorName));
		}
		
		// Follower
		if(followerNameList!= null) {
			// Stream.toList returns an unmodifiable list, so the holder receives a list that
			// cannot be added to in place.
			List<ECMPerson> followerList = followerNameList.stream().map(x -> new ECMPerson(x)).toList();
			_holder.initializeFollower(followerList);
		}
		
		//Follower Group
		List<ECMGroupUser> followerGroupUserList = new ArrayList<>();
		// Same rule as the group lists in loadPartial: the holder always receives a group list
		// here, possibly empty, and each id triggers its own loadUserGroup call.
		if (pidFollowerGroupList != null && !pidFollowerGroupList.isEmpty()) {
            for (String pidFollowerGroup : pidFollowerGroupList) {
            	 followerGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidFollowerGroup));
            }
		}
		_holder.initializeFollowerGroup(followerGroupUserList);
		
		
		// Technical Assignee
		if(assigneeNameList!= null) {
			List<ECMPerson> assigneeList = assigneeNameList.stream().map(x -> new ECMPerson(x)).toList();
			_holder.initializeAssignee(assigneeList);
		}
		
		//Technical Assignee Group
		List<ECMGroupUser> technicalAssigneeGroupUserList = new ArrayList<>();
		if (pidTechnicalAssigneeGroupList != null && !pidTechnicalAssigneeGroupList.isEmpty()) {
            for (String pidTechnicalAssigneeGroup : pidTechnicalAssigneeGroupList) {
            	technicalAssigneeGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidTechnicalAssigneeGroup));
            }
		}
		_holder.initializeAssigneeGroup(technicalAssigneeGroupUserList);
		
		// Contributor
		if(contributorNameList!= null) {
			List<ECMPerson> contributorList = contributorNameList.stream().map(x -> new ECMPerson(x)).toList();
			_holder.initializeContributor(contributorList);
		}
		
		//Contributor Group
		List<ECMGroupUser> contributorGroupUserList = new ArrayList<>();
		if (pidContributorGroupList != null && !pidContributorGroupList.isEmpty()) {
            for (String pidContributorGroup : pidContributorGroupList) {
            	contributorGroupUserList.add(ECMGroupUser.loadUserGroup(context, pidContributorGroup));
            }
		}
		_holder.initializeContributorGroup(contributorGroupUserList);
		
		_log.trace("Load People full end");
	}

	public void saveCoordinator(Context context, ECMPerson coordinator) throws MatrixException {
		_log.trace("saveCoordinator {}", coordinator);
		// The trigger receives the analysis id and the person name, in that order. It runs before
		// the ownership change, so if it throws, no ownership is added to the request.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addCoordinator", new String[] { _holder.getPhysicalId(),
						coordinator.getName() });
		// The six arguments bind to $1..$6 in order: request id, organization "-", project named
		// from the person name plus "_PRJ", access name built from the role prefix and the
		// analysis id, and rights read and show. For a coordinator u1 on analysis P, this adds
		// ownership "-"/"u1_PRJ" as "Coordinator_P_Access" with read,show.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", coordinator.getName()+ "_PRJ",
				"Coordinator_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteCoordinator(Context context, ECMPerson coordinator) throws MatrixException {
		_log.trace("deleteCoordinator {}", coordinator);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeCoordinator",
				new String[] { _holder.getPhysicalId(), coordinator.getName() });
		// The remove command must rebuild exactly the tuple saveCoordinator added, with the same
		// project suffix, access-name pattern and rights, or it will not match that entry.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", coordinator.getName() + "_PRJ",
						"Coordinator_"+_holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void saveAssignee(Context context, ECMPerson assignee) throws MatrixException {
		_log.trace("saveAssignee {}", assignee);
		// Same order as saveCoordinator: the trigger runs first, then ownership on the request is
		// added under the "Assignee_" access name.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { _holder.getPhysicalId(),
				assignee.getName() });
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", assignee.getName()+ "_PRJ",
				"Assignee_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteAssignee(Context context, ECMPerson assignee) throws MatrixException {
		_log.trace("deleteAssignee {}", assignee);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { _holder.getPhysicalId(),
				assignee.getName() });
		// Mirrors saveAssignee's tuple so the matching ownership entry on the request is the one
		// removed.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", assignee.getName()+ "_PRJ",
						"Assignee_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}
	
	public void saveGroupAssignee(Context context, ECMGroupUser groupAssignee) throws MatrixException {
		_log.trace("saveGroupAssignee {}", groupAssignee);
		// For groups, the trigger receives the group's physical id rather than a name.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { _holder.getPhysicalId(),
				groupAssignee.getPid() });
		// The ownership project is the group's name as it stands, with no "_PRJ" suffix. The
		// access name still uses the "Assignee_" prefix, the same one used for individual
		// assignees.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupAssignee.getName(),
				"Assignee_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteGroupAssignee(Context context, ECMGroupUser groupAssignee) throws MatrixException {
		_log.trace("deleteGroupAssignee {}", groupAssignee);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { _holder.getPhysicalId(),
				groupAssignee.getPid() });
		// Rebuilds the group tuple of saveGroupAssignee (group name, no suffix) so the same entry
		// is removed.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupAssignee.getName(),
				"Assignee_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}
	
	public void saveContributor(Context context, ECMPerson contributor) throws MatrixException {
		_log.trace("saveContributor {}", contributor);
		// The contributor trigger takes the analysis id and person name; ownership follows only if
		// it returns without error.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addContributor", new String[] { _holder.getPhysicalId(),
				contributor.getName() });
		// Access name uses the "Contributor_" prefix; for contributor u1 on analysis P the project
		// is "u1_PRJ" and the access name "Contributor_P_Access".
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", contributor.getName()+ "_PRJ",
				"Contributor_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteContributor(Context context, ECMPerson contributor) throws MatrixException {
		_log.trace("deleteContributor {}", contributor);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeContributor", new String[] { _holder.getPhysicalId(),
				contributor.getName() });
		// Must match the tuple written by saveContributor for the removal to find it.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", contributor.getName()+ "_PRJ",
						"Contributor_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}
	
	public void saveGroupContributor(Context context, ECMGroupUser groupContributor) throws MatrixException {
		_log.trace("saveGroupContributor {}", groupContributor);
		// Group variant: the trigger gets the group physical id, and the ownership below uses the
		// group name without the "_PRJ" suffix.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addContributorAsGroup", new String[] { _holder.getPhysicalId(),
				groupContributor.getPid() });
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupContributor.getName(),
				"Contributor_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteGroupContributor(Context context, ECMGroupUser groupContributor) throws MatrixException {
		_log.trace("deleteGroupContributor {}", groupContributor);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeContributorAsGroup", new String[] { _holder.getPhysicalId(),
				groupContributor.getPid() });
		// Mirrors saveGroupContributor's tuple so the same ownership entry is removed.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupContributor.getName(),
						"Contributor_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void saveFollower(Context context, ECMPerson follower) throws MatrixException {
		_log.trace("saveFollower {}", follower);
		// Follower add follows the same two steps as the other roles: trigger with analysis id and
		// person name, then ownership under the "Follower_" access name.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addFollower", new String[] { _holder.getPhysicalId(),
						follower.getName() });
		// For follower u1 on analysis P: project "u1_PRJ", access name "Follower_P_Access", rights
		// read and show.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", follower.getName()+ "_PRJ",
				"Follower_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteFollower(Context context, ECMPerson follower) throws MatrixException {
		_log.trace("deleteFollower {}", follower);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeFollower", new String[] { _holder.getPhysicalId(),
						follower.getName() });
		// Must rebuild the tuple of saveFollower exactly for the entry to be removed.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", follower.getName()+ "_PRJ",
						"Follower_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}
	
	public void saveGroupFollower(Context context, ECMGroupUser groupFollower) throws MatrixException {
		_log.trace("saveGroupFollower {}", groupFollower);
		// The trigger receives the group physical id, while the ownership project below is the
		// group name without a suffix.
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] { _holder.getPhysicalId(),
						groupFollower.getPid() });
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupFollower.getName(),
				"Follower_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}

	public void deleteGroupFollower(Context context, ECMGroupUser groupFollower) throws MatrixException {
		_log.trace("deleteGroupFollower {}", groupFollower);
		JPO.invoke(context, // Invoked for trigger
				"UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] { _holder.getPhysicalId(),
						groupFollower.getPid() });
		// Mirrors saveGroupFollower's tuple so the same ownership entry on the request is removed.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6",
				true, new String[]{_ir.getPhysicalId(), "-", groupFollower.getName(),
						"Follower_" + _holder.getPhysicalId() + "_Access", "read", "show"});
	}
	
	
}
