/*
 * Rebuilds the access grant that each Realized Activity inherits from its composer. process copies
 * each object's id, access and composer into RealizedAccessData records and sorts them by composer
 * id. It then skips any activity whose access text already contains "FromRelationshipKernel". For
 * the rest, it removes any grant from the composer and adds a read,show grant from the composer
 * under that comment.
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

public class UnifiedChangeRealizedActivityAccessMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeRealizedActivityAccessMigrationProcessor");
    
    /**
     * Snapshot of one activity's selected values, read directly by process.
     */
    private class RealizedAccessData implements Comparable<RealizedAccessData> {
        private String _id;
        private String _boAccess;
        private String _boComposerId;
        
        public RealizedAccessData(String id, String boAccess, String boComposerId) {
            _id = id;
            _boAccess = boAccess;
            _boComposerId = boComposerId;
        }
        
        @Override
        public int compareTo(RealizedAccessData compareRAD) {
            // Ordering depends only on the composer id strings, so activities with the same
            // composer end up next to each other.
            return _boComposerId.compareTo(compareRAD._boComposerId);
        }
    }
    
    @Override
    public void process(Context context, List<BusinessObjectWithSelect> rellist) throws Exception {
        _log.debug("process start at : {}", System.currentTimeMillis());
        String CHANGE_ACTION_REALIZED_ACTIVITY_ACCESS_INHERITANCE = "FromRelationshipKernel";
        List<RealizedAccessData> realizedAccessDataList = new ArrayList<RealizedAccessData>();
        
        for (BusinessObjectWithSelect realizedActivityBusinessObjectWithSelect : rellist) {
            String realizedActivityId = realizedActivityBusinessObjectWithSelect.getSelectData("id");
            String boAccess = realizedActivityBusinessObjectWithSelect.getSelectData("access");
            String boComposerId = realizedActivityBusinessObjectWithSelect.getSelectData("composer");
            RealizedAccessData realizedAccessData = new RealizedAccessData(realizedActivityId, boAccess, boComposerId);
            realizedAccessDataList.add(realizedAccessData);
        }
        
        // Example: composers "c2", "c1", "c2" sort to "c1", "c2", "c2". This groups the MQL
        // commands for each composer within the batch.
        Collections.sort(realizedAccessDataList);
        
        for(RealizedAccessData realizedAccessData : realizedAccessDataList) {
            _log.debug("migrating realized : {}", realizedAccessData._id);
            // Activities that already carry the inheritance comment anywhere in their access text
            // are skipped, so a rerun leaves them unchanged.
            if(realizedAccessData._boAccess != null && realizedAccessData._boAccess.contains(CHANGE_ACTION_REALIZED_ACTIVITY_ACCESS_INHERITANCE))
            {
                _log.debug("Nothing to do, boAccess : {}", realizedAccessData._boAccess);
            }
            else {
                // A null or empty access text skips removal, so such an activity only receives the
                // add.
                if(realizedAccessData._boAccess != null && !realizedAccessData._boAccess.isEmpty())
                {
                    _log.debug("remove blank access, boAccess : {}", realizedAccessData._boAccess);
                    MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2", new String[]{realizedAccessData._id, realizedAccessData._boComposerId});
                }        
                    _log.debug("add new access, composer id : {}", realizedAccessData._boComposerId);
                    // Parameters by position: activity id, composer as grantor, the inheritance
                    // comment, then the read and show accesses.
                    MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", new String[]{realizedAccessData._id, realizedAccessData._boComposerId, CHANGE_ACTION_REALIZED_ACTIVITY_ACCESS_INHERITANCE, "read", "show"});
            }
        }
        
        _log.debug("process end ... at : {}", System.currentTimeMillis());
    }   
}
