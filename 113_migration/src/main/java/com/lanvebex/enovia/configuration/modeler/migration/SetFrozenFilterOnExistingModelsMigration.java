/*
 * Finds Model objects, subtypes included and in any vault, whose CfgPreComputedInformation
 * interface selectable is not TRUE, and hands them to the migration framework, which passes them
 * to processors made by createObjectProcessor. init is expected to run before
 * createObjectIterator. It aborts when the interface is absent from the schema, and it reads the
 * arguments that set the test flag and the mode. The test flag then decides the name pattern of
 * the query. The query result is wrapped so the framework can iterate it.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

public class SetFrozenFilterOnExistingModelsMigration implements IDataMigration<BusinessObjectWithSelect>  {

    // Either a simulation ("Simulate") or an actual processing ("Migrate"), set from the init arguments.
    public static String _mode = "Simulate";
    private final String FROZEN_FILTER_MIGRATION = "FROZEN_FILTER_MIGRATION";
    /**
     * Set only by init; when true, the query name pattern is narrowed to names ending with the
     * ADL_ODT_UUID environment value.
     */
    private boolean _bODT_MIGRATION_TEST = false;

    /**
     * Tells the framework that objects may be processed on several threads at once.
     */
    public boolean supportMultiThreading() {
        return true;
    }

    /**
     * Each call builds a new processor, so processors on different threads share no instance.
     */
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
        return new SetFrozenFilterOnExistingModelsMigrationProcessor();
    }

    public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {

        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "createObjectIterator");
        QueryIterator objectIterator = null;

        try {

            // Loading from properties the real type names
            final String MODEL_TYPE = PropertyUtil.getSchemaProperty(context, "type_Model");

            // Selectable
            final String I_FROZEN_FILTER = "interface[CfgPreComputedInformation]";

            // physicalid is the value the processor reads from each result; name and the interface
            // selectable are fetched alongside it.
            final StringList selectList = new StringList(3);
            selectList.add("physicalid");
            selectList.add("name");
            selectList.add(I_FROZEN_FILTER);

            // Keeps only models for which the interface selectable is not TRUE.
            final String whereExpression_for_iFROZEN = "("+I_FROZEN_FILTER+" != TRUE)";
            
            String namePattern="*";
            if (_bODT_MIGRATION_TEST) {
                ConfigTrace.Trace(FROZEN_FILTER_MIGRATION,"System.getenv(\"ADL_ODT_UUID\")="+System.getenv("ADL_ODT_UUID"));
                // The pattern becomes "*" followed by the variable's value, so a value of abc
                // gives "*abc" and matches names ending in abc; an unset variable yields "*null"
                // through string concatenation.
                namePattern+=System.getenv("ADL_ODT_UUID");
                ConfigTrace.Trace(FROZEN_FILTER_MIGRATION,"Query only for specific test data having "+namePattern);
            }
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION,"Where Expr ItfCfgPreComputedInformation Not Exist="+whereExpression_for_iFROZEN);

            objectIterator = QueryParams.getParams()
                    .setTypePattern(MODEL_TYPE)
                    .setVaultPattern("*")
                    .setExpandTypes(true)
                    .setNamePattern(namePattern)
                    .setWhereExpression(whereExpression_for_iFROZEN)
                    .setSelectStatements(selectList)
                    .exec(context);
            
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "createObjectIterator Ends...");

        } catch (Exception ex) {
            // Wraps any failure with the original kept as the cause; the finally block still
            // closes the trace.
            throw new Exception(ex);

        } finally {
            ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
        }

        // Adapts the query iterator to the Iterator of BusinessObjectWithSelect that the framework
        // consumes.
        return new IteratorAdapterForBO(objectIterator);
    }

    public void init(Context context, MTParameters parameters, String[] args) throws Exception {
        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "init");
        ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "Initializing SetFrozenFilterOnExistingModelsMigration.....");

        // Checked before the arguments are parsed, so a database without the interface fails at
        // once; TraceOut is called before throwing so trace entries stay paired.
        if ( !GovernanceModelerServices.interfaceExists(context, "CfgPreComputedInformation")) {
            ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
            throw new Exception("The CfgPreComputedInformation interface does not exist in the database, hence migration process exit");
        }
        // Arguments match case-insensitively and unknown ones are ignored; because _mode is
        // static, "Migrate" switches it for every instance in the JVM, and init never sets it back
        // to "Simulate".
        if(args !=null && args.length>0) {
            for(String arg: args) {
                if("ODT_MIGRATION_TEST".equalsIgnoreCase(arg))
                    _bODT_MIGRATION_TEST=true; // Only for UNIT test
                else if("Migrate".equalsIgnoreCase(arg))
                    _mode="Migrate";
            }       
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "_bODT_MIGRATION_TEST - "+ _bODT_MIGRATION_TEST +" , _mode - "+_mode);
        }
        ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
    }
}
