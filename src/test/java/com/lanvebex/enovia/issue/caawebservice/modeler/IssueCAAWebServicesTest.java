package com.lanvebex.enovia.issue.caawebservice.modeler;

import java.net.http.HttpResponse;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

public class IssueCAAWebServicesTest {

    private static final String ISSUES = "/resources/v1/modeler/dsiss/issue";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, ISSUES + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void explore() throws Exception {
        Store.Obj issue = Store.get().create("Issue", "ISS-" + System.nanoTime(), "-", "Issue", "vplm", "creator");
        issue.state = "Active";
        for (String[] call : new String[][] {{"GET", "/" + issue.physicalId, null}, {"GET", "/" + issue.physicalId + "?$fields=members,affectedItems,resolvedBy,contexts,resolution", null},
                {"GET", "/00000000000000000000000000000000", null}, {"GET", "/search?$searchStr=ISS", null},
                {"POST", "", "{\"title\":\"t\"}"}, {"PATCH", "/" + issue.physicalId, "{}"}, {"POST", "/" + issue.physicalId + "/approve", "{}"}}) {
            HttpResponse<String> r = send(call[0], call[1], call[2]);
            System.out.println(call[0] + " " + call[1] + " -> " + r.statusCode() + " " + r.body());
        }
        HttpResponse<String> r = TestServer.send("GET", ISSUES + "/" + issue.physicalId, null, "Accept", "application/json");
        System.out.println("noauth -> " + r.statusCode() + " " + r.body());
        r = TestServer.send("PATCH", "/resources/v1/modeler/dsiss/issueMigration/" + issue.physicalId, "{}", "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        System.out.println("migration -> " + r.statusCode() + " " + r.body());
    }
}
