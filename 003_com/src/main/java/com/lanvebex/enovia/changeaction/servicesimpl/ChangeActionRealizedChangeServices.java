/*
 * Turns a change action's change-log records into realized activities and reconciles them with the
 * realized activities already recorded on that change action. updateProposed first calls
 * getGranularRealizedFromTransactionList, which walks the log records in list order. It sorts each
 * record by operation, user fact, kind and flags, and adds a RealizedOperation to the change
 * action's processing container, pairing the two halves of replace and split records through
 * pending maps. updateProposed then reads those operations back and matches each against the
 * earlier activities that are neither transferred nor rejected, comparing physical ids: it
 * deletes, renames, repoints or extends the old activity, or creates a new one. Activities changed
 * in place get a fresh update stamp at the end, and new cut, delete and replace activities are
 * handed back through two maps the caller supplies.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.RealizedOperation;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeActionChangeLogProcessingContainer;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogObjectRecord;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogProcessingContainer;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogTransactionRecord;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Path;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * Business services ChangeAction RealizedChange.
 *
 */
public class ChangeActionRealizedChangeServices {
  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
  /**
   * Operation values compared with the string returned by ChangeLogObjectRecord.getOperation()
   * during granular parsing; the match is an exact equals, so operation_Correction only matches
   * the full text "Modified under Correction", not the word Correction.
   */
  public static final String operation_Create = "Create";
  public static final String operation_Update = "Update";
  public static final String operation_Correction = "Modified under Correction";
  public static final String operation_Delete = "Delete";
  public static final String operation_ChangeStatus = "ChangeStatus";
  public static final String operation_Lock = "Lock";
  public static final String operation_UnLock = "UnLock";
  public static final String operation_ChangeAuthorityControl = "ChangeAuthorityControl";
  public static final String operation_TransferOwnership = "TransferOwnership";
  public static final String operation_NewVersion = "NewVersion";
  public static final String operation_NewMinorVersion = "NewMinorVersion";
  public static final String operation_Clone = "Clone";
  public static final String operation_Unknown = "Unknown";

  /**
   * Plain holder for one operation of a transaction as shown in a detailed view: who did it (user,
   * organization, project), the stamp and origin, and the before and after object ids and types.
   * All fields are public and start null.
   */
  public static class detailedOperation {
    public String _operation = null;
    public String _user = null;
    public String _organization = null;
    public String _project = null;
    public String _ceStamp = null;
    public String _originated = null;
    public String _idBefore = null;
    public String _idLogBefore = null;
    public String _typeBefore = null;
    public String _idAfter = null;
    public String _idLogAfter = null;
    public String _typeAfter = null;

    public detailedOperation() {}

    /**
     * Fills every field except _idLogBefore and _idLogAfter, which stay null when an instance is
     * built through this constructor; use the no-argument constructor and assign fields directly
     * when logical ids are needed.
     */
    public detailedOperation(String operation, String user, String organization, String project, String ceStamp,
        String originated, String idBefore, String typeBefore, String idAfter, String typeAfter) {
      _operation = operation;
      _user = user;
      _organization = organization;
      _project = project;
      _ceStamp = ceStamp;
      _originated = originated;
      _idBefore = idBefore;
      _typeBefore = typeBefore;
      _idAfter = idAfter;
      _typeAfter = typeAfter;
    }
  }

