/*
 * Stand-in for the PLM platform's logical-definition (dslog) services: creation of logical references and instances
 * of the corpus types (dslog:...) in the store. A corpus type stands for the back-end type of its type card (the
 * payload's own "type" where it names one); a reference is an object of the store, an instance a connection from its
 * parent reference to its reference. The payload's "attributes" are written to the new object or connection, the mask
 * keys (title, description, name ...) as the PLM entity's (instance's) attributes behind them in the CRUD provider's
 * key map. It declares no length limit for titles and names (0).
 */
package com.lanvebex.catia.xapps.dslog.util.db;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public final class FLDataAccess {

    private FLDataAccess() {
    }

    /** Creates a reference of the type (source: the reference it is made for) and answers its physical id. */
    public static String createReferenceItem(Context context, String source, String type, JsonObject attributes) throws ENOXException {
        Store store = Store.get();
        String backEndType = backEndType(context, type, attributes);
        List<String> policies = store.policies(backEndType);
        synchronized (store) {
            Store.Obj obj = store.create(backEndType, "", "", policies.isEmpty() ? "" : policies.get(0), context.getVault().getName(),
                    context.getUser());
            obj.name = obj.physicalId;
            write(attributes, obj.attributes, CommonCRUDProvider.ENTITY_KEYS);
            return obj.physicalId;
        }
    }

    /** Creates a reference of the type for each payload, in their order (rootId: the reference they are made for). */
    public static List<String> createReferenceItems(Context context, String rootId, String type, JsonObject[] attributes) throws ENOXException {
        List<String> ids = new ArrayList<>();
        for (JsonObject each : attributes)
            ids.add(createReferenceItem(context, rootId, type, each));
        return ids;
    }

    /** Creates an instance of the type of the reference under the parent reference and answers its physical id. */
    public static String createInstance(Context context, String type, String parentId, String referenceId, JsonObject attributes) throws ENOXException {
        Store store = Store.get();
        String backEndType = backEndType(context, type, null);
        synchronized (store) {
            Store.Obj parent = store.object(parentId);
            Store.Obj reference = store.object(referenceId);
            if (parent == null || reference == null)
                throw new ENOXException(400, "No logical reference '" + (parent == null ? parentId : referenceId) + "'");
            Store.Rel rel = store.connect(backEndType, parent.id, reference.id, context.getUser());
            write(attributes, rel.attributes, CommonCRUDProvider.INSTANCE_KEYS);
            return rel.physicalId;
        }
    }

    public static int getRefTitleMaxLength(Context context) throws ENOXException {
        return 0;
    }

    public static int getInstanceTitleMaxLength(Context context) throws ENOXException {
        return 0;
    }

    /** The payload's own type where it names one, else the back-end type of the corpus type; a type without one is refused. */
    private static String backEndType(Context context, String type, JsonObject payload) throws ENOXException {
        if (payload != null && payload.get("type") instanceof JsonString)
            return payload.getString("type");
        String backEndType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(
                ENOXContextManager.getContextManager().getXContext(context), type);
        if (backEndType == null)
            throw new ENOXException(400, "The type " + type + " is not known");
        return backEndType;
    }

    private static void write(JsonObject payload, Map<String, String> attributes, Map<String, String> keys) {
        JsonValue values = payload == null ? null : payload.get("attributes");
        if (!(values instanceof JsonObject))
            return;
        ((JsonObject) values).forEach((key, value) -> attributes.put(CommonCRUDProvider.attributeName(keys, key),
                value instanceof JsonString ? ((JsonString) value).getString() : value.toString()));
    }
}
