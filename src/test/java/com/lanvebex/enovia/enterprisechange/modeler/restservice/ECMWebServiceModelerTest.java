package com.lanvebex.enovia.enterprisechange.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import start.TestServer;

/**
 * The enterprise change application /resources/ecm/modeler: the applicability of change orders and decisions. Reading
 * it needs the configuration and change licences, which the platform stand-in refuses.
 */
public class ECMWebServiceModelerTest {

    /**
     * Every request is made as user creator, with the given password, and sends and accepts JSON.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    private static String newObject(String type) throws Exception {
        DomainObject object = DomainObject.newInstance(new Context(""));
        // The nanoTime suffix keeps each name unique, because the revision is always "-". The
        // policy is Formal Change and the vault is vplm.
        object.createObject(new Context(""), type, type.replace(' ', '-') + "-" + System.nanoTime(), "-", "Formal Change", "vplm");
        object.setState(new Context(""), "Propose"); // a new formal change starts in its policy's first state
        return object.getObjectId();
    }

    @Test
    public void theApplicabilityOfAChangeOrderStopsAtTheLicence() throws Exception {
        String id = newObject("Change Order");
        // The pid: prefix addresses the order by the object id returned at creation.
        HttpResponse<String> response = send("GET", "/resources/ecm/modeler/changeorder/pid:" + id + "/getapplicability", null, "creator");
        assertEquals(response.body(), 500, response.statusCode());
        // A licence refusal comes back as 500, with errorID 1 and the NoLicenseToGetApplicability
        // key in the body.
        assertTrue(response.body(), response.body().contains("\"errorID\":1") && response.body().contains("NoLicenseToGetApplicability"));
    }
}
