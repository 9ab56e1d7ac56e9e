/*
 * Wraps an access table whose columns are functionality, maturity state and member, and answers
 * access queries against it. loadAccessTable asks the business-experience handler for a
 * synchronizer built from the static modeler, and the constructor caches that synchronizer's
 * table. Queries read the cached table directly, while update writes changes back through the same
 * synchronizer. Every query key is a list in the column order of the modeler.
 */
package com.lanvebex.enovia.investigationprocess.scope.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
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

/**
 * Specific extension for Scope Analysis
 *
 */
public class ScopeAccessTable {
    
    /**
     * Column order here sets the order of every key list built below: functionality first, then
     * maturity state, then member.
     */
    private static final AccessModeler _accessModeler = new AccessModeler("Scope",
        Arrays.asList(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, ScopeAnalysisMember.OWNER));
    
    private AccessTableSynchronizer _synchronizer;
    private AccessTable             _accessTable;
    
    public ScopeAccessTable(AccessTableSynchronizer synchronizer) {
        _synchronizer = synchronizer;
        // The table is fetched once, so queries and update act on the same instance that the
        // synchronizer owns.
        _accessTable = _synchronizer.getAccessTable();
    }
    
    /**
     * Create an access table based on variant attributes (template) and load it from DB.
     * 
     * @param context
     * @throws Exception
     */
    public static ScopeAccessTable loadAccessTable(Context context) throws Exception {
        
        // The handler is resolved for this modeler, and its getOOTBTable result becomes the
        // synchronizer that backs the new instance.
        AccessTableSynchronizer accessTableSynchronizer = AccessTableBusinessExperienceHandler
            .getAccessTableBusinessExperienceHandler(context, _accessModeler)
            .getOOTBTable();
        
        return new ScopeAccessTable(accessTableSynchronizer);
    }
    
    /**
     * Update access table to database
     * 
     * @param context
     * @throws Exception
     */
    public void update(Context context) throws Exception {
        _synchronizer.update(context);
    }
    
    /**
     * Check for specific access
     * 
     * @param transferFunctionality
     * @param state
     * @param member
     * @return
     */
    public boolean checkAccessGranted(ScopeAnalysisFunctionality transferFunctionality, ScopeAnalysisMaturityState state,
        ScopeAnalysisMember member) {
        
        // Key order must match the modeler columns, or the lookup compares values against the
        // wrong columns.
        return _accessTable.checkAccessGranted(Arrays.asList(transferFunctionality, state, member));
    }
    
    /**
     * Check if one of the user groups has access for specific rights 
     * 
     * @param functionality
     * @param state
     * @param person
     * @return
     */
    public boolean checkAccessGranted(ScopeAnalysisFunctionality functionality,
            ScopeAnalysisMaturityState state, Collection<ScopeAnalysisMember> person) {
        // Returns true at the first member that is granted; an empty collection yields false
        // without querying the table.
        for ( ScopeAnalysisMember member : person) {
            if (_accessTable.checkAccessGranted(Arrays.asList(functionality,state,member))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * List of ScopeAnalysisMember for a set of filters
     * 
     * @param transferFunctionality
     * @param state
     * @return list of ScopeAnalysisMember
     */
    public List<ScopeAnalysisMember> getAllowedMember(ScopeAnalysisFunctionality transferFunctionality, ScopeAnalysisMaturityState state) {
        
        List<ScopeAnalysisMember> allowedMember = new ArrayList<ScopeAnalysisMember>();
        // Filters on the first two columns only, so every matching row still carries its own
        // member value.
        Iterable<AccessRow> accessRows = _accessTable.getFilteredTable(Arrays.asList(transferFunctionality, state));
        
        for (AccessRow accessRow : accessRows) {
            // The cast relies on the member column holding ScopeAnalysisMember values; the result
            // has one entry per matching row.
            allowedMember.add((ScopeAnalysisMember) accessRow.getValue(ScopeAnalysisMember.getStaticColumnId()));
        }
        
        return allowedMember;
    }
    
    /**
     * Record components back the two interface getters, giving the handler the modeler name and
     * column structure.
     */
    private record AccessModeler(
        String modelerName,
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
