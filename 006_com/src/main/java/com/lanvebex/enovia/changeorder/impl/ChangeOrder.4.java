package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderAddChangeCoordinator;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderRemoveChangeCoordinator;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change order facade that reads and edits its people (coordinator, assignees, followers, groups).
 * It keeps the ids, the change-event stamp and the state flags filled by loadChangeOrderBasics, so
 * every edit method reloads them before checking state.
 */
public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    private String _objectPhysicalId = null;

    private String _objectM1Id = null;

    private String _ceStamp = null;

    private boolean _isBeforeApproval = false;

    private boolean _isCancelled = false;

    private boolean _isOnHold = false;

    private COPeople _people = new COPeople(); 

    // --------------------------- Public Methods -------------------------------

    public String getChangeCoordinator(Context context) throws Exception
    {
        // getPeople fills _people from the object. Every reader calls it first so the lists
        // reflect the stored data.
        getPeople(context);
        if (_people != null && _people.getChangeCoordinator() != null)
        {
            return _people.getChangeCoordinator().getName();
        }
        return null;
    }

    public List<String> getAssignees(Context context) throws Exception
    {
        getPeople(context);
        // Returns a new list of names, so changing it does not touch the cached people.
        return new ArrayList<String>(_people.getAssigneeList().stream().map(person -> person.getName()).collect(Collectors.toList()));
    }

    public List<IECMUserGroup> getGroupAssigneeList(Context context) throws Exception
    {
        // Copies the list to widen the element type to IECMUserGroup without exposing the internal
        // list.
        return new ArrayList<>(ChangeOrder.this.getInternalGroupAssigneeList(context)); 
    }

    public List<ECMGroupUser> getInternalGroupAssigneeList(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getGroupAssigneeList());

    }

    /**
     * Returns the older UserGroup form of the group assignees.
     */
    @Deprecated
    public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getOldGroupAssigneeList());

    }

    public List<String> getFollowers(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<String>(_people.getFollowerList().stream().map(person -> person.getName()).collect(Collectors.toList()));
    }

    public List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception
    {
        return new ArrayList<>(ChangeOrder.this.getInternalGroupFollowerList(context)); 
    }

    public List<ECMGroupUser> getInternalGroupFollowerList(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getGroupFollowerList());
    }

    /**
     * Returns the older UserGroup form of the group followers.
     */
    @Deprecated
    public List<IChangeGovernanceServices.UserGroup> getGroupFollowers(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getOldGroupFollowerList());
    }

    public void setChangeCoordinator(Context context, String personName) throws Exception
    {
        _log.trace("setChangeCoordinator start {}", personName);
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        // Every edit method needs a transaction opened by the caller. The triggers, MQL commands
        // and bo.update must commit or roll back together.
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state
        this.loadChangeOrderBasics(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        // Coordinator and assignee changes are only accepted before approval. Followers only check
        // hold and cancel, so they can still change during approval.
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        this.getPeople(context);
        // Only the owner or the current coordinator may change the people of the change order.
        // Both are compared with the context user.
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ChangeCoordinatorManagement"));
        }

        // Taken after every check passes, so a rejected request never locks the object.
        bo.lockForUpdate(context);

        // Do we remove the current change coordinator ?
        if (_people.getChangeCoordinator() != null)
        {
            // Setting the coordinator that is already in place returns here, after the lock,
            // without any trigger, ownership change, history entry or stamp update.
            if (_people.getChangeCoordinator().getName().equals(personName))
            {
                // Same account as the current one. There is nothing to do !
                return;
            }
            // Need to remove the current coordinator
            // Remove the change coordinator in a trigger
        	JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeCoordinator", new String[] { _objectPhysicalId, _people.getChangeCoordinator().getName() });

            // Only for owner of ownership Coordinator_Access
            StringList relselList = new StringList();
            relselList.add("ownership.comment");
            // The ownership comments are read from the physical-id object, but the ownership is
            // changed through _objectM1Id, so both ids must point to the same change order.
            StringList post = bo.select(context, relselList, false).getSelectDataList("ownership.comment");
            _log.trace("ownershipComments: {}", post);
            
            // The ownership is only removed when a "Coordinator_Access" ownership comment exists
            // on the object, so a coordinator set without that grant does not make the remove
            // command fail.
            if (post != null && !post.isEmpty() && post.contains("Coordinator_Access"))
            {
                // The ownership to remove must match the one added when the coordinator was set:
                // same "_PRJ" suffix on the name, same "Coordinator_Access" comment and the same
                // read,show access. Otherwise the grant stays on the object.
                MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", _people.getChangeCoordinator().getName() + "_PRJ", "Coordinator_Access", "read", "show" });
            }
            
            // Create a history entry
            NotificationChangeOrderRemoveChangeCoordinator notification = new NotificationChangeOrderRemoveChangeCoordinator(this, Arrays.asList(_people.getChangeCoordinator().getName()));
            notification.logHistory(context);
        }

        // Do we set a new change coordinator ?
        if ((personName != null) && !personName.isEmpty())
        {
            // Set the new change coordinator in a trigger
            JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addCoordinator", new String[] { _objectPhysicalId, personName });

        	// Add ownership for the Change Coordinator
            MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Coordinator_Access", "read", "show" });

            // Refresh internal list
            _people.setChangeCoordinator(personName);

            // Approval route ownership is only moved to the coordinator when the route owner
            // expression setting is off. When it is on, routes keep their current owner.
            if (!PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context))
            {
                // Grant ownership to new Change Coordinator
                this.updateApprovalRoutesOwnershipVector(context, personName);
            }

            // Create a history entry
            NotificationChangeOrderAddChangeCoordinator notification = new NotificationChangeOrderAddChangeCoordinator(this, Arrays.asList(personName));
            notification.logHistory(context);
        }
        else
        {
            // Clearing the coordinator gives route ownership back to the owner, under the same
            // setting check as when a coordinator is set.
            if (!PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context))
            {
                // Grant ownership to Owner
                this.updateApprovalRoutesOwnershipVector(context, _people.getOwner().getName());
            }
            // Refresh internal list
            _people.resetChangeCoordinator();
        }

        // Written only after the triggers, ownership commands and history entries, so all of them
        // are committed together in the caller's transaction.
        bo.update(context);
        // The cached change-event stamp moves from the value read at load to the context's current
        // stamp, so later edits on this instance compare against the new stamp.
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("setChangeCoordinator end");
    }

    public void addAssignee(Context context, String personName) throws Exception
    {
        _log.trace("addAssignee start personName: {}", personName);
        // A null or empty name is a silent no-op. It needs no transaction and makes no checks.
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Do we try to add an existing assignee ?
        if (_people.containsAssignee(personName))
        {
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Add the assignee through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { _objectPhysicalId, personName });

        // The cached list is updated by hand after the trigger so later containsAssignee calls on
        // this instance see the new assignee without a reload.
        _people.addAssignee(personName);

        // Add ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addAssignee end {}", personName);
    }

    public void addGroupAsAssignee(Context context, String groupURI) throws Exception
    {
        _log.trace("addGroupAsAssignee start groupURI: {}", groupURI);
        if (groupURI == null || groupURI.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Load Group
        ECMGroupUser userGroup = ECMGroupUser.loadUserGroup(context, groupURI);
        // A group that loads without a pid is ignored, because the trigger and the cached list
        // both key on the pid.
        if (userGroup.getPid() == null || userGroup.getPid().isEmpty())
        {
            return;
        }
        // Do we try to add an existing assignee ?
        if (_people.containsAssigneeGroup(userGroup))
        {
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Add the assignee group through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { _objectPhysicalId, userGroup.getPid() });

        // Group membership is tracked by pid, while the ownership below uses the group name.
        _people.addAssigneeGroup(context, userGroup.getPid());

        // Add ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6", true, new String[] { _objectM1Id, "-", userGroup.getName(), "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addGroupAsAssignee end {}", groupURI);
    }

    public void removeAssignee(Context context, String personName) throws Exception
    {
        _log.trace("removeAssignee start personName : {}", personName);
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Do we try to remove a missing assignee ?
        if (!_people.containsAssignee(personName))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotAssignee", new String[] { "name" },
                    new String[] { personName }));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Remove the assignee through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { _objectPhysicalId, personName });

        // The cached list is kept in step with the trigger result, as in addAssignee.
        _people.removeAssignee(personName);

        // Remove ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("removeAssignee end {}", personName);
    }

    public void removeGroupAsAssignee(Context context, String groupURI) throws Exception
    {
        _log.trace("removeGroupAsAssignee start groupURI : {}", groupURI);
        if (groupURI == null || groupURI.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Load Group
        ECMGroupUser userGroup = ECMGroupUser.loadUserGroup(context, groupURI);

        // Do we try to remove a missing assignee ?
        if (!_people.containsAssigneeGroup(userGroup))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotAssignee", new String[] { "name" },
                    new String[] { userGroup.getTitle() }));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Remove the assignee group through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { _objectPhysicalId, userGroup.getPid() });

        // Removal is by pid, which must match the pid used by addAssigneeAsGroup.
        _people.removeAssigneeGroup(userGroup.getPid());

        // Remove ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6", true, new String[] { _objectM1Id, "-", userGroup.getName(), "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("removeGroupAsAssignee end {}", groupURI);
    }

    public void addFollower(Context context, String personName) throws Exception
    {
        _log.trace("addFollower start personName: {}", personName);
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }

        // Do we try to add an existing follower ?
        if (_people.containsFollower(personName))
        {
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
        }

        bo.lockForUpdate(context);

        // Add the follower through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { _objectPhysicalId, personName });

        _people.addFollower(personName);

        // Add ownership for the follower
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Follower_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addFollower end {}", personName);
    }

}
