/*
 * Collects the change log of one change action and consolidates it. Records and realized
 * operations are appended, and each incoming operation can merge with, cancel or rewrite earlier
 * operations on the same identifiers, so the list keeps only the net effect. Once the list is
 * filled, filterRealizedChanges can drop operations on objects outside change control when limited
 * tracking is on. assessElementsToInvestigate then turns investigate flags into set or unset
 * decisions, and handleChangeControl writes the Change Control interface and Change Id attribute
 * for those decisions. The parent container supplies the cached query rows, associated-object
 * lookups, the stamp and flags. This class records what it has written in maps that
 * logUpdateNotices reports as one client notification.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.RealizedOperation;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is a container for the ChangeLog of a Change Action.<br>
 * It basically wraps a Change Action and its associated list of operations.<br>
 * 
 */
public class ChangeActionChangeLogProcessingContainer {
    /**
     * Logs under the ChangeAction class's logger category, not under this class's own, so trace
     * output for this container is switched on through that category.
     */
    final static protected XLogger _log = XLoggerFactory.getXLogger (ChangeAction.class);
    /**
     * Owning container. It supplies _queryResultForChangeControl (the cached select rows read
     * before every write), getAssociatedObjectsFromIdentifier, getStamp, and the
     * _changeControlGranularity and _logUpdateTasks flags used below.
     */
    private ChangeLogProcessingContainer _parentContainer = null;
    private ChangeAction _changeAction = null;
    /**
     * Value written into the Change Id attribute when change control is set. The constructor fixes
     * it once: every action in the same Change Group shares one value, and an action without a
     * group uses its own physical id.
     */
    private String _changeControlValue = null;
    private List<ChangeLogObjectRecord> _changeLogRecords = new ArrayList<>();
    /**
     * Consolidated operations in insertion order. addRealizedOperation appends to this list and
     * also rewrites or removes entries in place. Every later step (filtering, assessment,
     * change-control writes, deleted-id queries) iterates this same list, so its contents at each
     * call decide what gets written.
     */
    private List<RealizedOperation> _realizedOperations = new ArrayList<>();
    /**
     * Objects whose Change Id this container set to a non-empty value, keyed by identifier, with
     * the cached select row as value. Together with the next map, it makes
     * setChangeControlOnObject skip an identifier it has already handled.
     */
    private Map<String, BusinessObjectWithSelect> _identifiersSetStrictChangeControlToSelectables = new HashMap<>();
    /**
     * Objects to which this container added the Change Control interface. Only this map and its
     * relationship counterpart are reported by logUpdateNotices; a Change Id-only write does not
     * appear in the notification.
     */
    private Map<String, BusinessObjectWithSelect> _identifiersSetChangeControlToSelectables = new HashMap<>();
    /**
     * Objects whose non-empty Change Id this container cleared. unsetStrictChangeControlOnObject
     * returns at once for identifiers already in this map.
     */
    private Map<String, BusinessObjectWithSelect> _identifiersUnsetChangeControlToSelectables = new HashMap<>();
    /**
     * Relationship counterparts of the object maps above. setChangeControlOnConnection fills the
     * strict and interface maps with the same rules as the object version.
     */
    private Map<String, RelationshipWithSelect> _relIdentifiersSetStrictChangeControlToSelectables = new HashMap<>();
    private Map<String, RelationshipWithSelect> _relIdentifiersSetChangeControlToSelectables = new HashMap<>();
    private Map<String, RelationshipWithSelect> _relIdentifiersUnsetChangeControlToSelectables = new HashMap<>();
    /**
     * Admin handles created lazily by initAdminTypes. They stay null until handleChangeControl
     * runs, and the set and unset helpers build Attribute values from them, so those helpers
     * depend on that initialization having happened first.
     */
    private AttributeType _productAttributeType = null;
    private AttributeType _partAttributeType = null;
    private AttributeType _changeIdAttributeType = null;
    private BusinessInterface _changeControlInterface = null;
    /**
     * Stores the parent and the action and derives _changeControlValue. Example: two actions in
     * the same group both write the group id as Change Id. An action with no group writes its own
     * physical id, which makes its objects distinguishable from those of any other action.
     */
    public ChangeActionChangeLogProcessingContainer(ChangeLogProcessingContainer containerApi, ChangeAction changeAction) throws Exception {
        _parentContainer = containerApi;
        _changeAction = changeAction;
        if (_changeAction.getChangeGroup() != null) {
            //Use the Change Group identifier as change control value
            _changeControlValue = changeAction.getChangeGroup().getId();
        } else {
            _changeControlValue = changeAction.getChangeActionPhysicalId();
        }
    }
    
