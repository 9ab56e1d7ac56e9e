/* Stand-in for the PLM platform's model expansion services: the connections of the store. */
package com.lanvebex.platform.model.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Store;

public class MdExpandBaseServicesProvider {

    public static IMdExpandBaseServices getMdExpandBaseServices() {
        return (context, objects, relationship) -> {
            Map<INavBusObject, List<INavBusConnection>> connections = new LinkedHashMap<>();
            for (INavBusObject object : objects) {
                List<INavBusConnection> from = new ArrayList<>();
                for (Store.Rel rel : Store.get().rels(((NavigationServicesProvider.NavBusObject) object).objectId, null, true)) {
                    if (isKindOf(rel.type, relationship.getName())) {
                        from.add(NavigationServicesProvider.connection(rel.id));
                    }
                }
                connections.put(object, from);
            }
            return connections;
        };
    }

    private static boolean isKindOf(String type, String parent) {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(parent)) {
                return true;
            }
        }
        return false;
    }
}
