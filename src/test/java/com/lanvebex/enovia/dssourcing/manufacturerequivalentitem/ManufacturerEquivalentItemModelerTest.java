/*
 * Posts an empty data array as creator to the manufacturer equivalent items endpoint and checks
 * that it is refused with status 400 and WidgetNoAccess, even though the payload holds no items.
 */
package com.lanvebex.enovia.dssourcing.manufacturerequivalentitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The manufacturer equivalent item services at /resources/v1/modeler/dssourcing/manufacturer-equivalent-items. */
public class ManufacturerEquivalentItemModelerTest {

    @Test
    public void theTargetQualificationsAreRefusedWithoutTheLicence() throws Exception {
        HttpResponse<String> response = TestServer.asCreator("POST", "/resources/v1/modeler/dssourcing/manufacturer-equivalent-items",
                "{\"data\":[]}");

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("WidgetNoAccess"));
    }
}
