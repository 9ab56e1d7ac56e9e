/*
 * Builds the work list for a migration that copies each Change Order's name into its Title
 * attribute. createObjectIterator resolves the schema names of the Change Order type and the Title
 * attribute, then asks the database whether that type carries the attribute. Only if it does, the
 * method queries every object of the type with just its name selected. Otherwise an empty iterator
 * is returned, so nothing is processed. Each batch goes to
 * UnifiedChangeCoNameToTitleMigrationProcessor, which reads that same "name" select.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.ArrayList;
import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeCoNameToTitleMigration implements IDataMigration<BusinessObjectWithSelect> {  


    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeCoNameToTitleMigration");
    
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context ctx) throws Exception {
        _log.debug("createObjectIterator start at : " +System.currentTimeMillis());
        String soChangeObj = PropertyUtil.getSchemaProperty(ctx, "type_ChangeOrder");
        // A result that is null, empty or still equal to the symbolic key counts as unresolved,
        // and the method falls through to the empty iterator.
        if(soChangeObj != null && !soChangeObj.isEmpty() && !soChangeObj.equals("type_ChangeOrder")) {
        	String soAttrTitle = PropertyUtil.getSchemaProperty(ctx, "attribute_Title");
        	if(soAttrTitle != null && !soAttrTitle.isEmpty() && !soAttrTitle.equals("attribute_Title")) {
        		// The attribute is wrapped as attribute[...] so the MQL select below tests it on
        		// the type.
        		soAttrTitle = "attribute["+soAttrTitle+"]";
        		// only migrate when the Change Order type carries the Title attribute
        		String dumpResult = MqlUtil.mqlCommand(ctx, "list type $1 select $2 dump", new String[] {soChangeObj, soAttrTitle});
        		if(dumpResult != null && dumpResult.equalsIgnoreCase("TRUE")) {
        			Query query = new Query();
        			query.setBusinessObjectType(soChangeObj);
        			StringList stlBusSelect = new StringList();
        			// The processor reads this exact "name" key, so the two strings must stay in
        			// step.
        			stlBusSelect.add("name");
        			QueryIterator queryIterator = query.getIterator(ctx, stlBusSelect, (short)1024);
                    return new IteratorAdapterForBO(queryIterator);
        		}
        	}
        }
        return new ArrayList<BusinessObjectWithSelect>().iterator();
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new UnifiedChangeCoNameToTitleMigrationProcessor();
	}

}
