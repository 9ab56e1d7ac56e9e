/*
 * Wraps the access table for dispositions, whose rows combine three axes: a functionality, a
 * symbolic state and a member role. loadAccessTable gets a synchronizer for the shared modeler.
 * Each instance reads the table from that synchronizer once, at construction, and update writes
 * changes back through the same synchronizer. The check methods say whether a combination is
 * granted, and getAllowedMember lists the roles granted for a functionality and state.
 */
package com.lanvebex.enovia.investigationprocess.disposition.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessRow;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessModelerBusinessExperience;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessTableBusinessExperienceHandler;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class DispositionAccessTable {

    /**
     * Gives one value from each axis in the order of their column ids: functionality 1, state 2,
     * member 3.
     */
    private static final AccessModeler _accessModeler = new AccessModeler("Disposition", Arrays.asList(new AccessValueItf[]{DispositionFunctionality.ASSIGNEE_MANAGEMENT,
            DispositionSymbolicState.STATE_OPEN,
            DispositionMember.OWNER}));
    private AccessTableSynchronizer _synchronizer;
    private AccessTable _accessTable;

    public DispositionAccessTable(AccessTableSynchronizer synchronizer) {
        _synchronizer = synchronizer;
        _accessTable = _synchronizer.getAccessTable();
    }

    public static DispositionAccessTable loadAccessTable(Context context) throws Exception {
        var dispositionBusinessHandler = AccessTableBusinessExperienceHandler.getAccessTableBusinessExperienceHandler(context, _accessModeler);
        // Takes the synchronizer of the table this handler returns from getOOTBTable; the new
        // instance keeps it for both reads and update.
        var synchronizer = dispositionBusinessHandler.getOOTBTable();
        return new DispositionAccessTable(synchronizer);
    }

    public void update(Context context) throws Exception {
        _synchronizer.update(context);
    }

    public boolean checkAccessGranted(DispositionFunctionality functionality, DispositionSymbolicState dispositionState, DispositionMember roles) {
        return _accessTable.checkAccessGranted(Arrays.asList(new AccessValueItf[]{functionality, dispositionState, roles}));
    }

    /**
     * Returns true as soon as one role is granted and stops there; an empty collection returns
     * false. With roles FOLLOWER and OWNER and only OWNER granted, the second check returns true.
     */
    public boolean checkAccessGranted(DispositionFunctionality functionality, DispositionSymbolicState dispositionState, Collection<DispositionMember> roles) {
        for(var role : roles) {
            if(_accessTable.checkAccessGranted(Arrays.asList(new AccessValueItf[]{functionality, dispositionState, role}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters on functionality and state only, then reads the member column (id 3) of each
     * remaining row. The list has one entry per matching row, in the filtered table's order, and
     * is empty when nothing matches.
     */
    public List<DispositionMember> getAllowedMember(DispositionFunctionality functionality, DispositionSymbolicState dispositionState) {
        var memberList = new ArrayList<DispositionMember>();
        var filteredTable = _accessTable.getFilteredTable(Arrays.asList(new AccessValueItf[]{functionality,dispositionState}));
        for(AccessRow row : filteredTable) {
            memberList.add((DispositionMember)row.getValue(DispositionMember.getStaticColumnId()));
        }
        return memberList;
    }

    /**
     * The record components only give modelerName() and sortedColumnStructure(), while the
     * interface asks for getter-named methods, so each getter forwards to its component.
     */
    private record AccessModeler(String modelerName,
                                 List<AccessValueItf> sortedColumnStructure) implements AccessModelerBusinessExperience {

        @Override
        public String getModelerName() {
            return modelerName;
        }

        @Override
        public List<AccessValueItf> getSortedColumnStructure() {
            return sortedColumnStructure;
        }

    }

}
