package com.lanvebex.enovia.teamengineering.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The team engineering queries at /resources/vplmte. */
public class TEWebServicesQueryTest {

    /**
     * The password is a parameter so that badRequest can send a wrong one.
     */
    private static HttpResponse<String> get(String path, String password) throws Exception {
        return TestServer.send("GET", "/resources/vplmte" + path, null, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json");
    }

    @Test
    public void theProjectsOfAnObjectComeFromItsOwnership() throws Exception {
        // The object is created in the store before the query, so the lookup finds it.
        Store.get().create("VPMReference", "h312-prd-1", "A", "VPLM_SMB", "vplm", "creator");
        HttpResponse<String> response = get("/getbusprjov?type=VPMReference&name=h312-prd-1&revision=A", "creator");
        assertEquals(200, response.statusCode());
        // Project answers must not be cached.
        assertTrue(response.headers().firstValue("Cache-Control").orElse("").contains("no-cache"));
        // the store gives objects no project: both selects (project, ownership.project) are empty
        assertEquals("{\"Projects\":\",\"}", response.body());
    }

    /**
     * A project is a role of the platform: the one an object is in. The service reads its name, properties and maturity at
     * once; the store keeps no properties nor maturity of this project, so they come back empty.
     */
    @Test
    public void theProjectThatAnObjectIsInIsAnsweredByItsName() throws Exception {
        // nanoTime keeps the project and object names unique, so objects left by earlier runs in
        // the same store cannot join the answer.
        String project = "h026-Project-" + System.nanoTime();
        Store.get().create("VPMReference", "h026-prd-" + System.nanoTime(), "A", "VPLM_SMB", "vplm", "creator").project = project;

        HttpResponse<String> response = get("/getpropertiesfromprj?project=" + project, "creator");

        assertEquals(200, response.statusCode());
        assertEquals("[{\"name\":\"" + project + "\",\"solution\":\"\",\"family\":\"\",\"maturity\":\"\"}]", response.body());
    }

    @Test
    public void aFailedQueryAnswersEmptyNotAnError() throws Exception {
        HttpResponse<String> noObject = get("/getbusprjov?type=VPMReference&name=h312-none&revision=A", "creator");
        assertEquals(200, noObject.statusCode());
        // A missing object gives an empty string, with no comma. A found object with empty
        // projects gives ",".
        assertEquals("{\"Projects\":\"\"}", noObject.body());
        // no object is in that project: the role is not found
        HttpResponse<String> noProject = get("/getpropertiesfromprj?project=h312-Project", "creator");
        assertEquals(200, noProject.statusCode());
        assertEquals("[]", noProject.body());
    }

    @Test
    public void anEmptyParameterIsABadRequestNamedInOrder() throws Exception {
        // Parameters are checked in the order type, name, revision, and the first missing one is
        // named. Asking with only a name reports the type.
        assertEquals("{\"code\":\"JHG231000\",\"message\":\"Empty prj input detected\"}",
                badRequest("/getpropertiesfromprj"));
        assertEquals("{\"code\":\"JHG231000\",\"message\":\"Empty type input detected\"}",
                badRequest("/getbusprjov?name=n"));
        assertEquals("{\"code\":\"JHG231000\",\"message\":\"Empty name input detected\"}",
                badRequest("/getbusprjov?type=t&revision=r"));
        assertEquals("{\"code\":\"JHG231000\",\"message\":\"Empty revision input detected\"}",
                badRequest("/getbusprjov?type=t&name=n"));
    }

    /**
     * The password is wrong, yet the answer is 400 naming the parameter, so parameters are checked
     * before the login.
     */
    private static String badRequest(String path) throws Exception {
        HttpResponse<String> response = get(path, "wrong");
        assertEquals(400, response.statusCode());
        return response.body();
    }
}
