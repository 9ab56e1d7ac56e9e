package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{
  static final protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  // Global
  private String _objectM1Id = null;
  private String _ceStamp = null;

  // Basics
  // method loadChangeActionBasics()
  protected boolean _isOnHold = false;
  protected boolean _isCancelled = false;
  protected boolean _isBeforeInWork = false;

  // People
  protected CAPeople _people = new CAPeople();

  // Change Group
  // _changeGroup : internal management of change action group
  private GroupChangeAction _changeGroup = null;



  /**
   * Adds the change action to a change group.
   * The user must be owner or coordinator of the change action and of every change action
   * already in the group (or of its governing CO / CR), the change action must be before
   * In Work, not on hold, and have no impact.
   *
   * @param context
   * @param changeActionGroup
   * @throws Exception
   */
  public synchronized void addChangeActionToGroup(final Context context, final GroupChangeAction changeActionGroup) throws Exception
  {
    _log.trace("addChangeActionToGroup start");

    BusinessObject cobjToLock = new BusinessObject(_objectPhysicalId);

    boolean isTransactionActive = false ;
    if (context.isTransactionActive())
    {
      isTransactionActive = true ;
    }

    // Lock, link creation, trigger and stamp update must all commit or roll back together, so the
    // method refuses to run outside a caller-managed transaction.
    if (!isTransactionActive)
    {
      throw new Exception("Transaction should be active") ;
    }

    if (!ChangeActionUtil.getEnablementChangeGroupExpression(context))
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeGroupNotActive")) ;
    }

    // The lock is taken before loading basics and people, so the state checks below see values no
    // concurrent update can change until the transaction ends.
    cobjToLock.lockForUpdate(context);

    // loading basics info needed
    loadChangeActionBasics(context);

    getPeople(context);

    // A change action belongs to at most one group; adding it to a second group is rejected rather
    // than moving it.
    if (_changeGroup != null)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupAlreadyDone")) ;
    }

    // Check if Puppet Master is allowed to use
    ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);

    if (_isOnHold)
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeOnHold")) ;

    if (! _isBeforeInWork)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupNotPrepare")) ;
    }

    // The same flag is reused for the in-group check below; it is already true here, so an empty
    // group accepts the change action on this check alone.
    boolean toAdd = false;

    // Owner
    boolean isUserAsOwner = false;
    if (_people.isOwner(context.getUser()))
    {
      isUserAsOwner = true;
    }

    // Coordinator
    boolean isUserAsCoordinator = false;
    if (_people.isCoordinator(context.getUser()))
    {
      isUserAsCoordinator = true;
    }

    // Owner or Coordinator
    if (isUserAsOwner || isUserAsCoordinator)
    {
      toAdd = true;
    }

    if (!toAdd)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupPeople")) ;
    }

    HashSet<String> impacts = getPhysicalIdsImpactedByChangeAction(context);

    if (! impacts.isEmpty())
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupImpacts")) ;
    }

    // Selection of the group Actions
    List<String> changeActions = changeActionGroup.getChangeActions(context);

    _log.trace("changeActionsInGroup : {}", changeActions);

    // Every change action already in the group must pass for the user; one failure sets the flag
    // false and stops the loop, so the later check throws.
    if (!changeActions.isEmpty())
    {
      StringList basicSelect = new StringList();
      String physicalIdSelect = "physicalid";
      String ownerSelect = "owner";
      // These selects follow the change order relationship back to a governing CO or CR. A missing
      // relationship returns null, which is how an ungoverned change action is detected.
      String changeOrderOwnerSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context)
          + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner";
      String changeOrderCoordinatorSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context) + "].from["
          + ChangeActionUtil.getType_CO(context) + "].from["
          + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
      String crCoordinatorSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context) + "].from["
          + ChangeActionUtil.getType_CR(context) + "].from["
          + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
      basicSelect.add(physicalIdSelect);
      basicSelect.add(ownerSelect);
      basicSelect.add(changeOrderOwnerSelect);
      basicSelect.add(changeOrderCoordinatorSelect);
      basicSelect.add(crCoordinatorSelect);
  
      BusinessObjectWithSelectList infosChangeAction = BusinessObject
          .getSelectBusinessObjectData(context,
              changeActions.toArray(new String[changeActions.size()]),
              basicSelect, false);
  
      Iterator infoIterator = infosChangeAction.iterator();
      while (infoIterator.hasNext())
      {
        BusinessObjectWithSelect infoChangeAction = (BusinessObjectWithSelect) infoIterator.next();
  
        String physicalId = infoChangeAction.getSelectData(physicalIdSelect);
        _log.trace("physicalId : {}", physicalId);
  
        // owner of changeAction in group
        String owner = infoChangeAction.getSelectData(ownerSelect);
        _log.trace("owner : {}", owner);
        // owner of governing CO
        String governingChangeOrderOwner = infoChangeAction
            .getSelectData(changeOrderOwnerSelect);
        _log.trace("governingChangeOrderOwner : {}", governingChangeOrderOwner);
        // coordinator of governing CO
        String governingChangeOrderCoordinator = infoChangeAction
            .getSelectData(changeOrderCoordinatorSelect);
        _log.trace("governingChangeOrderCoordinator : {}", governingChangeOrderCoordinator);
        // coordinator of governing CR
        String governingChangeRequestCoordinator = infoChangeAction
            .getSelectData(crCoordinatorSelect);
        _log.trace("governingChangeRequestCoordinator : {}", governingChangeRequestCoordinator);
  
        // Owning the grouped change action itself is enough, whatever governs it.
        if (context.getUser().equals(owner))
        {
          toAdd = true;
          continue;
        }
        // Change action governed by a CO
        if (governingChangeOrderOwner != null)
        {
          // active user (owner)
          if (context.getUser().equals(governingChangeOrderOwner))
          {
            toAdd = true;
            continue;
          }
          // active user (coordinator)
          if (context.getUser().equals(governingChangeOrderCoordinator))
          {
            toAdd = true;
            continue;
          }
          toAdd = false;
          break;
        }
  
        // Change action not governed by a CO
        // active user (coordinator of the CR)
        if (context.getUser().equals(governingChangeRequestCoordinator))
        {
          toAdd = true;
          continue;
        }
        toAdd = false;
        break;
      }
    }

    if (!toAdd)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupPeopleInGroup")) ;
    }

    // Set the link (RelationShip Created on Change Action)
    ChangeDependenciesServices changeDepServices = new ChangeDependenciesServices();
    // The link is created before the trigger runs so the trigger sees the relationship already in
    // place.
    changeDepServices.createGroupLink(context, getChangeActionPhysicalId(), changeActionGroup.getId());

    // Application Trigger
    String[] args = new String[3];
    // objectId
    args[0] = _objectPhysicalId;
    // Relationship
    args[1] = ChangeActionUtil.getRel_GroupChangeAction(context);
    // group id
    args[2] = changeActionGroup.getId();

    // Execution of Trigger Via JPO
    JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "addRelationship", args);

    // The cached group is set only after link and trigger succeed, so a failure leaves the
    // in-memory state unchanged.
    _changeGroup = changeActionGroup;

    // Writes back the object locked above.
    cobjToLock.update(context);

    // Update the CE stamp of the change action (_objectM1Id)
    Utils.cestampUpdate(context, _objectM1Id);

    // M1
    updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
  }



  /**
   * Removes the change action from its change group.
   * The user must be owner or coordinator of the change action, the change action must be
   * before In Work or cancelled, not on hold, and have no impact.
   *
   * @param context
   * @param changeActionGroup
   * @throws Exception
   */
  public synchronized void removeChangeActionFromGroup(final Context context, final GroupChangeAction changeActionGroup) throws Exception
  {
    _log.trace("removeChangeActionFromGroup start");

    BusinessObject cobjToLock = new BusinessObject(_objectPhysicalId);

    boolean isTransactionActive = false ;
    if (context.isTransactionActive())
    {
      isTransactionActive = true ;
    }

    if (!isTransactionActive)
    {
      throw new Exception("Transaction should be active") ;
    }

    if (!ChangeActionUtil.getEnablementChangeGroupExpression(context))
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeGroupNotActive")) ;
    }

    cobjToLock.lockForUpdate(context);

    // loading basics info needed
    loadChangeActionBasics(context);

    getPeople(context);

    // Removing a change action that is in no group does nothing and returns without error; the
    // license and state checks are skipped.
    if (_changeGroup == null)
    {
      return;
    }

    // Check if Puppet Master is allowed to use
    ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);

    if (_isOnHold)
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeOnHold")) ;

    // Unlike adding, removal is also allowed once the change action is cancelled, even if it is
    // past the prepare state.
    if (!_isBeforeInWork && !_isCancelled)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupNotPrepare")) ;
    }

    HashSet<String> impacts = getPhysicalIdsImpactedByChangeAction(context);

    if (! impacts.isEmpty())
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupImpacts")) ;
    }

    boolean toRemove = false;

    // Owner
    boolean isUserAsOwner = false;
    if (_people.isOwner(context.getUser()))
    {
      isUserAsOwner = true;
    }

    // Coordinator
    boolean isUserAsCoordinator = false;
    if (_people.isCoordinator(context.getUser()))
    {
      isUserAsCoordinator = true;
    }

    // Owner or Coordinator
    if (isUserAsOwner || isUserAsCoordinator)
    {
      toRemove = true;
    }

    if (!toRemove)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupPeople")) ;
    }

    // Remove the link (RelationShip Deleted Between Change Action)
    ChangeDependenciesServices changeDepServices = new ChangeDependenciesServices();
    // The database link is removed first, then the trigger runs, then the group's own list is
    // updated, and only after that is the cached group cleared.
    changeDepServices.removeGroupLink(context, getChangeActionPhysicalId(), changeActionGroup.getId());

    // Application Trigger
    String[] args = new String[3];
    // objectId
    args[0] = _objectPhysicalId;
    // Relationship
    args[1] = ChangeActionUtil.getRel_GroupChangeAction(context);
    // group id
    args[2] = changeActionGroup.getId();

    // Execution of Trigger Via JPO
    JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "removeRelationship", args);

    // Keeps the group's view of its members in step with the deleted relationship.
    changeActionGroup.removeChangeActionFromGroup(context, getChangeActionPhysicalId());

    _changeGroup = null;

    cobjToLock.update(context);

    // Update the CE stamp of the change action (_objectM1Id)
    Utils.cestampUpdate(context, _objectM1Id);

    // M1
    updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
  }



  /**
   * @param context
   * @return the change group of the Change Action, or null
   * @throws Exception
   */
  public synchronized GroupChangeAction getChangeGroup(final Context context) throws Exception
  {
    _log.trace("getChangeGroupIdentifier start");
    // Get Change Action Basics
    // Mandatory
    loadChangeActionBasics(context);

    return _changeGroup;
  }



  /**
   * Get The group identifier of the Change Action
   * It can be null if Change Action not attach to a group
   *
   * @param context
   * @return the group identifier, or null
   * @throws Exception
   */
  public synchronized String getChangeGroupIdentifier(Context context) throws Exception
  {
    // Called only to refresh the cached group; the return value is read through the field.
    getChangeGroup(context);

    if (_changeGroup == null)
    {
      return null;
    }
    else
    {
      return _changeGroup.getId();
    }
  }



  /**
   * The physical id locates the object for locking, notices and triggers; it must be set before
   * any group operation runs.
   */
  private String _objectPhysicalId = null;

}