    /**
     * Adds a ChangeLogObjectRecord to the internal list.
     * @param logRecord
     */
    public void addChangeLogObjectRecord(ChangeLogObjectRecord logRecord) {
        _changeLogRecords.add(logRecord);        
    }
    /**
     * Callers may add to or remove from the returned list without affecting the container, but the
     * record objects inside are the same instances held here.
     */
    public List<ChangeLogObjectRecord> getChangeLogRecords(){
    	//create a copy of the list to return
    	return new ArrayList<>(_changeLogRecords);
    }
    /**
     * Same shallow copy: removing from the returned list leaves this container intact, but
     * assigning fields of a returned RealizedOperation changes the stored operation itself.
     */
    public List<RealizedOperation> getRealizedOperations(){
    	//create a copy of the list to return
    	return new ArrayList<>(_realizedOperations);
    }
    /**
     * Adds a RealizedOperation to the internal list. Takes care of not adding if a corresponding operation already exists.
     * @param operation
     */
    public void addRealizedOperation(RealizedOperation operation) {
        _log.trace("Starting addRealizedOperation...");
        String operationName = operation._operationName;
        _log.trace("operationName is : {}",operationName);
        // The incoming name is compared case-insensitively here, but the stored names below are
        // compared with equals. A stored NewVersion therefore has to carry the exact casing and
        // the trailing space to be found.
        if (operationName.equalsIgnoreCase("CreateOrigin ")) {
            //Merge a CreateOrigin into a previous NewVersion/NewMinorVersion/Clone that has no after yet
            boolean virtualCloneCase = false;
            String newAfterLid = operation._afterLogicalId;
            String newBeforePid = operation._beforePhysicalId;
            // There is no break: every stored NewVersion, NewMinorVersion or Clone that still
            // lacks an after and shares the before physical id gets completed, not just the first
            // one.
            for (RealizedOperation oldOperation : this._realizedOperations) {
                String oldOperationOperationName = oldOperation._operationName;
                _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                // A version operation stored before its CreateOrigin has no after yet, so the
                // CreateOrigin supplies the where and after sides and is then not stored itself.
                // Example: NewVersion(before P1, after null) followed by CreateOrigin(before P1,
                // after P2) leaves a single NewVersion with after P2 and the CreateOrigin's where.
                if (oldOperationOperationName.equals("NewMinorVersion ") || oldOperationOperationName.equals("NewVersion ")) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationBeforePid = oldOperation._beforePhysicalId;
                    _log.trace("oldOperationBeforePid is : {}",oldOperationBeforePid);
                    if (oldOperationAfterPid == null) {
                        if (newBeforePid != null && oldOperationBeforePid != null && newBeforePid.equals(oldOperationBeforePid)) {
                            virtualCloneCase = true;
                            oldOperation._wherePhysicalId = operation._wherePhysicalId;
                            oldOperation._whereLogicalId = operation._whereLogicalId;
                            oldOperation._whereMajorId = operation._whereMajorId;
                            oldOperation._whereType = operation._whereType;
                            oldOperation._whereKindOf = operation._whereKindOf;
                            oldOperation._afterPhysicalId = operation._afterPhysicalId;
                            oldOperation._afterLogicalId = operation._afterLogicalId;
                            oldOperation._afterMajorId = operation._afterMajorId;
                            oldOperation._afterType = operation._afterType;
                            oldOperation._afterKindOf = operation._afterKindOf;
                        }
                    }
                }
                // A Clone is completed the same way, and the logical ids decide its final name.
                // Example: Clone(before P1, before logical L1) plus CreateOrigin(before P1, after
                // logical L1) yields NewEvolution. The same Clone with a CreateOrigin whose after
                // logical id is L2 stays a Clone with the new after fields.
                if (oldOperationOperationName.equals("Clone ")) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationBeforePid = oldOperation._beforePhysicalId;
                    _log.trace("oldOperationBeforePid is : {}",oldOperationBeforePid);
                    String oldOperationBeforeLid = oldOperation._beforeLogicalId;
                    _log.trace("oldOperationBeforeLid is : {}",oldOperationBeforeLid);
                    if (oldOperationAfterPid == null) {
                        if (newBeforePid != null && oldOperationBeforePid != null && newBeforePid.equals(oldOperationBeforePid)) {
                            if (newAfterLid != null && oldOperationBeforeLid != null && newAfterLid.equals(oldOperationBeforeLid)) {
                                //Same logical id => the Clone becomes a NewEvolution
                                oldOperation._wherePhysicalId = operation._wherePhysicalId;
                                oldOperation._whereLogicalId = operation._whereLogicalId;
                                oldOperation._whereMajorId = operation._whereMajorId;
                                oldOperation._whereType = operation._whereType;
                                oldOperation._whereKindOf = operation._whereKindOf;
                                oldOperation._afterPhysicalId = operation._afterPhysicalId;
                                oldOperation._afterLogicalId = operation._afterLogicalId;
                                oldOperation._afterMajorId = operation._afterMajorId;
                                oldOperation._afterType = operation._afterType;
                                oldOperation._afterKindOf = operation._afterKindOf;
                                oldOperation._operationName = "NewEvolution ";
                                virtualCloneCase = true;
                            } else {
                                //Keep it as a Clone, just complete the where and after
                                oldOperation._wherePhysicalId = operation._wherePhysicalId;
                                oldOperation._whereLogicalId = operation._whereLogicalId;
                                oldOperation._whereMajorId = operation._whereMajorId;
                                oldOperation._whereType = operation._whereType;
                                oldOperation._whereKindOf = operation._whereKindOf;
                                oldOperation._afterPhysicalId = operation._afterPhysicalId;
                                oldOperation._afterLogicalId = operation._afterLogicalId;
                                oldOperation._afterMajorId = operation._afterMajorId;
                                oldOperation._afterType = operation._afterType;
                                oldOperation._afterKindOf = operation._afterKindOf;
                                virtualCloneCase = true;
                            }
                        }
                    }
                }
            }
            // Only a CreateOrigin that found no version or clone to complete becomes its own
            // entry; it may then be completed in the other direction by a later version or clone
            // operation.
            if (virtualCloneCase == false) {
                this._realizedOperations.add(operation);
            }            
        } else if (operationName.equalsIgnoreCase("NewMinorVersion ") || operationName.equalsIgnoreCase("NewVersion ") || operationName.equalsIgnoreCase("Clone ")) {
        	//Merge into a previous CreateOrigin on the same source
        	boolean virtualCloneCase = false;
        	// This is the reverse of the case above: here the CreateOrigin arrived first. A stored
        	// CreateOrigin with the same before physical id takes the incoming name and keeps its
        	// own where and after. When the incoming operation is a Clone whose before logical id
        	// equals the CreateOrigin's after logical id, the name becomes NewEvolution instead.
        	// Example: CreateOrigin(before P1, after L1) then Clone(before P1, L1) leaves one
        	// NewEvolution entry.
        	String newBeforePid = operation._beforePhysicalId;
            _log.trace("addedOperationBeforePid is : {}",newBeforePid);
        	String newBeforeLid = operation._beforeLogicalId;
            _log.trace("addedOperationBeforeLid is : {}",newBeforeLid);
            for (RealizedOperation oldOperation : this._realizedOperations) {
                // The stored name is compared with equals, so a CreateOrigin already renamed by an
                // earlier call no longer matches and cannot be renamed twice.
                if (oldOperation._operationName.equals("CreateOrigin ")) {
                    String oldOperationAfterLid = oldOperation._afterLogicalId;
                    _log.trace("oldOperationAfterLid is : {}",oldOperationAfterLid);
                    String oldOperationBeforePid = oldOperation._beforePhysicalId;
                    _log.trace("oldOperationBeforePid is : {}",oldOperationBeforePid);
                    if (oldOperationBeforePid != null && newBeforePid != null && oldOperationBeforePid.equals(newBeforePid)) {
                        if (operationName.equalsIgnoreCase("Clone ") && oldOperationAfterLid != null && newBeforeLid != null && oldOperationAfterLid.equals(newBeforeLid)) {
                            oldOperation._operationName = "NewEvolution ";
                        } else {
                            oldOperation._operationName = operationName;
                        }
                        virtualCloneCase = true;
                    }
                }
            }
            if (virtualCloneCase == false) {
            	this._realizedOperations.add(operation);
            }
        } else if (operationName.equals("Create ") || operationName.equals("CreateVersion ")) {
            // Creations are stored unchanged; a later Delete of the created object is what cancels
            // them.
            this._realizedOperations.add(operation);
        } else if (operationName.equals("Delete ") || operationName.equals("DeleteVersion ")) {
            // The delete is assumed to be stored until a rule below says otherwise. Each stored
            // operation is tested by rule groups in a fixed order, and continue moves to the next
            // stored operation as soon as one rule applies. A rule either drops the stored
            // operation, rewrites it into a Cut, ConfiguredDelete or Add, or cancels the incoming
            // delete by clearing this flag.
            boolean addNewDeleteOperation = true;
            String newBeforePid = operation._beforePhysicalId;
            _log.trace("addedOperationBeforePid is : {}",newBeforePid);
            String newWherePid = operation._wherePhysicalId;
            _log.trace("addedOperationWherePid is : {}",newWherePid);
            for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                RealizedOperation oldOperation = iterator.next();
                boolean removeCurrentDeleteCase = false;
                String oldOperationOperationName = oldOperation._operationName;
                _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                String oldOperationAfterPid = oldOperation._afterPhysicalId;
                _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                String oldOperationBeforePid = oldOperation._beforePhysicalId;
                _log.trace("oldOperationBeforePid is : {}",oldOperationBeforePid);
                String oldOperationWherePid = oldOperation._wherePhysicalId;
                _log.trace("oldOperationWherePid is : {}",oldOperationWherePid);
                String oldOperationAfterInstanceOfPid = oldOperation._afterInstanceOfPhysicalId;
                _log.trace("oldOperationAfterInstanceOfPid is : {}",oldOperationAfterInstanceOfPid);
                String oldOperationBeforeInstanceOfPid = oldOperation._beforeInstanceOfPhysicalId;
                _log.trace("oldOperationBeforeInstanceOfPid is : {}",oldOperationBeforeInstanceOfPid);
                // contains is used because stored names may already be consolidated.
                // "CreateVersion " does not contain "Create " (the space after Create is needed),
                // which is why both are listed. Example: Create(after A) followed by Delete(before
                // A) removes the Create and does not store the delete, so the object leaves no
                // trace in the log.
                if (oldOperationOperationName != null && (oldOperationOperationName.contains("Create ") || oldOperationOperationName.contains("CreateVersion "))) {
                    //Created then deleted => drop both
                    if (oldOperationAfterPid != null && newBeforePid != null && oldOperationAfterPid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        addNewDeleteOperation = false;
                        continue;
                    }
                    // An operation whose where is the deleted object is dropped, but the delete
                    // itself is still stored. Example: Create(where A, after B) then Delete(before
                    // A) removes the Create and keeps the Delete of A.
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                }
                // Derived objects (new evolution, version, minor version, clone) whose result is
                // deleted cancel out like a creation. "NewMinorVersion " is listed separately
                // because it does not contain the substring "NewVersion ".
                if (oldOperationOperationName != null && (oldOperationOperationName.contains("NewEvolution ") || oldOperationOperationName.contains("NewVersion ")
                		|| oldOperationOperationName.contains("NewMinorVersion ") || oldOperationOperationName.contains("Clone ")) && oldOperationAfterPid != null && newBeforePid != null
                		&& oldOperationAfterPid.equals(newBeforePid)) {
                    if (removeCurrentDeleteCase == false) {
                        iterator.remove();
                    }
                    addNewDeleteOperation = false;
                    continue;
                }
                // The "ConfiguredDelete " exclusion is needed because that name contains "Delete
                // "; configured deletes have their own rule group further down.
                if (oldOperationOperationName != null && (oldOperationOperationName.contains("Delete ") || oldOperationOperationName.contains("DeleteVersion "))
                		&& oldOperationOperationName.contains("ConfiguredDelete ") == false) {
                    // An earlier delete performed inside the object now deleted is dropped, and
                    // the new delete remains.
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    // A stored delete whose before equals the new delete's where means the
                    // containing object is already deleted. The new delete adds nothing, so it is
                    // not stored and the earlier delete stays.
                    if (oldOperationBeforePid != null && newWherePid != null && oldOperationBeforePid.equals(newWherePid)) {
                        addNewDeleteOperation = false;
                        continue;
                    }
                }
                // && binds tighter than ||, so this reads: ChangeStatus, or Modify, or Move but
                // not ConfiguredMove, or EditVariant but not ConfiguredEditVariant. Edits whose
                // after or where is the deleted object, or whose after instance points to it, are
                // dropped, and the delete is kept.
                if (oldOperationOperationName != null && (oldOperationOperationName.contains("ChangeStatus") || oldOperationOperationName.contains("Modify ")
                		|| oldOperationOperationName.contains("Move ") && oldOperationOperationName.contains("ConfiguredMove ") == false
                		|| oldOperationOperationName.contains("EditVariant ") && oldOperationOperationName.contains("ConfiguredEditVariant ") == false)) {
                    if (oldOperationAfterPid != null && newBeforePid != null && oldOperationAfterPid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                }
                // An Add performed inside the deleted object, or one whose new instance points to
                // it, is dropped; the delete is still stored.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ")) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                }
                // A Cut inside the deleted object is dropped. A Cut whose removed instance pointed
                // to the deleted object is left unchanged, since that removal still took place.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("Cut ")) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationBeforeInstanceOfPid != null && newBeforePid != null && oldOperationBeforeInstanceOfPid.equals(newBeforePid)) {
                        _log.trace("Cut i1, A1, A2 + Delete A2");
                        continue;
                    }
                }
                // A plain Replace inside the deleted object is dropped. One whose new instance
                // points to the deleted object keeps only its before side and is renamed Cut.
                // Example: Replace(I0 to I1 of A) then Delete(A) leaves Cut(I0).
                if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationOperationName.contains("ConfiguredReplace ") == false) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid)) {
                        //The replacing reference is deleted => only the cut remains
                        oldOperation._afterPhysicalId = null;
                        oldOperation._afterLogicalId = null;
                        oldOperation._afterMajorId = null;
                        oldOperation._afterType = null;
                        oldOperation._afterOwnerPhysicalId = null;
                        oldOperation._afterOwnerLogicalId = null;
                        oldOperation._afterOwnerMajorId = null;
                        oldOperation._afterOwnerType = null;
                        oldOperation._afterInstanceOfPhysicalId = null;
                        oldOperation._afterInstanceOfLogicalId = null;
                        oldOperation._afterInstanceOfMajorId = null;
                        oldOperation._afterInstanceOfType = null;
                        oldOperation._operationName = "Cut ";
                        continue;
                    }
                }
                // EvolveInstance and the configured Move and EditVariant forms follow the Replace
                // rule. If their resulting instance points to the deleted object, all after fields
                // are cleared and the entry becomes a plain Cut.
                if (oldOperationOperationName != null && (oldOperationOperationName.contains("EvolveInstance ") || oldOperationOperationName.contains("ConfiguredMove ")
                		|| oldOperationOperationName.contains("ConfiguredEditVariant "))) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid)) {
                        oldOperation._afterPhysicalId = null;
                        oldOperation._afterLogicalId = null;
                        oldOperation._afterMajorId = null;
                        oldOperation._afterType = null;
                        oldOperation._afterOwnerPhysicalId = null;
                        oldOperation._afterOwnerLogicalId = null;
                        oldOperation._afterOwnerMajorId = null;
                        oldOperation._afterOwnerType = null;
                        oldOperation._afterInstanceOfPhysicalId = null;
                        oldOperation._afterInstanceOfLogicalId = null;
                        oldOperation._afterInstanceOfMajorId = null;
                        oldOperation._afterInstanceOfType = null;
                        oldOperation._operationName = "Cut ";
                        continue;
                    }
                }
                // A ConfiguredDelete whose removed instance pointed to the deleted object is
                // renamed Cut and keeps its before fields.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredDelete ")) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationBeforeInstanceOfPid != null && newBeforePid != null && oldOperationBeforeInstanceOfPid.equals(newBeforePid)) {
                        oldOperation._operationName = "Cut ";
                        continue;
                    }
                }
                // A ConfiguredReplace is rewritten according to which side points to the deleted
                // object. If the after side does, it becomes a ConfiguredDelete with the after
                // cleared. If the before side does, it becomes an Add with the before cleared.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredReplace ")) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid)) {
                        oldOperation._afterPhysicalId = null;
                        oldOperation._afterLogicalId = null;
                        oldOperation._afterMajorId = null;
                        oldOperation._afterType = null;
                        oldOperation._afterOwnerPhysicalId = null;
                        oldOperation._afterOwnerLogicalId = null;
                        oldOperation._afterOwnerMajorId = null;
                        oldOperation._afterOwnerType = null;
                        oldOperation._afterInstanceOfPhysicalId = null;
                        oldOperation._afterInstanceOfLogicalId = null;
                        oldOperation._afterInstanceOfMajorId = null;
                        oldOperation._afterInstanceOfType = null;
                        oldOperation._operationName = "ConfiguredDelete ";
                        continue;
                    }
                    if (oldOperationBeforeInstanceOfPid != null && newBeforePid != null && oldOperationBeforeInstanceOfPid.equals(newBeforePid)) {
                        //The replaced reference is deleted => only the add remains
                        oldOperation._beforePhysicalId = null;
                        oldOperation._beforeLogicalId = null;
                        oldOperation._beforeMajorId = null;
                        oldOperation._beforeType = null;
                        oldOperation._beforeOwnerPhysicalId = null;
                        oldOperation._beforeOwnerLogicalId = null;
                        oldOperation._beforeOwnerMajorId = null;
                        oldOperation._beforeOwnerType = null;
                        oldOperation._beforeInstanceOfPhysicalId = null;
                        oldOperation._beforeInstanceOfLogicalId = null;
                        oldOperation._beforeInstanceOfMajorId = null;
                        oldOperation._beforeInstanceOfType = null;
                        oldOperation._operationName = "Add ";
                        continue;
                    }
                }
                // An AddInFamily inside the deleted object, or pointing to it, is removed. No
                // continue follows the last test because this is the final rule group in the loop
                // body.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("AddInFamily ")) {
                    if (oldOperationWherePid != null && newBeforePid != null && oldOperationWherePid.equals(newBeforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                        continue;
                    }
                    if (oldOperationAfterInstanceOfPid != null && newBeforePid != null && oldOperationAfterInstanceOfPid.equals(newBeforePid) && removeCurrentDeleteCase == false) {
                        iterator.remove();
                    }
                }
            }
            // The delete is appended unless a creation-like operation on the same object, or an
            // earlier delete of its where, absorbed it.
            if (addNewDeleteOperation == true) {
                this._realizedOperations.add(operation);            
            }
        } else if (operationName.equals("Modify ") || operationName.equals("FileUpdate ")
        	|| operationName.contains("FileAdded#") 
        	|| operationName.contains("FileModified#") 
        	|| operationName.contains("FileRemoved#")) {

            // A non-null after instance-of marks the operation as acting on an instance rather
            // than on an object. The two cases are merged differently below, and the object case
            // may remove entries.
            boolean isRelationship = false;
            if (operation._afterInstanceOfPhysicalId != null) {
                isRelationship = true;
            }
            _log.trace("isRelationship is : {}",isRelationship);
            if (isRelationship) {
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAfterPid is : {}",afterPid);
                boolean newOperationAdded = true;
                // Every stored operation with the same after physical id absorbs the modification.
                // Instance operations that already describe the new state (Add, EvolveInstance and
                // the configured forms) keep their name unchanged. Others get the name appended
                // through concatenateOperation; for example, "Move " plus "Modify " gives "Move
                // Modify ".
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    if (oldOperationAfterPid != null && afterPid != null 
                    		&& oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                        if (oldOperationOperationName.contains("Add ") == false 
                        	&& oldOperationOperationName.contains("EvolveInstance ") == false 
                        		&& oldOperationOperationName.contains("ConfiguredMove ") == false
                        			&& oldOperationOperationName.contains("ConfiguredReplace ") == false 
                        				&& oldOperationOperationName.contains("ConfiguredEditVariant ") == false) {
                            //We have to merge the operation in the old one
                            oldOperation._operationName = concatenateOperation(oldOperation._operationName, operationName);
                        }

                    }
                }
                // Appended only when no stored operation had the same after physical id.
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else {
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAfterPid is : {}",afterPid);
                boolean newOperationAdded = true;
                // The operation is merged into each stored operation with the same after physical
                // id. Example: a stored entry named FileAdded#X receiving FileRemoved#X ends up
                // with an empty name. The entry is removed and the incoming operation is not
                // stored, so the file leaves no trace.
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        //We have to merge the operation in the old one
                        oldOperation._operationName = concatenateOperation(oldOperation._operationName, operationName);
                        //mark operation as identified
                        newOperationAdded = false;
                        //File operations may cancel each other
                        if (oldOperation._operationName.isEmpty()) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            }
        }

        else if (operationName.equals("Add ")) {
            // Adds are stored unchanged; a later Cut, Replace, Delete or EvolveInstance reconciles
            // them.
            this._realizedOperations.add(operation);
        } else if (operationName.equals("Cut ")) {
            // Each stored operation is compared along this else-if chain, and only the first
            // matching branch applies to it. The cut's before and before owner identify the
            // removed instance.
            String beforePid = operation._beforePhysicalId;
            String beforeOwnerPid = operation._beforeOwnerPhysicalId;
            _log.trace("addedOperationBeforePid is : {}",beforePid);
            _log.trace("addedOperationBeforeOwnerPid is : {}",beforeOwnerPid);
            boolean newOperationAdded = true;
            for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                RealizedOperation oldOperation = iterator.next();
                boolean removeCurrentCutCase = false;

                String oldOperationOperationName = oldOperation._operationName;
                _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                String oldOperationAfterPid = oldOperation._afterPhysicalId;
                _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                String oldOperationAfterOwnerPid = oldOperation._afterOwnerPhysicalId;
                _log.trace("oldOperationAfterOwnerPid is : {}",oldOperationAfterOwnerPid);
                // An Add cancels only when both the instance and its owner match the cut's before
                // and before owner. Example: Add(after I1, owner R1) then Cut(before I1, owner R1)
                // leaves nothing. The same Add with owner R2 is kept, and the cut is stored.
                if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid) && oldOperationAfterOwnerPid != null && beforeOwnerPid != null && oldOperationAfterOwnerPid.equals(beforeOwnerPid)) {
                    //Added then cut => drop both
                    if (removeCurrentCutCase == false) {
                        iterator.remove();
                    }
                    newOperationAdded = false;
                } else if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationOperationName.contains("ConfiguredReplace ") == false 
                		&& oldOperationAfterPid != null && beforePid != null 
                			&& oldOperationAfterPid.equals(beforePid)) {
                    //Replaced then cut => the replace becomes a cut
                    oldOperation._afterPhysicalId = null;
                    oldOperation._afterLogicalId = null;
                    oldOperation._afterMajorId = null;
                    oldOperation._afterType = null;
                    oldOperation._afterOwnerPhysicalId = null;
                    oldOperation._afterOwnerLogicalId = null;
                    oldOperation._afterOwnerMajorId = null;
                    oldOperation._afterOwnerType = null;
                    oldOperation._afterInstanceOfPhysicalId = null;
                    oldOperation._afterInstanceOfLogicalId = null;
                    oldOperation._afterInstanceOfMajorId = null;
                    oldOperation._afterInstanceOfType = null;
                    oldOperation._operationName = "Cut ";
                    newOperationAdded = false;
                } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("EvolveInstance ") || oldOperationOperationName.contains("ConfiguredMove ") || oldOperationOperationName.contains("ConfiguredEditVariant ")) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                    oldOperation._afterPhysicalId = null;
                    oldOperation._afterLogicalId = null;
                    oldOperation._afterMajorId = null;
                    oldOperation._afterType = null;
                    oldOperation._afterOwnerPhysicalId = null;
                    oldOperation._afterOwnerLogicalId = null;
                    oldOperation._afterOwnerMajorId = null;
                    oldOperation._afterOwnerType = null;
                    oldOperation._afterInstanceOfPhysicalId = null;
                    oldOperation._afterInstanceOfLogicalId = null;
                    oldOperation._afterInstanceOfMajorId = null;
                    oldOperation._afterInstanceOfType = null;
                    oldOperation._operationName = "ConfiguredDelete ";
                    newOperationAdded = false;
                } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredReplace ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                    oldOperation._afterPhysicalId = null;
                    oldOperation._afterLogicalId = null;
                    oldOperation._afterMajorId = null;
                    oldOperation._afterType = null;
                    oldOperation._afterOwnerPhysicalId = null;
                    oldOperation._afterOwnerLogicalId = null;
                    oldOperation._afterOwnerMajorId = null;
                    oldOperation._afterOwnerType = null;
                    oldOperation._afterInstanceOfPhysicalId = null;
                    oldOperation._afterInstanceOfLogicalId = null;
                    oldOperation._afterInstanceOfMajorId = null;
                    oldOperation._afterInstanceOfType = null;
                    oldOperation._operationName = "ConfiguredDelete ";
                    newOperationAdded = false;
                } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("Modify ") || oldOperationOperationName.contains("Move ") && oldOperationOperationName.contains("ConfiguredMove ") == false || oldOperationOperationName.contains("EditVariant ") && oldOperationOperationName.contains("ConfiguredEditVariant ") == false) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                    //Modifications on a cut instance are dropped
                    if (removeCurrentCutCase == false) {
                        // newOperationAdded stays true in this branch, so the cut is still stored
                        // after the modification is dropped.
                        iterator.remove();
                    }
                } else if (oldOperationOperationName != null && oldOperationOperationName.contains("AddInFamily ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid) && oldOperationAfterOwnerPid != null && beforeOwnerPid != null && oldOperationAfterOwnerPid.equals(beforeOwnerPid)) {
                    if (removeCurrentCutCase == false) {
                        iterator.remove();
                    }
                    // An AddInFamily then Cut of the same instance and owner cancel each other,
                    // like an Add.
                    newOperationAdded = false;
                }
            }
            if (newOperationAdded) {
                this._realizedOperations.add(operation);
            }
        } else if (operationName.equals("ChangeAuthorityControl ") || operationName.equals("Correction ")) {
        	//No particular consolidation needed
        	//Simply add the operation
        	this._realizedOperations.add(operation);        	
        } else {
            // ChangeStatus is matched with contains and no trailing space, so names carrying extra
            // text after it also land here. The status change is folded into every stored
            // operation on the same after physical id, and is stored alone only if none exists.
            if (operationName.contains("ChangeStatus")) {
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAfterPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        oldOperation._operationName = concatenateOperation(oldOperation._operationName, operationName);
                        newOperationAdded = false;
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("Replace ")) {
                // Replace is keyed on the before physical id. It looks for a stored operation
                // whose after is the instance being replaced, so successive replacements chain
                // together. Branch order matters because names overlap: plain Replace excludes
                // ConfiguredReplace, and the configured Move and EditVariant forms are tested
                // before the generic Modify, Move and EditVariant branch at the end.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentReplaceCase = false;
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Added then replaced => keep the add pointing to the replacing element
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        String afterPid = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterKindOf = operation._afterKindOf;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterOwnerKindOf = operation._afterOwnerKindOf;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        oldOperation._afterInstanceOfKindOf = operation._afterInstanceOfKindOf;
                        newOperationAdded = false;
                        _log.trace("This was the famous CATIA BUG... Not anymore");
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationOperationName.contains("ConfiguredReplace ") == false && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Consolidate the change by updating the after of the old one
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("EvolveInstance ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Consolidate the change by updating the after of the old one
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;

                        oldOperation._operationName = "ConfiguredReplace ";
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredMove ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Consolidate the change by updating the after of the old one
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        oldOperation._operationName = "ConfiguredReplace Move ";
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredEditVariant ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Consolidate the change by updating the after of the old one
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        oldOperation._operationName = "ConfiguredReplace EditVariant ";
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredReplace ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Update the after of the configured replace, keeping its name
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("AddInFamily ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        //Update the after of the add in family, keeping its name
                        oldOperation._afterPhysicalId = operation._afterPhysicalId;
                        oldOperation._afterLogicalId = operation._afterLogicalId;
                        oldOperation._afterMajorId = operation._afterMajorId;
                        oldOperation._afterType = operation._afterType;
                        oldOperation._afterKindOf = operation._afterKindOf;
                        oldOperation._afterOwnerPhysicalId = operation._afterOwnerPhysicalId;
                        oldOperation._afterOwnerLogicalId = operation._afterOwnerLogicalId;
                        oldOperation._afterOwnerMajorId = operation._afterOwnerMajorId;
                        oldOperation._afterOwnerType = operation._afterOwnerType;
                        oldOperation._afterOwnerKindOf = operation._afterOwnerKindOf;
                        oldOperation._afterInstanceOfPhysicalId = operation._afterInstanceOfPhysicalId;
                        oldOperation._afterInstanceOfLogicalId = operation._afterInstanceOfLogicalId;
                        oldOperation._afterInstanceOfMajorId = operation._afterInstanceOfMajorId;
                        oldOperation._afterInstanceOfType = operation._afterInstanceOfType;
                        oldOperation._afterInstanceOfKindOf = operation._afterInstanceOfKindOf;
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("Modify ") || oldOperationOperationName.contains("Move ") || oldOperationOperationName.contains("EditVariant ")) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        // Here the earlier Modify, Move or EditVariant on the replaced instance is
                        // folded into the incoming Replace name and then removed; the Replace is
                        // still stored. Example: "Replace " plus a stored "Modify " gives a stored
                        // "Replace Modify ".
                        operation._operationName = concatenateOperation(operationName, oldOperation._operationName);
                        //Remove the old operation, now merged into the replace
                        if (removeCurrentReplaceCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("EvolveInstance ")) {
                // A stored Add or Replace on the evolved instance is left as it is and only
                // logged. A stored plain Modify, Move or EditVariant on it is removed.
                // newOperationAdded is never cleared in this branch, so the evolve is always
                // appended.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentEvolveCase = false;
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of an Add...");
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of a Replace...");

                    } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("Modify ") || oldOperationOperationName.contains("Move ") && oldOperationOperationName.contains("ConfiguredMove ") == false || oldOperationOperationName.contains("EditVariant ") && oldOperationOperationName.contains("ConfiguredEditVariant ") == false) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {

                        if (removeCurrentEvolveCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("ConfiguredReplace ")) {
                // Same rules as for EvolveInstance: an earlier plain Modify, Move or EditVariant
                // on the replaced instance is removed, and the ConfiguredReplace is always
                // appended.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentEvolveCase = false;
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of an Add...");

                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of a Replace...");

                    } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("Modify ") || oldOperationOperationName.contains("Move ") && oldOperationOperationName.contains("ConfiguredMove ") == false || oldOperationOperationName.contains("EditVariant ") && oldOperationOperationName.contains("ConfiguredEditVariant ") == false) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        if (removeCurrentEvolveCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("ConfiguredDelete ")) {
                // Same rules again for ConfiguredDelete: edits on the removed instance are dropped
                // and the ConfiguredDelete is always appended.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentDeleteCase = false;
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("Add ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of an Add...");
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("Replace ") && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        _log.trace("This is an evolve on top of a Replace...");

                    } else if (oldOperationOperationName != null && (oldOperationOperationName.contains("Modify ") || oldOperationOperationName.contains("Move ") && oldOperationOperationName.contains("ConfiguredMove ") == false || oldOperationOperationName.contains("EditVariant ") && oldOperationOperationName.contains("ConfiguredEditVariant ") == false) && oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid)) {
                        if (removeCurrentDeleteCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("Move ")) {
                // Move is keyed on the after physical id, the instance as it now stands. An
                // EvolveInstance on that instance becomes ConfiguredMove, and an existing
                // ConfiguredMove already covers the move. Any other operation on it gets "Move "
                // appended through concatenateOperation. The move is stored alone only when
                // nothing matched.
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAfterPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("EvolveInstance ") && oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        //Evolve + Move => ConfiguredMove
                        oldOperation._operationName = "ConfiguredMove ";
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredMove ") && oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                    } else if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        //We have to merge the operation in the old one
                        oldOperation._operationName = concatenateOperation(oldOperation._operationName, operationName);
                        newOperationAdded = false;
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("EditVariant ")) {
                // EditVariant follows the Move rules: an EvolveInstance becomes
                // ConfiguredEditVariant, and a ConfiguredEditVariant absorbs it. An AddInFamily on
                // the same instance also absorbs it without any renaming. Any other match gets
                // "EditVariant " appended.
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAfterPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationOperationName != null && oldOperationOperationName.contains("EvolveInstance ") && oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        //Evolve + EditVariant => ConfiguredEditVariant
                        oldOperation._operationName = "ConfiguredEditVariant ";
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("ConfiguredEditVariant ") && oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                    } else if (oldOperationOperationName != null && oldOperationOperationName.contains("AddInFamily ") && oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                    } else if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        //We have to merge the operation in the old one
                        oldOperation._operationName = concatenateOperation(oldOperation._operationName, operationName);
                        newOperationAdded = false;
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("AddIntent ")) {
                // Intents are stored as they come; only a later DeleteIntent reconciles them.
                this._realizedOperations.add(operation);
            } else if (operationName.equals("DeleteIntent ")) {
                // An AddIntent whose after equals this before is removed, and the DeleteIntent is
                // not stored, so an intent added and deleted within the log leaves nothing.
                // Otherwise the DeleteIntent is appended.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentDeleteIntentCase = false;
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    if (oldOperationAfterPid != null && beforePid != null && oldOperationAfterPid.equals(beforePid) && oldOperationOperationName != null && oldOperationOperationName.contains("AddIntent ")) {
                        newOperationAdded = false;
                        //Intent added then deleted => drop both
                        if (removeCurrentDeleteIntentCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("DelAltRef ")) {
                // Removes every stored operation performed inside the reference being removed (its
                // where), then always appends the DelAltRef itself.
                String beforePid = operation._beforePhysicalId;
                _log.trace("addedOperationBeforePid is : {}",beforePid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentDelAltRefCase = false;
                    String oldOperationWhere = oldOperation._wherePhysicalId;
                    _log.trace("oldOperationWherePid is : {}",oldOperationWhere);
                    if (oldOperationWhere != null && beforePid != null && oldOperationWhere.equals(beforePid)) {
                        //Drop the operations on the removed reference
                        if (removeCurrentDelAltRefCase == false) {
                            iterator.remove();
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("AddAlternate ") || operationName.equals("AltSubFor ")) {
                this._realizedOperations.add(operation);
            } else if (operationName.equals("SubstitutionContextAdded ")) {
                // Each stored operation on the same after is updated. If its name holds
                // "AddAlternate", that text becomes "AddSubstitute", so "AddAlternate " turns into
                // "AddSubstitute ". Otherwise the incoming name is appended by plain string
                // concatenation, without the duplicate handling of concatenateOperation. The
                // incoming operation is stored alone only when nothing matched.
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAftetPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                        //An alternate with a substitution context becomes a substitute
                        if (oldOperationOperationName != null && oldOperationOperationName.contains("AddAlternate")) {
                            oldOperation._operationName = oldOperation._operationName.replace("AddAlternate", "AddSubstitute");
                        } else {
                            oldOperation._operationName = oldOperation._operationName + operation._operationName;
                        }

                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("SubstitutionContextRemoved ")) {
                // Undoes the previous branch on the same after. "AddSubstitute " goes back to
                // "AddAlternate ". A pending "SubstitutionContextAdded " is cut out, and the entry
                // is removed if its name becomes empty; otherwise the name is appended. Example:
                // SubstitutionContextAdded then SubstitutionContextRemoved on one after leaves
                // nothing.
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAftetPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
                    RealizedOperation oldOperation = iterator.next();
                    boolean removeCurrentSubstitutionContextRemovedCase = false;
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    String oldOperationOperationName = oldOperation._operationName;
                    _log.trace("oldOperationOperationName is : {}",oldOperationOperationName);
                    if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                        if (oldOperationOperationName != null && oldOperationOperationName.contains("AddSubstitute ")) {
                            oldOperation._operationName = oldOperation._operationName.replace("AddSubstitute ", "AddAlternate ");
                        } else if (oldOperationOperationName != null && oldOperationOperationName.contains("SubstitutionContextAdded ")) {
                            oldOperation._operationName = oldOperation._operationName.replace("SubstitutionContextAdded ", "");
                            if (oldOperation._operationName.isEmpty() && removeCurrentSubstitutionContextRemovedCase == false) {
                                iterator.remove();
                            }
                        } else {
                            oldOperation._operationName = oldOperation._operationName + operation._operationName;
                        }
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }                
            } else if (operationName.equals("AltQualified ") || operationName.equals("AltObsolete ")) {
                // The name is appended to each stored operation on the same after by plain
                // concatenation, so repeated qualifications accumulate in the name. The operation
                // is stored alone only when none matched.
                String afterPid = operation._afterPhysicalId;
                _log.trace("addedOperationAftetPid is : {}",afterPid);
                boolean newOperationAdded = true;
                for (RealizedOperation oldOperation : this._realizedOperations) {
                    String oldOperationAfterPid = oldOperation._afterPhysicalId;
                    _log.trace("oldOperationAfterPid is : {}",oldOperationAfterPid);
                    if (oldOperationAfterPid != null && afterPid != null && oldOperationAfterPid.equals(afterPid)) {
                        newOperationAdded = false;
                        //just merge the operations                        
                        oldOperation._operationName = oldOperation._operationName + operation._operationName;
                    }
                }
                if (newOperationAdded) {
                    this._realizedOperations.add(operation);
                }
            } else if (operationName.equals("Extend ")) {
                // Extend and AddInFamily are stored as they come. AddInFamily is reconciled later
                // by Delete, Cut, Replace and EditVariant.
                this._realizedOperations.add(operation);
            } else if (operationName.equals("AddInFamily ")) {
                this._realizedOperations.add(operation);
            }
        }
        
    }

    /**
     * A private method used to build the operation to be displayed for an object, by concatenating
     * some parts and avoiding to duplicate the info
     * @param inputOperation
     * @param elementToAdd
     * @return
     */
    private static String concatenateOperation(String inputOperation, String elementToAdd) {
        // Works on substrings of the accumulated name, so each element has to carry its own
        // delimiter (the trailing space or the File...# form). The three file rules come first;
        // then the general rule appends the element if it is absent, or otherwise moves it to the
        // end. Example: "Modify " plus "Move " gives "Modify Move ", and "Modify Move " plus
        // "Modify " gives "Move Modify ".
        _log.trace("inputOperation is : {}",inputOperation);
        _log.trace("elementToAdd is : {}",elementToAdd);
        String operationToBuild = inputOperation;
        //File operations are particular
        if (elementToAdd.contains("FileAdded#")) {
            // Example: input "Modify FileRemoved#X" with element FileAdded#X gives "Modify ",
            // since the removed and re-added file cancel each other.
            String oldRemovedOperation = elementToAdd.replace("FileAdded#", "FileRemoved#");
            //An add after a remove of the same file cancels both
            if (inputOperation.contains(oldRemovedOperation)) {
                operationToBuild = inputOperation.replace(oldRemovedOperation, "");
            } else {
                operationToBuild = inputOperation + elementToAdd;
            }
        } else if (elementToAdd.contains("FileModified#")) {
            //A modification of a file already added is part of the add
            String addedOperation = elementToAdd.replace("FileModified#", "FileAdded#");
            // Example: input FileAdded#X plus FileModified#X stays FileAdded#X, while input
            // "Modify " plus FileModified#X gives "Modify FileModified#X".
            if (!inputOperation.contains(addedOperation)) {
                operationToBuild = inputOperation + elementToAdd;
            }
        } else if (elementToAdd.contains("FileRemoved#")) {
            // Example: FileAdded#X plus FileRemoved#X gives an empty name, which the object Modify
            // branch uses to drop the entry. FileModified#X plus FileRemoved#X gives
            // FileRemoved#X.
            String addedOperation = elementToAdd.replace("FileRemoved#", "FileAdded#");
            String modifiedOperation = elementToAdd.replace("FileRemoved#", "FileModified#");
            //A remove after an add of the same file cancels both
            if (inputOperation.contains(addedOperation)) {
                operationToBuild = inputOperation.replace(addedOperation, "");
            }
            //A remove after a modification replaces the modification
            else if (inputOperation.contains(modifiedOperation)) {
                operationToBuild = inputOperation.replace(modifiedOperation, elementToAdd);
            } else {
                operationToBuild = inputOperation + elementToAdd;
            }
        }
        else if (inputOperation.contains(elementToAdd) == false) {
            operationToBuild = inputOperation + elementToAdd;
        } else {
            //Avoid to concatenate several times, move the element to the end
            String tempOperation = inputOperation.replace(elementToAdd, "");
            operationToBuild = tempOperation + elementToAdd;
        }
        return operationToBuild;
    }
    /**
     * Filtering works on the list as it stands, so operations added after this call are not
     * filtered; call it after consolidation and before the assessment and change-control steps.
     */
    public void filterRealizedChanges(Context context) throws Exception {
    	this.filterLimitedTrackingOperations(context);        
    }
    /**
     * Filter the operations when limited tracking is enabled - remove any operation whose
     * checked object (where, before or intent source) is not under change control.
     * Those extra operation are discarded from the RealizedOperations list.
     * @param context
     * @throws Exception 
     */
    private void filterLimitedTrackingOperations(Context context) throws Exception {
    	// Runs two passes over the same name tests in the same order. The first collects the
    	// identifier that decides each operation and reads its Change Control interface in one
    	// query. The second removes operations whose deciding identifier is not under change
    	// control and registers those identifiers as ignored under the parent's stamp.
    	_log.trace("filterLimitedTrackingOperations starts");
    	// A ChangeAutomation value of "true" skips filtering for exactly one call: it is reset to
    	// "false" before returning, so the next call filters normally.
    	String changeAutomationCase = context.getCustomData("ChangeAutomation");
    	_log.trace("changeAutomationCase : {}", changeAutomationCase);
    	if ((changeAutomationCase != null) && changeAutomationCase.equals("true") ){
    		//Consume the ChangeAutomationCase
    		context.setCustomData("ChangeAutomation", "false");
    		return;
    	}
    	// Without limited tracking, every operation is kept and no query is made.
    	boolean isLimitedTracking = ChangeActionUtil.getECMLimitedTrackingExpression(context);
    	_log.trace("isLimitedTracking : {}", isLimitedTracking);
    	if (isLimitedTracking == false) {
    		return;
    	}
    	// Decides whether version-like operations are checked on their source object or are always
    	// dropped.
    	boolean isChangeControlCheckOnRevise = ChangeActionUtil.getEnableReviseChangeControlCheckExpression(context);
    	_log.trace("isChangeControlCheckOnRevise : {}", isChangeControlCheckOnRevise);
    	//Collect the identifiers whose change control state has to be checked
    	List<String> objectsToCheck = new ArrayList<>();
    	for (RealizedOperation operation : this._realizedOperations) {
    		String operationName = operation._operationName;
    		_log.trace("operationName is {}",operationName);
    		// "Create " does not match "CreateVersion ", which falls to the next branch. A
    		// creation is checked on its where only when the where differs from the created
    		// object.
    		if (operationName.contains("Create ")) {
    			_log.trace("Create case, check the where if different from before");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
    			String afterId = operation._afterPhysicalId;
    			_log.trace("afterId : {}", afterId);
    			if ( (whereId != null && afterId != null && whereId.equals(afterId) == false))
    			{
    				if (whereId.isEmpty() == false){
    					if (objectsToCheck.contains(whereId) == false) {
    						objectsToCheck.add(whereId);
    					}
    				}
    			}
    		} else if (operationName.contains("CreateVersion ") || operationName.contains("NewEvolution ") || operationName.contains("Clone ") || operationName.contains("NewVersion ") || operationName.contains("NewMinorVersion ")) {
    			// Sources are collected only when revise checks are enabled; otherwise these
    			// operations are dropped below without being queried.
    			if (isChangeControlCheckOnRevise) {
    				_log.trace("CreateFrom case");
    				String beforeId = operation._beforePhysicalId;
    				_log.trace("beforeId : {}", beforeId);
    					if (beforeId != null && beforeId.isEmpty() == false){
    						if (objectsToCheck.contains(beforeId) == false) {
    							objectsToCheck.add(beforeId);
    						}
    					}
    			}
    		}
    		else if ((operationName.contains("Delete ") || operationName.contains("DeleteVersion ")) && operationName.contains("ConfiguredDelete ") == false) {
    			// A delete whose where is another object is checked on that where.
    			// ConfiguredDelete is excluded because its name contains "Delete " and it belongs
    			// to the instance group.
    			_log.trace("Delete of reference case, check the where if different from before");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
    			String beforeId = operation._beforePhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if ( whereId != null && beforeId != null && whereId.equals(beforeId) == false)
    			{
    				if (whereId.isEmpty() == false){
						if (objectsToCheck.contains(whereId) == false) {
							objectsToCheck.add(whereId);
						}
    				}
    			}
    		} else if (operationName.contains("Add ") || operationName.contains("Replace ")  || operationName.contains("ConfiguredReplace ")
    				|| operationName.contains("EvolveInstance ") || operationName.contains("Cut ") || operationName.contains("ConfiguredDelete ") 
    				|| (operationName.contains("Modify ") && operation._afterInstanceOfPhysicalId != null)
    				|| operationName.contains("ConfiguredMove ")
    				|| operationName.contains("Move ")
    				|| operationName.contains("ConfiguredEditVariant ") || operationName.contains("EditVariant ") 
    				|| operationName.contains("AddAlternate ")
    				|| operationName.contains("AltSubFor ") || operationName.contains("AddAlternate ") || operationName.contains("SubstitutionContextAdded ") || operationName.contains("SubstitutionContextRemoved ") 
    				|| operationName.contains("AltQualified ") || operationName.contains("AltObsolete ")
    				|| operationName.contains("Extend ")
    				) {
				// Instance operations are decided by the object they act in (their where). A
				// Modify counts here only when it has an after instance-of; otherwise it falls
				// through to the object group below.
				_log.trace("Instance operation case, check the where");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
				if (whereId != null && whereId.isEmpty() == false)
				{
					if (objectsToCheck.contains(whereId) == false) {
						objectsToCheck.add(whereId);
					}
				}
    		} else if (operationName.contains("ChangeStatus") || operationName.contains("Modify ") || operationName.contains("Lock ") || operationName.contains("Unlock ") || operationName.contains("ChangeAuthorityControl ") || operationName.contains("Correction ") || operationName.contains("FileUpdate ") || operationName.contains("FileAdded#") || operationName.contains("FileRemoved#") || operationName.contains("FileModified#")) {
				// Object-level operations (status, modify, lock, authority, correction, file
				// changes) are also decided by their where.
				_log.trace("Bus operation case, check the where");
				String whereId = operation._wherePhysicalId;
				_log.trace("whereId : {}", whereId);
				if (whereId != null && whereId.isEmpty() == false)
				{
					if (objectsToCheck.contains(whereId) == false) {
						objectsToCheck.add(whereId);
					}
				}
    			
    		} else if (operationName.contains("AddIntent ")) {
    			// An AddIntent is decided by its after instance-of, and a DeleteIntent below by
    			// its before instance-of.
    			_log.trace("intent operation case, check the before");
    			String beforeId = operation._afterInstanceOfPhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if (beforeId != null && beforeId.isEmpty() == false)
				{
					if (objectsToCheck.contains(beforeId) == false) {
						objectsToCheck.add(beforeId);
					}
				}
    			
    		} else if (operationName.contains("DeleteIntent ")) {
    			_log.trace("intent operation case, check the before");
    			String beforeId = operation._beforeInstanceOfPhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if (beforeId != null && beforeId.isEmpty() == false)
				{
					if (objectsToCheck.contains(beforeId) == false) {
						objectsToCheck.add(beforeId);
					}
				}
    			
    		}
    	}
    	_log.trace("objectsToCheck: {}", objectsToCheck);
    	// Raw map from physical id to Boolean. Identifiers that the query does not return get no
    	// entry, and the removal pass treats a missing entry the same as false.
    	Map physicalIdToChangeControlEnabled = new HashMap<>();
    	if (objectsToCheck.isEmpty() == false) {
        	StringList selectables = new StringList();
        	selectables.add("physicalid");
        	// A row counts as under change control only when the interface select equals exactly
        	// "TRUE"; any other value, or no value, is stored as false.
        	selectables.add("interface[Change Control]");
        	QueryParams requestParams = QueryParams.getParams();
        	requestParams.setIds(new StringList(objectsToCheck));
        	requestParams.setSelectStatements(selectables);
        	requestParams.setSubstitute(false);
            QueryIterator result = null;
    		// The finally block closes the iterator even if exec or a row read throws.
    		try{
                result = requestParams.exec(context);
                while (result != null && result.hasNext()) {
                    BusinessObjectWithSelect nextWithSelect = (BusinessObjectWithSelect) result.next();
                    String currentId = nextWithSelect.getSelectData("physicalid");
                    String ccState = nextWithSelect.getSelectData("interface[Change Control]");
                    if (ccState != null && ccState.equals("TRUE")) {
                    	physicalIdToChangeControlEnabled.put(currentId, true);
                    } else {
                    	physicalIdToChangeControlEnabled.put(currentId, false);
                    }
                }
    		} finally {
    			//Cleanup the iterator
    			if (result != null) {
    				result.close();
    			}
    		}
    	}        
		_log.trace("physicalIdToChangeControlEnabled : {}", physicalIdToChangeControlEnabled);
		// Holds the deciding identifier of each removed operation, for registration after the
		// loop.
		Set<String> ignoredIdentifiers = new HashSet<>();
    	// Operations whose name matches none of the branches, such as a plain "AddInFamily " or
    	// "DelAltRef ", are kept without any check.
    	for (Iterator<RealizedOperation> iterator = this._realizedOperations.iterator(); iterator != null && iterator.hasNext(); ) {
    		RealizedOperation operation = iterator.next();
    		String operationName = operation._operationName;
    		_log.trace("operationName is {}",operationName);
    		// Kept only when the where differs from the created object and is under change
    		// control. Example: Create(where R1, after R2) with R1 TRUE is kept. Create(where R2,
    		// after R2) is removed and R2 recorded as ignored. An operation whose where is null is
    		// never removed here.
    		if (operationName.contains("Create ")) {
    			_log.trace("Create of reference case, if the where and after are equal don't keep the operation, if they are not then keep only if where is CC");
    			String currentWhereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", currentWhereId);
    			String afterId = operation._afterPhysicalId;
    			_log.trace("afterId : {}", afterId);
    			if (currentWhereId != null && afterId != null && currentWhereId.equals(afterId) == false
    					&& physicalIdToChangeControlEnabled.get(currentWhereId) != null && (boolean) physicalIdToChangeControlEnabled.get(currentWhereId)) {
	    			_log.trace("Operation kept");
    			} else {
    				if (currentWhereId != null) {
	    				iterator.remove();
	    				ignoredIdentifiers.add(currentWhereId);
    				}
    			}
    		} else if (operationName.contains("CreateVersion ") || operationName.contains("NewEvolution ") || operationName.contains("Clone ") || operationName.contains("NewVersion ") || operationName.contains("NewMinorVersion ")) {
    			// With revise checks on, a version-like operation survives only if its before
    			// object is under change control. With them off, it is removed whenever it has a
    			// before, and that before is recorded as ignored.
    			if (isChangeControlCheckOnRevise) {
    				_log.trace("CreateFrom case, check if the before is CC, if this is the case then keep operation");
    				String currentBeforeId = operation._beforePhysicalId;
    				_log.trace("beforeId : {}", currentBeforeId);
    					if (currentBeforeId != null && currentBeforeId.isEmpty() == false && physicalIdToChangeControlEnabled.get(currentBeforeId) != null && (boolean) physicalIdToChangeControlEnabled.get(currentBeforeId)) {
    						_log.trace("Operation kept");
    					}
    					else
    					{
    						if (currentBeforeId != null) {
    							iterator.remove();
    							ignoredIdentifiers.add(currentBeforeId);
    						}
    					}
    			} else {
    				_log.trace("CreateFrom case, no change control on revise always ignore this operation");

    				String currentBeforeId = operation._beforePhysicalId;
    				_log.trace("beforeId : {}", currentBeforeId);
        			if (currentBeforeId != null) {
    					iterator.remove();
						ignoredIdentifiers.add(currentBeforeId);
        			}
    			}
    		} else if ((operationName.contains("Delete ") || operationName.contains("DeleteVersion ")) && operationName.contains("ConfiguredDelete ") == false) {
    			// Opposite of the create rule: a delete whose where is the deleted object itself
    			// is always kept. A delete inside another object is kept only if that where is
    			// under change control.
    			_log.trace("Delete of reference case, if the where and before are equal keep the operation, if they are not then keep only if where is CC");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
    			String beforeId = operation._beforePhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if ( whereId != null && beforeId != null && whereId.equals(beforeId)) {
    				_log.trace("Operation kept");
    			} else {
    				if (whereId != null && whereId.isEmpty() == false && physicalIdToChangeControlEnabled.get(whereId) != null && (boolean) physicalIdToChangeControlEnabled.get(whereId)) {
	    				_log.trace("Operation kept");
    				}
    				else
    				{
    					if (whereId != null) {
	    					iterator.remove();
	    					ignoredIdentifiers.add(whereId);
    					}
    				}
    			}
    		} else if (operationName.contains("Add ") || operationName.contains("Replace ")  || operationName.contains("ConfiguredReplace ")
    				|| operationName.contains("EvolveInstance ") || operationName.contains("Cut ") || operationName.contains("ConfiguredDelete ") 
    				|| (operationName.contains("Modify ") && operation._afterInstanceOfPhysicalId != null)
    				|| operationName.contains("ConfiguredMove ")
    				|| operationName.contains("Move ")
    				|| operationName.contains("ConfiguredEditVariant ") || operationName.contains("EditVariant ") 
    				|| operationName.contains("AddAlternate ")
    				|| operationName.contains("AltSubFor ") || operationName.contains("AddAlternate ") || operationName.contains("SubstitutionContextAdded ") || operationName.contains("SubstitutionContextRemoved ") 
    				|| operationName.contains("AltQualified ") || operationName.contains("AltObsolete ")
    				|| operationName.contains("Extend ")
    				) {
    			// Kept only when the where has a TRUE entry. An empty where, or one with no entry,
    			// removes the operation, while a null where leaves it in place.
    			_log.trace("Instance operation case, keep only if the where is CC");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
    			if (whereId != null && whereId.isEmpty() == false && physicalIdToChangeControlEnabled.get(whereId) != null && (boolean) physicalIdToChangeControlEnabled.get(whereId)) {
    				_log.trace("Operation kept");
    			} 
    			else
    			{
    				if (whereId != null) {
						iterator.remove();
						ignoredIdentifiers.add(whereId);
    				}
    			}    				
    		} else if (operationName.contains("ChangeStatus") || operationName.contains("Modify ") || operationName.contains("Lock ") || operationName.contains("Unlock ") || operationName.contains("ChangeAuthorityControl ") || operationName.contains("Correction ") || operationName.contains("FileUpdate ") || operationName.contains("FileAdded#") || operationName.contains("FileRemoved#") || operationName.contains("FileModified#")) {
    			// Object-level operations use the same where rule as instance operations.
    			_log.trace("Bus operation case, keep only if the where is CC");
    			String whereId = operation._wherePhysicalId;
    			_log.trace("whereId : {}", whereId);
    			if (whereId != null && whereId.isEmpty() == false  && physicalIdToChangeControlEnabled.get(whereId) != null && (boolean) physicalIdToChangeControlEnabled.get(whereId)) {
    				_log.trace("Operation kept");
    			} else {
    				if (whereId != null)
    				{
						iterator.remove();
						ignoredIdentifiers.add(whereId);
    				}
    			}    				  			
    		} else if (operationName.contains("AddIntent ")) {
    			// Intents are kept only when their instance-of object is under change control; the
    			// removed ones register that identifier.
    			_log.trace("intent operation case, keep only if the before is CC");
    			String beforeId = operation._afterInstanceOfPhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if (beforeId != null && beforeId.isEmpty() == false && physicalIdToChangeControlEnabled.get(beforeId) != null && (boolean) physicalIdToChangeControlEnabled.get(beforeId)) {
    				_log.trace("Operation kept");
    			}
    			else
    			{
    				if (beforeId != null)
    				{
						iterator.remove();
						ignoredIdentifiers.add(beforeId);
    				}
    			}
    			
    		} else if (operationName.contains("DeleteIntent ")) {
    			_log.trace("intent operation case, keep only if the before is CC");
    			String beforeId = operation._beforeInstanceOfPhysicalId;
    			_log.trace("beforeId : {}", beforeId);
    			if (beforeId != null && beforeId.isEmpty() == false && physicalIdToChangeControlEnabled.get(beforeId) != null && (boolean) physicalIdToChangeControlEnabled.get(beforeId)) {
    				_log.trace("Operation kept");
    			}
    			else
    			{
    				if (beforeId != null)
    				{
						iterator.remove();
						ignoredIdentifiers.add(beforeId);
    				}
    				
    			}
    		}
        }
    	_log.trace("ignoredIdentifiers : {}", ignoredIdentifiers);
    	// Ignored identifiers are registered only when at least one operation was removed.
    	if (ignoredIdentifiers.isEmpty() == false) {
    		ChangeActionUtil.registerIgnoredElementsForGivenStamp(context, ignoredIdentifiers, _parentContainer.getStamp());
    	}
    	
    	_log.trace("filterLimitedTrackingOperations ends");
    }
    
    /**
     * Check that there is at least one Realized operation that impact the CC
     * Optimization to avoid useless operations
     * @return
     */
    public boolean areRealizedChangesToBeLoaded() {
    	// Returns true at the first operation whose name starts with one of the listed prefixes. A
    	// list holding only creations, adds, versions, alternates, AddIntent or Extend, or an
    	// empty list, gives false. Most prefixes have no trailing space, so "Delete" also covers
    	// DeleteVersion and DeleteIntent, and "Move" covers "Move Modify ".
    	boolean haveRealizedOperationToBeLoaded = false;
    	for (RealizedOperation operation : this._realizedOperations) {
    		String operationName = operation._operationName;
    		_log.trace("operationName is {}",operationName);
    		if (operationName.startsWith("Delete") || operationName.startsWith("DeleteVersion") 
    				|| operationName.startsWith("Replace") || operationName.startsWith("ConfiguredReplace") 
    				|| operationName.startsWith("EvolveInstance") ||  operationName.startsWith("Cut") 
    				|| operationName.startsWith("ConfiguredDelete") ||  operationName.startsWith("ChangeStatus") 
    				|| operationName.startsWith("Modify") || operationName.startsWith("Lock") 
    				|| operationName.startsWith("Unlock") || operationName.startsWith("ChangeAuthorityControl") 
    				|| operationName.startsWith("Correction") || operationName.startsWith("ConfiguredMove") 
    				|| operationName.startsWith("Move") || operationName.startsWith("ConfiguredEditVariant") 
    				|| operationName.startsWith("EditVariant") || operationName.startsWith("DeleteIntent") 
    				|| operationName.startsWith("DelAltRef") || operationName.startsWith("SubstitutionContextAdded ") 
    				|| operationName.startsWith("SubstitutionContextRemoved ") || operationName.startsWith("AltQualified ") 
    				|| operationName.startsWith("AltObsolete ")|| operationName.startsWith("FileUpdate ") 
    				|| operationName.startsWith("FileAdded#") || operationName.startsWith("FileRemoved#") 
    				|| operationName.startsWith("FileModified#")) {
    			haveRealizedOperationToBeLoaded = true;
    			break;
    		}
    	}
    	
		return haveRealizedOperationToBeLoaded;    	
    }
    /**
     * Collects the before physical ids of operations flagged _beforeDeleted with before kind 1,
     * the kind the change-control code writes as objects; the set drops duplicates.
     */
    public Set<String> getDeletedReferencesIdentifiers() {
    	_log.trace("getDeletedReferencesIdentifiers starts for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    	Set<String> deletedIdentifiers = new HashSet<>();
    	for (RealizedOperation operation : this._realizedOperations) {
    		if ( operation._beforeDeleted && operation._beforeKindOf == 1)
    		{
    			deletedIdentifiers.add(operation._beforePhysicalId);
    		}
    	}
    	_log.trace("getDeletedReferencesIdentifiers ends for container of Change Action: {} result: {}", _changeAction.getChangeActionPhysicalId(), deletedIdentifiers);
    	return deletedIdentifiers;
    }    
    /**
     * Same collection for before kind 2, the kind written as relationships by
     * setChangeControlOnConnection.
     */
    public Set<String> getDeletedRelationshipsIdentifiers() {
    	_log.trace("getDeletedRelationshipsIdentifiers starts for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    	Set<String> deletedIdentifiers = new HashSet<>();
    	for (RealizedOperation operation : this._realizedOperations) {
    		if ( operation._beforeDeleted && operation._beforeKindOf == 2)
    		{
    			deletedIdentifiers.add(operation._beforePhysicalId);
    		}
    	}
    	_log.trace("getDeletedReferencesIdentifiers ends for container of Change Action: {} result: {}", _changeAction.getChangeActionPhysicalId(), deletedIdentifiers);
    	return deletedIdentifiers;
    }    
    
    /**
     * Each pending investigate flag on a kind-1 where or after becomes exactly one of set or
     * unset. An identifier counts as impacted when any of its associated objects is among those
     * impacted by the action, or by its Change Group when one exists. Decisions are cached for the
     * whole associated set. Example: where W with associates {W, W2} and W2 impacted sets W, and a
     * later after W2 gets _afterSetCC without another lookup.
     */
    public void assessElementsToInvestigate(Context context) throws Exception {
    	_log.trace("assessElementsToInvestigate starts for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    	Set<String> physicalIDsImpactedByChangeAction = null;
    	//Without a Change Group, use the objects impacted by the Change Action itself
        if (this._changeAction.getChangeGroup() == null) {
        	physicalIDsImpactedByChangeAction = _changeAction.getPhysicalIdsImpactedByChangeAction(context);        	
        } else {
        	physicalIDsImpactedByChangeAction = _changeAction.getChangeGroup().getPhysicalIdsImpactedByGroup(context);
        }
    	_log.trace("elementsImpacted: {}", physicalIDsImpactedByChangeAction);
    	Set<String> setToInvestigate = new HashSet<>();
    	Set<String> unsetToInvestigate = new HashSet<>();
    	// The where of an operation is handled before its after, so an after can reuse a decision
    	// just made for its where.
    	for (RealizedOperation operation : this._realizedOperations) {
    		if ( operation._whereInvestigateCC && operation._whereKindOf == 1)
    		{
    			_log.trace("_wherePhysicalId: {}, _whereInvestigateCC:{}", operation._wherePhysicalId, operation._whereInvestigateCC);
    			String currentIdentifier = operation._wherePhysicalId;
    			if (setToInvestigate.contains(currentIdentifier)) {
    				_log.trace("identifier is already defined as impacted");
    				operation._whereInvestigateCC = false;
    				operation._whereSetCC = true;
    			} else if (unsetToInvestigate.contains(currentIdentifier)) {
    				_log.trace("identifier is already defined as not impacted");
    				operation._whereInvestigateCC = false;
    				operation._whereUnsetCC = true;
    			} else {
	    			_log.trace("identifier is to be studied");
					Set<String> associatedPhysicalIDs = _parentContainer.getAssociatedObjectsFromIdentifier(currentIdentifier);
					_log.trace("associatedItems: {}", associatedPhysicalIDs);
					boolean isPartImpacted = false;
					// The loop stops at the first impacted associate; an empty associated set
					// leaves the identifier unimpacted, so it is unset.
					for(String currentPid : associatedPhysicalIDs)
					{
						if (physicalIDsImpactedByChangeAction.contains(currentPid)) {
							isPartImpacted = true;
							break;
						}
					}
					_log.trace("stillImpacted: {}", isPartImpacted);
					operation._whereInvestigateCC = false;
					if ( isPartImpacted) {
						operation._whereSetCC = true;
						setToInvestigate.addAll(associatedPhysicalIDs);
					}
					else 
					{
						operation._whereUnsetCC = true;
						unsetToInvestigate.addAll(associatedPhysicalIDs);
					}
    			}
    		}
    		
			// The continue statements only end the current operation's processing, since nothing
			// follows them in the loop body.
			if ( operation._afterInvestigateCC && operation._afterKindOf == 1)
    		{
    			_log.trace("_afterPhysicalId: {}, _afterInvestigateCC:{}", operation._afterPhysicalId, operation._afterInvestigateCC);
    			String currentIdentifier = operation._afterPhysicalId;
    			if (setToInvestigate.contains(currentIdentifier)) {
    				_log.trace("identifier is already defined as impacted");
    				operation._afterInvestigateCC = false;
    				operation._afterSetCC = true;
    				continue;
    			}
    			if (unsetToInvestigate.contains(currentIdentifier)) {
    				_log.trace("identifier is already defined as not impacted");
    				operation._afterInvestigateCC = false;
    				operation._afterUnsetCC = true;
    				continue;   				
    			}
    			_log.trace("identifier is to be studied");
				Set<String> associatedPhysicalIDs = _parentContainer.getAssociatedObjectsFromIdentifier(currentIdentifier);
				_log.trace("associatedItems: {}", associatedPhysicalIDs);
				boolean isPartImpacted = false;
				for(String currentPid : associatedPhysicalIDs)
				{
					if (physicalIDsImpactedByChangeAction.contains(currentPid)) {
						isPartImpacted = true;
						break;
					}
				}
				_log.trace("stillImpacted: {}", isPartImpacted);
				operation._afterInvestigateCC = false;
				if ( isPartImpacted) {
					operation._afterSetCC = true;
					setToInvestigate.addAll(associatedPhysicalIDs);
				}
				else 
				{
					operation._afterUnsetCC = true;
					unsetToInvestigate.addAll(associatedPhysicalIDs);
				}	    			
    		}
    	}
    	_log.trace("assessElementsToInvestigate ends for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    }
    /**
     * This method sets or unsets the change control of the where and after of each realized operation
     * @param context
     * @throws Exception
     */
    public void handleChangeControl(Context context) throws Exception {
    	// Nothing is written for a complete action. Otherwise each operation passes through four
    	// steps in a fixed order: set where, unset where, set after, unset after. Each step
    	// returns unless its flag from assessElementsToInvestigate is true. The helpers skip
    	// identifiers already recorded in this container's maps.
    	_log.trace("handleChangeControl starts for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    	//Nothing to process if the Change Action is Complete
    	if ( _changeAction.isComplete(context)) {
    		return;
    	}
 		// Has to run before the helpers, which build Attribute values and add the interface
 		// through these handles.
 		initAdminTypes(context);
 		boolean changeControlGranularityEnabled = _parentContainer._changeControlGranularity;
 		_log.trace("changeControlGranularityEnabled : {}", changeControlGranularityEnabled);
 		for (RealizedOperation operation : this._realizedOperations){
 			setWhereChangeControl(context, operation);
 			unsetWhereChangeControl(context, operation);
 			setAfterChangeControl(context, operation);
 			unsetAfterChangeControl(context, operation);
 		}
    	_log.trace("handleChangeControl ends for container of Change Action: {}", _changeAction.getChangeActionPhysicalId());
    }
	/**
	 * Creates the attribute types and the interface once per container; a non-null
	 * _productAttributeType marks them as already created.
	 */
	private void initAdminTypes(Context context) throws Exception {
		if (_productAttributeType != null) {
			return;
		}
		_productAttributeType = new AttributeType("PLMReference.V_AuthorityControl");
 		_partAttributeType = new AttributeType("Change Controlled");
		_changeIdAttributeType = new AttributeType("Change Id");
		_changeControlInterface = new BusinessInterface("Change Control", new Vault(""));
	}
    /**
     * Acts only on wheres flagged for setting with kind 1. Whether the where is configured is read
     * from the parent's cached query row. An unconfigured where gets _changeControlValue on every
     * associated object. A configured where gets an empty Change Id when granularity is disabled,
     * and is left untouched when granularity is enabled.
     */
    private void setWhereChangeControl(Context context, RealizedOperation operation) throws Exception {
    	_log.trace("setWhereChangeControl start : " + operation._wherePhysicalId);
    	_log.trace("_whereSetCC : {}", operation._whereSetCC);
    	_log.trace("_whereKindOf : {}", operation._whereKindOf);
    	if (operation._whereSetCC ==false || operation._whereKindOf != 1) {
			return;
		}
    	Boolean isWhereContextConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, _parentContainer._queryResultForChangeControl.getBusinessObjectWithSelect("ChangeLog", operation._wherePhysicalId));
    	_log.trace("whereIsConfigured : {}", isWhereContextConfigured);
    	if (isWhereContextConfigured == false)
    	{
    		Set<String> associatedElements = _parentContainer.getAssociatedObjectsFromIdentifier(operation._wherePhysicalId);
    		_log.trace("associatedElements: {}", associatedElements);
    		for(String currentPid : associatedElements)
    		{
    			setChangeControlOnObject(context, currentPid, this._changeControlValue);
    		}
    	}
    	else if (isWhereContextConfigured && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context) == false) {
    		Set<String> associatedElements = _parentContainer.getAssociatedObjectsFromIdentifier(operation._wherePhysicalId);
    		_log.trace("associatedElements: {}", associatedElements);
    		//Configured where without granularity: set the change control with an empty Change Id
    		String noChangeControl = "";
    		for(String currentPid : associatedElements)
    		{
    			setChangeControlOnObject(context, currentPid, noChangeControl);
    		}
    	}
    	
    	_log.trace("setWhereChangeControl end : " + operation._wherePhysicalId);
    }
    /**
     * For a kind-1 where flagged unset, clears the Change Id of each associated object through
     * unsetStrictChangeControlOnObject; the Change Control interface itself is not removed.
     */
    private void unsetWhereChangeControl(Context context, RealizedOperation operation) throws Exception {
    	_log.trace("unsetWhereChangeControl start : " + operation._wherePhysicalId);
    	_log.trace("_whereUnsetCC : {}", operation._whereUnsetCC);
    	_log.trace("_whereKindOf : {}", operation._whereKindOf);
    	if (operation._whereUnsetCC == false || operation._whereKindOf != 1) {
			return;
		}
    	Set<String> associatedElements = _parentContainer.getAssociatedObjectsFromIdentifier(operation._wherePhysicalId);
		_log.trace("associatedElements: {}", associatedElements);
		for(String currentPid : associatedElements)
		{
			unsetStrictChangeControlOnObject(context, currentPid);
		}
    	_log.trace("unsetWhereChangeControl end : " + operation._wherePhysicalId);
    }
    /**
     * Unlike the where step, no kind filter comes before the switch: kind 1 writes objects, kind 2
     * writes the connection, and any other kind does nothing. Example: an after equal to a
     * configured where gets an empty Change Id, and any other object after gets
     * _changeControlValue. A connection is written only when its where is configured.
     */
    private void setAfterChangeControl(Context context, RealizedOperation operation) throws Exception {
    	_log.trace("setAfterChangeControl start : " + operation._afterPhysicalId);
    	_log.trace("_afterSetCC : {}", operation._afterSetCC);    	
    	if (operation._afterSetCC == false) {
			return;
		}
    	Boolean isWhereContextConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, _parentContainer._queryResultForChangeControl.getBusinessObjectWithSelect("ChangeLog", operation._wherePhysicalId));
    	_log.trace("whereIsConfigured : {}", isWhereContextConfigured);
    	//Object: set with the change control value (empty if it is the configured where itself)
    	//Connection: set only if the where is configured
    	String changeIdValue = null;
    	switch (operation._afterKindOf){
    		case 1: 
    			changeIdValue = this._changeControlValue;
    			if (operation._afterPhysicalId.equals(operation._wherePhysicalId) && isWhereContextConfigured) {
        			changeIdValue = "";
    			}
    			Set<String> associatedElements = _parentContainer.getAssociatedObjectsFromIdentifier(operation._afterPhysicalId);
        		_log.trace("associatedElements: {}", associatedElements);
        		for(String currentPid : associatedElements)
        		{
        			setChangeControlOnObject(context, currentPid, changeIdValue);
        		}
        		break;
    		case 2: 
    			if (isWhereContextConfigured == false) {
					return;
				}
    			setChangeControlOnConnection(context, operation._afterPhysicalId, this._changeControlValue);
    			break;
    		default: 
    			break;
    	}
    	_log.trace("setAfterChangeControl end : " + operation._afterPhysicalId);
    }
    /**
     * Mirror of unsetWhereChangeControl for the after side: only kind-1 afters flagged unset have
     * the Change Id of their associated objects cleared.
     */
    private void unsetAfterChangeControl(Context context, RealizedOperation operation) throws Exception {
    	_log.trace("unsetAfterChangeControl start : " + operation._afterPhysicalId);
    	_log.trace("_afterUnsetCC : {}", operation._afterUnsetCC);
    	_log.trace("_afterKindOf : {}", operation._afterKindOf);
    	if (operation._afterUnsetCC == false || operation._afterKindOf != 1) {
			return;
		}
    	Set<String> associatedElements = _parentContainer.getAssociatedObjectsFromIdentifier(operation._afterPhysicalId);
		_log.trace("associatedElements: {}", associatedElements);
		for(String currentPid : associatedElements)
		{
			unsetStrictChangeControlOnObject(context, currentPid);
		}
    	_log.trace("unsetWhereChangeControl end : " + operation._wherePhysicalId);
    }
	/**
	 * Reads the current state from the parent's cached select row, not from the database, then
	 * writes everything in one update. It adds the interface when the row shows it absent, always
	 * sets Change Id to idToSet, and sets the authority or Change Controlled attribute when it is
	 * not already true. Identifiers without a cached row are skipped.
	 */
	private void setChangeControlOnObject(Context context, String identifierToSet, String idToSet) throws Exception {
		_log.trace("setChangeControlOnObject starts for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
		BusinessObjectWithSelect bowToModify = _parentContainer._queryResultForChangeControl.getBusinessObjectWithSelect("ChangeLog", identifierToSet);
		if (bowToModify == null) {
			return;
		}
		// Skips identifiers already recorded by this container, so the first recorded call decides
		// the object's Change Id for the rest of the pass.
		if ( this._identifiersSetChangeControlToSelectables.get(identifierToSet) != null 
				|| this._identifiersSetStrictChangeControlToSelectables.get(identifierToSet) != null ) {
			return;
		}
    	String changeControlInterface = bowToModify.getSelectData("interface[Change Control]");
    	_log.trace("changeControlInterface is : {}", changeControlInterface);
    	String changeIdValue = bowToModify.getSelectData("attribute[Change Id]");
    	_log.trace("changeIdAttribute is : {}", changeIdValue);
    	String isProduct = bowToModify.getSelectData("type.kindof[PLMReference]");
    	_log.trace("kindOfPLMReference is : {}", isProduct);
    	String authorityControl = bowToModify.getSelectData("attribute[PLMReference.V_AuthorityControl]");
    	_log.trace("productAttribute is : {}", authorityControl);
    	String isPart = bowToModify.getSelectData("type.kindof[Part]");
    	_log.trace("kindOfPart is : {}", isPart);
    	String changeControlled = bowToModify.getSelectData("attribute[Change Controlled]");
    	_log.trace("partAttribute is : {}", changeControlled);
		BusinessObject bo = new BusinessObject(identifierToSet);
		AttributeList attrList = new AttributeList();
		boolean isChangeControlSet = false;
		// A missing or FALSE interface select means the interface has to be added; the flag
		// records that for the notification map.
		if (changeControlInterface == null || changeControlInterface.equalsIgnoreCase("FALSE")) {
			bo.addBusinessInterface(context, this._changeControlInterface);
			isChangeControlSet = true;
		}
		attrList.add(new Attribute(_changeIdAttributeType, idToSet));
		
		// The product test comes first, so a type that is both a PLMReference and a Part only gets
		// the authority attribute.
		if (isProduct != null && isProduct.equalsIgnoreCase("TRUE") 
				&& ((authorityControl == null || authorityControl.equalsIgnoreCase("TRUE") == false ))) {
			attrList.add(new Attribute(_productAttributeType, "TRUE"));
		}
		else if (isPart != null && isPart.equalsIgnoreCase("TRUE") && ( changeControlled == null || changeControlled.equalsIgnoreCase("True") == false)){ 
			attrList.add(new Attribute(_partAttributeType, "True"));
		}
		bo.setAttributeValues(context, attrList);
		bo.update(context);
        // An empty Change Id write is not recorded as strict. A later call with a real value can
        // therefore still reach this object, unless the interface was added here and recorded in
        // the other map.
        if (idToSet.isEmpty() == false) {
			this._identifiersSetStrictChangeControlToSelectables.put(identifierToSet, bowToModify);
		}
        if (isChangeControlSet) {
			this._identifiersSetChangeControlToSelectables.put(identifierToSet, bowToModify);
		}
		_log.trace("setChangeControlOnObject ends for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
    }
	/**
	 * Relationship version of setChangeControlOnObject: the same cached-row lookup, skip rules and
	 * interface handling apply, but only Change Id is written and no product or part attribute is
	 * involved.
	 */
	private void setChangeControlOnConnection(Context context, String identifierToSet, String idToSet) throws Exception {
		_log.trace("setChangeControlOnConnection starts for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
		RelationshipWithSelect docConnectionWithSelect = _parentContainer._queryResultForChangeControl.getRelationshipWithSelect("ChangeLog", identifierToSet);
		if (docConnectionWithSelect == null) {
			return;
		}
		if ( this._relIdentifiersSetChangeControlToSelectables.get(identifierToSet) != null 
				|| this._relIdentifiersSetStrictChangeControlToSelectables.get(identifierToSet) != null ) {
			return;
		}
    	String changeControlInterface = docConnectionWithSelect.getSelectData("interface[Change Control]");
    	_log.trace("changeControlInterface is : {}", changeControlInterface);
    	String changeIdValue = docConnectionWithSelect.getSelectData("attribute[Change Id]");
    	_log.trace("changeIdAttribute is : {}", changeIdValue);
		Relationship relationship = new Relationship(identifierToSet);
		AttributeList attrList = new AttributeList();
		boolean isChangeControlSet = false;
		if (changeControlInterface == null || changeControlInterface.equalsIgnoreCase("FALSE")) {
			relationship.addBusinessInterface(context, this._changeControlInterface);
			isChangeControlSet = true;
		}
		attrList.add(new Attribute(_changeIdAttributeType, idToSet));
		relationship.setAttributeValues(context, attrList);
		relationship.update(context);
		_log.trace("isChangeControlSet is : {}", isChangeControlSet);
        if (idToSet.isEmpty() == false) {
			this._relIdentifiersSetStrictChangeControlToSelectables.put(identifierToSet, docConnectionWithSelect);
		}
        if (isChangeControlSet) {
			this._relIdentifiersSetChangeControlToSelectables.put(identifierToSet, docConnectionWithSelect);
		}
		_log.trace("setChangeControlOnConnection ends for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
    }	    
		
	/**
	 * Clears Change Id only when the cached row shows a non-empty value; otherwise update is
	 * called with an empty attribute list. Only actual clears are recorded, so a later call for an
	 * untouched identifier reads the same cached row again.
	 */
	private void unsetStrictChangeControlOnObject(Context context, String identifierToSet) throws Exception {
		_log.trace("unsetStrictChangeControlOnObject starts for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
		BusinessObjectWithSelect bowToModify = _parentContainer._queryResultForChangeControl.getBusinessObjectWithSelect("ChangeLog", identifierToSet);
		if (bowToModify == null) {
			return;
		}
		// Only the unset map is checked, not the set maps, so setting and unsetting the same
		// object in one pass both reach the database, in call order.
		if (this._identifiersUnsetChangeControlToSelectables.get(identifierToSet) != null) {
			return;
		}
    	String changeControlInterface = bowToModify.getSelectData("interface[Change Control]");
    	_log.trace("changeControlInterface is : {}", changeControlInterface);
    	String changeIdValue = bowToModify.getSelectData("attribute[Change Id]");
    	_log.trace("changeIdAttribute is : {}", changeIdValue);
		BusinessObject bo = new BusinessObject(identifierToSet);
		AttributeList attrList = new AttributeList();
		boolean isUnsetStrictChangeControl = false;
		if (changeIdValue != null && changeIdValue.isEmpty() == false) {
			attrList.add(new Attribute(_changeIdAttributeType, ""));
			isUnsetStrictChangeControl = true;
		}
		bo.setAttributeValues(context, attrList);
		bo.update(context);
		_log.trace("isUnsetStrictChangeControl is : {}", isUnsetStrictChangeControl);
        if (isUnsetStrictChangeControl) {
			this._identifiersUnsetChangeControlToSelectables.put(identifierToSet, bowToModify);
		}
		_log.trace("unsetStrictChangeControlOnObject starts for identifier: {} in container of Change Action: {}", identifierToSet, _changeAction.getChangeActionPhysicalId());
    }


		
	/**
	 * This method posts an update notification for all the objects and connections on which the change control interface was added
	 * @param context
	 * @param txTag
	 * @throws Exception
	 */
	public void logUpdateNotices(Context context, String txTag) throws Exception {
	    // Builds one JSON event of type modifiedObjects whose data array holds an Update entry for
	    // each object and relationship that got the Change Control interface from this container.
	    // The type and pid of each entry come from the cached select rows. Nothing is sent when
	    // both maps are empty, or when the parent's _logUpdateTasks flag is false.
	    _log.trace("logUpdateNotices starts");
	    ChangeJsonObjectBuilder modificationEvent = new ChangeJsonObjectBuilder();
	    modificationEvent.add("type", "modifiedObjects");
	    ChangeJsonArrayBuilder changeArray = new ChangeJsonArrayBuilder();
	    for (Map.Entry<String, BusinessObjectWithSelect> indentifierEntry : this._identifiersSetChangeControlToSelectables.entrySet()) {
	        String entryKey = indentifierEntry.getKey();
	        _log.trace("identifier : {}", entryKey);
	        BusinessObjectWithSelect entryValue = indentifierEntry.getValue();
	        ChangeJsonObjectBuilder transactionOperationElement = new ChangeJsonObjectBuilder();
	        transactionOperationElement.add("kind", "bo");
	        transactionOperationElement.add("type", entryValue.getSelectData("type"));
	        transactionOperationElement.add("pid", entryValue.getSelectData("physicalid"));
	        transactionOperationElement.add("action", "Update");
	        changeArray.add(transactionOperationElement);
	    }
	    for (Map.Entry<String, RelationshipWithSelect> indentifierEntry : this._relIdentifiersSetChangeControlToSelectables.entrySet()) {
	        String entryKey = indentifierEntry.getKey();
	        _log.trace("identifier : {}", entryKey);
	        RelationshipWithSelect entryValue = indentifierEntry.getValue();
	        ChangeJsonObjectBuilder transactionOperationElement = new ChangeJsonObjectBuilder();
	        transactionOperationElement.add("kind", "rel");
	        transactionOperationElement.add("type", entryValue.getSelectData("type"));
	        transactionOperationElement.add("pid", entryValue.getSelectData("physicalid"));
	        transactionOperationElement.add("action", "Update");
	        changeArray.add(transactionOperationElement);
	    }
	    // isStarted stays false when no element was added, so an event with an empty data array is
	    // never built.
	    if (changeArray.isStarted == false) {
	        return;
	    }
	    modificationEvent.add("data", changeArray);
	    
	    String changeJSONPayload = modificationEvent.toString();
	    _log.trace("notification : {}", changeJSONPayload);
	    // The payload is prefixed with a fixed marker and then queued as an update client task on
	    // the context.
	    String finalNotification = "#FSMP#" + changeJSONPayload;
	    _log.trace("noticeToBeLogged : {}", finalNotification);
	    if (_parentContainer._logUpdateTasks) {
	        context.addClientTask(ClientTask.reasonUpdateClientTask, finalNotification);    	
	    }
	    _log.trace("logUpdateNotices ends");
	}


}