  /**
   * Turns the granular realized operations of the change action into realized activities, merged with the realized
   * activities already recorded.
   *
   * @param context
   * @param changeAction
   * @param changeLogProcessingContainer
   * @param setCCOnCutObjectsRealizedOperations
   * @param setCCOnConfiguredReplaceObjectsRealizedOperations
   * @throws Exception
   */
  public static void updateProposed(Context context, ChangeAction changeAction,
      ChangeLogProcessingContainer changeLogProcessingContainer,
      Map<String, RealizedActivity> setCCOnCutObjectsRealizedOperations,
      Map<String, RealizedActivity> setCCOnConfiguredReplaceObjectsRealizedOperations) throws Exception {
    // Processing order matters here: granular parsing fills the container's realized operations,
    // the container filters its realized changes, the previous activities are loaded, and only
    // then are the new operations merged one by one against that loaded set.
    _log.trace("updateProposed starts");

    // The transaction stamp is put on every handler built below as its update stamp, so all
    // handlers created in one call share the same stamp.
    String txTimeStamp = changeLogProcessingContainer.getStamp();
    _log.trace("updateProposed --> granular parsing starts");
    // Must run before getRealizedOperations is read: this call is what adds the RealizedOperation
    // entries to the change action's processing container.
    getGranularRealizedFromTransactionList(context, changeAction, changeLogProcessingContainer);
    _log.trace("updateProposed --> granular parsing ends");
    // The same per-change-action container that the granular parsing wrote into; both calls look
    // it up from the shared ChangeLogProcessingContainer with the same change action.
    ChangeActionChangeLogProcessingContainer currentChangeActionChangeLogProcessingContainer =
        changeLogProcessingContainer.getChangeActionChangeLogProcessingContainer(changeAction);
    // Called after the granular parsing and before the previous realized changes and the
    // operations are read below, so both of those see the container after this filtering step.
    currentChangeActionChangeLogProcessingContainer.filterRealizedChanges(context);

    // Working set of earlier activities. Branches below delete activities from the database and
    // also remove them from this list, so a later operation in the same call no longer matches an
    // activity that an earlier one already consumed. It stays empty when the container says
    // nothing is to be loaded, and every operation then falls into its new-entry path.
    List<RealizedActivity> previousRealizedActivitiesNotTransferedAndNotRejected = new ArrayList<>();
    // Get previous realized
    // RealizedChanges
    if (currentChangeActionChangeLogProcessingContainer.areRealizedChangesToBeLoaded()) {
      // EnumSet.complementOf keeps every status except TRANSFERRED and REJECTED, so activities in
      // any other status are candidates for merging.
      List<RealizedChange> realizedChanges = changeAction.getInternalRealized(context,
          EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
      // Flattens the activities of all loaded realized changes into one list; which realized
      // change an activity came from is not kept.
      for (RealizedChange realizedChange : realizedChanges) {
        // RealizedActivities
        List<RealizedActivity> tempList = realizedChange.getActivitiesInternal();

        for (RealizedActivity realizedActivity : tempList) {
          previousRealizedActivitiesNotTransferedAndNotRejected.add(realizedActivity);
        }
      }
    }


    // Handle Operations
    List<RealizedOperation> realizedOperations = currentChangeActionChangeLogProcessingContainer.getRealizedOperations();
    // Physical ids of old realized activities changed in place (repointed, renamed or with extra
    // operation tokens). A set, so an activity touched by several operations is refreshed once at
    // the end.
    Set<String> toBeModifiedRealized = new HashSet<>();

    // Operations are handled in container order. Each operation name is a space-separated list of
    // tokens whose first token picks the branch through startsWith, so the order of the else-if
    // chain matters where prefixes could overlap, for example the instance Modify branch must come
    // before the reference Modify branch.
    for (RealizedOperation realizedOperation : realizedOperations) {
      String operationName = realizedOperation._operationName;
      _log.trace("operationName is {}", operationName);


      // Creation-like operations never look at earlier activities; each one always produces a new
      // activity whose where and after are flagged for change control.
      if (operationName.startsWith("Create ") || operationName.startsWith("CreateVersion ")
          || operationName.startsWith("NewEvolution ") || operationName.startsWith("Clone ")
          || operationName.startsWith("NewVersion ") || operationName.startsWith("NewMinorVersion ")) {
        // Creation of a reference, of a version or of a clone
        _log.trace("Reference creation case");
        // The _whereSetCC, _afterSetCC, _whereInvestigateCC, _afterInvestigateCC and
        // _beforeDeleted flags are set on the operation object held by the container; this method
        // sets them but never reads them back.
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;
        // Only the plain "Create " token passes this test: "CreateVersion " contains "CreateV",
        // not "Create ", so versions, evolutions, clones and new versions fall through to the call
        // below that also carries a before handler.
        if (operationName.contains("Create ")) {
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
          // Skips the second createRealizedActivity call so a plain create yields exactly one
          // activity, with no before.
          continue;
        }
        // The before object is passed twice, as second and third argument, with the same ids, next
        // to the new object as after.
        changeAction.createRealizedActivity(context,
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
            operationName);

      } else if (operationName.startsWith("Delete ") || operationName.startsWith("DeleteVersion ")) {
        // Delete a reference or a version of an object
        if (!realizedOperation._wherePhysicalId.equals(realizedOperation._beforePhysicalId)) {
          // When the deleted object is not the where of the operation, that is the delete was
          // logged on an owner, the where is flagged for investigation rather than being set under
          // change control.
          realizedOperation._whereInvestigateCC = true;
        }

        // The deleted object is the operation's before; _beforeDeleted records that on the
        // operation.
        realizedOperation._beforeDeleted = true;
        // Stays true unless the deleted object turns out to be the result (after) of an earlier
        // creation-like activity; in that case creating and deleting cancel out and no Delete
        // activity is written.
        boolean operationNotMatchedWithExistingRealized = true;
        // An explicit iterator is used so matched activities can be removed from the working list
        // while it is being walked.
        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          // Guard against deleting the same old activity twice; it is declared inside the loop, so
          // it applies to the current old activity only.
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          // After, before and where ids of the old activity are read defensively, each left null
          // when the corresponding handler is absent; comparisons below then fail for that side
          // instead of throwing.
          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            // The where id comes through getObjectId(context), unlike before and after which come
            // from handler physical ids, so this read needs the context.
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);

          // An old Create or CreateVersion activity is tested twice: first whether it produced the
          // deleted object, then whether it sat on the deleted object as its where.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.CREATE, OperationType.CREATE_VERSION))) {
            // Example: an old Create activity has after P, and this Delete has before P. The old
            // activity is deleted and removed from the list, and the flag is cleared so no new
            // Delete activity is written, because the object never existed outside this change
            // action.
            if (oldRealizedOperationAfterId != null &&
                realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
              // Created then deleted -> nothing to keep
              if (!oldRealizedOperationDeleted) {
                oldRealizedActivity.delete(context);
                oldRealizedActivityIterator.remove();
                oldRealizedOperationDeleted = true;
              }
              operationNotMatchedWithExistingRealized = false;
              continue;
            }
            // The old creation happened on the deleted object (its where is P), so that activity
            // goes away, but the flag stays true and the Delete itself is still recorded as a new
            // activity.
            if (oldRealizedOperationWhereId != null &&
                realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
              if (!oldRealizedOperationDeleted) {
                oldRealizedActivity.delete(context);
                oldRealizedActivityIterator.remove();
                oldRealizedOperationDeleted = true;
              }
              continue;
            }
          }
          // New evolutions, versions, minor versions and clones whose result is the deleted object
          // are handled like a creation: the old activity is removed and no Delete activity is
          // written.
          if (oldRealizedActivity.containsOneOfOperation(EnumSet.of(OperationType.NEW_EVOLUTION,
              OperationType.NEW_VERSION, OperationType.NEW_MINOR_VERSION, OperationType.CLONE))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            operationNotMatchedWithExistingRealized = false;
            continue;
          }
          // An earlier Delete or DeleteVersion located on the deleted object is dropped; the new
          // Delete entry below then stands in its place.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))
              && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          // Status changes, modifications, moves and edit variants whose after or where is the
          // deleted object are dropped, since the object they described no longer exists; the
          // Delete is still written.
          if (oldRealizedActivity.containsOneOfOperation(EnumSet.of(OperationType.CHANGE_STATUS,
              OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))) {
            if (oldRealizedOperationAfterId != null &&
                realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
              if (!oldRealizedOperationDeleted) {
                oldRealizedActivity.delete(context);
                oldRealizedActivityIterator.remove();
                oldRealizedOperationDeleted = true;
              }
              continue;
            }
            if (oldRealizedOperationWhereId != null &&
                realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
              if (!oldRealizedOperationDeleted) {
                oldRealizedActivity.delete(context);
                oldRealizedActivityIterator.remove();
                oldRealizedOperationDeleted = true;
              }
              continue;
            }
          }
          // From here on only the where is compared: any old Add, AddInFamily, Cut, Replace,
          // configured or evolve activity whose where is the deleted object is dropped, and the
          // new Delete entry is still created.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.ADD_IN_FAMILY)
              && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.CUT) && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          if (oldRealizedActivity.containsOneOfOperation(EnumSet.of(OperationType.EVOLVE_INSTANCE,
              OperationType.CONFIGURED_MOVE, OperationType.CONFIGURED_EDIT_VARIANT))
              && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_DELETE)
              && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)) {
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          // Last test in the loop, so it needs no continue; it carries the already-deleted guard
          // in its condition instead of in a nested if.
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_REPLACE)
              && oldRealizedOperationWhereId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId)
              && !oldRealizedOperationDeleted) {
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        // New entry case
        if (operationNotMatchedWithExistingRealized) {
          // New Delete activity: where, then the deleted object twice as before handlers, and no
          // after.
          RealizedActivity deletedRealizedOp = changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                  .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                  .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                  .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                  .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
              null, operationName);
          // Hands the new Delete activity back to the caller keyed by the deleted object's
          // physical id; a second delete of the same id in one call would overwrite the earlier
          // entry.
          setCCOnCutObjectsRealizedOperations.put(realizedOperation._beforePhysicalId, deletedRealizedOp);
        }

      } else if (operationName.startsWith("Add ")) {
        // Add of an instance
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, false);
        // An added instance is always a new activity; earlier activities are not consulted. The
        // after is built as a RelationshipHandler because the target is an instance, not a
        // reference.
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;
        // New Add activity: where, no before, and the added instance as after.
        changeAction
            .createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                    .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
                operationName);

      } else if (operationName.startsWith("Replace ")) {
        // Records the new instance as an impact for the where under this change action before the
        // old activities are examined.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, false);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        // The replaced instance is the operation's before; _beforeDeleted records that it no
        // longer exists.
        realizedOperation._beforeDeleted = true;

        // Cleared whenever an old activity already ends on the replaced instance and is repointed
        // to the new one; then no separate Replace activity is written.
        boolean resultReplaceCreated = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);
          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // Replace on top of an Add: the old Add now ends on the new instance instead of the
          // replaced one, so the pair reads as a single Add of the final instance.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Replace on top of an Add
            // Opens the stored realized activity object by its physical id so its After path can
            // be rewritten in the database.
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            // Removes every existing "After" path first, so the activity ends up with exactly one
            // after, the path added below.
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            // The new path holds a single element that carries the new instance's type, physical,
            // logical and major ids and the transaction stamp, with an empty attribute list.
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            // The path type comes from ChangeActionUtil.getRealizedAfterPathType, looked up
            // through the context on each use.
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            // Persists the path changes made on the business object above.
            boOldRealizedOperation.update(context);
            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            // The old activity now represents this replace, so no new Replace activity is created
            // after the loop.
            resultReplaceCreated = false;
            continue;
          }
          // Replace on top of a Replace: the earlier replace keeps its before and gets the newest
          // instance as after, so A replaced by B and then B replaced by C reads as A replaced by
          // C.
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Replace on top of a
                                                                                           // Replace
            // We just update the after newest of old realized and disconnect old After
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);
            // We update the after
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // Same repointing as above, plus a rename of the operation string because replacing an
          // evolved instance turns it into a configured replace.
          if (oldRealizedActivity.containsOperation(OperationType.EVOLVE_INSTANCE)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // Turn the evolve instance into a ConfiguredReplace
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);

            // Token rename in the stored operation string, for example "EvolveInstance Modify"
            // becomes "ConfiguredReplace Modify"; tokens other than EvolveInstance are kept.
            String newOldRealizedOperation =
                oldRealizedActivity.getOperationInternal().replace("EvolveInstance", "ConfiguredReplace");
            oldRealizedActivity.updateOperationAttribute(context, newOldRealizedOperation);

            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // Replacing an instance that was moved under configuration also repoints the after and
          // renames the operation.
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_MOVE)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // Turn the configured move into a ConfiguredReplace
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);

            // For example "ConfiguredMove" becomes "ConfiguredReplace Move", keeping a Move token
            // so the move stays visible in the merged operation.
            String newOldRealizedOperation =
                oldRealizedActivity.getOperationInternal().replace("ConfiguredMove", "ConfiguredReplace Move");
            oldRealizedActivity.updateOperationAttribute(context, newOldRealizedOperation);

            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // Replacing an instance whose variant was edited under configuration is handled the same
          // way, with its own rename.
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_EDIT_VARIANT)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // Turn the configured edit variant into a ConfiguredReplace
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);

            // For example "ConfiguredEditVariant" becomes "ConfiguredReplace EditVariant", keeping
            // an EditVariant token.
            String newOldRealizedOperation =
                oldRealizedActivity.getOperationInternal().replace("ConfiguredEditVariant", "ConfiguredReplace EditVariant");
            oldRealizedActivity.updateOperationAttribute(context, newOldRealizedOperation);

            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // An earlier ConfiguredReplace keeps its operation name and only gets the new instance
          // as after.
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_REPLACE)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);
            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // An earlier AddInFamily keeps its operation name and only gets the new instance as
          // after.
          if (oldRealizedActivity.containsOperation(OperationType.ADD_IN_FAMILY)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // We create an after here linking OldRealized => target
            Path.Element afterPathTargetElement = new Path.Element(0, 2,
                realizedOperation._afterType, realizedOperation._afterPhysicalId, realizedOperation._afterLogicalId,
                realizedOperation._afterMajorId, txTimeStamp, false);
            AttributeList oldRealizedOperationAfterPathAttributeList = new AttributeList();
            Path.Element[] eles = {afterPathTargetElement};
            boOldRealizedOperation.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), eles,
                oldRealizedOperationAfterPathAttributeList);

            boOldRealizedOperation.update(context);
            // We update the after in the handler, which will be used to connect with the target
            oldRealizedActivity.setAfterPointer(
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setType(realizedOperation._afterType).build());
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            resultReplaceCreated = false;
            continue;
          }
          // An earlier Modify, Move or EditVariant on the replaced instance is folded into the new
          // Replace: its tokens are appended to the operation name and the old activity is
          // deleted, and the Replace activity is still created below with the merged name.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // The previous modify/move/edit variant is merged into the replace
            String oldActivityOperation = oldRealizedActivity.getOperationInternal();
            // Example: the old operation is "Move Modify" and operationName is "Replace "; Move
            // gives "Replace Move ", then Modify gives "Replace Move Modify ". Each token is
            // appended once, and the check is a substring test on both strings.
            if (oldActivityOperation.contains("Move") && !operationName.contains("Move")) {
              operationName = operationName + "Move ";
            }
            if (oldActivityOperation.contains("Modify") && !operationName.contains("Modify")) {
              operationName = operationName + "Modify ";
            }
            if (oldActivityOperation.contains("EditVariant") && !operationName.contains("EditVariant")) {
              operationName = operationName + "EditVariant ";
            }

            // Unlike the repoint cases above, this branch removes the old activity from the list
            // and from the database.
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
          }
        }
        // New Replace activity: the second argument is the reference the replaced instance was an
        // instance of, the third the replaced instance, and the after is the new instance.
        if (resultReplaceCreated) {
          RealizedActivity replacedRealizedOp = changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforeInstanceOfPhysicalId)
                  .setLogicalId(realizedOperation._beforeInstanceOfLogicalId)
                  .setMajorId(realizedOperation._beforeInstanceOfMajorId).setType(realizedOperation._beforeInstanceOfType)
                  .setUpdateStamp(txTimeStamp).build(),
              new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                  .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                  .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
              new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);

          // Returned to the caller keyed by the replaced instance's physical id, the same keying
          // as the cut map.
          setCCOnConfiguredReplaceObjectsRealizedOperations.put(realizedOperation._beforePhysicalId,
              replacedRealizedOp);
        }
      } else if (operationName.startsWith("ConfiguredReplace ")) {
        // Both the replaced and the new instance are recorded as impacts with the last flag true,
        // whereas Add, Replace and EditVariant pass false.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._beforePhysicalId,
            realizedOperation._beforeType, 2, true);
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        // Never cleared in this branch, so a ConfiguredReplace activity is created after the loop
        // in every case.
        boolean resultReplaceCreated = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // An earlier Add or Replace that ends on the replaced instance is left as it is; the
          // loop just moves on.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a Configured Replace on top of an Add...");
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a Configured Replace on top of a Replace...");
            continue;
          }
          // An earlier Modify, Move or EditVariant on the replaced instance is deleted outright,
          // its tokens are not merged, and the ConfiguredReplace below stands on its own.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)
              && !oldRealizedOperationDeleted) {
            // The previous modify/move/edit variant is replaced by the configured replace
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        if (resultReplaceCreated) {
          // New ConfiguredReplace activity: where, the replaced instance twice as before, and the
          // new instance as after, all as relationship handlers.
          changeAction.createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                    .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(), operationName);
        }
      } else if (operationName.startsWith("EvolveInstance ")) {
        // EvolveInstance is handled like ConfiguredReplace: both instances become impacts, earlier
        // Add and Replace activities stay untouched, earlier modify-like activities are deleted,
        // and a new activity is always written.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._beforePhysicalId,
            realizedOperation._beforeType, 2, true);
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        boolean resultReplaceCreated = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // The log text says evolve; the activity is left as it is.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is an evolve on top of an Add...");
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is an evolve on top of a Replace...");
            continue;
          }
          // Drops the earlier Modify, Move or EditVariant on the evolved instance; the new
          // EvolveInstance activity replaces it.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)
              && !oldRealizedOperationDeleted) {
            // The previous modify/move/edit variant is replaced by the evolve
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        if (resultReplaceCreated) {
          // Same shape as the ConfiguredReplace activity: where, before twice, and the evolved
          // result as after.
          changeAction.createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                    .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(), operationName);
        }
      } else if (operationName.startsWith("Cut ")) {
        // A cut always flags the where for investigation and marks the before as deleted,
        // whichever earlier activity it meets.
        realizedOperation._whereInvestigateCC = true;
        realizedOperation._beforeDeleted = true;
        boolean operationNotMatchedWithExistingRealized = true;
        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // Added then cut within the same change action: the Add activity is deleted and no Cut
          // is written, so the instance leaves no trace.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Cut on top of an Add
            // Added then cut -> nothing to keep
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            operationNotMatchedWithExistingRealized = false;
            continue;
          }
          // Cut on top of a Replace: the old activity loses its After paths, is renamed to "Cut"
          // and gets a null after pointer, so "A replaced by B, then B cut" reads as "A cut".
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Cut on top of a Replace
            // We just disconnect the old After
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            // Persists the removal of the After paths before the operation attribute is rewritten.
            boOldRealizedOperation.update(context);
            // We update the operation
            oldRealizedActivity.updateOperationAttribute(context, "Cut");
            // We update the after
            oldRealizedActivity.setAfterPointer(null);
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            // The renamed activity now records the cut, so no separate Cut activity is created.
            operationNotMatchedWithExistingRealized = false;
            continue;
          }
          // A cut after a configured replace becomes a single "ConfiguredDelete" on the old
          // activity, with its after removed.
          if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_REPLACE)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Cut on top of a
                                                                                           // Configured Replace
            // We just disconnect the old After
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            boOldRealizedOperation.update(context);
            // We update the operation
            oldRealizedActivity.updateOperationAttribute(context, "ConfiguredDelete");
            // We update the after
            oldRealizedActivity.setAfterPointer(null);
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            operationNotMatchedWithExistingRealized = false;
            continue;
          }
          // The same happens for an evolved instance or a configured move or edit variant: the old
          // activity is renamed to "ConfiguredDelete" and its after is removed.
          if (oldRealizedActivity.containsOneOfOperation(EnumSet.of(OperationType.EVOLVE_INSTANCE,
              OperationType.CONFIGURED_MOVE, OperationType.CONFIGURED_EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // Cut on top of an evolve instance, configured move or configured edit variant = "ConfiguredDelete"
            BusinessObject boOldRealizedOperation = new BusinessObject(oldRealizedActivity.getRealizedPhysicalId());
            boOldRealizedOperation.deleteAllPaths(context, "After");

            boOldRealizedOperation.update(context);
            // We update the operation
            oldRealizedActivity.updateOperationAttribute(context, "ConfiguredDelete");
            // We update the after
            oldRealizedActivity.setAfterPointer(null);
            // And refresh icon in UI
            toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            operationNotMatchedWithExistingRealized = false;
            continue;
          }
          // An earlier Modify, Move or EditVariant is simply deleted; the flag stays true, so the
          // Cut is still written as a new activity.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            // We delete the old modify
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            continue;
          }
          // An AddInFamily whose result is cut is deleted and no Cut is written, like the plain
          // Add case.
          if (oldRealizedActivity.containsOperation(OperationType.ADD_IN_FAMILY)
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) { // Cut on top of an add
                                                                                           // in family
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }
            operationNotMatchedWithExistingRealized = false;
          }
        }
        // New entry case
        if (operationNotMatchedWithExistingRealized) {
          // New Cut activity: where, the reference the cut instance was an instance of, the cut
          // instance itself, and no after.
          RealizedActivity replacedRealizedOp = changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforeInstanceOfPhysicalId)
                  .setLogicalId(realizedOperation._beforeInstanceOfLogicalId)
                  .setMajorId(realizedOperation._beforeInstanceOfMajorId)
                  .setType(realizedOperation._beforeInstanceOfType).setUpdateStamp(txTimeStamp).build(),
              new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                  .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                  .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
              null, operationName);
          // Returned to the caller in the same map as new Delete activities, keyed by the cut
          // instance's physical id.
          setCCOnCutObjectsRealizedOperations.put(realizedOperation._beforePhysicalId, replacedRealizedOp);
        }
      } else if (operationName.startsWith("ConfiguredDelete ")) {
        // Only the deleted instance is recorded as an impact, and only the where is set under
        // change control, since nothing replaces the instance.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._beforePhysicalId,
            realizedOperation._beforeType, 2, true);
        // _afterSetCC is not set here because a configured delete has no after object.
        realizedOperation._whereSetCC = true;

        // Never cleared in this branch, so a ConfiguredDelete activity is created after the loop
        // in every case.
        boolean resultConfiguredDeleteCreated = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // The log texts here mention evolve; an earlier Add or Replace on the deleted instance
          // is left untouched.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is an evolve on top of an Add...");
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is an evolve on top of a Replace...");
            continue;
          }
          // An earlier Modify, Move or EditVariant on the deleted instance is deleted; the
          // configured delete supersedes it.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)
              && !oldRealizedOperationDeleted) {
            // We delete the old modify
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        if (resultConfiguredDeleteCreated) {
          // New ConfiguredDelete activity: where, the deleted instance twice, and no after.
          changeAction.createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                null, operationName);
        }
        continue;
      } else if (operationName.startsWith("ChangeStatus")) {
        // Status changes match on the changed object (the operation's after): an earlier activity
        // ending on the same object absorbs the status token; otherwise a new activity is written.
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        // The changed object's physical id; a null id never matches, which leads to a new
        // activity.
        String targetObject = realizedOperation._afterPhysicalId;
        _log.trace("targetObject is : {}", targetObject);

        boolean operationNotMatchedWithRealized = true;

        // A plain for-each is enough here because this branch never removes anything from the
        // working list.
        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);

          // Every earlier activity with the same after absorbs the token, not just the first, so
          // several matches are all updated.
          if (targetObject != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetObject)) {

            operationNotMatchedWithRealized = false;
            // We add whatever the previous operation, it will follow old realized state and keep after path

            String[] operations = operationName.split(" ");

            // Token merge. Example: old "Modify", operation "ChangeStatus#P.S " splits into one
            // token; it is not contained, so the result is "Modify ChangeStatus#P.S". If it were
            // already there, it is cut out and appended again so the latest token is last. Each
            // token is written with updateOperationAttribute before the next is checked against
            // getOperationInternal.
            for (int i = 0; i < operations.length; i++) {
              if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                // Add Op
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal() + " " + operations[i]);
              } else {
                // We remove then add the operation at the end (most recent)
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
              }
              // Queued for the update-stamp refresh after the main loop.
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }

        // Nothing in the list ends on the changed object, so the status change is written as a new
        // activity on that object.
        if (operationNotMatchedWithRealized) { // New Entry
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
        continue;
      } else if (operationName.startsWith("Modify ")
          && realizedOperation._afterInstanceOfPhysicalId != null) {
        // Modify Instance operation for the change Action

        realizedOperation._whereSetCC = true;
        // Instance modify, reached only when the operation carries an instance-of, that is a
        // record on an instance. Earlier activities ending on the same instance absorb the tokens;
        // otherwise a new activity is written.
        realizedOperation._afterSetCC = true;

        // The modified instance's physical id, compared with each earlier activity's after id.
        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        boolean operationNotMatchedWithRealized = true;

        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);

          // Match rule: the earlier activity's after is this instance. Its where and before are
          // not compared.
          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {

            operationNotMatchedWithRealized = false;
            // We add whatever the previous operation, it will follow old realized state and keep after path

            String[] operations = operationName.split(" ");

            // Same token merge as for status changes, for example old "Add" plus "Modify " gives
            // "Add Modify", and old "Modify Move" plus "Modify " gives " Move Modify".
            for (int i = 0; i < operations.length; i++) {
              if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                // Add Op
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal() + " " + operations[i]);
              } else {
                // We remove then add the operation at the end (most recent)
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
              }
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }

        if (operationNotMatchedWithRealized) { // New Entry
          // New instance Modify activity: where, no before, and the instance as after through a
          // RelationshipHandler.
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
        continue;
      } else if (operationName.startsWith("Modify ") || operationName.startsWith("Lock ")
          || operationName.startsWith("Unlock ") || operationName.startsWith("ChangeAuthorityControl ")
          || operationName.startsWith("Correction ")
          || operationName.startsWith("FileUpdate ")
          || operationName.startsWith("FileAdded#")
          || operationName.startsWith("FileModified#")
          || operationName.startsWith("FileRemoved#")) {
        // Modify operation on a reference for the change Action.

        realizedOperation._whereSetCC = true;
        // Reference-level changes: modify, lock, unlock, authority control, correction and file
        // operations. They are merged into an earlier activity on the same object, where file
        // tokens can cancel or supersede each other; if all tokens cancel, the earlier activity is
        // deleted.
        realizedOperation._afterSetCC = true;

        // The changed reference's physical id, compared with the after of each earlier activity.
        String targetObject = realizedOperation._afterPhysicalId;
        _log.trace("targetObject is : {}", targetObject);

        boolean operationNotMatchedWithRealized = true;

        // Iterator needed because the whole earlier activity can be deleted when its file
        // operations cancel out.
        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);

          // Only earlier activities whose after is this reference take part; others are left
          // alone.
          if (targetObject != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetObject)) {

            // The merged operation string is built locally and written once after all tokens are
            // processed, unlike the other branches, which write after every token.
            String finalRealizedOperation = oldRealizedActivity.getOperationInternal();
            _log.trace("finalRealizedOperation is : {}", finalRealizedOperation);

            // Tokens come from splitting on spaces; file names were URL-encoded during parsing, so
            // a file token such as "FileAdded#my+file.txt" stays one token.
            String[] operations = operationName.split(" ");

            for (int i = 0; i < operations.length; i++) {
              String processedOperation = operations[i];
              _log.trace("processedOperation is : {}", processedOperation);

              // Add after remove. Example: the old string holds "FileRemoved#a.txt" and the new
              // token is "FileAdded#a.txt"; the remove token is cut out and the add is dropped,
              // since the file is back as it was. With no earlier remove, the add token is
              // appended.
              if (processedOperation.contains("FileAdded#")) { // An add cancels a previous remove of the same file
                String fileName = processedOperation.replace("FileAdded#", "FileRemoved#");
                _log.trace("nullifyingOperation is : {}", fileName);

                // Substring test on the whole operation string, so a token whose text contains the
                // removed token's text would also match.
                if (finalRealizedOperation.contains(fileName)) {
                  finalRealizedOperation = finalRealizedOperation.replace(fileName, "");

                } else {
                  finalRealizedOperation = finalRealizedOperation + " " + processedOperation;
                }
                _log.trace("finalRealizedOperation is : {}", finalRealizedOperation);

              } else if (processedOperation.contains("FileModified#")) { // A modification is superseded by a
                                                                         // previous add of the same file
                String fileName = processedOperation.replace("FileModified#", "FileAdded#");
                // Modify after add: the file is still new in this change action, so
                // "FileAdded#a.txt" already says everything and "FileModified#a.txt" is not
                // appended.
                _log.trace("supersedingOperation is : {}", fileName);

                if (finalRealizedOperation.contains(fileName)) {
                  // The previous add already covers the modification
                } else {
                  finalRealizedOperation = finalRealizedOperation + " " + processedOperation;
                }
                _log.trace("finalRealizedOperation is : {}", finalRealizedOperation);

              } else if (processedOperation.contains("FileRemoved#")) { // A remove cancels a previous add and
                                                                        // supersedes a previous modification
                String fileName = processedOperation.replace("FileRemoved#", "FileAdded#");
                // Remove after add cancels both tokens. Remove after modify replaces the modify
                // token with the remove token. Otherwise the remove token is appended.
                _log.trace("nullifyingOperation is : {}", fileName);
                String fileName2 = processedOperation.replace("FileRemoved#", "FileModified#");
                _log.trace("supersededOperation is : {}", fileName2);

                // Added then removed: "FileAdded#a.txt" is cut out and the remove is dropped,
                // leaving no trace of the file.
                if (finalRealizedOperation.contains(fileName)) {
                  finalRealizedOperation = finalRealizedOperation.replace(fileName, "");

                } else if (finalRealizedOperation.contains(fileName2)) {
                  // Example: " Modify FileModified#a.txt" becomes " Modify FileRemoved#a.txt",
                  // keeping the file's position in the string.
                  finalRealizedOperation = finalRealizedOperation.replace(fileName2, processedOperation);
                } else { // Otherwise, we append the removed
                  finalRealizedOperation = finalRealizedOperation + " " + processedOperation;
                }
                _log.trace("finalRealizedOperation is : {}", finalRealizedOperation);
              }

              // File operation specific processing done
              // It's time to process the other detailed values (FileUpdate, Modify, Lock, ...)
              else if (!finalRealizedOperation.contains(operations[i])) {
                // Add Op at the end
                finalRealizedOperation = finalRealizedOperation + " " + processedOperation;
              } else {
                // We remove then add the operation at the end (most recent)
                finalRealizedOperation =
                    finalRealizedOperation.replace(processedOperation, "") + " " + processedOperation;
              }
            }
            // Set once per matching earlier activity, whether or not the tokens cancelled; a match
            // never produces a new activity.
            operationNotMatchedWithRealized = false;
            _log.trace("finalRealizedOperation is : {}", finalRealizedOperation);

            // Cut tokens leave spaces behind, so the test is isBlank rather than isEmpty. Example:
            // " FileRemoved#a.txt" plus FileAdded#a.txt leaves " ", which counts as blank, and the
            // activity is deleted.
            if (finalRealizedOperation.isBlank()) { // The modifications canceled each other
              // Delete the realized activity and investigate CC on where and after instead of setting it
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();

              // With nothing left to record, both where and after switch from
              // set-under-change-control to investigate.
              realizedOperation._whereSetCC = false;
              realizedOperation._afterSetCC = false;
              realizedOperation._whereInvestigateCC = true;
              realizedOperation._afterInvestigateCC = true;
            } else {
              // Writes the merged string once and queues the activity for the stamp refresh.
              oldRealizedActivity.updateOperationAttribute(context, finalRealizedOperation);
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }

        // No earlier activity ends on this reference: a new activity is written with where, no
        // before and the reference as after through a BusinessObjectHandler.
        if (operationNotMatchedWithRealized) { // New Entry
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
        continue;
      } else if (operationName.startsWith("ConfiguredMove ")) {
        // ConfiguredMove follows the ConfiguredReplace pattern: both instances become impacts,
        // earlier Add and Replace activities stay, earlier modify-like activities are deleted, and
        // a new activity is written.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._beforePhysicalId,
            realizedOperation._beforeType, 2, true);
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        // Never cleared in this branch, so the ConfiguredMove activity is created after the loop
        // in every case.
        boolean operationNotMatchedWithRealized = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // The ConfiguredMove texts in these logs mark an earlier Add or Replace on the same
          // instance; that activity is left untouched.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a ConfiguredMove on top of an Add...");
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a ConfiguredMove on top of a Replace...");
            continue;
          }
          // The earlier Modify, Move or EditVariant on the moved instance is deleted rather than
          // merged.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)
              && !oldRealizedOperationDeleted) {
            // The previous modify/move/edit variant is replaced by the configured move
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        if (operationNotMatchedWithRealized) {
          // New ConfiguredMove activity: where, before twice, and the moved instance as after.
          changeAction.createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                    .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(), operationName);
        }
      } else if (operationName.startsWith("Move ")) {
        // Move Instance operation for the change Action

        realizedOperation._whereSetCC = true;
        // A plain move merges into an earlier activity on the same instance; an evolved or
        // configured-moved instance gets special handling first.
        realizedOperation._afterSetCC = true;

        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        boolean operationNotMatchedWithRealized = true;

        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }

          // Only the after of the earlier activity is compared with the moved instance.
          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {

            // Moving an evolved instance turns it into a configured move; for example
            // "EvolveInstance" becomes "ConfiguredMove" and the other tokens are kept.
            if (oldRealizedActivity.containsOperation(OperationType.EVOLVE_INSTANCE)) { // Move instance on top of an
                                                                                        // evolved instance
              String newRealizedOperation =
                  oldRealizedActivity.getOperationInternal().replace("EvolveInstance", "ConfiguredMove");
              oldRealizedActivity.updateOperationAttribute(context, newRealizedOperation);
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              operationNotMatchedWithRealized = false;
              continue;
            }
            // An earlier ConfiguredMove already covers the move; its name is unchanged but it is
            // still queued for a stamp refresh.
            if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_MOVE)) { // Move instance on top of a
                                                                                        // configured move
              // Nothing to change
              operationNotMatchedWithRealized = false;
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              continue;
            }

            // We add whatever the previous operation, it will follow old realized state and keep after path
            operationNotMatchedWithRealized = false;

            // Any other matching activity gets the Move token through the usual merge, for example
            // "Add" becomes "Add Move".
            String[] operations = operationName.split(" ");

            for (int i = 0; i < operations.length; i++) {
              if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                // Add Op
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal() + " " + operations[i]);
              } else {
                // We remove then add the operation at the end (most recent)
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
              }
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }

        if (operationNotMatchedWithRealized) { // New Entry
          // New Move activity: where, no before, and the moved instance as after.
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
        continue;
      } else if (operationName.startsWith("ConfiguredEditVariant ")) {
        // ConfiguredEditVariant follows the same pattern as ConfiguredMove, including a new
        // activity written in every case.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._beforePhysicalId,
            realizedOperation._beforeType, 2, true);
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        boolean operationNotMatchedWithRealized = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          String oldRealizedOperationBeforeId = null;
          if (oldRealizedActivity.getBeforeHandler() != null) {
            oldRealizedOperationBeforeId = oldRealizedActivity.getBeforeHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationBeforeId is : {}", oldRealizedOperationBeforeId);

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // The ConfiguredMove texts in these logs are reused here; earlier Add and Replace
          // activities on the instance are left as they are.
          if (oldRealizedActivity.containsOperation(OperationType.ADD) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a ConfiguredMove on top of an Add...");
            continue;
          }
          if (oldRealizedActivity.containsOperation(OperationType.REPLACE) && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)) {
            _log.trace("This is a ConfiguredMove on top of a Replace...");
            continue;
          }
          // The earlier Modify, Move or EditVariant on the instance is deleted; the configured
          // edit variant replaces it.
          if (oldRealizedActivity.containsOneOfOperation(
              EnumSet.of(OperationType.MODIFY, OperationType.MOVE, OperationType.EDIT_VARIANT))
              && oldRealizedOperationAfterId != null
              && realizedOperation._beforePhysicalId.equals(oldRealizedOperationAfterId)
              && !oldRealizedOperationDeleted) {
            // The previous modify/move/edit variant is replaced by the configured edit variant
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
        if (operationNotMatchedWithRealized) {
          // New ConfiguredEditVariant activity: where, before twice, and the instance after the
          // edit as after.
          changeAction.createRealizedActivity(context,
                new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                    .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                    .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                    .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                    .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
                new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                    .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                    .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(), operationName);
        }
      } else if (operationName.startsWith("EditVariant ")) {
        // Edit Variant Instance operation for the change Action
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, false);
        // A plain edit variant records the instance as an impact with the last flag false, then
        // merges into an earlier activity on the same instance or writes a new one.
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        boolean operationNotMatchedWithRealized = true;

        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }

          // Only the after of the earlier activity is compared with the edited instance.
          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {
            // An evolved instance becomes a configured edit variant
            if (oldRealizedActivity.containsOperation(OperationType.EVOLVE_INSTANCE)) {
              // For example "EvolveInstance Modify" becomes "ConfiguredEditVariant Modify".
              String newRealizedOperation =
                  oldRealizedActivity.getOperationInternal().replace("EvolveInstance", "ConfiguredEditVariant");
              oldRealizedActivity.updateOperationAttribute(context, newRealizedOperation);
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              operationNotMatchedWithRealized = false;
              continue;
            }
            // An earlier ConfiguredEditVariant or AddInFamily already covers the edit; its name
            // stays and only the stamp is refreshed.
            if (oldRealizedActivity.containsOperation(OperationType.CONFIGURED_EDIT_VARIANT)) {
              operationNotMatchedWithRealized = false;
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              continue;
            }
            if (oldRealizedActivity.containsOperation(OperationType.ADD_IN_FAMILY)) {
              operationNotMatchedWithRealized = false;
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              continue;
            }

            // We add whatever the previous operation, it will follow old realized state and keep after path
            operationNotMatchedWithRealized = false;

            // Any other matching activity gets the EditVariant token through the usual merge.
            String[] operations = operationName.split(" ");

            for (int i = 0; i < operations.length; i++) {
              if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                // Add Op
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal() + " " + operations[i]);
              } else {
                // We remove then add the operation at the end (most recent)
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
              }
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }

        if (operationNotMatchedWithRealized) { // New Entry
          // New EditVariant activity: where, no before, and the edited instance as after.
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
        continue;
      } else if (operationName.startsWith("AddIntent ")) {
        // AddIntent always writes a new activity: the reference the new instance is an instance of
        // goes in second place, nothing in third, and the instance as after.
        changeAction.createRealizedActivity(context,
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._afterInstanceOfPhysicalId)
                .setLogicalId(realizedOperation._afterInstanceOfLogicalId)
                .setMajorId(realizedOperation._afterInstanceOfMajorId).setType(realizedOperation._afterInstanceOfType)
                .setUpdateStamp(txTimeStamp).build(),
            null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
            operationName);
      } else if (operationName.startsWith("DeleteIntent ")) {
        // AddIntent + Delete

        String deletedIntent = realizedOperation._beforePhysicalId;
        // A deleted intent cancels an earlier AddIntent that created the same instance; otherwise
        // a DeleteIntent activity is written.
        _log.trace("deletedIntent is : {}", deletedIntent);

        boolean operationNotMatchedWithRealized = true;
        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          // All three tests must hold: same instance id as the earlier activity's after, non-null
          // ids, and an earlier activity that contains AddIntent.
          if (deletedIntent != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(deletedIntent)
              && oldRealizedActivity.containsOperation(OperationType.ADD_INTENT)) {
            // We have to remove the "AddIntent" related to the deleted one
            if (!oldRealizedOperationDeleted) {
              oldRealizedActivity.delete(context);
              oldRealizedActivityIterator.remove();
              oldRealizedOperationDeleted = true;
            }

            // Nothing to change in realized
            operationNotMatchedWithRealized = false;
          }
        }
        // No AddIntent matched, so the delete is recorded with the instance-of reference in second
        // place and the deleted instance in the after slot.
        if (operationNotMatchedWithRealized) {
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._beforeInstanceOfPhysicalId)
                  .setLogicalId(realizedOperation._beforeInstanceOfLogicalId)
                  .setMajorId(realizedOperation._beforeInstanceOfMajorId)
                  .setType(realizedOperation._beforeInstanceOfType).setUpdateStamp(txTimeStamp).build(),
              null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                  .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                  .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
      } else if (operationName.startsWith("DelAltRef ")) {
        // Deleting an alternate reference only removes earlier activities located on that
        // reference; no new activity is ever written for it.
        realizedOperation._beforeDeleted = true;

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperationWhereId = null;
          if (oldRealizedActivity.getWhere() != null) {
            oldRealizedOperationWhereId = oldRealizedActivity.getWhere().getObjectId(context);
          }
          _log.trace("oldRealizedOperationWhereId is : {}", oldRealizedOperationWhereId);
          // Compares where ids only; every earlier activity whose where is the deleted reference
          // is deleted and removed from the list.
          if (oldRealizedOperationWhereId != null &&
              realizedOperation._beforePhysicalId.equals(oldRealizedOperationWhereId) && !oldRealizedOperationDeleted) {
            // The deleted reference was the where of the old realized -> nothing to keep
            oldRealizedActivity.delete(context);
            oldRealizedActivityIterator.remove();
            oldRealizedOperationDeleted = true;
          }
        }
      } else if (operationName.startsWith("AddAlternate ") || operationName.startsWith("AltSubFor ")
          || operationName.startsWith("AddSubstitute ")) {
        // AddAlternate, AltSubFor and AddSubstitute always write a new activity, and only the
        // where is set under change control.
        realizedOperation._whereSetCC = true;

        // New activity with where, no before, and the alternate or substitute instance as after.
        changeAction.createRealizedActivity(context,
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
            null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
            operationName);
      } else if (operationName.startsWith("SubstitutionContextAdded ")) {
        // Adding a substitution context turns an earlier AddAlternate on the same instance into an
        // AddSubstitute; any other match absorbs the token; no match writes a new activity.
        realizedOperation._whereSetCC = true;
        boolean operationNotMatchedWithRealized = true;
        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {
            operationNotMatchedWithRealized = false;
            // For example "AddAlternate" becomes "AddSubstitute"; no SubstitutionContextAdded
            // token is appended in that case.
            if (oldRealizedActivity.containsOperation(OperationType.ADD_ALTERNATE)) { // AddAlternate -> AddSubstitute
              String newRealizedOperation =
                  oldRealizedActivity.getOperationInternal().replace("AddAlternate", "AddSubstitute");
              oldRealizedActivity.updateOperationAttribute(context, newRealizedOperation);
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              continue;
            } else { // Else, add the added operation
              // Any other earlier activity on the instance gets the token through the usual merge.
              String[] operations = operationName.split(" ");

              for (int i = 0; i < operations.length; i++) {
                if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                  // Add Op
                  oldRealizedActivity.updateOperationAttribute(context,
                      oldRealizedActivity.getOperationInternal() + " " + operations[i]);
                } else {
                  // We remove then add the operation at the end (most recent)
                  oldRealizedActivity.updateOperationAttribute(context,
                      oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
                }
                toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              }
            }
          }
        }
        // New SubstitutionContextAdded activity: where, no before, and the instance as after.
        if (operationNotMatchedWithRealized) { // New Entry
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
      } else if (operationName.startsWith("SubstitutionContextRemoved ")) {
        // Removing a substitution context undoes the matching addition where it can: AddSubstitute
        // goes back to AddAlternate, and a lone SubstitutionContextAdded disappears.
        realizedOperation._whereSetCC = true;
        boolean operationNotMatchedWithRealized = true;

        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        Iterator<RealizedActivity> oldRealizedActivityIterator =
            previousRealizedActivitiesNotTransferedAndNotRejected.iterator();
        while (oldRealizedActivityIterator.hasNext()) {
          RealizedActivity oldRealizedActivity = oldRealizedActivityIterator.next();
          boolean oldRealizedOperationDeleted = false;

          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {
            operationNotMatchedWithRealized = false;
            // For example "AddSubstitute" becomes "AddAlternate", the reverse of the rename in the
            // added-context branch.
            if (oldRealizedActivity.containsOperation(OperationType.ADD_SUBSTITUTE)) {
              // AddSubstitute + SubstitutionContextRemove = AddAlternate
              String newRealizedOperation =
                  oldRealizedActivity.getOperationInternal().replace("AddSubstitute", "AddAlternate");
              oldRealizedActivity.updateOperationAttribute(context, newRealizedOperation);
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              continue;
            } else if (oldRealizedActivity.containsOperation(OperationType.SUBSTITUTION_CONTEXT_ADDED)) {
              // SubstitutionContextAdded + SubstitutionContextRemove = nothing
              if (oldRealizedActivity.getOperationsInternal().size() == 1) {
                // When SubstitutionContextAdded is the activity's only operation, add and remove
                // cancel out and the whole activity is deleted.
                if (!oldRealizedOperationDeleted) {
                  oldRealizedActivity.delete(context);
                  oldRealizedActivityIterator.remove();
                  oldRealizedOperationDeleted = true;
                }
                continue;
              } else {
                // Otherwise only the token is cut out; for example "AltQualified
                // SubstitutionContextAdded" becomes "AltQualified ".
                String newRealizedOperation =
                    oldRealizedActivity.getOperationInternal().replace("SubstitutionContextAdded", "");
                oldRealizedActivity.updateOperationAttribute(context, newRealizedOperation);
                toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
                continue;
              }
            } else {
              // No add or substitute to undo: the removal is appended through the usual merge.
              String[] operations = operationName.split(" ");

              for (int i = 0; i < operations.length; i++) {
                if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                  // Add Op
                  oldRealizedActivity.updateOperationAttribute(context,
                      oldRealizedActivity.getOperationInternal() + " " + operations[i]);
                } else {
                  // We remove then add the operation at the end (most recent)
                  oldRealizedActivity.updateOperationAttribute(context,
                      oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
                }
                toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
              }
            }
          }
        }
        // New SubstitutionContextRemoved activity: where, no before, and the instance as after.
        if (operationNotMatchedWithRealized) { // New Entry
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
      } else if (operationName.startsWith("AltQualified ") || operationName.startsWith("AltObsolete ")) {
        // Qualifying or obsoleting an alternate merges its token into an earlier activity on the
        // same instance or writes a new one; only the where is set under change control.
        realizedOperation._whereSetCC = true;

        boolean operationNotMatchedWithRealized = true;
        String targetRel = realizedOperation._afterPhysicalId;
        _log.trace("targetRel is : {}", targetRel);

        for (RealizedActivity oldRealizedActivity : previousRealizedActivitiesNotTransferedAndNotRejected) {
          String oldRealizedOperation = oldRealizedActivity.getOperation();
          _log.trace("oldRealizedOperation is : {}", oldRealizedOperation);

          String oldRealizedOperationAfterId = null;
          if (oldRealizedActivity.getAfterHandler() != null) {
            oldRealizedOperationAfterId = oldRealizedActivity.getAfterHandler().getPhysicalId();
          }
          _log.trace("oldRealizedOperationAfterId is : {}", oldRealizedOperationAfterId);

          // Every earlier activity ending on the instance absorbs the tokens; when one matches, no
          // new activity is written.
          if (targetRel != null && oldRealizedOperationAfterId != null &&
              oldRealizedOperationAfterId.equals(targetRel)) {
            operationNotMatchedWithRealized = false;
            String[] operations = operationName.split(" ");

            for (int i = 0; i < operations.length; i++) {
              if (!oldRealizedActivity.getOperationInternal().contains(operations[i])) {
                // Add Op
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal() + " " + operations[i]);
              } else {
                // We remove then add the operation at the end (most recent)
                oldRealizedActivity.updateOperationAttribute(context,
                    oldRealizedActivity.getOperationInternal().replace(operations[i], "") + " " + operations[i]);
              }
              toBeModifiedRealized.add(oldRealizedActivity.getRealizedPhysicalId());
            }
          }
        }
        if (operationNotMatchedWithRealized) { // New Entry
          changeAction.createRealizedActivity(context,
              new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                  .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                  .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
              null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                  .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                  .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
              operationName);
        }
      } else if (operationName.startsWith("Extend ")) {
        // Extend records the extended instance as an impact with the last flag true and always
        // writes a new activity, setting only the where under change control.
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);

        realizedOperation._whereSetCC = true;


        changeAction.createRealizedActivity(context,
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
            null, null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
            operationName);
      } else if (operationName.startsWith("AddInFamily ")) {
        // AddInFamily records the new instance as an impact and always writes a new activity that
        // carries the family source (the operation's before) in second place.
        _log.trace("creating addInFamily realized");
        changeLogProcessingContainer.addImpactForRealizedForCPID(realizedOperation._wherePhysicalId,
            changeAction.getChangeActionPhysicalId(), realizedOperation._afterPhysicalId, realizedOperation._afterType,
            2, true);
        realizedOperation._whereSetCC = true;
        realizedOperation._afterSetCC = true;

        // The before here is the object the new instance was derived from, set during parsing from
        // the record's derived-from fields.
        changeAction.createRealizedActivity(context,
            new BusinessObjectHandler.Builder().setPhysicalId(realizedOperation._wherePhysicalId)
                .setLogicalId(realizedOperation._whereLogicalId).setMajorId(realizedOperation._whereMajorId)
                .setType(realizedOperation._whereType).setUpdateStamp(txTimeStamp).build(),
            new RelationshipHandler.Builder().setPhysicalId(realizedOperation._beforePhysicalId)
                .setLogicalId(realizedOperation._beforeLogicalId).setMajorId(realizedOperation._beforeMajorId)
                .setType(realizedOperation._beforeType).setUpdateStamp(txTimeStamp).build(),
            null, new RelationshipHandler.Builder().setPhysicalId(realizedOperation._afterPhysicalId)
                .setLogicalId(realizedOperation._afterLogicalId).setMajorId(realizedOperation._afterMajorId)
                .setType(realizedOperation._afterType).setUpdateStamp(txTimeStamp).build(),
            operationName);
      }
    }
    // Refresh the update stamp of the modified realized activities
    for (String currentId : toBeModifiedRealized) {
      // Runs after all operations so each changed activity is stamped once, with the context's CE
      // stamp rather than the transaction stamp used for handlers.
      BusinessObject bus = new BusinessObject(currentId);
      // An id queued earlier may belong to an activity deleted by a later operation in the same
      // call, so missing objects are skipped.
      if (bus.exists(context)) {
        // The new stamp is written and then persisted with update.
        bus.setUpdateStamp(context, context.getCEStamp());
        bus.update(context);
      }
    }
    _log.trace("updateProposed Ends");
  }


  /**
   * Reads the change action's log records twice. The first pass collects reference ids and
   * instance-of ids and queries which are once-instantiable. The second pass turns each record
   * into zero or one RealizedOperation in the processing container (or two when a
   * once-instantiable owner must also be marked modified). Records are taken strictly in list
   * order, since a delete recorded earlier hides later updates of the same reference, and a
   * replace or split is only emitted once its second half has been seen.
   */
  private static void getGranularRealizedFromTransactionList(Context context, ChangeAction changeAction,
      ChangeLogProcessingContainer changeLogProcessingContainer)
      throws ChangeActionException, MatrixException, Exception {
    _log.trace("getGranularRealizedFromTransactionList starts");

    // Stored on every RealizedOperation built below as its change action id.
    String changeActionPhysicalId = changeAction.getChangeActionPhysicalId();

    // The container that updateProposed later reads operations from; every addRealizedOperation
    // below writes into it.
    ChangeActionChangeLogProcessingContainer currentChangeActionChangeLogProcessingContainer =
        changeLogProcessingContainer.getChangeActionChangeLogProcessingContainer(changeAction);

    // Pending halves of replace and split operations, waiting for their counterpart
    Map<String, RealizedOperation> replaceCreateDerivedFromTarget = new HashMap<>();
    // Replace halves keyed by the old instance id: a create half waits under its derived-from id,
    // a delete half under its target id. Example: delete of X is parked under X; a later create
    // derived from X finds it, one "Replace " from X to the new instance is emitted, and X is
    // removed. A half that never finds its partner stays here and produces nothing.
    Map<String, RealizedOperation> replaceDeleteTargetInstanceOf = new HashMap<>();

    // Split halves, paired the same way: an update record waits under its target id, a create
    // record under its derived-from id, and together they become one "EvolveInstance ".
    Map<String, RealizedOperation> splitAfterBeforeForEvolve = new HashMap<>();
    Map<String, RealizedOperation> splitBeforeWhereMap = new HashMap<>();

    // References deleted so far in this pass; later Modify, Lock, Unlock, ChangeAuthorityControl,
    // Correction and ChangeStatus records on them are skipped.
    Set<String> deletedVersionsReferenceIds = new HashSet<>();

    List<ChangeLogObjectRecord> changeLogRecords =
        changeLogProcessingContainer.getChangeActionChangeLogProcessingContainer(changeAction).getChangeLogRecords();

    // Ids to query for the once-instantiable flag: reference targets that are neither ports nor
    // connections, and the instance-of reference of instance targets. A set, so each id is queried
    // once.
    Set<String> filteringPhysicalIds = new HashSet<String>();
    // First loop to filter
    for (ChangeLogObjectRecord changeLogRecord : changeLogRecords) {
      String targetPid = changeLogRecord.getTargetPhyId();
      _log.trace("targetPid : {}", targetPid);
      String targetType = changeLogRecord.getTargetType();
      _log.trace("targetType : {}", targetType);
      int targetKindOf = changeLogRecord.getTargetKind();
      _log.trace("targetKindOf : {}", targetKindOf);
      String instanceOfPid = changeLogRecord.getInstanceOfPid();
      _log.trace("instanceOfPid : {}", instanceOfPid);

      // Kind decides which id is collected; null or empty ids are skipped so the query never
      // receives them.
      if (isAReference(targetKindOf) && !isPortOrConnection(context, targetType) && targetPid != null
          && !targetPid.isEmpty()) {
        filteringPhysicalIds.add(targetPid);
      } else if (isAnInstance(targetKindOf) && instanceOfPid != null && !instanceOfPid.isEmpty()) {
        filteringPhysicalIds.add(instanceOfPid);
      }
    }
    _log.trace("objectsToCheck : {}", filteringPhysicalIds);

    // Only objects whose flag reads "TRUE" end up here, keyed by physical id, together with the
    // selects read later (usage, minororder, last and last-published ids).
    Map<String, BusinessObjectWithSelect> targetId2SelectOfInfoForOnceInstantiable = new HashMap<>();

    // Check for once instantiable objects
    if (!filteringPhysicalIds.isEmpty()) {
      // All values needed later are selected in this one query so the main loop only has to expand
      // relationships, not re-read these objects.
      StringList selectStatements = new StringList();
      selectStatements.add("physicalid");
      selectStatements.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
      selectStatements.add("attribute[PLMEntity.V_usage]");
      selectStatements.add("minororder");
      selectStatements.add("lastpublished.physicalid");
      selectStatements.add("last.physicalid");
      QueryParams queryParams = QueryParams.getParams();
      queryParams.setIds(new StringList(filteringPhysicalIds.toArray(new String[filteringPhysicalIds.size()])));
      queryParams.setSelectStatements(selectStatements);
      queryParams.setSubstitute(false);

      QueryIterator queryIterator = null;

      // The iterator is closed in finally so it is released even when reading a result throws.
      try {
        queryIterator = queryParams.exec(context);

        while (queryIterator != null && queryIterator.hasNext()) {
          BusinessObjectWithSelect boResult = (BusinessObjectWithSelect) queryIterator.next();
          String physicalid = boResult.getSelectData("physicalid");
          _log.trace("physicalid : {}", physicalid);
          String onceInstantiableValue =
              boResult.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
          _log.trace("onceInstantiable : {}", onceInstantiableValue);

          // Exact string test: only the value "TRUE" counts, and any other value or null leaves
          // the object out of the map.
          if (onceInstantiableValue != null && onceInstantiableValue.equals("TRUE")) {
            targetId2SelectOfInfoForOnceInstantiable.put(physicalid, boResult);
          }
        }
      } finally {
        if (queryIterator != null) {
          queryIterator.close();
        }
      }
    }

    // Main Loop
    for (ChangeLogObjectRecord changeLogRecord : changeLogRecords) {
      // Main pass. Every field is read up front, but the record only produces an operation when
      // its operation text is non-null and non-empty.
      String targetPid = changeLogRecord.getTargetPhyId();
      _log.trace("targetPid : {}", targetPid);
      String targetLid = changeLogRecord.getTargetLogId();
      _log.trace("targetLid : {}", targetLid);
      String targetMid = changeLogRecord.getTargetMajId();
      _log.trace("targetMid : {}", targetMid);
      String targetType = changeLogRecord.getTargetType();
      _log.trace("targetType : {}", targetType);
      int targetKindOf = changeLogRecord.getTargetKind();
      _log.trace("targetKindOf : {}", targetKindOf);
      String ownerPid = changeLogRecord.getOwnerPhyId();
      _log.trace("ownerPid : {}", ownerPid);
      String ownerLid = changeLogRecord.getOwnerLogId();
      _log.trace("ownerLid : {}", ownerLid);
      String ownerMid = changeLogRecord.getOwnerMajId();
      _log.trace("ownerMid : {}", ownerMid);
      String ownerType = changeLogRecord.getOwnerType();
      _log.trace("ownerType : {}", ownerType);
      int ownerKindOf = changeLogRecord.getOwnerKind();
      _log.trace("ownerKindOf : {}", ownerKindOf);
      String instanceOfPid = changeLogRecord.getInstanceOfPid();
      _log.trace("instanceOfPid : {}", instanceOfPid);
      String instanceOfLid = changeLogRecord.getInstanceOfLid();
      _log.trace("instanceOfLid : {}", instanceOfLid);
      String instanceOfMid = changeLogRecord.getInstanceOfMid();
      _log.trace("instanceOfMid : {}", instanceOfMid);
      String instanceOfType = changeLogRecord.getInstanceOfType();
      _log.trace("instanceOfType : {}", instanceOfType);
      int instanceOfKindOf = changeLogRecord.getInstanceOfKind();
      _log.trace("instanceOfKindOf : {}", instanceOfKindOf);
      String derivedFromPid = changeLogRecord.getDerivedPhyId();
      _log.trace("derivedFromPid : {}", derivedFromPid);
      String derivedFromLid = changeLogRecord.getDerivedLogId();
      _log.trace("derivedFromLid : {}", derivedFromLid);
      String derivedFromMid = changeLogRecord.getDerivedMajId();
      _log.trace("derivedFromMid : {}", derivedFromMid);
      String derivedFromType = changeLogRecord.getDerivedType();
      _log.trace("derivedFromType : {}", derivedFromType);
      int derivedFromKindOf = changeLogRecord.getDerivedKind();
      _log.trace("derivedFromKindOf : {}", derivedFromKindOf);
      String originPid = changeLogRecord.getOriginObjectPid();
      _log.trace("originPid : {}", originPid);
      String originLid = changeLogRecord.getOriginObjectLid();
      _log.trace("originLid : {}", originLid);
      String originMid = changeLogRecord.getOriginObjectMid();
      _log.trace("originMid : {}", originMid);
      String originType = changeLogRecord.getOriginObjectType();
      _log.trace("originType : {}", originType);
      int originKindOf = changeLogRecord.getOriginObjectKind();
      _log.trace("originKindOf : {}", originKindOf);
      String operation = changeLogRecord.getOperation();
      _log.trace("operation: {}", operation);

      // Granular parsing
      if (operation != null && !operation.isEmpty()) {
        // Info necessary for granular parsing
        String userFactName = changeLogRecord.getUserFact();
        // The user fact is compared with equals and isEmpty below, in branches selected by the
        // operation and the record flags.
        _log.trace("userFactName: {}", userFactName);
        boolean isMove = changeLogRecord.isMove();
        _log.trace("isMove: {}", isMove);
        boolean isEditVariant = changeLogRecord.isEditVariant();
        _log.trace("isEditVariant: {}", isEditVariant);
        boolean isAltSub = changeLogRecord.isAltSubUC();
        _log.trace("isAltSubUC: {}", isAltSub);
        boolean isExtend = changeLogRecord.isExtend();
        _log.trace("isExtend: {}", isExtend);
        boolean isComposition = changeLogRecord.isComposition();
        _log.trace("isComposition: {}", isComposition);
        boolean isFileUpdate = changeLogRecord.isFileUpdate();
        _log.trace("isFileUpdate: {}", isFileUpdate);
        boolean isFileAdded = changeLogRecord.isFileAdded();
        _log.trace("isFileAdded: {}", isFileAdded);
        boolean isFileModified = changeLogRecord.isFileModified();
        _log.trace("isFileModified: {}", isFileModified);
        boolean isFileRemoved = changeLogRecord.isFileRemoved();
        _log.trace("isFileRemoved: {}", isFileRemoved);
        String fileName = changeLogRecord.getFileName();
        _log.trace("fileName: {}", fileName);
        String fileNameWithoutBrackets = null;
        if (fileName != null && !fileName.isBlank()) {
          // The file name is URL-encoded with UTF-8 so it holds no spaces: "my file.txt" becomes
          // "my+file.txt". Operation names are split on spaces in updateProposed, so the file
          // token must stay a single word.
          fileNameWithoutBrackets = URLEncoder.encode(fileName, "UTF-8");
        }
        _log.trace("encodedFileName: {}", fileNameWithoutBrackets);

        // The where is the owner when the record has one, otherwise the target itself, so a record
        // on a top-level object is located on that object.
        String wherePid, whereLid, whereMid, whereType;
        int whereKindOf;
        // Where
        if (ownerPid == null || ownerPid.isEmpty()) {
          wherePid = targetPid;
          whereLid = targetLid;
          whereMid = targetMid;
          whereType = targetType;
          whereKindOf = targetKindOf;
        } else {
          wherePid = ownerPid;
          whereLid = ownerLid;
          whereMid = ownerMid;
          whereType = ownerType;
          whereKindOf = ownerKindOf;
        }
        _log.trace("wherePid: {}", wherePid);
        _log.trace("whereLid: {}", whereLid);
        _log.trace("whereMid: {}", whereMid);
        _log.trace("whereType: {}", whereType);
        _log.trace("whereKindOf: {}", whereKindOf);

        // Once Instantiable case ?
        boolean onceInstantiableCase = false;
        // Filled only when a matching owner is found during expansion; otherwise they stay null
        // with kind 1.
        String whereOnceInstantiablePid = null;
        String whereOnceInstantiableLid = null;
        String whereOnceInstantiableMid = null;
        String whereOnceInstantiableType = null;
        int whereOnceInstantiableKind = 1;

        // Reference target that is itself once-instantiable: its owner is found and, for a 3DPart,
        // the record is reduced to a Modify on that owner.
        if (isAReference(targetKindOf) && targetPid != null
            && targetId2SelectOfInfoForOnceInstantiable.get(targetPid) != null) {
          _log.trace("Target is a once instantiable reference");
          onceInstantiableCase = true;
          BusinessObjectWithSelect boOnceInstantiable =
              targetId2SelectOfInfoForOnceInstantiable.get(targetPid);
          String vUsage =
              boOnceInstantiable.getSelectData("attribute[PLMEntity.V_usage]");
          _log.trace("vUsage: {}", vUsage);
          String minorOrder = boOnceInstantiable.getSelectData("minororder");
          _log.trace("minorOrder: {}", minorOrder);
          String lastPublishedPhysicalId =
              boOnceInstantiable.getSelectData("lastpublished.physicalid");
          _log.trace("lastPublishedPhysicalId: {}", lastPublishedPhysicalId);
          String lastPhysicalId = boOnceInstantiable.getSelectData("last.physicalid");
          _log.trace("lastPhysicalId: {}", lastPhysicalId);
          String repToUsePhysicalid = null;
          // lastpublished.physicalid is used unless it is null, empty or comes back as the literal
          // text "physicalid"; otherwise the last revision's physical id is used.
          if (lastPublishedPhysicalId != null && !lastPublishedPhysicalId.isEmpty()
              && !lastPublishedPhysicalId.equals("physicalid")) {
            repToUsePhysicalid = lastPublishedPhysicalId;
          } else {
            repToUsePhysicalid = lastPhysicalId;
          }
          _log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);

          // Relationship name looked up through the context for the expansion below.
          String REL_REPINSTANCE = ChangeActionUtil.getRel_RepInstance(context);
          StringList busSelects = new StringList();
          busSelects.add("physicalid");
          busSelects.add("logicalid");
          busSelects.add("majorid");
          busSelects.add("type");
          busSelects.add("minororder");

          // Expansion starts from the chosen revision, not from the target itself.
          BusinessObject boRep = new BusinessObject(repToUsePhysicalid);

          ExpansionIterator expansionIterator = null;

          try {
            // Walks the rep-instance relationships from that revision, selecting physicalid,
            // logicalid, majorid, type and minororder of each object reached.
            expansionIterator = boRep.getExpansionIterator(context, REL_REPINSTANCE, "*", busSelects,
                new StringList(), true, false, (short) 1, "", "", (short) 0, false, true, (short) 1024,
                false);

            while (expansionIterator != null && expansionIterator.hasNext()) {
              // Get the Relationship Object
              RelationshipWithSelect relSelectItr = (RelationshipWithSelect) expansionIterator.next();
              BusinessObjectWithSelect toBus = relSelectItr.getTarget();

              String referencePhysicalId = (toBus.getSelectData("physicalid"));
              _log.trace("referencePhysicalId: {}", referencePhysicalId);

              String referenceMinorOrder = toBus.getSelectData("minororder");
              _log.trace("referenceMinorOrder: {}", referenceMinorOrder);

              // The owner picked is the first object reached whose minororder equals that of the
              // once-instantiable object; the break stops at that first match.
              if (referenceMinorOrder != null && referenceMinorOrder.equals(minorOrder)) {
                // We have our matching reference to target
                whereOnceInstantiablePid = toBus.getSelectData("physicalid");
                whereOnceInstantiableLid = toBus.getSelectData("logicalid");
                whereOnceInstantiableMid = toBus.getSelectData("majorid");
                whereOnceInstantiableType = toBus.getSelectData("type");
                whereOnceInstantiableKind = 1;
                break;
              }
            }

          } finally {

            // Closed in finally so the expansion is released even if reading a result throws.
            if (expansionIterator != null) {
              expansionIterator.close();
            }
          }

          // For 3DPart usage only an Update with user fact MODIFY counts, and it is recorded on
          // the owner; every other operation on the target is dropped by the continue below.
          if (vUsage != null && vUsage.equals("3DPart")) {
            // Only a modify is tracked, on the owner
            if (operation.equals(operation_Update) && userFactName.equals("MODIFY")) {
              // RealizedOperation takes seven groups of five values (physical id, logical id,
              // major id, type, kind) in the order where, before, before owner, before
              // instance-of, after, after owner, after instance-of, then the operation name and
              // the change action id; the replace pairing below copies the _before and _after
              // groups field by field in that order. Here where and after both point at the owner.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                  whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                  whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                  null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                  whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                  null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
            }
            // Leaves the record here whether or not a Modify was added, so no other branch sees
            // it.
            continue;
          }
        } else if (isAnInstance(targetKindOf) && instanceOfPid != null
            && targetId2SelectOfInfoForOnceInstantiable.get(instanceOfPid) != null) {
          // Instance target whose instance-of is once-instantiable: no owner expansion is done,
          // and the record's own where stands in.
          _log.trace("Target is a relationship and instance of is a once instantiable reference");
          onceInstantiableCase = true;
          BusinessObjectWithSelect boOnceInstantiable =
              targetId2SelectOfInfoForOnceInstantiable.get(instanceOfPid);
          String vUsage =
              boOnceInstantiable.getSelectData("attribute[PLMEntity.V_usage]");
          _log.trace("vUsage: {}", vUsage);
          String minorOrder = boOnceInstantiable.getSelectData("minororder");
          _log.trace("minorOrder: {}", minorOrder);
          String lastPublishedPhysicalId =
              boOnceInstantiable.getSelectData("lastpublished.physicalid");
          _log.trace("lastPublishedPhysicalId: {}", lastPublishedPhysicalId);
          String lastPhysicalId = boOnceInstantiable.getSelectData("last.physicalid");
          _log.trace("lastPhysicalId: {}", lastPhysicalId);

          // For 3DPart usage an Update with user fact MODIFY becomes a Modify located on the
          // where, with the where also used as after; other operations are dropped.
          if (vUsage != null && vUsage.equals("3DPart")) {
            // Only a modify is tracked, on the where
            if (operation.equals(operation_Update) && userFactName.equals("MODIFY")) {
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, wherePid, whereLid, whereMid, whereType, whereKindOf, null, null, null,
                  null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
            }
            continue;
          }
        }

        _log.trace("onceInstantiableCase: {}", onceInstantiableCase);
        _log.trace("whereOnceInstantiablePid: {}", whereOnceInstantiablePid);
        _log.trace("whereOnceInstantiableLid: {}", whereOnceInstantiableLid);
        _log.trace("whereOnceInstantiableMid: {}", whereOnceInstantiableMid);
        _log.trace("whereOnceInstantiableType: {}", whereOnceInstantiableType);

        // Move, edit variant, alternate and extend flags are checked before the user-fact
        // branches, so such records never reach the generic Create, Update or Delete handling
        // below.
        if (isMove && operation.equals(operation_Update) && userFactName.equals("MODIFY")
            && isAnInstance(targetKindOf)) {
          _log.trace("This is a move instance case");
          currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
              whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0, null,
              null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid,
              ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType,
              instanceOfKindOf, "Move ", changeActionPhysicalId));
          continue;
        } else if (isEditVariant && operation.equals(operation_Update) && userFactName.equals("MODIFY")
            && isAnInstance(targetKindOf)) {
          // Edit variant on an instance: where, the instance as after, plus its owner and
          // instance-of.
          _log.trace("This is an edit variant on relationship case");
          currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
              whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0, null,
              null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid,
              ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType,
              instanceOfKindOf, "EditVariant ", changeActionPhysicalId));
          continue;
        } else {
          // Alternate and substitute records are mapped by their own flags in a fixed order; a
          // record with the alt flag but none of these flags adds nothing.
          if (isAltSub) {
            if (changeLogRecord.isAlternateItem()) {
              _log.trace("Alternate Item case");
              // Alternate item and alternate-of records carry the instance in the after group,
              // plus its owner and instance-of.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "AddAlternate ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isAlternateOf()) {
              _log.trace("Alternate Of case");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "AltSubFor ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isSetAlternateContext()) {
              _log.trace("Set context for alternate case");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "SubstitutionContextAdded ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isUnsetAlternateContext()) {
              _log.trace("Unset context for alternate case");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "SubstitutionContextRemoved ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isQualifyAlternate()) {
              _log.trace("Qualify alternate case");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "AltQualified ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isObsoleteAlternate()) {
              _log.trace("Obsolete alternate case");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "AltObsolete ", changeActionPhysicalId));
              continue;
            } else if (changeLogRecord.isDeleteAlternateReference()) {
              _log.trace("Delete alternate reference case");
              // Deleting an alternate reference puts the reference in the before group, leaving
              // after empty; updateProposed matches it by before id against old where ids.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                  targetKindOf, null, null, null, null, 0, null, null, null, null, 0, null, null, null, null, 0, null,
                  null, null, null, 0, null, null, null, null, 0, "DelAltRef ", changeActionPhysicalId));
              continue;
            }
          } else if (isExtend) {
            // Extend records carry the instance as after, with owner and instance-of.
            _log.trace("Extend case");
            currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0, null,
                null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid,
                ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType,
                instanceOfKindOf, "Extend ", changeActionPhysicalId));
            continue;
          } else if (userFactName.equals("VERSIONGRAPH")) {
            // Version-graph records: a created reference becomes CreateVersion with the
            // derived-from reference as before and the new reference as after.
            if (operation.equals(operation_Create) && isAReference(targetKindOf)) {
              // The derived from reference is the before of the new version
              _log.trace("This is a Create Version by Version Graph");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, derivedFromPid, derivedFromLid, derivedFromMid,
                  derivedFromType, derivedFromKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  targetPid, targetLid, targetMid, targetType, targetKindOf, null, null, null, null, 0, null,
                  null, null, null, 0, "CreateVersion ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Delete) && isAReference(targetKindOf)) {
              _log.trace("This is a Delete Version by Version Graph");

              // Remember the deleted reference so that later updates on it are ignored
              deletedVersionsReferenceIds.add(targetPid);

              // The reference id was added to the deleted set just above, so later records on it
              // are skipped; the DeleteVersion carries the reference as before.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                  targetKindOf, null, null, null, null, 0, null, null, null, null, 0, null, null, null, null, 0, null,
                  null, null, null, 0, null, null, null, null, 0, "DeleteVersion ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Create) && isAnInstance(targetKindOf)) {
              _log.trace("This is a Create Intent by Version Graph");
              // A created instance in the version graph becomes AddIntent; the where doubles as
              // after owner and the instance-of fills the after instance-of group, which
              // updateProposed passes as the second handler.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, wherePid,
                  whereLid, whereMid, whereType, whereKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "AddIntent ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Delete) && isAnInstance(targetKindOf)) {
              _log.trace("This is a Delete Intent by Version Graph");
              // A deleted instance becomes DeleteIntent with the instance, the where as its owner
              // and its instance-of in the before groups, and no after.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                  targetKindOf, wherePid, whereLid, whereMid, whereType, whereKindOf, instanceOfPid, instanceOfLid,
                  instanceOfMid, instanceOfType, instanceOfKindOf, null, null, null, null, 0, null, null, null, null,
                  0, null, null, null, null, 0, "DeleteIntent ", changeActionPhysicalId));
              continue;
            }
          } else {
            // A created reference under the MODIFY user fact becomes a plain "Create " with the
            // reference as after and no before.
            if (operation.equals(operation_Create) && userFactName.equals("MODIFY") && isAReference(targetKindOf)) {
              _log.trace("This is a Create on a Reference");
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, "Create ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Delete)
                && (userFactName.isEmpty() || userFactName.equals("MODIFY"))
                && isAReference(targetKindOf)) {
              // With the composition flag set, the deleted reference is dropped and is not added
              // to the deleted set, so later updates on it are still tracked.
              if (isComposition) {
                _log.trace("This is a Delete Reference in a composition context, this won't be treated");
                continue;
              } else {
                // Remember the deleted reference so that later updates on it are ignored
                _log.trace("This is a Delete Reference");
                // Recorded before the Delete is added, so any later record in this pass on the
                // same reference is ignored.
                deletedVersionsReferenceIds.add(targetPid);

                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                    targetKindOf, null, null, null, null, 0, null, null, null, null, 0, null, null, null, null, 0,
                    null, null, null, null, 0, null, null, null, null, 0, "Delete ", changeActionPhysicalId));
                continue;
              }
            } else if (operation.equals(operation_Update) && userFactName.equals("MODIFY")
                && isAReference(targetKindOf)) {
              // Updates on a reference deleted earlier in the list are dropped; the check only
              // sees deletes that came before this record.
              _log.trace("This is a modify on a Reference");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // Defaults to a Modify; file flags replace it with one more specific token.
              String updateOperation = "Modify ";
              // We add the file information
              if (isFileUpdate) {
                // A file update with a usable name gives one FileAdded, FileModified or
                // FileRemoved token for that file; without a name it gives the generic FileUpdate.
                if (fileNameWithoutBrackets != null && !fileNameWithoutBrackets.isBlank()) {
                  if (isFileAdded) {
                    // Each token ends with a space, like every operation name built here, so
                    // updateProposed's startsWith tests on "Name " prefixes hold.
                    updateOperation = "FileAdded#" + fileNameWithoutBrackets + " ";
                  } else if (isFileModified) {
                    updateOperation = "FileModified#" + fileNameWithoutBrackets + " ";
                  } else if (isFileRemoved) {
                    updateOperation = "FileRemoved#" + fileNameWithoutBrackets + " ";
                  }
                } else {
                  // No file name is known, so the change is only recorded as some file update.
                  updateOperation = "FileUpdate ";
                }
              }

              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, updateOperation, changeActionPhysicalId));

              // A change on a once-instantiable reference also marks its owner as modified,
              // through a second operation located on the owner found earlier.
              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }

              continue;
            } else if (operation.equals(operation_Create) && userFactName.isEmpty()
                && isAReference(targetKindOf) && !isPortOrConnection(context, targetType)
                && (changeLogRecord.getOriginObjectPid() != null && !changeLogRecord.getOriginObjectPid().isEmpty())) {
              // Create reference from origin object
              _log.trace("This is a create reference from origin object");
              // Created reference with an origin object: the origin fills the before group and the
              // new reference the after group, under the CreateOrigin token.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, originPid, originLid, originMid, originType,
                  originKindOf, null, null, null, null, 0, null, null, null, null, 0, targetPid, targetLid, targetMid,
                  targetType, targetKindOf, null, null, null, null, 0, null, null, null, null, 0, "CreateOrigin ",
                  changeActionPhysicalId));

              continue;
            } else if (operation.equals(operation_Create) && userFactName.isEmpty()
                && (isPortOrConnection(context, targetType) || isAnInstance(targetKindOf))
                && (changeLogRecord.getOriginObjectPid() != null && !changeLogRecord.getOriginObjectPid().isEmpty())) {
              // Instances or ports and connections created from an origin add no operation.
              _log.trace("This is a Create Instance from origin instance case");
              continue;
            } else if ((operation.equals(operation_NewMinorVersion) || operation.equals(operation_NewVersion)
                || operation.equals(operation_Clone)) && userFactName.isEmpty()
                && isAReference(targetKindOf) && !isPortOrConnection(context, targetType)) {
              _log.trace("This is a Lifecycle operation case");
              String lifeCycleOperation = null;
              // Maps the exact operation value to its token; the enclosing condition only admits
              // these three values.
              switch (operation) {
                case operation_NewMinorVersion:
                  lifeCycleOperation = "NewMinorVersion ";
                  break;
                case operation_NewVersion:
                  lifeCycleOperation = "NewVersion ";
                  break;
                case operation_Clone:
                  lifeCycleOperation = "Clone ";
                  break;
                default:
                  break;
              }
              // The lifecycle token carries the source reference in the before group and nothing
              // in after.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                  targetKindOf, null, null, null, null, 0, null, null, null, null, 0, null, null, null, null, 0, null,
                  null, null, null, 0, null, null, null, null, 0, lifeCycleOperation, changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Create) && userFactName.equals("MODIFY")
                && isAnInstance(targetKindOf)) {
              // Add occurrence (add existing)
              _log.trace("This is an add instance case");
              // Adding an existing instance: where, the new instance as after, plus its owner and
              // instance-of, which updateProposed uses to tell it apart.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "Add ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Update) && userFactName.equals("MODIFY")
                && isAnInstance(targetKindOf)) {
              // Modify occurrence (instance operation)
              _log.trace("This is a modify instance case");
              // Modifying an instance fills the after instance-of group; a non-null
              // _afterInstanceOfPhysicalId is what sends it to the instance Modify branch in
              // updateProposed.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid,
                  ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                  instanceOfType, instanceOfKindOf, "Modify ", changeActionPhysicalId));
              continue;
            } else if (operation.equals(operation_Delete) && userFactName.equals("MODIFY")
                && isAnInstance(targetKindOf)) {
              // Cut occurrence (occurrence operation)
              if (isComposition) {
                // In a composition context the instance of is tracked as deleted, owned by the parent
                _log.trace(
                    "This is a cut instance case in a composition context, tracked as deletion of instance of owned by the parent");
                // In a composition the instance-of reference is recorded as deleted, located on
                // the where, instead of a cut of the instance.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                    instanceOfType, instanceOfKindOf, null, null, null, null, 0, null, null, null, null, 0, null,
                    null, null, null, 0, null, null, null, null, 0, null, null, null, null, 0, "Delete ",
                    changeActionPhysicalId));
                continue;
              } else {
                _log.trace("This is a cut instance case");
                // A plain cut carries the instance, its owner and its instance-of in the before
                // groups; updateProposed uses the instance-of as the second handler of a new Cut
                // activity.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                    targetKindOf, ownerPid, ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid,
                    instanceOfMid, instanceOfType, instanceOfKindOf, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, "Cut ", changeActionPhysicalId));
                continue;
              }
            } else if (operation.equals(operation_Lock) && isAReference(targetKindOf)) {
              // Lock, Unlock, ChangeAuthorityControl and Correction follow one pattern: skip
              // references deleted earlier in the list, record the token with the reference as
              // after, and mark a once-instantiable owner as modified.
              _log.trace("This is a lock reference case");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // Where and after only; before and instance groups stay empty.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, "Lock ", changeActionPhysicalId));

              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }

              continue;
            } else if (operation.equals(operation_UnLock) && isAReference(targetKindOf)) {
              _log.trace("This is a unlock reference case");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // The token is written "Unlock " here, matching the "Unlock " prefix tested in
              // updateProposed.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, "Unlock ", changeActionPhysicalId));
              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }
              continue;
            } else if (operation.equals(operation_ChangeAuthorityControl) && isAReference(targetKindOf)) {
              _log.trace("This is a ChangeAuthorityControl case");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // Authority-control change on the reference, recorded like a lock.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, "ChangeAuthorityControl ", changeActionPhysicalId));

              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }
              continue;
            } else if (operation.equals(operation_Correction) && isAReference(targetKindOf)) {
              _log.trace("This is a Correction case");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // Recorded under the "Correction " token, whatever the full operation text was.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, "Correction ", changeActionPhysicalId));

              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }
              continue;
            } else if (operation.equals(operation_ChangeStatus) && isAReference(targetKindOf)) {
              _log.trace("This is a Change Status case");
              // Ignore operations on references deleted earlier in the transaction list
              if (deletedVersionsReferenceIds.contains(targetPid)) {
                continue;
              }
              // Fallback token when no new status is given or the policy cannot be read.
              String operationFunctionalInfo = "ChangeStatus#unknown ";

              // The status info is only computed when a new status is given
              _log.trace("New status: {}", changeLogRecord.getNewStatus());
              // The policy is read only when the record gives a new status and the object still
              // exists; any failure keeps the fallback token.
              if (changeLogRecord.getNewStatus() != null && !changeLogRecord.getNewStatus().isEmpty()) {
                try {
                  BusinessObject targetBo = new BusinessObject(targetPid);
                  if (targetBo.exists(context)) {
                    String policyName = targetBo.select(context, "policy");
                    _log.trace("targetObjectPolicy: {}", policyName);
                    if (policyName != null && !policyName.isEmpty()) {
                      operationFunctionalInfo = "ChangeStatus#" + policyName + "." + changeLogRecord.getNewStatus();
                      // Spaces become commas so the whole status fits in one token. Example:
                      // policy "Std Policy" and status "In Work" give
                      // "ChangeStatus#Std,Policy.In,Work " with a trailing space.
                      operationFunctionalInfo = operationFunctionalInfo.replace(" ", ",") + " ";
                    }
                  }
                } catch (Exception e) {
                  // Errors while reading the policy are logged at trace level and not rethrown, so
                  // a status change is always recorded.
                  _log.trace("unable to compute status info");
                }
              }
              _log.trace("Change status operation saved : " + operationFunctionalInfo);

              // The status token starts with "ChangeStatus", which is what updateProposed's status
              // branch tests.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, null, null, null, null, 0, null, null, null, null, 0,
                  null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf, null, null,
                  null, null, 0, null, null, null, null, 0, operationFunctionalInfo, changeActionPhysicalId));

              if (onceInstantiableCase) {
                _log.trace(
                    "Action is taken on once instantiable element, we need to notify that owner is modified");
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(
                    whereOnceInstantiablePid, whereOnceInstantiableLid, whereOnceInstantiableMid,
                    whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null, null, 0, null, null, null,
                    null, 0, null, null, null, null, 0, whereOnceInstantiablePid, whereOnceInstantiableLid,
                    whereOnceInstantiableMid, whereOnceInstantiableType, whereOnceInstantiableKind, null, null, null,
                    null, 0, null, null, null, null, 0, "Modify ", changeActionPhysicalId));
              }

              continue;
            } else if (operation.equals(operation_Create) && (userFactName.equals("REPLACE")
                || userFactName.equals("REPLACEER")) && isAnInstance(targetKindOf)) {
              _log.trace("This is a Replace Create case");
              // Create half of a replace: looks for a waiting delete half under the derived-from
              // id, which is the replaced instance.
              if (replaceDeleteTargetInstanceOf.get(derivedFromPid) == null) {
                _log.trace("replaceDeleteTargetInstanceOf is null");
                // No delete half yet: parked under the replaced instance id with the new instance
                // as after, to be picked up by the matching delete.
                replaceCreateDerivedFromTarget.put(derivedFromPid,
                    new RealizedOperation(wherePid, whereLid, whereMid, whereType, whereKindOf, null,
                        null, null, null, 0, null, null, null, null, 0,
                        null, null, null, null, 0, targetPid, targetLid, targetMid, targetType, targetKindOf,
                        ownerPid, ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid,
                        instanceOfLid, instanceOfMid, instanceOfType, instanceOfKindOf,
                        "Replace Create", changeActionPhysicalId));
              } else {
                _log.trace("replaceDeleteTargetInstanceOf is not null");
                RealizedOperation previousRealized = replaceDeleteTargetInstanceOf.get(derivedFromPid);
                // Both halves known: before groups come from the waiting delete and after groups
                // from this create, giving one "Replace " operation.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf,
                    previousRealized._beforePhysicalId, previousRealized._beforeLogicalId,
                    previousRealized._beforeMajorId, previousRealized._beforeType,
                    previousRealized._beforeKindOf, previousRealized._beforeOwnerPhysicalId,
                    previousRealized._beforeOwnerLogicalId, previousRealized._beforeOwnerMajorId,
                    previousRealized._beforeOwnerType, previousRealized._beforeOwnerKindOf,
                    previousRealized._beforeInstanceOfPhysicalId,
                    previousRealized._beforeInstanceOfLogicalId,
                    previousRealized._beforeInstanceOfMajorId, previousRealized._beforeInstanceOfType,
                    previousRealized._beforeInstanceOfKindOf,
                    targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid,
                    ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType,
                    instanceOfKindOf, "Replace ", changeActionPhysicalId));
                // Removed once consumed, so a second create derived from the same instance would
                // be parked again rather than paired twice.
                replaceDeleteTargetInstanceOf.remove(derivedFromPid);
              }
              continue;
            } else if (operation.equals(operation_Delete) && (userFactName.equals("REPLACE")
                || userFactName.equals("REPLACEER")) && isAnInstance(targetKindOf)) {
              _log.trace("This is a Replace Delete case");
              // Delete half: looks for a waiting create half under the deleted instance id.
              if (replaceCreateDerivedFromTarget.get(targetPid) == null) {
                _log.trace("replaceCreateDerivedFromTarget is null");
                // No create half yet: parked under the deleted instance id with it in the before
                // groups.
                replaceDeleteTargetInstanceOf.put(targetPid,
                    new RealizedOperation(wherePid, whereLid, whereMid, whereType, whereKindOf, targetPid,
                        targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid,
                        ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                        instanceOfType, instanceOfKindOf, null, null, null, null, 0, null, null, null, null, 0,
                        null, null, null, null, 0,
                        "Replace Delete", changeActionPhysicalId));
              } else {
                _log.trace("replaceCreateDerivedFromTarget is not null");
                RealizedOperation previousRealized = replaceCreateDerivedFromTarget.get(targetPid);
                // Before groups come from this delete and after groups from the waiting create
                // half.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf, targetPid, targetLid, targetMid, targetType,
                    targetKindOf, ownerPid, ownerLid, ownerMid, ownerType, ownerKindOf, instanceOfPid, instanceOfLid,
                    instanceOfMid, instanceOfType, instanceOfKindOf,
                    previousRealized._afterPhysicalId, previousRealized._afterLogicalId,
                    previousRealized._afterMajorId, previousRealized._afterType,
                    previousRealized._afterKindOf, previousRealized._afterOwnerPhysicalId,
                    previousRealized._afterOwnerLogicalId, previousRealized._afterOwnerMajorId,
                    previousRealized._afterOwnerType, previousRealized._afterOwnerKindOf,
                    previousRealized._afterInstanceOfPhysicalId,
                    previousRealized._afterInstanceOfLogicalId,
                    previousRealized._afterInstanceOfMajorId, previousRealized._afterInstanceOfType,
                    previousRealized._afterInstanceOfKindOf,
                    "Replace ", changeActionPhysicalId));

                replaceCreateDerivedFromTarget.remove(targetPid);
              }
              continue;
            } else if (operation.equals(operation_Update) && (userFactName.equals("SPLIT")
                || userFactName.equals("SPLITER")) && isAnInstance(targetKindOf)) {
              _log.trace("This a split update case");
              // Split update half: the updated instance is the before of the evolve, and the
              // waiting create half, if any, is looked up under its id.
              if (splitBeforeWhereMap.get(targetPid) == null) {
                _log.trace("splitBeforeAfterForEvolve is null");
                // Parked under the updated instance id, with it in the before groups.
                splitAfterBeforeForEvolve.put(targetPid,
                    new RealizedOperation(wherePid, whereLid, whereMid, whereType, whereKindOf, targetPid,
                        targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid,
                        ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                        instanceOfType, instanceOfKindOf, null, null, null, null, 0, null, null, null, null,
                        0, null, null, null, null, 0,
                        "Split Update", changeActionPhysicalId));
              } else {
                _log.trace("splitBeforeAfterForEvolve is not null");
                RealizedOperation previousRealized = splitBeforeWhereMap.get(targetPid);
                // Paired with the waiting create: this record supplies the before groups and the
                // create supplies the after groups of the EvolveInstance.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf, targetPid,
                    targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid,
                    ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid,
                    instanceOfType, instanceOfKindOf,
                    previousRealized._afterPhysicalId, previousRealized._afterLogicalId,
                    previousRealized._afterMajorId, previousRealized._afterType,
                    previousRealized._afterKindOf, previousRealized._afterOwnerPhysicalId,
                    previousRealized._afterOwnerLogicalId, previousRealized._afterOwnerMajorId,
                    previousRealized._afterOwnerType, previousRealized._afterOwnerKindOf,
                    previousRealized._afterInstanceOfPhysicalId,
                    previousRealized._afterInstanceOfLogicalId,
                    previousRealized._afterInstanceOfMajorId, previousRealized._afterInstanceOfType,
                    previousRealized._afterInstanceOfKindOf,
                    "EvolveInstance ", changeActionPhysicalId));

                splitBeforeWhereMap.remove(targetPid);
              }
              continue;
            } else if (operation.equals(operation_Create) && (userFactName.equals("SPLIT")
                || userFactName.equals("SPLITER"))) {
              _log.trace("This a split create case");
              // Split create half: the derived-from id names the instance that was split, which is
              // how it meets the update half.
              if (splitAfterBeforeForEvolve.get(derivedFromPid) == null) {
                _log.trace("splitBeforeWhereMap is null");
                // Parked under the derived-from id, with the new instance in the after groups.
                splitBeforeWhereMap.put(derivedFromPid,
                    new RealizedOperation(wherePid, whereLid, whereMid, whereType, whereKindOf,
                        null, null, null, null, 0, null, null, null, null, 0, null,
                        null, null, null, 0, targetPid, targetLid, targetMid, targetType,
                        targetKindOf, ownerPid, ownerLid, ownerMid, ownerType, ownerKindOf,
                        instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType, instanceOfKindOf,
                        "Split Create", changeActionPhysicalId));
              } else {
                _log.trace("splitBeforeWhereMap is not null");
                RealizedOperation previousRealized = splitAfterBeforeForEvolve.get(derivedFromPid);
                // Before groups come from the waiting update, after groups from this create.
                currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                    whereLid, whereMid, whereType, whereKindOf,
                    previousRealized._beforePhysicalId, previousRealized._beforeLogicalId,
                    previousRealized._beforeMajorId, previousRealized._beforeType,
                    previousRealized._beforeKindOf, previousRealized._beforeOwnerPhysicalId,
                    previousRealized._beforeOwnerLogicalId, previousRealized._beforeOwnerMajorId,
                    previousRealized._beforeOwnerType, previousRealized._beforeOwnerKindOf,
                    previousRealized._beforeInstanceOfPhysicalId,
                    previousRealized._beforeInstanceOfLogicalId,
                    previousRealized._beforeInstanceOfMajorId, previousRealized._beforeInstanceOfType,
                    previousRealized._beforeInstanceOfKindOf,
                    targetPid, targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid,
                    ownerType, ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType,
                    instanceOfKindOf, "EvolveInstance ", changeActionPhysicalId));

                splitAfterBeforeForEvolve.remove(derivedFromPid);
              }
              continue;
            } else if (operation.equals(operation_Create) && userFactName.equals("LOGICALCLONE")
                && isAnInstance(targetKindOf)) {
              _log.trace("This a Add In Family create case");
              // A logical clone of an instance becomes AddInFamily, with the derived-from object
              // in the before group and the new instance as after.
              currentChangeActionChangeLogProcessingContainer.addRealizedOperation(new RealizedOperation(wherePid,
                  whereLid, whereMid, whereType, whereKindOf, derivedFromPid, derivedFromLid, derivedFromMid,
                  derivedFromType, derivedFromKindOf, null, null, null, null, 0, null, null, null, null, 0, targetPid,
                  targetLid, targetMid, targetType, targetKindOf, ownerPid, ownerLid, ownerMid, ownerType,
                  ownerKindOf, instanceOfPid, instanceOfLid, instanceOfMid, instanceOfType, instanceOfKindOf,
                  "AddInFamily ", changeActionPhysicalId));
              continue;
            }
          }
        }
      }
    }
  }

  // Kind 2 denotes an instance, any other kind a reference
  private static boolean isAReference(int kindOf) {
    // Any value other than 2 counts as a reference, including the 0 that RealizedOperation
    // receives for empty groups.
    if (kindOf == 2) {
      return false;
    }
    return true;
  }

  /**
   * Exact complement of isAReference for every kind value.
   */
  private static boolean isAnInstance(int kindOf) {
    if (kindOf == 2) {
      return true;
    }
    return false;
  }

  private static boolean isPortOrConnection(Context context, String type) throws MatrixException {
    // Asks the dictionary whether the type derives from PLMCORE/PLMPort or PLMCORE/PLMConnection;
    // such references are kept out of the once-instantiable query and out of the
    // create-from-origin and lifecycle branches.
    return IPLMDicoServices.isAKindOf(context, type, "PLMCORE/PLMPort")
        || IPLMDicoServices.isAKindOf(context, type, "PLMCORE/PLMConnection");
  }

  public static List<detailedOperation> getAmoDetailedView(Context context,
      List<ChangeLogTransactionRecord> transactionRecords, String changeActionId, String user, String organization,
      String project, String stamp, String originated) throws ChangeActionException {
    return new ArrayList<>();
  }
}
