/*
 * Keeps, per tenant, one list of delegate synchronizers per PageObject name, each wrapping the
 * AccessTable of one experience found in that PageObject's JSON content. instantiateSynchronizers
 * builds the list on first use and stores the columns. updateSynchronizers re-reads the content
 * only when the modified stamp has changed, pushes it to every delegate, and creates delegates for
 * experiences that newly appear. Delegates call back into removeSynchronizer when their experience
 * disappears. The public instance methods synchronize on the updater, so refreshes for one tenant
 * run one at a time.
 */
package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.kernelutils.ECMMqlCommand;
import com.lanvebex.enovia.unifiedchange.kernelutils.MqlCommand;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class AccessTableUpdater {
    
    protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");

    /**
     * Keyed by the tenant of the Context; entries are never removed here.
     */
    private static Map<String, AccessTableUpdater> instantiatedUpdaters = new HashMap<>();
    
    private Map<String, List<AccessDelegateSynchronizer>> _synchronizerPerPageObject = new HashMap<>();
    /**
     * Columns given when a PageObject is first instantiated, reused to build tables for
     * experiences added later.
     */
    private Map<String, List<AccessValueItf>> _columnsPerPageObject = new HashMap<>();
    /**
     * Holds the most recently seen stamp of any PageObject. Up-to-date checks use the stamps
     * kept per PageObject name.
     */
    private String _lastModified;
    /**
     * Keyed by PageObject name; a missing entry makes the next check report the content as out of
     * date.
     */
    private Map<String, String> _lastModifiedPerPageObject = new HashMap<>();
    private ECMMqlCommand _mql;

    private AccessTableUpdater() {
           _mql = new MqlCommand();
    }

    public static AccessTableUpdater getAccessTableUpdater(Context context) {
        AccessTableUpdater updater = instantiatedUpdaters.get(context.getTenant());
        if (updater == null) {
            updater = new AccessTableUpdater();
            instantiatedUpdaters.put(context.getTenant(), updater);
        }
        return updater;
    }

    /**
     * The first call for a name creates one delegate per JSON object, in array order. Later calls
     * refresh instead and ignore the columns argument. The returned list is a copy, so callers
     * cannot change the registry through it.
     */
    public synchronized List<AccessTableSynchronizer> instantiateSynchronizers(Context context, String pageObjectName, List<AccessValueItf> columns) throws Exception {
        _log.trace("instantiateSynchronizers start : {}", pageObjectName);
        if (_synchronizerPerPageObject.containsKey(pageObjectName)) {
            updateSynchronizers(context, pageObjectName);
            return new ArrayList<>(_synchronizerPerPageObject.get(pageObjectName));
        }

        List<AccessDelegateSynchronizer> synchronizers = new ArrayList<>();
        
        String content = _mql.mqlCommand(context
                , "print PageObject $1 select $2 dump"
                , pageObjectName, "content");
        
        JsonArray mainArray = Json.createReader(new StringReader(content)).readArray();
        for (JsonObject object : mainArray.getValuesAs(JsonObject.class)) {
            AccessTable table = new AccessTable(columns);
            table.deserialize(object);
            synchronizers.add(new AccessDelegateSynchronizer(pageObjectName, table));
            _log.trace("synchronizer {} instantiated", table.getExperienceName());
        }

        // No modified stamp is recorded here, so the first updateSynchronizers call for this name
        // fetches the content again.
        _synchronizerPerPageObject.put(pageObjectName, synchronizers);
        _columnsPerPageObject.put(pageObjectName, columns);
        _log.trace("instantiateSynchronizers end : {}", pageObjectName);
        return new ArrayList<>(synchronizers);
    }
    
    /**
     * Expects instantiateSynchronizers to have registered this name first, since both the delegate
     * list and the columns are read from the maps it fills.
     */
    public synchronized void updateSynchronizers(Context context, String pageObjectName) throws Exception {
        if (checkIsUpToDate(context, pageObjectName)) {
            return;
        }
        _log.trace("is not up to date, retrieving modified content from : {}", pageObjectName);
        
        String content = _mql.mqlCommand(context, "print PageObject $1 select $2 dump",
                pageObjectName, "content");
        JsonArray mainArray = Json.createReader(new StringReader(content)).readArray();
        // Iterates over a copy because modifyTable may call removeSynchronizer, which removes
        // entries from the stored list during the loop.
        List<AccessDelegateSynchronizer> synchronizers = new ArrayList<>(_synchronizerPerPageObject.get(pageObjectName));
        for (AccessDelegateSynchronizer synchronizer : synchronizers) {
            synchronizer.modifyTable(context, mainArray);
        }
        
        // experiences present in the content that have no synchronizer yet
        Set<String> experiences = mainArray.getValuesAs(JsonObject.class).stream()
                .map(o -> o.getString("experience"))
                .collect(Collectors.toSet());
        // Subtracts the experiences still registered after the removals above. For example,
        // content A, B, C with delegates A and D leaves D removed and B and C to be created.
        experiences.removeAll(_synchronizerPerPageObject.get(pageObjectName).stream()
                .map(synchronizer -> synchronizer.getExperience())
                .collect(Collectors.toSet()));
        
        for (JsonObject object : mainArray.getValuesAs(JsonObject.class)) {
            if (!experiences.contains(object.getString("experience"))) {
                continue;
            }
            AccessTable table = new AccessTable(_columnsPerPageObject.get(pageObjectName));
            table.deserialize(object);
            _synchronizerPerPageObject.get(pageObjectName).add(new AccessDelegateSynchronizer(pageObjectName, table));
            _log.trace("synchronizer {} instantiated", table.getExperienceName());
        }
    }
    
    /**
     * Creates the list on demand; adding the same delegate twice keeps two entries.
     */
    public synchronized void addSynchronizer(String pageObjectName, AccessDelegateSynchronizer synchronizer) {
        if (!_synchronizerPerPageObject.containsKey(pageObjectName)) {
            _synchronizerPerPageObject.put(pageObjectName, new ArrayList<>());
        }
        _synchronizerPerPageObject.get(pageObjectName).add(synchronizer);
    }

    /**
     * Removes the first entry equal to the given delegate; unknown names are ignored.
     */
    public synchronized void removeSynchronizer(String pageObjectName, AccessDelegateSynchronizer synchronizer) {
        if (!_synchronizerPerPageObject.containsKey(pageObjectName)) {
            return;
        }
        _synchronizerPerPageObject.get(pageObjectName).remove(synchronizer);
    }
    
    private boolean checkIsUpToDate(Context context, String pageObjectName) throws Exception {
        String modifiedStamp = _mql.mqlCommand(context, "print PageObject $1 select $2 dump",
                pageObjectName, "modified");
        _log.trace("modifiedStamp : {}", modifiedStamp);
        _log.trace("lastModifiedStamp : {}", _lastModifiedPerPageObject.get(pageObjectName));

        // A null stored stamp never matches, so the first check per name reports out of date. The
        // new stamp is stored here, before updateSynchronizers fetches the content.
        if (modifiedStamp.equals(_lastModifiedPerPageObject.get(pageObjectName))) {
            return true;
        }
        _lastModified = modifiedStamp;
        _lastModifiedPerPageObject.put(pageObjectName, modifiedStamp);
        return false;
    }
}
