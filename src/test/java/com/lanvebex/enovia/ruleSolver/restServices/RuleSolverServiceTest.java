package com.lanvebex.enovia.ruleSolver.restServices;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

public class RuleSolverServiceTest {

    private static final String PATH = "/resources/rulesolver/solver";

    private static void show(HttpResponse<String> r) {
        System.out.println(r.statusCode() + " " + r.headers().map() + " [" + r.body() + "]");
    }

    @Test
    public void probe() throws Exception {
        show(TestServer.send("POST", PATH + "/create", null));
        show(TestServer.send("POST", PATH + "/initialize", "{\"solverKey\":\"\",\"jsonData\":{}}", "Content-Type", "application/json"));
        show(TestServer.send("POST", PATH + "/initialize", "{\"solverKey\":\"k\",\"jsonData\":{}}", "Content-Type", "application/json"));
        show(TestServer.send("POST", PATH + "/initialize", "{\"jsonData\":{}}", "Content-Type", "application/json"));
        show(TestServer.send("POST", PATH + "/compute", "{\"solverKey\":\"\",\"jsonMsg\":\"x\"}", "Content-Type", "application/json"));
        show(TestServer.send("POST", PATH + "/clear", "solverKey=", "Content-Type", "application/x-www-form-urlencoded"));
        show(TestServer.send("POST", PATH + "/delete", "solverKey=abc", "Content-Type", "application/x-www-form-urlencoded"));
    }
}
