/*
 * Feeds the framework the Proposed Activity objects whose inherited access must be rebuilt.
 * createObjectIterator resolves the Proposed Activity type through its schema property. When that
 * works, it queries every object of the type with the values the processor needs; otherwise it
 * returns an empty iterator. Each batch goes to a new
 * UnifiedChangeProposedActivityAccessMigrationProcessor, and batches may run on several threads.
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

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedActivityAccessMigration implements IDataMigration<BusinessObjectWithSelect> {
    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeProposedActivityAccessMigration");

    @Override
    public boolean supportMultiThreading() {
            return true;
    }

    @Override
    public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
            _log.debug("createObjectIterator start at : " + System.currentTimeMillis());
            String typeProposedActivitySchemaProperty = PropertyUtil.getSchemaProperty(context, "type_ProposedActivity");

            // A null, empty or unchanged key means the type is not registered, so no query runs.
            if(typeProposedActivitySchemaProperty != null && !typeProposedActivitySchemaProperty.isEmpty() && !typeProposedActivitySchemaProperty.equals("type_ProposedActivity")) { 

                    Query proposedActivitySearchQuery = new Query();
                    proposedActivitySearchQuery.setBusinessObjectType(typeProposedActivitySchemaProperty);
                    StringList selectables = new StringList();
                    selectables.add("id");
                    // The processor searches "access" for the "FromRelationshipKernel" comment,
                    // and it uses "composer" as the grantor in its remove and add commands.
                    selectables.add("access");
                    selectables.add("composer");
                    // Tests whether the object on the from end of a relationship into the activity
                    // is a kind of Change Action. The processor uses this only to order its work.
                    selectables.add("to.from.type.kindof[Change Action]");

                    QueryIterator queryIterator = proposedActivitySearchQuery.getIterator(context, selectables, (short)1024);
                    return new IteratorAdapterForBO(queryIterator); 


            } else {
                    // With an empty iterator no batch is produced.
                    return new ArrayList<BusinessObjectWithSelect>().iterator();
            }
    }

    @Override
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
            return new UnifiedChangeProposedActivityAccessMigrationProcessor();
    }
}
