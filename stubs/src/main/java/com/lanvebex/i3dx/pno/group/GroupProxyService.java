/* Stand-in for the platform's user group proxies: the Group Proxy object of the store named after the group's URI. */
package com.lanvebex.i3dx.pno.group;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class GroupProxyService {

    /** The selects of the group proxy of the URI; throws where the store holds none. */
    public static BusinessObjectWithSelect getGroupByURI(Context context, String uri, StringList selects) throws MatrixException {
        Store store = Store.get();
        for (Store.Obj proxy : store.find(store.schemaName("type_GroupProxy"), uri, null, null, null)) {
            if (proxy.name.equals(uri)) {
                Map<String, String> data = new HashMap<>();
                for (String select : selects) {
                    String value = store.select(proxy, select);
                    if (value != null) {
                        data.put(select, value);
                    }
                }
                return new BusinessObjectWithSelect(proxy.id, data, new HashMap<>());
            }
        }
        throw new MatrixException("No group proxy for '" + uri + "'");
    }
}
