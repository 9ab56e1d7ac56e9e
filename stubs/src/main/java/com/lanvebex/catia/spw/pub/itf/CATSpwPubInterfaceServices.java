/*
 * Stand-in for the PLM platform's space-planning services: the space connection manager. A space connection is a
 * connection of type SPPConnection in the store, from the "from" end (an object or a connection) to the "to" object.
 */
package com.lanvebex.catia.spw.pub.itf;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.catia.spw.pub.data.CATSpwNavigationResultRecord;
import com.lanvebex.catia.spw.pub.data.CATSpwSppConnectionPrepRecord;

import matrix.db.Context;
import matrix.db.Store;

public final class CATSpwPubInterfaceServices {

    private static final String SPP_CONNECTION = "SPPConnection";

    private CATSpwPubInterfaceServices() {
    }

    public static ICATSpwPubSPPConnectionManager getPubSPPConnectionManager() {
        return new ICATSpwPubSPPConnectionManager() {

            @Override
            public List<CATSpwNavigationResultRecord> navigateSPPConnections(Context context, List<String> physicalIds) {
                Store store = Store.get();
                List<CATSpwNavigationResultRecord> records = new ArrayList<>();
                for (Store.Rel rel : store.rels(SPP_CONNECTION)) {
                    if (physicalIds.contains(rel.from) || physicalIds.contains(rel.to)
                            || physicalIds.contains(physicalId(store, rel.from)) || physicalIds.contains(physicalId(store, rel.to))) {
                        Store.Obj to = store.object(rel.to);
                        records.add(new CATSpwNavigationResultRecord(physicalId(store, rel.from), physicalId(store, rel.to),
                                to == null ? null : to.type, rel.physicalId, SPP_CONNECTION));
                    }
                }
                return records;
            }

            @Override
            public List<String> createSPPConnections(Context context, List<CATSpwSppConnectionPrepRecord> records) {
                Store store = Store.get();
                List<String> made = new ArrayList<>();
                for (CATSpwSppConnectionPrepRecord record : records) {
                    String from = id(store, record.getFromId());
                    String to = id(store, record.getToId());
                    if (from != null && to != null) {
                        made.add(store.connect(SPP_CONNECTION, from, to, context.getUser()).physicalId);
                    }
                }
                return made;
            }

            @Override
            public List<String> deleteSPPConnections(Context context, List<String> connectionIds) {
                Store store = Store.get();
                List<String> deleted = new ArrayList<>();
                for (String connectionId : connectionIds) {
                    Store.Rel rel = store.rel(connectionId);
                    if (rel != null && SPP_CONNECTION.equals(rel.type)) {
                        store.disconnect(rel.id, context.getUser());
                        deleted.add(connectionId);
                    }
                }
                return deleted;
            }
        };
    }

    /** The store id of an object or connection given by id or physical id; null where there is none. */
    private static String id(Store store, String id) {
        Store.Obj obj = store.object(id);
        if (obj != null) {
            return obj.id;
        }
        Store.Rel rel = store.rel(id);
        return rel == null ? null : rel.id;
    }

    /** The physical id of the object or connection of that store id. */
    private static String physicalId(Store store, String id) {
        Store.Obj obj = store.object(id);
        if (obj != null) {
            return obj.physicalId;
        }
        Store.Rel rel = store.rel(id);
        return rel == null ? id : rel.physicalId;
    }
}
