/* Stand-in for the PLM platform's navigation handle tools of the structure-view services: handles on the store's objects and connections. */
package com.lanvebex.delmia.ppr.nav.utils;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import matrix.db.Context;
import matrix.db.Store;

public class NavBusUtil {

    /** The handle on the store's object of that id; null where there is none. */
    public static INavBusObject getNavBusObject(Context context, String id) {
        try {
            return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new Oxid(id, null, BaseKind.businessobject));
        } catch (Exception e) {
            return null;
        }
    }

    /** The handle on the store's connection of that id; null where there is none. */
    public static INavBusConnection getNavBusConnectionObject(Context context, String id) {
        try {
            return NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, new Oxid(id, null, BaseKind.connection));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPhysicalIdFromNavBusObject(INavBus navBus) {
        return navBus instanceof IOxIdentifiable ? ((IOxIdentifiable) navBus).getOxid().getPhysicalid() : null;
    }

    /** Whether the id is one of a business object of the store (not of a connection). */
    public static boolean isNavBusObject(Context context, String id) {
        return Store.get().object(id) != null;
    }

    /** The physical id of the object at the from-end of the store's connection; null where there is none. */
    public static String getFromPhysicalIdForConnectionObject(Context context, String id) {
        Store.Rel rel = Store.get().rel(id);
        Store.Obj from = rel == null ? null : Store.get().object(rel.from);
        return from == null ? null : from.physicalId;
    }

    /** The store's connections of the type (or a type deriving from it) that lead to the object of that id (its where-used). */
    public static java.util.List<INavBusConnection> whereUsed(Context context, String id, String relType) {
        java.util.List<INavBusConnection> result = new java.util.ArrayList<>();
        Store.Obj obj = id == null ? null : Store.get().object(id);
        if (obj == null)
            return result;
        for (Store.Rel rel : Store.get().rels(obj.id, null, false)) {
            boolean kind = false;
            for (String type = rel.type; type != null && !type.isEmpty() && !kind; type = Store.get().parentType(type))
                kind = type.equals(relType);
            if (kind) {
                INavBusConnection connection = getNavBusConnectionObject(context, rel.id);
                if (connection != null)
                    result.add(connection);
            }
        }
        return result;
    }
}
