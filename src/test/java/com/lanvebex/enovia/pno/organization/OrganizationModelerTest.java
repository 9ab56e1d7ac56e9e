package com.lanvebex.enovia.pno.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The organizations modeler (javax) at /resources/v1/modeler/organizations: it hands each request to the e6w service bps.organization. */
public class OrganizationModelerTest {

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void probe() throws Exception {
        for (String[] r : new String[][] {{"GET", "/resources/v1/modeler/organizations", null}, {"GET", "/resources/v1/modeler/organizations/help", null},
                {"GET", "/resources/v1/modeler/organizations/host", null}, {"POST", "/resources/v1/modeler/organizations/company", "{\"data\":[{\"dataelements\":{\"title\":\"x\"}}]}"},
                {"POST", "/resources/v1/modeler/organizations/company", "{\"data\":["}, {"PATCH", "/resources/v1/modeler/organizations/host", "{}"},
                {"GET", "/resources/v1/modeler/organizations/abc/plants", null}}) {
            HttpResponse<String> response = send(r[0], r[1], r[2], "creator");
            System.out.println(r[0] + " " + r[1] + " -> " + response.statusCode() + " " + response.body());
        }
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/organizations", null, "bad");
        System.out.println(response.statusCode() + " " + response.body());
    }
}
