/* Stand-in for the PLM platform's navigation services: navigation handles on the objects and connections of the store. */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;
import matrix.db.Store;

public class NavigationServicesProvider implements INavBusProvider {

    public static NavigationServicesProvider getNavBusProvider() {
        return new NavigationServicesProvider();
    }

    @Override
    public INavBusObject createNavBusObject(Context context, Oxid oxid) throws CommonWebException, matrix.util.MatrixException {
        return object(oxid.getPhysicalid());
    }

    @Override
    public INavBusConnection createNavBusConnection(Context context, Oxid oxid) throws CommonWebException, matrix.util.MatrixException {
        return connection(oxid.getPhysicalid());
    }

    /** The handle of each connection, by its Oxid. */
    public java.util.Map<Oxid, INavBusConnection> createNavBusConnections(Context context, java.util.List<Oxid> oxids)
            throws CommonWebException, matrix.util.MatrixException {
        java.util.Map<Oxid, INavBusConnection> connections = new java.util.LinkedHashMap<>();
        for (Oxid oxid : oxids) {
            connections.put(oxid, connection(oxid.getPhysicalid()));
        }
        return connections;
    }

    /** The handle on the store's object of that id; throws where there is none. */
    static NavBusObject object(String id) throws CommonWebException {
        Store.Obj obj = Store.get().object(id);
        if (obj == null) {
            throw new CommonWebException("", new String[] {id}, "No business object with id '" + id + "'");
        }
        return new NavBusObject(new Oxid(obj.physicalId, obj.type, BaseKind.businessobject), obj.id);
    }

    /** The handle on the store's connection of that id; throws where there is none. */
    static NavBusConnection connection(String id) throws CommonWebException {
        Store.Rel rel = Store.get().rel(id);
        if (rel == null) {
            throw new CommonWebException("", new String[] {id}, "No connection with id '" + id + "'");
        }
        return new NavBusConnection(new Oxid(rel.physicalId, rel.type, BaseKind.connection), rel.from, rel.to);
    }

    /** An object handle, equal to any other handle on the same object. */
    static final class NavBusObject implements INavBusObject, IOxIdentifiable, com.lanvebex.platform.model.itf.nav.IUniversalNavBus {
        private final Oxid oxid;
        final String objectId;

        NavBusObject(Oxid oxid, String objectId) {
            this.oxid = oxid;
            this.objectId = objectId;
        }

        @Override
        public Oxid getOxid() {
            return oxid;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NavBusObject && ((NavBusObject) other).oxid.equals(oxid);
        }

        @Override
        public int hashCode() {
            return oxid.hashCode();
        }
    }

    /** A connection handle, equal to any other handle on the same connection. */
    static final class NavBusConnection implements INavBusConnection, IOxIdentifiable {
        private final Oxid oxid;
        private final String fromId;
        private final String toId;

        NavBusConnection(Oxid oxid, String fromId, String toId) {
            this.oxid = oxid;
            this.fromId = fromId;
            this.toId = toId;
        }

        /** The object at the from-end; null where the store no longer holds it. */
        @Override
        public INavBusObject getFrom() {
            try {
                return object(fromId);
            } catch (CommonWebException e) {
                return null;
            }
        }

        @Override
        public Oxid getOxid() {
            return oxid;
        }

        /** The object at the to-end; null where the store no longer holds it. */
        @Override
        public INavBusObject getTo() {
            try {
                return object(toId);
            } catch (CommonWebException e) {
                return null;
            }
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof NavBusConnection && ((NavBusConnection) other).oxid.equals(oxid);
        }

        @Override
        public int hashCode() {
            return oxid.hashCode();
        }
    }
}
