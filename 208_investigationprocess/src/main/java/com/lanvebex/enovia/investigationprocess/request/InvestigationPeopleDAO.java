/*
 * Loads and changes the people linked to an investigation request: the owner, originator and
 * coordinator, and the person and group members of the follower, assignee and contributor roles.
 * The two populate methods register selectables, keyed by the holder's physical id, on a shared
 * query. After that query runs, the matching load method reads the same selectables back and
 * passes the values to the holder through its initialize methods, so each load needs its populate
 * step on the same query first. Each group id is turned into a group user by a separate lookup.
 * Every save or delete method calls a named trigger program to add or remove a role link, then
 * adds or removes a matching ownership entry on the request.
 */
package com.lanvebex.enovia.investigationprocess.request;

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

public class InvestigationPeopleDAO extends TemplateDAO<InvestigationRequest> {
    /**
     * Passes the RASCI_STAMP stamp type and the holder up to the base DAO; _holder is the request
     * whose people every method here reads and writes.
     */
    public InvestigationPeopleDAO(InvestigationRequest holder) {
        super(TemplateDAO.StampType.RASCI_STAMP, holder);
    }

    @Override
    public void populateQueryParamsPartial(SingleObjectQuerySelectParams queryParam) {
        // The partial select fetches only the owner and the group ids of the three roles, so
        // loadPartial never touches the originator, the coordinator or the person lists on the
        // holder.
        queryParam.addPid(_holder.getPhysicalId());
        queryParam.addSelectable("owner",
        "from[Change Follower].to[Group Proxy].physicalid",
        "from[Technical Assignee].to[Group Proxy].physicalid",
        "from[Change Contributor].to[Group Proxy].physicalid");
    }

    @Override
    public void populateQueryParamsFull(SingleObjectQuerySelectParams queryParam) {
        queryParam.addPid(_holder.getPhysicalId());
        // Each role is selected twice, once for Person ends by name and once for Group Proxy ends
        // by physical id, because a role member can be either kind.
        queryParam.addSelectable("owner",
        "attribute[Originator]",
        "from[Change Coordinator].to[Person].name",
        "from[Change Follower].to[Person].name",
        "from[Change Follower].to[Group Proxy].physicalid",
        "from[Technical Assignee].to[Person].name",
        "from[Technical Assignee].to[Group Proxy].physicalid",
        "from[Change Contributor].to[Person].name",
        "from[Change Contributor].to[Group Proxy].physicalid");
    }

