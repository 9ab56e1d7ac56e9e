/*
 * Selects the objects for the date migration. createObjectIterator resolves the Change type's
 * schema name and queries every object of that type. In one pass it fetches the physical id, seven
 * legacy date attributes and four type.kindof flags. UnifiedChangeDatesMigrationProcessor reads
 * exactly these select keys, so a key added or renamed here must change there too. If the type
 * does not resolve, an empty iterator is returned and the migration does nothing.
 */
package com.calnera.plmql;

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

public class UnifiedChangeDatesMigration implements IDataMigration<BusinessObjectWithSelect> {

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context ctx) throws Exception {
        String soChangeType = PropertyUtil.getSchemaProperty(ctx, "type_Change");
        // A null, empty or unchanged symbolic key counts as unresolved.
        if(soChangeType != null && !soChangeType.isEmpty() && !soChangeType.equals("type_Change")) {
			StringList stlBusSelect = new StringList();	
			stlBusSelect.add("physicalid");									
			stlBusSelect.add("attribute[Actual Start Date]");
			stlBusSelect.add("attribute[Estimated Start Date]");
			stlBusSelect.add("attribute[Actual Completion Date]");
			stlBusSelect.add("attribute[Estimated Completion Date]");
			stlBusSelect.add("attribute[Actual End Date]");
			stlBusSelect.add("attribute[Estimated End Date]");
			stlBusSelect.add("attribute[Resolution Date]");
			// The kindof flags let the processor pick a date mapping for each object without
			// another database call.
			stlBusSelect.add("type.kindof[Issue]");
			stlBusSelect.add("type.kindof[Change Action]");
			stlBusSelect.add("type.kindof[Change Order]");
			stlBusSelect.add("type.kindof[Change Request]");
			Query query = new Query();
			query.setBusinessObjectType(soChangeType);
			QueryIterator queryIterator = query.getIterator(ctx, stlBusSelect, (short)1024);
			return new IteratorAdapterForBO(queryIterator);
        }
        return new ArrayList<BusinessObjectWithSelect>().iterator();
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new UnifiedChangeDatesMigrationProcessor();
	}

}
