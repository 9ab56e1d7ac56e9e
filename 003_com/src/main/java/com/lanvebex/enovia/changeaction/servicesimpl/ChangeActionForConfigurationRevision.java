/*
 * A node of the change graph built from the AMO list. It holds a change action's physical id,
 * whether that action was explicitly asked for, the before and after item ids it touches, and its
 * links to ancestor and successor changes. The graph builder fills the links on both ends.
 * getImplicitChanges walks the ancestors depth first to list the changes a node depends on.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionForConfigurationRevision;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChangeActionForConfigurationRevision implements IChangeActionForConfigurationRevision {
    private String _physicalId = null;
    private boolean _isExplicit = false;
    private Set<String> _beforePhysicalIds = new HashSet<String>();
    private Set<String> _afterPhysicalIds = new HashSet<String>();
    private Set<ChangeActionForConfigurationRevision> _ancestors = new HashSet<ChangeActionForConfigurationRevision>();
    private Set<ChangeActionForConfigurationRevision> _successors = new HashSet<ChangeActionForConfigurationRevision>();

    public ChangeActionForConfigurationRevision(String changeActionPhysicalId, boolean isExplicit) {
        _physicalId = changeActionPhysicalId;
        _isExplicit = isExplicit;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChangeActionForConfigurationRevision)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // Equality rests only on the physical id, so a null id throws NullPointerException here.
        return this._physicalId.equals(((ChangeActionForConfigurationRevision) object).getPhysicalId());
    }

    public String getPhysicalId() {
        return _physicalId;
    }

    public boolean isExcplicit() {
        return _isExplicit;
    }

    /**
     * Returns a fresh union of before and after ids. An item on both sides appears once.
     */
    public Set<String> getImpactedItems() {
        Set<String> impactedItems = new HashSet<String>();
        impactedItems.addAll(_beforePhysicalIds);
        impactedItems.addAll(_afterPhysicalIds);
        return impactedItems;
    }

    public void addBeforePhysicalId(String physicalId) {
        _beforePhysicalIds.add(physicalId);
    }

    public void addAfterPhysicalId(String physicalId) {
        _afterPhysicalIds.add(physicalId);
    }

    public void addAncestor(ChangeActionForConfigurationRevision affectedChange) {
        _ancestors.add(affectedChange);
    }

    public void addSuccessor(ChangeActionForConfigurationRevision affectedChange) {
        _successors.add(affectedChange);
    }

    public List<IChangeActionForConfigurationRevision> getImplicitChanges() {
        return getImplicitChanges(false);
    }

    public List<IChangeActionForConfigurationRevision> getImplicitChanges(boolean recursiveSearch) {
        List<IChangeActionForConfigurationRevision> result = new ArrayList<IChangeActionForConfigurationRevision>();
        loadImplicitChanges(result, recursiveSearch);
        return result;
    }

    /**
     * The walk continues through non-explicit ancestors and stops at explicit ones unless
     * recursiveSearch is set. For example, if A has ancestor B (implicit) whose ancestor C is
     * explicit, the non-recursive call gives [B] and the recursive one gives [B, C] plus C's
     * ancestors.
     */
    private void loadImplicitChanges(List<IChangeActionForConfigurationRevision> result, boolean recursiveSearch) {
        // Explore the ancestors
        for (ChangeActionForConfigurationRevision ancestor : _ancestors) {
            // Add an ancestor as implicit only if the change is not explicit (or if the recursive boolean is set)
            if (!ancestor.isExcplicit() || recursiveSearch) {
                // contains uses equals, which compares physical ids, so each change is added once
                // and a cycle of ancestors ends the walk.
                if (!result.contains(ancestor)) {
                    result.add(ancestor);
                    ancestor.loadImplicitChanges(result, recursiveSearch);
                }
            }
        }
    }
}
