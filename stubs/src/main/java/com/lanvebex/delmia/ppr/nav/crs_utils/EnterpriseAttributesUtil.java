/* Stand-in for the PLM platform's enterprise attribute tools of the structure-view services (attributes of an object's enterprise interfaces). */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class EnterpriseAttributesUtil {

    /** The attributes of the object that the interface gives it (name: value), from the store; empty when it has not that interface. */
    public static ENOXJsonObjectBuilder getEnterpriseAttributeForInterface(Context context, String id, String interfaceName) {
        ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
        Store.Obj obj = Store.get().object(id);
        if (obj == null || !obj.interfaces.contains(interfaceName))
            return output;
        String prefix = interfaceName + ".";
        for (Map.Entry<String, String> attribute : obj.attributes.entrySet()) {
            if (attribute.getKey().startsWith(prefix))
                output.add(attribute.getKey().substring(prefix.length()), attribute.getValue());
        }
        return output;
    }

    /** Adds each enterprise attribute of the map to the CRUD entry; the stand-in checks no values: all are valid. */
    @SuppressWarnings("unchecked")
    public static Pair<Boolean, String> addEnterpriseAttributesToCRUDMapFromAttributesMap(Context context, Map<String, Object> attributes,
            Map<String, ?> crudMap) {
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            List<Object> values = new ArrayList<>();
            values.add(attribute.getValue());
            ((Map<String, Object>) crudMap).put(attribute.getKey(), values);
        }
        return new Pair<>(true, "");
    }

    /** Adds the payload's enterprise attributes to the CRUD entry: the stand-in knows no enterprise attributes of a payload, so none. */
    public static void addEnterpriseAttributesToCRUDMapFromPayload(Context context, Object xContext, jakarta.json.JsonObject payload,
            Map<String, ?> crudMap) throws Exception {
    }

    /** The definitions of the attributes of an enterprise interface: the store keeps no attribute definitions per interface, so none. */
    public static List<Map<String, Object>> getEnterpriseAttributeDefinition(Context context, String interfaceName) {
        return new ArrayList<>();
    }
}
