/*
 * Keeps one experience's AccessTable fed from a shared PageObject by handing the work to the
 * per-tenant AccessTableUpdater. The updater parses the content once and passes the JSON array to
 * every delegate of that PageObject. When the array no longer holds this experience, the delegate
 * removes itself from both the instance cache and the updater's list.
 */
package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTableInstanceHandler;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessDelegateSynchronizer implements AccessTableSynchronizer {
    
    protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");
    
    private AccessTable _accessTable;
    private String _pageObjectName;
    private String _experience;
    
    public AccessDelegateSynchronizer(String pageObjectName, AccessTable table) {
        _accessTable = table;
        _pageObjectName = pageObjectName;
        _experience = table.getExperienceName();
    }

    public String getExperience() {
        return _experience;
    }

    @Override
    public AccessTable getAccessTable() {
        return _accessTable;
    }

    @Override
    synchronized public void update(Context context) throws Exception {
        // Refreshes every delegate registered for this PageObject, not only this one, and does
        // nothing when the stored modified stamp still matches.
        AccessTableUpdater.getAccessTableUpdater(context).updateSynchronizers(context, _pageObjectName);
    }
    
    /**
     * Takes the first object whose experience value equals this delegate's experience; later
     * duplicates are ignored.
     */
    public void modifyTable(Context context, JsonArray mainArray) throws Exception {
        boolean found = false;
        for (JsonObject obj : mainArray.getValuesAs(JsonObject.class)) {
            if (obj.getString("experience").equals(_experience)) {
                _accessTable.deserialize(obj);
                found = true;
                break;
            }
        }
        // The table keeps its previous rows and only the registrations are dropped, so later
        // lookups no longer find this experience.
        if (!found) {
            AccessTableInstanceHandler.getAccessTableInstanceHandler(context).removeSynchronizerFromCache(_experience);
            AccessTableUpdater.getAccessTableUpdater(context).removeSynchronizer(_pageObjectName, this);
        }
    }

    /**
     * Applies the object without checking its experience value.
     */
    public void modifyTable(JsonObject obj) throws Exception {
        _accessTable.deserialize(obj);
    }
}
