/* Stand-in for the PLM platform's manufacturing CRUD tools on 3DSpace: where an object is used, from the store. */
package com.lanvebex.delmia.crud.corpus.threed_space.tools.services;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.Store;

public class DELMIACRUD3DSpaceCommonServices {

    /** The connections of that type that end at the object (its instances), as handles. */
    public static List<INavBusConnection> whereUsed(Context context, String id, String instanceType) {
        List<INavBusConnection> used = new ArrayList<>();
        Store.Obj obj = Store.get().object(id);
        if (obj == null)
            return used;
        for (Store.Rel rel : Store.get().rels(obj.id, instanceType, false)) {
            INavBusConnection connection = NavBusUtil.getNavBusConnectionObject(context, rel.id);
            if (connection != null)
                used.add(connection);
        }
        return used;
    }
}
