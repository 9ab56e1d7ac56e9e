/* Stand-in for the PLM platform's browse services: the attributes of the store's objects. */
package com.lanvebex.platform.model.services;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IAttributesAccess;

import matrix.db.Store;

public class BrowseServicesProvider {

    public static IAttributesAccess getAttributesAccessServices() {
        return (context, oxid, options) -> {
            Store.Obj obj = Store.get().object(oxid.getPhysicalid());
            if (obj == null) {
                throw new CommonWebException("", new String[] {oxid.getPhysicalid()},
                        "No business object with id '" + oxid.getPhysicalid() + "'");
            }
            Map<String, Object> attributes = new LinkedHashMap<>(obj.attributes);
            attributes.put("physicalid", obj.physicalId);
            attributes.put("type", obj.type);
            return attributes;
        };
    }
}
