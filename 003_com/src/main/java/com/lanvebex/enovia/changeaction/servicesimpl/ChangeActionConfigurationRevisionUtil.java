package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionConfigurationRevisionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionForConfigurationRevision;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Collects the AMOs touching one root object and links the change actions behind them into
 * ancestor/successor chains through shared items.
 */
public class ChangeActionConfigurationRevisionUtil implements IChangeActionConfigurationRevisionUtil {
    private List<ChangeActionAMOObject> _amos = new ArrayList<ChangeActionAMOObject>();
    private Set<String> _excludedChangeActionPhysicalIds = new HashSet<String>();
    private String _identifier = null;
    private String _rootPhysicalId = null;
    private Set<String> _explicitChangeActionPhysicalIds = new HashSet<String>();

    // Initialization service
    public ChangeActionConfigurationRevisionUtil(String identifier, String physicalId, Set<String> excludedChangeActionsPhysicalId) {
        _identifier = identifier;
        _rootPhysicalId = physicalId;
        // A null exclusion set leaves the empty default; a given set is copied, so later edits by
        // the caller do not reach this object.
        if (excludedChangeActionsPhysicalId != null)
            _excludedChangeActionPhysicalIds = new HashSet<String>(excludedChangeActionsPhysicalId);
    }

    public String getIdentifier() {
        return _identifier;
    }

    public String getRootPhysicalId() {
        return _rootPhysicalId;
    }

    /**
     * Returns a copy, so adding to the result never changes the exclusions; use
     * addExcludedChangeAction for that.
     */
    public Set<String> getExcludedChangeActionsPhysicalId() {
        return new HashSet<String>(_excludedChangeActionPhysicalIds);
    }

    public void addExcludedChangeAction(String changeId) {
        _excludedChangeActionPhysicalIds.add(changeId);
    }

    /**
     * Replaces any earlier load, so filters from filterAMOsForTypes must be applied again after
     * each call. Exclusions added afterwards only count on the next load.
     */
    public void loadAMOs(Context context) throws Exception {
        _amos.clear();
        _amos = ChangeActionAMOServices.getElligibleAMOsForObject(context, new BusinessObject(_rootPhysicalId), _excludedChangeActionPhysicalIds);
    }

    // Applies the validity filters on the loaded AMOs for the given before and after types
    public void filterAMOsForTypes(Context context, List<String> beforeTypesToInclude, List<String> afterTypesToInclude) throws Exception {
        // Works on the loaded list, so it has no effect before loadAMOs.
        ChangeActionAMOServices.applyValidityFiltersOnAMOList(context, _amos, beforeTypesToInclude, afterTypesToInclude);
    }

    /**
     * A change action is counted once even if several AMOs point to it; with onlyCompleted, one
     * that is not in the Complete state of its own policy is excluded for every later AMO as well.
     */
    public Set<String> getImpactingChangeActionsPhysicalIds(Context context, boolean onlyCompleted) throws Exception {
        Set<String> result = new HashSet<String>();
        Set<String> excluded = new HashSet<String>();
        for (ChangeActionAMOObject impactingChangeActionPhysicalId : _amos) {
            // For each relevant AMO for that object (filtered previously)
            if (impactingChangeActionPhysicalId.isBeforeValid() || impactingChangeActionPhysicalId.isAfterValid()) {
                // check if the AMO is still valid on the other side (ie the impacted one is not deleted)
                String changePhysicalId = impactingChangeActionPhysicalId.getChangeActionPhysicalId();
                // No computation has been made yet about this AMO
                if (!result.contains(changePhysicalId) && !excluded.contains(changePhysicalId)) {
                    // The Complete state name is looked up per policy, so change actions under
                    // different policies are compared against their own state name.
                    if (onlyCompleted) {
                        if (!impactingChangeActionPhysicalId.getChangeActionCurrent().equals(PropertyUtil.getSchemaProperty(context, "policy",
                                impactingChangeActionPhysicalId.getChangeActionPolicy(), "state_Complete"))) {
                            excluded.add(changePhysicalId);
                            continue;
                        }
                    }
                    // A valid side only counts when it also has a type, so an AMO valid only on a
                    // side with no type adds nothing.
                    if (impactingChangeActionPhysicalId.getBeforeType() != null && impactingChangeActionPhysicalId.isBeforeValid()
                            || impactingChangeActionPhysicalId.getAfterType() != null && impactingChangeActionPhysicalId.isAfterValid()) {
                        result.add(changePhysicalId);
                    }
                }

            }
        }
        return result;
    }

    /**
     * Null clears the explicit set; otherwise the given set is copied.
     */
    public void setExplicitChangeActionPhysicalIds(Set<String> explicitChangeActions) {
        _explicitChangeActionPhysicalIds.clear();
        if (explicitChangeActions != null) {
            _explicitChangeActionPhysicalIds = new HashSet<String>(explicitChangeActions);
        }
    }

