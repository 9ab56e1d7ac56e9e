/*
 * Processes one batch of model objects handed over by the migration framework, in list order. For
 * each object it reads the physicalid selected by the iterator query, builds a Model from it and
 * asks that model to compute and store its frozen evolution lists. The constructors, init and
 * close only write trace entries and keep no state between calls.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

class SetFrozenFilterOnExistingModelsMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

    private final String FROZEN_FILTER_MIGRATION = "FROZEN_FILTER_MIGRATION";

    /**
     * Used by createObjectProcessor; it stores nothing and only traces.
     */
    public SetFrozenFilterOnExistingModelsMigrationProcessor() {
        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "SetFrozenFilterOnExistingModelsMigrationProcessor");
        ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
    }

    /**
     * Only traces each argument; nothing is kept.
     */
    public SetFrozenFilterOnExistingModelsMigrationProcessor(final String[] args) {
        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "SetFrozenFilterOnExistingModelsMigrationProcessor");
        if ((null != args) && (args.length > 0)) {
            Arrays.stream(args).forEach(arg -> ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "arg: " + arg));
        }
        ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
    }

    public void init(Context context) throws Exception {
        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "init");
        ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "Initializing SetFrozenFilterOnExistingModelsMigrationProcessor...");
        ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
    }
    
    public void close(Context context) {
        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "close");
        ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "Closing SetFrozenFilterOnExistingModelsMigrationProcessor...");
        ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
    }

    public void process(Context context, List<BusinessObjectWithSelect> objlist) throws Exception {

        ConfigTrace.TraceIn(FROZEN_FILTER_MIGRATION, "process");
        
        try {
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "Processing starts.... : "+Thread.currentThread().getName());
            
            final StringList selectMdlNodeIndex = new StringList(4);
            selectMdlNodeIndex.add("name");
            selectMdlNodeIndex.add("revision");
            selectMdlNodeIndex.add("physicalid");
            selectMdlNodeIndex.add("attribute[Node Index]");
            selectMdlNodeIndex.add("attribute[Derivation Level]");
            selectMdlNodeIndex.add("attribute[Child Node Available Index]");
            
            final ConfigFilterBinaryServices configFilterBinaryServices = new ConfigFilterBinaryServices();

            // loop counts the objects handled so far for the trace; the first object logs
            // "processing... 1: " followed by its physicalid.
            int loop=0;
            String model="";
            Model mdlInstance= null;
            // An empty list skips the loop, and only the start and end traces are written.
            for (BusinessObjectWithSelect bws : objlist) {
                loop++;
                // Depends on physicalid being in the select list of the iterator query; a new
                // Model is built for each object.
                model = bws.getSelectData("physicalid"); 
                ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "processing... "+loop+": "+model);
                mdlInstance= new Model( model );
                // A failure here leaves the later objects in the list unprocessed, because the
                // exception leaves the loop.
                mdlInstance.computeAndSetFrozenEvolutionLists(context);

            }
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION, "Processing ends.... : "+Thread.currentThread().getName());
            
        } catch (Exception ex) {
            // The same exception is rethrown unwrapped, so the caller sees its original type;
            // finally closes the trace either way.
            ConfigTrace.Trace(FROZEN_FILTER_MIGRATION,"ERROR : process - "+ex.getMessage());
            throw ex;
        } finally {
            ConfigTrace.TraceOut(FROZEN_FILTER_MIGRATION);
        }
    }
}
