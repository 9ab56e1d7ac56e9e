package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The index fetch of /resources/compare: the expand request it writes (with a comment and unquoted names) is read,
 * and the expand goes to the index, which holds nothing here (README: search and indexes find nothing).
 */
public class CompareIndexWebServiceTest {

    @Test
    public void theFetchOfAModelAsksTheIndexToExpandIt() throws Exception {
        // A VPMReference is fetched through the index.
        Store.Obj model = Store.get().create("VPMReference", "h106-index-1", "A", "", "", "creator");
        HttpResponse<String> response = TestServer.send("GET", "/resources/compare/index/fetchModelsFromIndex?objectIds=" + model.physicalId,
                null, "Authorization", TestServer.basic("creator", "creator"));
        // The index holds no paths for the root, so the fetch fails with 500. The body carries the
        // failure message.
        assertEquals(500, response.statusCode());
        // the index's answer for a root it does not hold carries no paths
        assertEquals("Index fetch failed:: JSONObject[\"root\"] not found.", response.body());
    }
}