    // This is the command, that will process every information set, in order to compute implicit changes for given
    // configuration
    public List<IChangeActionForConfigurationRevision> compute(Context context) throws Exception {
        // Links are built in one pass in list order, so each side of a link is checked both when
        // an item is first impacted (before) and when it is first replaced (after); whichever AMO
        // comes second makes the link.
        Map<String, ChangeActionForConfigurationRevision> changesWrapper = new HashMap<String, ChangeActionForConfigurationRevision>();
        Map<String, Set<String>> impactedItemToChanges = new HashMap<String, Set<String>>();
        Map<String, Set<String>> replacedItemToChanges = new HashMap<String, Set<String>>();

        for (ChangeActionAMOObject impactingChangeActionPhysicalId : _amos) {
            // For each relevant AMO for that object (filtered previously)
            if (impactingChangeActionPhysicalId.isBeforeValid() || impactingChangeActionPhysicalId.isAfterValid()) {
                // Get the other end change, and add another dependency for that
                String changePhysicalId = impactingChangeActionPhysicalId.getChangeActionPhysicalId();

                // Add the change action to the map of wrappers (if not done)
                ChangeActionForConfigurationRevision change = changesWrapper.get(changePhysicalId);
                if (change == null) {
                    // Explicit is decided once, when the wrapper is first made; changing the
                    // explicit set affects only the next call.
                    if (_explicitChangeActionPhysicalIds.contains(changePhysicalId))
                        change = new ChangeActionForConfigurationRevision(changePhysicalId, true);
                    else
                        change = new ChangeActionForConfigurationRevision(changePhysicalId, false);
                    changesWrapper.put(changePhysicalId, change);
                }

                // The before side is keyed by path id presence but the maps use the physical id,
                // so two AMOs with different paths to one object share an entry.
                if (impactingChangeActionPhysicalId.isBeforeValid() && impactingChangeActionPhysicalId.getBeforePathId() != null) {
                    String beforePhysicalId = impactingChangeActionPhysicalId.getBeforePhysicalId();
                    change.addBeforePhysicalId(beforePhysicalId);

                    if (impactedItemToChanges.get(beforePhysicalId) == null) {
                        impactedItemToChanges.put(beforePhysicalId, new HashSet<String>());
                    }
                    impactedItemToChanges.get(beforePhysicalId).add(changePhysicalId);

                    // If this item is also in the replaced items, add all the changes that replaced this item as
                    // ancestors
                    Set<String> replacingChanges = replacedItemToChanges.get(beforePhysicalId);
                    // An item already replaced by an earlier change makes that change an ancestor
                    // of this one, e.g. change B replaces X then change A impacts X: A gets
                    // ancestor B and B gets successor A.
                    if (replacingChanges != null) {
                        for (String changeReplacingId : replacingChanges) {
                            ChangeActionForConfigurationRevision affectedChange = changesWrapper.get(changeReplacingId);
                            // Now add to the ancestor list
                            change.addAncestor(affectedChange);

                            // Add to the successor list of the existing change as well
                            affectedChange.addSuccessor(change);
                        }
                    }
                }
                if (impactingChangeActionPhysicalId.isAfterValid() && impactingChangeActionPhysicalId.getAfterPathId() != null) {
                    String afterPhysicalId = impactingChangeActionPhysicalId.getAfterPhysicalId();
                    change.addAfterPhysicalId(afterPhysicalId);

                    // These are the items replaced by the change. Add them in a map to further compute links
                    if (replacedItemToChanges.get(afterPhysicalId) == null) {
                        replacedItemToChanges.put(afterPhysicalId, new HashSet<String>());
                    }
                    replacedItemToChanges.get(afterPhysicalId).add(changePhysicalId);

                    // In case we have already impacted this item with a previous change, that change becomes a
                    // successor of the current change
                    Set<String> impactingChanges = impactedItemToChanges.get(afterPhysicalId);
                    // The mirror case: if X was impacted by A before B replaces it, the same A-B
                    // link is made here, so order in the list does not change the result.
                    if (impactingChanges != null) {
                        for (String changeImpactingId : impactingChanges) {
                            ChangeActionForConfigurationRevision affectedChange = changesWrapper.get(changeImpactingId);
                            // Now add to the successor list
                            change.addSuccessor(affectedChange);

                            // Add to the ancestor list of the existing change as well
                            affectedChange.addAncestor(change);
                        }
                    }
                }
            }
        }

        // Filter results: they should only be explicit changes
        List<IChangeActionForConfigurationRevision> result = new ArrayList<IChangeActionForConfigurationRevision>();
        // Only explicit changes are returned; implicit ones are reached through their ancestor
        // links. Order follows the hash map and is not stable.
        for (Map.Entry<String, ChangeActionForConfigurationRevision> entry : changesWrapper.entrySet()) {
            if (entry.getValue().isExcplicit())
                result.add(entry.getValue());
        }
        return result;
    }
}
