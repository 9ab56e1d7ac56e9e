/*
 * Stand-in for the PLM platform's logical-definition (dslog) services: the public authoring implementation a dslog
 * authoring implementation extends. It knows no corpus type, so it creates no reference or instance (none); deleting
 * instances disconnects the store's connections of those ids.
 */
package com.lanvebex.catia.xapps.dslog.V1.implementations;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.catia.xapps.dslog.interfaces.IdslogAuthoringPUBLIC;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;

public class dslogAuthoringImplPUBLIC extends dslogImplBase implements IdslogAuthoringPUBLIC {

    @Override
    public List<String> createLogicalReferences(Context context, JsonObject input) throws ENOXException {
        return new ArrayList<>();
    }

    @Override
    public List<String> createLogicalInstances(Context context, String itemId, JsonObject input) throws ENOXException {
        return new ArrayList<>();
    }

    @Override
    public ENOXJsonObjectBuilder deleteLogicalInstances(Context context, JsonArray instanceIds) throws ENOXException {
        Store store = Store.get();
        for (int i = 0; i < instanceIds.size(); i++) {
            Store.Rel instance = store.rel(instanceIds.getString(i));
            if (instance != null) {
                store.disconnect(instance.id, context.getUser());
            }
        }
        return new ENOXJsonObjectBuilder();
    }
}
