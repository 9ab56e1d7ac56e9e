/*
 * Rebuilds the access grant that each Proposed Activity inherits from its composer. process first
 * copies each object's id, access, composer and Change Action flag into ProposedAccessData
 * records. It then sorts them, Change Action composers first and then by composer id, and walks
 * the sorted list issuing MQL. An activity whose access text already contains
 * "FromRelationshipKernel" is left unchanged. Any other activity loses its existing grant from the
 * composer, if it has any access, and gets a fresh read,show grant from the composer under that
 * comment.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedActivityAccessMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeRealizedActivityAccessMigrationProcessor");
    
    /**
     * Snapshot of one activity's selected values; the outer process method reads the fields
     * directly.
     */
    private class ProposedAccessData implements Comparable<ProposedAccessData> {
        private String _id;
        private String _boAccess;
        private String _boComposerId;
        private String _boComposerIsCA;
        
        public ProposedAccessData(String id, String boAccess, String boComposerId, String boComposerIsCA) {
            _id = id;
            _boAccess = boAccess;
            _boComposerId = boComposerId;
            _boComposerIsCA = boComposerIsCA;
        }
        
        // Entries composed by a Change Action come first, then ordered by composer id
        @Override
        public int compareTo(ProposedAccessData compareRAD) {
            // Entries whose flag is "TRUE" (case ignored) sort before all others; every other
            // value, null included, is treated alike.
            if("TRUE".equalsIgnoreCase(_boComposerIsCA) == "TRUE".equalsIgnoreCase(compareRAD._boComposerIsCA))
                return _boComposerId.compareTo(compareRAD._boComposerId);
            else
                if("TRUE".equalsIgnoreCase(_boComposerIsCA))
                    return -1;
                else
                    return 1;   
        }
    }
    
    @Override
    public void process(Context context, List<BusinessObjectWithSelect> rellist) throws Exception {
        _log.debug("process start at : {}", System.currentTimeMillis());
        // A plain substring test against the whole access text decides whether an activity is
        // already migrated, so a rerun skips activities handled before.
        String CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE = "FromRelationshipKernel";
        List<ProposedAccessData> proposedAccessDataList = new ArrayList<ProposedAccessData>();
        
        for (BusinessObjectWithSelect proposedActivityBusinessObjectWithSelect : rellist) {
            String proposedActivityId = proposedActivityBusinessObjectWithSelect.getSelectData("id");
            String boAccess = proposedActivityBusinessObjectWithSelect.getSelectData("access");
            String boComposerId = proposedActivityBusinessObjectWithSelect.getSelectData("composer");
            String boComposerIsCA = proposedActivityBusinessObjectWithSelect.getSelectData("to.from.type.kindof[Change Action]");
            ProposedAccessData proposedAccessData = new ProposedAccessData(proposedActivityId, boAccess, boComposerId, boComposerIsCA);
            proposedAccessDataList.add(proposedAccessData);
        }
        
        // Example: records (TRUE,"b"), (FALSE,"a"), (TRUE,"a") sort to (TRUE,"a"), (TRUE,"b"),
        // (FALSE,"a"). The order only changes the sequence of MQL commands within this batch.
        Collections.sort(proposedAccessDataList);
        
        for(ProposedAccessData proposedAccessData : proposedAccessDataList) {
            _log.debug("migrating proposed : {}", proposedAccessData._id);
            // A null access text fails this test and goes to the else branch, where only the add
            // is issued.
            if(proposedAccessData._boAccess != null && proposedAccessData._boAccess.contains(CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE))
                _log.debug("Nothing to do, boAccess : {}", proposedAccessData._boAccess);
            else {
                // Removal runs only when some access text exists, and it drops only grants whose
                // grantor is the composer.
                if(proposedAccessData._boAccess != null && !proposedAccessData._boAccess.isEmpty()) {
                    _log.debug("remove blank access, boAccess : {}", proposedAccessData._boAccess);
                    MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2", new String[]{proposedAccessData._id, proposedAccessData._boComposerId});
                }        
                _log.debug("add new access, composer id : {}", proposedAccessData._boComposerId);
                // Parameters by position: activity id, composer as grantor, the inheritance
                // comment, then the read and show accesses.
                MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", new String[]{proposedAccessData._id, proposedAccessData._boComposerId, CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE, "read", "show"});
            }
        }
        
        _log.debug("process end ... at : {}", System.currentTimeMillis());
    }   
}
