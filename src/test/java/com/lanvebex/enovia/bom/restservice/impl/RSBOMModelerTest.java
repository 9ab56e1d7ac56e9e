/*
 * Reaches the EBOM service of a part by two routes, an HTTP GET on the REST path and a direct run
 * of the getBOM program with packed service parameters, and checks that both are refused for the
 * creator user. The HTTP route must answer 400 with a fixed JSON error body. The program route
 * must throw a MatrixException whose message names the foundation user exception and its no-access
 * key.
 */
package com.lanvebex.enovia.bom.restservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;
import start.TestServer;

/** The EBOM of a part at /resources/v2/BOMModeler/EBOM, and its service program: both run behind the foundation licence. */
public class RSBOMModelerTest {

    @Test
    public void theBomIsRefusedWithoutTheFoundationLicence() throws Exception {
        // The creator user logs in with basic authentication and asks for JSON.
        HttpResponse<String> response = TestServer.send("GET", "/resources/v2/BOMModeler/EBOM/123", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // The whole body is compared as one string, so any change in key order, spacing or the
        // empty data and definitions arrays fails the test.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }

    @Test
    public void theServiceProgramExpandsOnlyPastTheFoundationLicence() throws Exception {
        // The wheel is linked to a rim by an EBOM connection, so the refusal is not caused by an
        // empty structure.
        Store.Obj wheel = Store.get().create("Part", "h016-bom-wheel", "A", "EC Part", "vplm", "creator");
        Store.get().connect("EBOM", wheel.id, Store.get().create("Part", "h016-bom-rim", "A", "EC Part", "vplm", "creator").id);
        ServiceParameters parameters = new ServiceParameters();
        Datacollection root = new Datacollection();
        Dataobject object = new Dataobject();
        // The root data object names the wheel by its physical id, not by its store id.
        object.setId(wheel.physicalId);
        root.getDataobjects().add(object);
        parameters.setDatacollection(root);
        try {
            Runner.run(RSBOMService.class.getName(), "getBOM", JPO.packArgs(parameters));
            // Reached only if getBOM returns normally.
            fail("The EBOM was expanded without the foundation licence");
        } catch (MatrixException e) {
            assertEquals("com.lanvebex.enovia.e6wv2.foundation.FoundationUserException: emxFoundation.Widget.Error.WidgetNoAccess",
                    e.getMessage());
        }
    }
}
