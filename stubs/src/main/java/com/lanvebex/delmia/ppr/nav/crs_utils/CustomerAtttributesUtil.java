/* Stand-in for the PLM platform's customer attribute tools of the structure-view services (attributes of a customer interface). */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class CustomerAtttributesUtil {

    /** Adds the customer attributes to the CRUD entry, each under interface.attribute; an interface the store does not know is refused. */
    @SuppressWarnings("unchecked")
    public static Pair<Boolean, String> addCustomerAttributesToCRUDMapFromAttributesMap(Context context, Map<String, Object> attributes,
            Map<String, ?> crudMap, String interfaceName) {
        if (interfaceName == null || !Store.get().hasInterface(interfaceName))
            return new Pair<>(false, "INVALID_INTERFACE: " + interfaceName);
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            List<Object> values = new ArrayList<>();
            values.add(attribute.getValue());
            ((Map<String, Object>) crudMap).put(interfaceName + "." + attribute.getKey(), values);
        }
        return new Pair<>(true, "");
    }

    /** Adds the payload's customer attributes (its "customerAttributes" object, name: value) to the CRUD entry, each under its own name. */
    @SuppressWarnings("unchecked")
    public static void addCustomerAttributesToCRUDMapFromPayload(Context context, jakarta.json.JsonObject payload, Map<String, ?> crudMap,
            String type) throws Exception {
        if (payload == null || !(payload.get("customerAttributes") instanceof jakarta.json.JsonObject))
            return;
        for (Map.Entry<String, jakarta.json.JsonValue> attribute : payload.getJsonObject("customerAttributes").entrySet()) {
            List<Object> values = new ArrayList<>();
            values.add(com.lanvebex.delmia.ppr.nav.utils.JsonUtil.convertJsonValueToObject(attribute.getValue()));
            ((Map<String, Object>) crudMap).put(attribute.getKey(), values);
        }
    }

    /** Adds the interfaces (specialized extensions) to the store's object; an object the store does not hold is refused. */
    @SuppressWarnings("rawtypes")
    public static void addSpecializedExtensions(Context context, String id, List extensions) throws Exception {
        Store.Obj obj = Store.get().object(id);
        if (obj == null)
            throw new Exception("No business object with id '" + id + "'");
        for (Object extension : extensions) {
            if (extension != null && !obj.interfaces.contains(extension.toString()))
                obj.interfaces.add(extension.toString());
        }
    }
}
