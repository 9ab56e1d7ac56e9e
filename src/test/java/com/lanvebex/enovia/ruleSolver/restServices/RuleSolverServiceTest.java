/*
 * Posts to the solver operations create, initialize, compute, clear and delete through TestServer,
 * with no Authorization header, and checks status, body and content type. initialize and compute
 * take a JSON body holding solverKey; clear and delete take a form body. An empty key is answered
 * 200, a missing or ill-typed input is answered 500 with a message object, and create or a
 * non-empty key fails with 500 naming the native solver class ConfiguratorSolverManagerJNI.
 */
package com.lanvebex.enovia.ruleSolver.restServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The rule solver service at /resources/rulesolver/solver. The solver engine is the platform's native library,
 * which cannot be had here: every call that reaches it fails; calls without a solver key never reach it.
 */
public class RuleSolverServiceTest {

    /**
     * Each operation is appended to this base path, e.g. "/create" gives
     * /resources/rulesolver/solver/create.
     */
    private static final String PATH = "/resources/rulesolver/solver";

    /**
     * Sends a JSON body; used for initialize and compute.
     */
    private static HttpResponse<String> json(String operation, String body) throws Exception {
        return TestServer.send("POST", PATH + operation, body, "Content-Type", "application/json");
    }

    /**
     * Sends a URL-encoded form body; used for clear and delete, whose key is a form field.
     */
    private static HttpResponse<String> form(String operation, String body) throws Exception {
        return TestServer.send("POST", PATH + operation, body, "Content-Type", "application/x-www-form-urlencoded");
    }

    @Test
    public void createNeedsTheNativeSolverEngine() throws Exception {
        // create is sent with no body and no content type; its 500 body names the JNI call it
        // failed in, getSolverManager.
        HttpResponse<String> response = TestServer.send("POST", PATH + "/create", null);
        assertEquals(500, response.statusCode());
        assertTrue(response.body(), response.body().contains("ConfiguratorSolverManagerJNI.getSolverManager"));
    }

    @Test
    public void anEmptySolverKeyIsANoOpAnsweredOk() throws Exception {
        // jsonData is an object holding an empty ruleset array, and the key is the empty string.
        HttpResponse<String> initialized = json("/initialize", "{\"solverKey\":\"\",\"jsonData\":{\"ruleset\":[]}}");
        assertEquals(200, initialized.statusCode());
        assertEquals("{}", initialized.body());
        // The answer is typed application/ds-json although the request was sent as
        // application/json.
        assertEquals("application/ds-json", initialized.headers().firstValue("Content-Type").orElse(null));
        // compute answers the engine's raw answer, empty here
        HttpResponse<String> computed = json("/compute", "{\"solverKey\":\"\",\"jsonMsg\":\"{}\"}");
        assertEquals(200, computed.statusCode());
        assertEquals("", computed.body());
        // clear and delete take the key as a form parameter, "" when it is not sent
        HttpResponse<String> cleared = form("/clear", "");
        assertEquals(200, cleared.statusCode());
        assertEquals("{}", cleared.body());
        HttpResponse<String> deleted = form("/delete", "solverKey=");
        assertEquals(200, deleted.statusCode());
        assertEquals("{}", deleted.body());
    }

    @Test
    public void aMissingOrWrongInputIsAnErrorWithItsMessage() throws Exception {
        // A missing solverKey field fails, while an empty one is accepted.
        HttpResponse<String> noKey = json("/initialize", "{\"jsonData\":{}}");
        assertEquals(500, noKey.statusCode());
        assertTrue(noKey.body(), noKey.body().startsWith("{\"message\":\""));
        // jsonData given as a string instead of an object fails the same way.
        HttpResponse<String> dataNotAnObject = json("/initialize", "{\"solverKey\":\"\",\"jsonData\":\"rules\"}");
        assertEquals(500, dataNotAnObject.statusCode());
        assertTrue(dataNotAnObject.body(), dataNotAnObject.body().startsWith("{\"message\":\""));
        // compute without jsonMsg fails even with the empty key; jsonMsg is itself a string
        // holding JSON, as in the successful call.
        HttpResponse<String> noMessage = json("/compute", "{\"solverKey\":\"\"}");
        assertEquals(500, noMessage.statusCode());
        assertTrue(noMessage.body(), noMessage.body().startsWith("{\"message\":\""));
        // compute takes plain JSON only
        HttpResponse<String> dsJson = TestServer.send("POST", PATH + "/compute", "{\"solverKey\":\"\",\"jsonMsg\":\"{}\"}",
                "Content-Type", "application/ds-json");
        // The same body that succeeds as application/json is refused with 415 under
        // application/ds-json.
        assertEquals(415, dsJson.statusCode());
    }

    @Test
    public void aSolverKeyReachesTheNativeEngine() throws Exception {
        // Any non-empty key, here solver-h312, goes to the engine; the check only needs the body
        // to name the JNI class.
        HttpResponse<String> initialized = json("/initialize", "{\"solverKey\":\"solver-h312\",\"jsonData\":{}}");
        assertEquals(500, initialized.statusCode());
        assertTrue(initialized.body(), initialized.body().contains("ConfiguratorSolverManagerJNI"));
        HttpResponse<String> deleted = form("/delete", "solverKey=solver-h312");
        assertEquals(500, deleted.statusCode());
        assertTrue(deleted.body(), deleted.body().contains("ConfiguratorSolverManagerJNI"));
    }
}
