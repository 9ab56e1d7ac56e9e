/*
 * Collects objects of the two schema types resolved from the type_Variant and
 * type_VariabilityGroup properties, subtypes included and from all vaults. It passes them, with
 * their physicalid and type, to SetVariabilityAllocationProcessor instances on the framework's
 * threads. init runs first and reads the arguments; the test flag and the UUID it takes from the
 * environment shape the name filter that getDataForMigration applies later. createObjectIterator
 * runs that query, and if the query returns null it falls back to getEmptyQuery instead of
 * adapting null.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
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

public class SetVariabilityAllocationProcess implements
IDataMigration<BusinessObjectWithSelect> {

    private static final String TRACEKEY = "SetVariabilityAllocationProcess";
    private boolean _bODT_MIGRATION_TEST = false;
    private boolean _dataMigration = false;
    /**
     * Holds the ADL_ODT_UUID environment value read in init; it is used as a name suffix only when
     * the test flag is set.
     */
    private String ODT_UUID=null;

    /**
     * Allows parallel processing; each worker gets its own processor from createObjectProcessor.
     */
    public boolean supportMultiThreading() {
        return true;
    }

    /**
     * Creates an instance of SetVariabilityAllocationProcessor
     *
     * @see
     *com.calnera.datamigration.mt.IDataMigration#createObjectProcessor()
     */
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
        return new SetVariabilityAllocationProcessor();
    }

    /**
     * @param context the database context.
     * @return Iterator<BusinessObjectWithSelect>, using IteratorAdapterForBO
     * @see
     * com.calnera.datamigration.mt.IDataMigration#createObjectIterator(Context)
     */
    public Iterator<BusinessObjectWithSelect> createObjectIterator(
            Context context) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "createObjectIterator");
        QueryIterator objectIterator = null;
        try {
            // The start time lets the end trace report elapsed milliseconds; a start of 1000 and
            // an end of 1250 logs 250.
            long nStartTime = System.currentTimeMillis();
            ConfigTrace.Trace(TRACEKEY,"SetVariabilityAllocationProcess - createObjectIterator starts....");
            objectIterator = getDataForMigration(context);
            ConfigTrace.Trace(TRACEKEY,"SetVariabilityAllocationProcess - createObjectIterator ends : " + (System.currentTimeMillis() - nStartTime));
        } catch (final Exception e) {
            // Any query failure is rethrown wrapped, with the original as its cause.
            throw new Exception(e);
        }
        // Guarantees the adapter is built over a query iterator rather than over null.
        if (objectIterator == null)
            objectIterator = getEmptyQuery( context);

        ConfigTrace.TraceOut(TRACEKEY);
        return new IteratorAdapterForBO(objectIterator);
    }

    /**
     * @param args arguments; "dataMigration" stops the scan, "ODT_MIGRATION_TEST"
     *restricts the query to the test data.
     */
    public void init(Context context, MTParameters params, String[] args)
            throws Exception {

        ConfigTrace.TraceIn(TRACEKEY, "init");
        try {

            // Arguments are compared case-insensitively; because scanning stops at the first
            // "dataMigration", an "ODT_MIGRATION_TEST" placed after it is never applied.
            if ((args != null) && (args.length > 0)) {
                int i=0;
                for (final String arg: args) {
                    if("dataMigration".equalsIgnoreCase(arg)) {
                        _dataMigration = true;
                        break;
                    }else if("ODT_MIGRATION_TEST".equalsIgnoreCase(arg)) {
                        _bODT_MIGRATION_TEST = true;
                        // The UUID is read once here and reused by getDataForMigration; if the
                        // variable is unset, it stays null.
                        ODT_UUID= System.getenv("ADL_ODT_UUID");
                        ConfigTrace.Trace(TRACEKEY, "VariabilityAllocationProcess - ODT_UUID="+ODT_UUID);
                    }
                    i++;
                }
            }
        } catch (final Exception e) {
            throw new Exception(e);
        }

        ConfigTrace.TraceOut(TRACEKEY);

    }

    public void close(Context context) {
        ConfigTrace.TraceIn(TRACEKEY, "close");

        ConfigTrace.TraceOut(TRACEKEY);
    }

    /**
     * Builds a query whose type and vault pattern are both the literal SetVariabilityAllocation,
     * without subtype expansion, and selects only name.
     */
    private QueryIterator getEmptyQuery(final Context context) throws Exception {

        ConfigTrace.TraceIn(TRACEKEY, "getEmptyQuery");
        Query query = null;
        QueryIterator _objectIterator = null;
        try {
            query = new Query();

            final String SCHEMA = "SetVariabilityAllocation";
            query.setBusinessObjectType(SCHEMA);
            query.setVaultPattern(SCHEMA);
            query.setExpandType(false);

            final StringList selectables = new StringList("name");

            _objectIterator = query.getIterator(context, selectables,
                    (short) 1024);
        } catch (final Exception e) {
            throw new Exception(e);
        }

        ConfigTrace.TraceOut(TRACEKEY);
        return _objectIterator;

    }

    private QueryIterator getDataForMigration(final Context context)
    throws Exception {

        ConfigTrace.TraceIn(TRACEKEY, "getDataForMigration");
        QueryIterator _objectIterator = null;
        try {
            long nStartTime = System.currentTimeMillis();
            ConfigTrace.Trace(TRACEKEY,"getDataForMigration starts....");
            Query query = null;
            query = new Query();
            // The two resolved type names are joined with a comma into one type pattern;
            // properties resolving to A and B give "A,B".
            final String iOSMInstanceOnV5R = PropertyUtil.getSchemaProperty(context, "type_Variant")+","+PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");

            ConfigTrace.Trace(TRACEKEY,"typePattern is : " +iOSMInstanceOnV5R);

            query.setBusinessObjectType(iOSMInstanceOnV5R);

            query.setVaultPattern("*");
            // Type expansion lets subtypes of either type match too.
            query.setExpandType(true);

            if(_bODT_MIGRATION_TEST) {
                // Names must end with the UUID; with a null UUID, the pattern becomes "*null".
                query.setBusinessObjectName("*" +  ODT_UUID );
            }

            final StringList selectables = new StringList();
            // physicalid and type are the values the processor receives for each object.
            selectables.add("physicalid");
            selectables.add("type");

            _objectIterator = query.getIterator(context, selectables,
                    (short) 1024);
            if (_bODT_MIGRATION_TEST) {
                ConfigTrace.Trace(TRACEKEY,"!!!Test Data was created OK and found!!!");
                // The assertion takes effect only when the JVM runs with assertions enabled, and
                // it checks that at least one test object matched.
                assert _objectIterator != null && _objectIterator.hasNext();
            }
            ConfigTrace.Trace(TRACEKEY,"getDataForMigration Ends : " + (System.currentTimeMillis() - nStartTime));
        } catch (final Exception e) {
            throw new Exception(e);
        }

        ConfigTrace.TraceOut(TRACEKEY);
        return _objectIterator;
    }
}
