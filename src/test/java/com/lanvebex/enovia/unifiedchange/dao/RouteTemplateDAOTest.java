/*
 * Checks that RouteTemplateDAO.load hands its holder a fresh list of templates on every call,
 * including an empty one. In the Store, a Disposition is connected to a Route Template by an
 * Object Route relationship. A dynamic proxy implements the holder: it answers getPhysicalId with
 * the disposition's physical id and copies the list given to initializeRouteTemplate into held.
 * One load, a disconnect, and a second load must take held from one entry to none.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

public class RouteTemplateDAOTest {

    @Test
    public void aReloadAfterTheLastTemplateIsDisconnectedEmptiesTheHoldersList() throws Exception {
        // The UUID suffix keeps the names unique in the Store, which is shared by every test.
        Store.Obj disposition = Store.get().create("Disposition", "rtd-" + UUID.randomUUID(), "-", "Disposition", "vplm", "creator");
        Store.Obj template = Store.get().create("Route Template", "rtd-" + UUID.randomUUID(), "-", "Route Template", "vplm", "creator");
        Store.Rel link = Store.get().connect("Object Route", disposition.id, template.id);
        List<Object> held = new ArrayList<>();
        // Any other holder method returns null. Clearing before addAll makes held show only the
        // latest list passed in.
        BasicCommonHolder.RouteTemplateHolder holder = (BasicCommonHolder.RouteTemplateHolder) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { BasicCommonHolder.RouteTemplateHolder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getPhysicalId")) {
                        return disposition.physicalId;
                    }
                    if (method.getName().equals("initializeRouteTemplate")) {
                        held.clear();
                        held.addAll((List<?>) args[0]);
                    }
                    return null;
                });
        RouteTemplateDAO dao = new RouteTemplateDAO(holder);
        Context context = new Context("");

        dao.load(context);
        assertEquals(1, held.size());
        // Held would keep its one entry if the second load skipped initializeRouteTemplate once no
        // template is connected.
        Store.get().disconnect(link.id);
        dao.load(context);
        assertEquals(0, held.size());
    }
}
