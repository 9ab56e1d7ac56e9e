/*
 * Rewrites the element types stored on paths during a data migration, for a given list of path
 * owner ids. init loads a cached map from path owner id to pre-fetched path data and builds two
 * fixed type lists. process walks each owner's paths and asks getNewType for the current type of
 * the object or connection each element points to. It then issues MQL "mod path" commands to set
 * element 0, and element 1 when present, to those types. init must run before process, because
 * process reads the map and lists that init fills.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathWithSelect;

class xModelTypesPathMigrationOnPremiseProcessor implements IDataMigrationProcessor<String> {

    private final static String TRACEKEY = "com.lanvebex.enovia.configuration.modeler.migration.xModelTypesPathMigrationOnPremiseProcessor";
    /**
     * Types that block an update when either element resolves to one of them; init also adds them
     * to _ootbNewTypes.
     */
    private Set<String> _CGRCOSubTypeList = null;
    /**
     * Keyed by path owner id; each value is a list of paths whose select data must include id,
     * element[0|1].type and element[0|1].physicalid.
     */
    private Map<String, List<PathWithSelect>> _pathOwnerToDataMap = null;
    /**
     * Element types treated as already migrated, for which getNewType returns "" so the element is
     * never rewritten.
     */
    private List<String> _ootbNewTypes = null;
    public xModelTypesPathMigrationOnPremiseProcessor() {
        ConfigTrace.TraceIn(TRACEKEY, "Default", "xModelTypesPathMigrationOnPremiseProcessor");
        ConfigTrace.TraceOut(TRACEKEY);
    }

    /**
     * The arguments are only traced, not kept.
     */
    public xModelTypesPathMigrationOnPremiseProcessor(String args[]) {
        ConfigTrace.TraceIn(TRACEKEY, "xModelTypesPathMigrationOnPremiseProcessor");
        ConfigTrace.Trace(TRACEKEY, "args: " + Arrays.asList(args));
        ConfigTrace.TraceOut(TRACEKEY);
    }

    public void init(Context context)
            throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "init");
        ConfigTrace.Trace(TRACEKEY, "Initializing xModelTypesPathMigrationOnPremiseProcessor...");
        // Reads whatever an earlier step stored under this cache key; the cast is unchecked, so a
        // value of another shape fails only later, in process.
        _pathOwnerToDataMap = (Map<String, List<PathWithSelect>>) CacheUtil.getCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_DATA");
        // With nothing cached, an empty map makes process skip every owner without error.
        if (null == _pathOwnerToDataMap) {
            _pathOwnerToDataMap = new HashMap<String, List<PathWithSelect>>();
        }
        _CGRCOSubTypeList = new HashSet<>();
        _CGRCOSubTypeList.add("Channel");
        _CGRCOSubTypeList.add("Customer Choice");
        _CGRCOSubTypeList.add("Size");
        _CGRCOSubTypeList.add("BOM Trim Size");

        _ootbNewTypes = new ArrayList<>();
        _ootbNewTypes.add("Variant");
        _ootbNewTypes.add("Variant Value");
        _ootbNewTypes.add("Variant Values");
        _ootbNewTypes.add("Variability Option");
        _ootbNewTypes.add("Variability Group");
        _ootbNewTypes.add("Variant Parameter");
        _ootbNewTypes.add("Grouped Variability Criteria");
        // The sub-types count as new types too, so an element already of one of them is left
        // alone.
        _ootbNewTypes.addAll(_CGRCOSubTypeList);

        ConfigTrace.TraceOut(TRACEKEY);
    }

    public void close(Context context) {
        ConfigTrace.TraceIn(TRACEKEY, "close");
        ConfigTrace.TraceOut(TRACEKEY);
    }

    public void process(Context context, List<String> pathOwnerPIDList) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "process");
        long begin =  System.currentTimeMillis();
        ConfigTrace.Trace(TRACEKEY, "Processing start... at : " + begin);
        ConfigTrace.Trace(TRACEKEY, "Processing starts.... : " + Thread.currentThread().getName());
        ConfigTrace.Trace(TRACEKEY, "pathOwnerPIDList.size().... : " + pathOwnerPIDList.size());
        if (pathOwnerPIDList != null && pathOwnerPIDList.size() > 0) {  }
        Set<String> migratedPathPIDList = new HashSet();
        Map<String, String> migratedTypeList = new HashMap<String, String>();
        // Raw List because the map values are cast to PathWithSelect one by one below.
        List pathDataList = null;
        List<String> eltTypes = null;
        List<String> eltPIDList = null;
        int cnt = 0;
        int unused = 0;
        // For each path owner whose paths may need an element type change
        for(String pathOwnerPid : pathOwnerPIDList) {
            cnt++;
            ConfigTrace.Trace(TRACEKEY, "processing... " + cnt + ": " + pathOwnerPid);
            // Owners with no entry or an empty list are skipped silently.
            pathDataList = _pathOwnerToDataMap.get(pathOwnerPid);
            if (pathDataList != null && pathDataList.size() > 0) {
                eltTypes = new ArrayList<>();
                eltPIDList = new ArrayList<>();
                // Update the element types of each path
                for (final Object pathObj : pathDataList) {
                    final PathWithSelect path = (PathWithSelect) pathObj;
                    final String pathId = path.getSelectData("id");
                    ConfigTrace.Trace(TRACEKEY, "path id: " + pathId);
                    final String elt0Type = path.getSelectData("element[0].type");
                    final String elt0PID = path.getSelectData("element[0].physicalid");
                    final String elt1Type = path.getSelectData("element[1].type");
                    final String elt1PID = path.getSelectData("element[1].physicalid");
                    ConfigTrace.Trace(TRACEKEY, "path element 0 type: " + elt0Type);
                    ConfigTrace.Trace(TRACEKEY, "path element 0 pid: " + elt0PID);
                    ConfigTrace.Trace(TRACEKEY, "path element 1 type: " + elt1Type);
                    ConfigTrace.Trace(TRACEKEY, "path element 1 pid: " + elt1PID);
                    // Element 0 drives the decision: nothing on the path is modified unless
                    // element 0 resolves to a usable new type.
                    boolean processElt0 = false;
                    String newElt0Type = "";
                    String newElt1Type = "";

                    if (elt0Type != null && !elt0Type.isEmpty()) {
                        newElt0Type = getNewType(context, elt0PID, elt0Type);
                        // Example: element 0 typed "Configuration Feature" whose object now reads
                        // "Variant" gives processElt0 true; if the object reads "Channel", the
                        // path is skipped.
                        if (!newElt0Type.isEmpty() && !_CGRCOSubTypeList.contains(newElt0Type))
                            processElt0 = true;
                        else {
                            ConfigTrace.Trace(TRACEKEY,"No update - skipped...................: " + pathId + "\t-\ttype="+elt0Type);
                        }
                    }
                    // For a two-element path, both elements are written only when both resolve; if
                    // element 1 yields "" or a sub-type, element 0 is not written either.
                    if (processElt0 && (elt1Type != null && !elt1Type.isEmpty())) {
                        newElt1Type = getNewType(context, elt1PID, elt1Type);
                        if (!newElt1Type.isEmpty() && !_CGRCOSubTypeList.contains(newElt1Type)) {
                            MqlUtil.mqlCommand(context, "mod path $1 element $2 type $3", new String[] { pathId, "0", newElt0Type });
                            ConfigTrace.Trace(TRACEKEY, "Updated - Path pid=" + pathId + "\t-\ttype=" + elt0Type + "\t-\tnew type=" + newElt0Type );
                            MqlUtil.mqlCommand(context, "mod path $1 element $2 type $3", new String[] { pathId, "1", newElt1Type });
                            ConfigTrace.Trace(TRACEKEY, "Updated - Path pid=" + pathId + "\t-\ttype=" + elt1Type + "\t-\tnew type=" + newElt1Type );
                        } else {
                            ConfigTrace.Trace(TRACEKEY,"No update - skipped...................: " + pathId + "\t-\ttype="+elt0Type);
                            ConfigTrace.Trace(TRACEKEY,"No update - Skipped...................: " + pathId + "\t-\ttype="+elt1Type);
                        }
                    } else if (processElt0 && (elt1Type == null || elt1Type.isEmpty())) {
                        MqlUtil.mqlCommand(context, "mod path $1 element $2 type $3", new String[] { pathId, "0", newElt0Type });
                        ConfigTrace.Trace(TRACEKEY, "Updated - Path pid=" + pathId + "\t-\ttype=" + elt0Type + "\t-\tnew type=" + newElt0Type );
                    }

                } // for paths

            } //if data

        }// for pathowner

        long end =  System.currentTimeMillis();
        // end now holds elapsed milliseconds since begin, not a timestamp.
        end = end - begin;
        ConfigTrace.Trace(TRACEKEY, "Processing end... at : " + end);
        ConfigTrace.Trace(TRACEKEY, "Processing ends.... : " + Thread.currentThread().getName());
        ConfigTrace.TraceOut(TRACEKEY);
    }

    /**
     * Returns the type the referenced object or connection has now, or "" to mean "do not update".
     * Three old types are recognised, and every other type yields "".
     */
    private String getNewType(final Context context, final String pid, final String type) throws Exception {
        ConfigTrace.TraceIn(TRACEKEY, "getNewType");
        boolean useObjectLookup = true;
        String newType = "";
        ConfigTrace.Trace(TRACEKEY,"getNewType - current pid=" + pid + " \t type=" + type);

        // Objects already of the new OOTB types need no change
        if(_ootbNewTypes.contains(type)) {
            return "";
        }

        switch(type)
        {
            // Sets the flag and falls through into the shared body, so the connection is looked up
            // by query rather than as a DomainObject.
            case "Configuration Options":
                // a connection: its type is read with a query instead of an object lookup
                useObjectLookup = false;
            // These two share the object lookup: when the object with this physical id does not
            // exist, newType stays "".
            case "Configuration Option":
            case "Configuration Feature":
                try
                {
                    if(useObjectLookup) {
                        final DomainObject dObj = new DomainObject(pid);
                        if(dObj.exists(context)) {
                            newType = dObj.getInfo(context, "type");
                        }
                    }
                    else
                    {
                        // Queries connections of type "Configuration Options" matching the
                        // physical id, and uses the command's returned text as the new type as is.
                        newType = MqlUtil.mqlCommand(context, "query connection type $1 where $2", "Configuration Options", "physicalid==" + pid);
                        if ((newType == null) || (newType.isEmpty())) {
                            ConfigTrace.Trace(TRACEKEY, "connection does not exist=" + pid );
                        }
                    }
                }
                catch (Exception exp)
                {
                    // Lookup failures are swallowed; newType stays "", so the caller leaves the
                    // element unchanged and migration continues.
                    exp.printStackTrace();
                    ConfigTrace.Trace(TRACEKEY,"Exception Error: Could not find type for: " + pid);
                }
                break;
            default:
                ConfigTrace.Trace(TRACEKEY,"ERROR: " + type + " is not recognized for object " + pid + " !!!");
                // An unrecognised type returns "" here, so such elements are never rewritten.
                return newType;
        }
        ConfigTrace.Trace(TRACEKEY,"getNewType - newType=" + newType);
        ConfigTrace.TraceOut(TRACEKEY);
        // Guards against a null result from the lookups, since the caller calls isEmpty on the
        // value.
        return newType != null ? newType : "";
    }
}
