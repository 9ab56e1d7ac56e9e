/*
 * Defines a data migration over configuration features that reports support for multithreading.
 * createObjectIterator queries the first revision of every object of the Configuration Feature
 * type and its subtypes, and createObjectProcessor supplies an xModelTypesMigrationProcessor for
 * them. init only reads the arguments, and must run before createObjectIterator for the test
 * switch to narrow the query. close drops two cache entries.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class xModelTypesMigration implements IDataMigration<BusinessObjectWithSelect>
{
    private static final String TRACEKEY = "com.lanvebex.enovia.configuration.modeler.migration.xModelTypesMigration";
    /**
     * Set by init when an ODT_MIGRATION_TEST argument is present; it narrows the query to test
     * data by name.
     */
    private boolean _bODT_MIGRATION_TEST = false;

    @Override
    public boolean supportMultiThreading()
    {
        return true;
    }

    @Override
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor()
    {
        return new xModelTypesMigrationProcessor();
    }


    @Override
    public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "createObjectIterator");
        QueryIterator queryIterator = null;
        try {
            final long iBeginTime = System.currentTimeMillis();
            ConfigTrace.Trace(TRACEKEY, "createObjectIterator start at : "+iBeginTime);

            Query query = new Query();

            // The type name is resolved through a schema property; setExpandType(true) includes
            // subtypes, and the where clause keeps only first revisions, so later revisions are
            // not returned.
            final String typePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
            ConfigTrace.Trace(TRACEKEY, "typePattern is : "+typePattern);
            String whereExpression = "revision==first";

            query.setBusinessObjectType(typePattern);
            query.setVaultPattern("*");
            query.setExpandType(true);
            query.setWhereExpression(whereExpression);
            if (_bODT_MIGRATION_TEST) {
                // Only objects whose name ends with the value of the ADL_ODT_UUID environment
                // variable match.
                query.setBusinessObjectName("*" + System.getenv("ADL_ODT_UUID"));
            }

            final StringList list = new StringList();
            list.add("physicalid");
            // Only physicalid is selected for each object returned.
            queryIterator = query.getIterator(context, list, (short)1024);
            if (_bODT_MIGRATION_TEST) {
                // Test mode: the query must have found the test data
                ConfigTrace.Trace(TRACEKEY, "!!!Test Data was created OK and found!!!");
                // The assert has effect only when the JVM runs with assertions enabled.
                assert queryIterator != null && queryIterator.hasNext();
            }
            final long iEndTime = System.currentTimeMillis();
            ConfigTrace.Trace(TRACEKEY, "createObjectIterator End at : "+(iEndTime-iBeginTime));
        }
        catch (Exception e) {
            // Any failure is wrapped in a new Exception and rethrown, so the TraceOut below is not
            // reached.
            throw new Exception(e);
        }
        ConfigTrace.TraceOut(TRACEKEY);
        // IteratorAdapterForBO wraps the query iterator in the Iterator type the interface
        // returns.
        return new IteratorAdapterForBO(queryIterator);
    }

    @Override
    public void init(Context context, MTParameters param, String[] args) throws Exception   {
        ConfigTrace.TraceIn(TRACEKEY, "init");
        ConfigTrace.Trace(TRACEKEY, "Initializing xModelTypesMigration.....");
        // Matching is case-insensitive and the flag is never cleared, so once set it stays set for
        // this instance.
        if (args != null && args.length > 0) {
            for (final String arg:args) {
                if ("ODT_MIGRATION_TEST".equalsIgnoreCase(arg)) {
                    _bODT_MIGRATION_TEST = true;
                }
            }
        }
        ConfigTrace.TraceOut(TRACEKEY);
    }


    @Override
    public void close(Context context){
        ConfigTrace.TraceIn(TRACEKEY, "close");
        // Code to cleanup objects from cache
        try {
            // Both removals share one try, so an exception from the first skips the second.
            CacheUtil.removeCacheObject(context, "XMODELTYPE_MIGRATION_PLM_EXCHANGEDATA");
            CacheUtil.removeCacheObject(context, "XMODELTYPE_MIGRATION_PATH_DATA");
        } catch (Exception e) {
            // Lets ignore and move on
        }
        ConfigTrace.TraceOut(TRACEKEY);
    }
}
