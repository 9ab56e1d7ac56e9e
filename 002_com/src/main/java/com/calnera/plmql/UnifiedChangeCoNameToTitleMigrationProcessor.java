/*
 * Writes each Change Order's name into its Title attribute for a batch from
 * UnifiedChangeCoNameToTitleMigration. The name comes from that class's "name" select, and the
 * Title attribute's schema name is resolved once per batch.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeCoNameToTitleMigrationProcessor
implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeCoNameToTitleMigration");

    @Override
    public void process(Context ctx, List<BusinessObjectWithSelect> listObjects) throws Exception {
        this._log.debug("process start at : {}", System.currentTimeMillis());
        String soAttrTitle = PropertyUtil.getSchemaProperty(ctx, "attribute_Title");
        for (BusinessObjectWithSelect busObj : listObjects) {
            String coName = busObj.getSelectData("name");
            // Objects are written one at a time with no catch, so an exception on one object stops
            // the rest of the batch and reaches the caller.
            busObj.setAttributeValue(ctx, soAttrTitle, coName);            
        }
        this._log.debug("process end at : {}", System.currentTimeMillis());
    }
    
}
