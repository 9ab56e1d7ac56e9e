/*
 * Checks that the physical id service of /resources/bps answers a JSON array of physical ids in
 * the order the object ids were posted, not in the order the objects were created.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The BPS application at /resources/bps (BPSModeler), served by the server start. */
public class BPSModelerTest {

    @Test
    public void thePhysicalIdsOfObjectsAreAnsweredInTheirOrder() throws Exception {
        // The nanoTime suffix keeps each run's part names distinct in the shared store.
        Store.Obj first = Store.get().create("Part", "bps-first-" + System.nanoTime(), "A", "", "", "creator");
        Store.Obj second = Store.get().create("Part", "bps-second-" + System.nanoTime(), "A", "", "", "creator");

        // The ids are sent second before first, so the expected array shows the request's order is
        // kept.
        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/physicalids?oid_list=" + second.id + ","
                + first.id, null, "authorization", TestServer.basic("creator", "creator"));

        assertEquals(200, response.statusCode());
        assertEquals("[\"" + second.physicalId + "\",\"" + first.physicalId + "\"]", response.body());
    }
}