    @Override
    public void loadPartial(Context ctx, SingleObjectQueryWithResults query) throws Exception {
        _log.trace("Load People partial start");
        // Looks up the result by the same physical id given to addPid. This works only if
        // populateQueryParamsPartial or populateQueryParamsFull ran on this query, since the full
        // select is a superset of the partial one.
        BusinessObjectWithSelect bows = query.getElementWithSelect(_holder.getPhysicalId());

        String ownerUserName = bows.getSelectData("owner");
        _log.trace("owner : {}", ownerUserName);
        StringList followerGroupIdList = bows.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
        _log.trace("followerGroupIdList : {}", followerGroupIdList);
        StringList assigneeGroupIdList = bows.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
        _log.trace("assigneeGroupIdList : {}", assigneeGroupIdList);
        StringList contributorGroupIdList = bows.getSelectDataList("from[Change Contributor].to[Group Proxy].physicalid");
        _log.trace("contributorGroupIdList : {}", contributorGroupIdList);

        // The owner is set unconditionally, with no empty check, unlike the originator and
        // coordinator in loadFull.
        _holder.initializeOwner(new ECMPerson(ownerUserName));

        List<ECMGroupUser> followerGroup = new ArrayList<ECMGroupUser>();
        // A null or empty id list leaves the group list empty, but the holder is still
        // initialized, so it always receives a non-null list.
        if (followerGroupIdList != null && !followerGroupIdList.isEmpty()) {
            for (String id : followerGroupIdList) {
                // Each id costs one extra loadUserGroup call on ctx. If one of them throws, the
                // exception leaves the method and the later initialize calls here do not run.
                followerGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeFollowerGroup(followerGroup);

        List<ECMGroupUser> assigneeGroup = new ArrayList<ECMGroupUser>();
        if (assigneeGroupIdList != null && !assigneeGroupIdList.isEmpty()) {
            for (String id : assigneeGroupIdList) {
                assigneeGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeAssigneeGroup(assigneeGroup);

        List<ECMGroupUser> contributorGroup = new ArrayList<ECMGroupUser>();
        if (contributorGroupIdList != null && !contributorGroupIdList.isEmpty()) {
            for (String id : contributorGroupIdList) {
                contributorGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeContributorGroup(contributorGroup);
        _log.trace("Load People partial end");
    }

    @Override
    public void loadFull(Context ctx, SingleObjectQueryWithResults query) throws Exception {
        _log.trace("Load People full start");
        // Reads the select keys registered by populateQueryParamsFull; the names, originator and
        // coordinator keys are absent after a partial populate.
        BusinessObjectWithSelect bows = query.getElementWithSelect(_holder.getPhysicalId());

        String ownerUserName = bows.getSelectData("owner");
        _log.trace("owner : {}", ownerUserName);
        String originatorUserName = bows.getSelectData("attribute[Originator]");
        _log.trace("originator : {}", originatorUserName);
        String coordinatorName = bows.getSelectData("from[Change Coordinator].to[Person].name");
        _log.trace("coordinator : {}", coordinatorName);
        StringList followerNameList = bows.getSelectDataList("from[Change Follower].to[Person].name");
        _log.trace("followerNameList : {}", followerNameList);
        StringList followerGroupIdList = bows.getSelectDataList("from[Change Follower].to[Group Proxy].physicalid");
        _log.trace("followerGroupIdList : {}", followerGroupIdList);
        StringList assigneeNameList = bows.getSelectDataList("from[Technical Assignee].to[Person].name");
        _log.trace("assigneeNameList : {}", assigneeNameList);
        StringList assigneeGroupIdList = bows.getSelectDataList("from[Technical Assignee].to[Group Proxy].physicalid");
        _log.trace("assigneeGroupIdList : {}", assigneeGroupIdList);
        StringList contributorNameList = bows.getSelectDataList("from[Change Contributor].to[Person].name");
        _log.trace("contributorNameList : {}", contributorNameList);
        StringList contributorGroupIdList = bows.getSelectDataList("from[Change Contributor].to[Group Proxy].physicalid");
        _log.trace("contributorGroupIdList : {}", contributorGroupIdList);

        _holder.initializeOwner(new ECMPerson(ownerUserName));
        // The originator is set only when the attribute is non-empty; otherwise the holder's
        // originator is left untouched.
        if (originatorUserName != null && !originatorUserName.isEmpty()) {
            _holder.initializeOriginator(new ECMPerson(originatorUserName));
        }

        // The coordinator is read as a single value and is set only when non-empty.
        if (coordinatorName != null && !coordinatorName.isEmpty()) {
            _holder.initializeCoordinator(new ECMPerson(coordinatorName));
        }

        // A null name list skips initializeFollower entirely, while an empty list passes an empty
        // list. Stream.toList returns an unmodifiable list, so the holder gets a list it cannot
        // add to.
        if (followerNameList != null) {
            List<ECMPerson> followerList = followerNameList.stream().map(follower -> new ECMPerson(follower)).toList();
            _holder.initializeFollower(followerList);
        }

        // Unlike the person list just above, the group list is always passed to the holder, even
        // when empty.
        List<ECMGroupUser> followerGroup = new ArrayList<ECMGroupUser>();
        if (followerGroupIdList != null && !followerGroupIdList.isEmpty()) {
            for (String id : followerGroupIdList) {
                followerGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeFollowerGroup(followerGroup);

        // Same pattern as followers: person assignees are set only when the select list is
        // non-null, and group assignees are always set.
        if (assigneeNameList != null) {
            List<ECMPerson> assigneeList = assigneeNameList.stream().map(assignee -> new ECMPerson(assignee)).toList();
            _holder.initializeAssignee(assigneeList);
        }

        List<ECMGroupUser> assigneeGroup = new ArrayList<ECMGroupUser>();
        if (assigneeGroupIdList != null && !assigneeGroupIdList.isEmpty()) {
            for (String id : assigneeGroupIdList) {
                assigneeGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeAssigneeGroup(assigneeGroup);

        // Same pattern for contributors: the person list is set only when non-null, and the group
        // list that follows is always set.
        if (contributorNameList != null) {
            List<ECMPerson> contributorList = contributorNameList.stream().map(contributor -> new ECMPerson(contributor)).toList();
            _holder.initializeContributor(contributorList);
        }

        List<ECMGroupUser> contributorGroup = new ArrayList<ECMGroupUser>();
        if (contributorGroupIdList != null && !contributorGroupIdList.isEmpty()) {
            for (String id : contributorGroupIdList) {
                contributorGroup.add(ECMGroupUser.loadUserGroup(ctx, id));
            }
        }
        _holder.initializeContributorGroup(contributorGroup);
        _log.trace("Load People full end");
    }

    public void saveCoordinator(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("saveCoordinator {}", user);
        // The trigger runs first with the request id and the person's name. If it throws, no
        // ownership is added. If the MQL command then fails, the trigger's change is not undone
        // here.
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addCoordinator", new String[] { _holder.getPhysicalId(), user.getName() });
        // The placeholders are filled in order: $1 is the request id, $2 is "-", $3 is the user
        // name plus "_PRJ" (a user named abc gives abc_PRJ), $4 is Coordinator_Access, and $5,$6
        // are read and show.
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Coordinator_Access", "read", "show");
    }

    public void deleteCoordinator(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("deleteCoordinator {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeCoordinator", new String[] { _holder.getPhysicalId(), user.getName() });
        // Uses exactly the same arguments as saveCoordinator, with remove instead of add, so it
        // targets the entry that saveCoordinator created.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Coordinator_Access", "read", "show");
    }

    public void saveAssignee(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("saveAssignee {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { _holder.getPhysicalId(), user.getName() });
        // Same two steps as saveCoordinator, but the ownership entry is labelled Assignee_Access.
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Assignee_Access", "read", "show");
    }

    public void deleteAssignee(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("deleteAssignee {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { _holder.getPhysicalId(), user.getName() });
        // Removes the Assignee_Access entry that saveAssignee added, built from the same name plus
        // "_PRJ".
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Assignee_Access", "read", "show");
    }

    public void saveGroupAssignee(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("saveGroupAssignee {}", user);
        // Group variants pass the group's physical id to the trigger but use the plain group name,
        // with no "_PRJ" suffix, in the ownership command.
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Assignee_Access", "read", "show");
    }

    public void deleteGroupAssignee(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("deleteGroupAssignee {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        // The group name must match the one used in saveGroupAssignee, or the remove targets a
        // different ownership entry.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Assignee_Access", "read", "show");
    }

    public void saveContributor(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("saveContributor {}", user);
        // Same pattern as saveAssignee, with the trigger method addContributor and the label
        // Contributor_Access.
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addContributor", new String[] { _holder.getPhysicalId(), user.getName() });
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Contributor_Access", "read", "show");
    }

    public void deleteContributor(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("deleteContributor {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeContributor", new String[] { _holder.getPhysicalId(), user.getName() });
        // Mirrors saveContributor: the removeContributor trigger, then removal of the name plus
        // "_PRJ" ownership.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Contributor_Access", "read", "show");
    }

    public void saveGroupContributor(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("saveGroupContributor {}", user);
        // The group contributor is linked by physical id through the trigger, and ownership uses
        // the plain group name.
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addContributorAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Contributor_Access", "read", "show");
    }

    public void deleteGroupContributor(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("deleteGroupContributor {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeContributorAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        // Mirrors saveGroupContributor with the remove trigger and a remove ownership on the same
        // group name.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Contributor_Access", "read", "show");
    }

    public void saveFollower(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("saveFollower {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { _holder.getPhysicalId(), user.getName() });
        // Same pattern as the other person saves, with addFollower and Follower_Access, so a user
        // abc gets ownership project abc_PRJ.
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Follower_Access", "read", "show");
    }

    public void deleteFollower(Context ctx, ECMPerson user) throws MatrixException {
        _log.trace("deleteFollower {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] { _holder.getPhysicalId(), user.getName() });
        // Removes the follower link and then the Follower_Access ownership built from the same
        // name.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName() + "_PRJ", "Follower_Access", "read", "show");
    }

    public void saveGroupFollower(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("saveGroupFollower {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        // Group followers use the physical id for the trigger and the plain group name for
        // ownership, like the other group variants.
        MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Follower_Access", "read", "show");
    }

    public void deleteGroupFollower(Context ctx, ECMGroupUser user) throws MatrixException {
        _log.trace("deleteGroupFollower {}", user);
        JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] { _holder.getPhysicalId(), user.getPid() });
        // Mirrors saveGroupFollower; the remove trigger runs before the ownership removal, as in
        // every delete method here.
        MqlUtil.mqlCommand(ctx, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _holder.getPhysicalId(), "-", user.getName(), "Follower_Access", "read", "show");
    }
}
