/* Stand-in for the PLM platform's connection authoring services: creates instances (connections) between objects. */
package com.lanvebex.platform.model.itf;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import matrix.db.Context;

public interface IConnectionAuthoringServices {

    /** Creates one connection a wrapper, in their order; where one cannot be made, none is. */
    List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connections, Object unused,
            Hashtable<?, ?> customizedParameters) throws CommonWebException;

    /** Creates one connection from the object to the other, with the interfaces and attribute values; the other arguments change nothing here. */
    default INavBusConnection insert(Context context, INavBusObject from, INavBusObject to, Object unused1, Set<String> interfaces,
            Hashtable<?, ?> attributes, Object unused2, Object unused3) throws CommonWebException {
        return insert(context, java.util.Collections.singletonList(new NavBusConnectionWrapperInfo(from, to, interfaces, attributes)), null,
                null).get(0);
    }

    /**
     * Replaces the object that the connection (an instance) leads to by this one, and sets the attribute values given
     * (under the attributes' full names); the connection keeps its id. The other arguments change nothing here.
     */
    default INavBusConnection replace(Context context, INavBusObject object, Object unused1, INavBusConnection connection,
            Hashtable<?, ?> attributes, Object unused2, Object unused3) throws CommonWebException {
        matrix.db.Store store = matrix.db.Store.get();
        String relId = ((IOxIdentifiable) connection).getOxid().getPhysicalid();
        synchronized (store) {
            matrix.db.Store.Rel rel = store.rel(relId);
            matrix.db.Store.Obj obj = store.object(((IOxIdentifiable) object).getOxid().getPhysicalid());
            if (rel == null || obj == null) {
                throw new CommonWebException("", new String[] {relId}, "No connection or object to replace with");
            }
            rel = store.moveTo(rel.id, obj.id);
            if (attributes != null) {
                for (java.util.Map.Entry<?, ?> attribute : attributes.entrySet()) {
                    rel.attributes.put(attribute.getKey().toString(), String.valueOf(attribute.getValue()));
                }
            }
            store.record(rel.id, context.getUser(), "modify");
        }
        try {
            return com.lanvebex.platform.model.services.NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context,
                    ((IOxIdentifiable) connection).getOxid());
        } catch (matrix.util.MatrixException e) {
            throw new CommonWebException("", new String[] {relId}, e.getMessage());
        }
    }

    /** Deletes the connections; how many were deleted. The other argument changes nothing here. */
    default int delete(Context context, List<INavBusConnection> connections, Object unused) throws CommonWebException {
        matrix.db.Store store = matrix.db.Store.get();
        int deleted = 0;
        synchronized (store) {
            for (INavBusConnection connection : connections) {
                matrix.db.Store.Rel rel = store.rel(((IOxIdentifiable) connection).getOxid().getPhysicalid());
                if (rel != null) {
                    store.disconnect(rel.id, context.getUser());
                    deleted++;
                }
            }
        }
        return deleted;
    }
}
