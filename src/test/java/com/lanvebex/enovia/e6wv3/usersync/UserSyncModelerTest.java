package com.lanvebex.enovia.e6wv3.usersync;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

public class UserSyncModelerTest {

    private static HttpResponse<String> synchro(String body, String signature) throws Exception {
        return TestServer.send("POST", "/resources/user-sync-v3/synchro", body, "Content-Type", "application/json",
                "Accept", "application/json", "X-3DCOMPASS", signature);
    }

    @Test
    public void probe() throws Exception {
        String body = "{\"platform\":\"OnPremise\",\"users\":[{\"id\":\"h179-user\",\"state\":\"1\"}]}";
        HttpResponse<String> r = synchro(body, UserSyncService.computeHash(body + " "));
        System.out.println(r.statusCode() + " " + r.body());
        r = synchro(body, UserSyncService.computeHash(body));
        System.out.println(r.statusCode() + " " + r.body());
        body = "{\"users\":[{\"id\":\"h179-user\",\"state\":\"1\"}]}";
        r = synchro(body, UserSyncService.computeHash(body));
        System.out.println(r.statusCode() + " " + r.body());
        r = TestServer.send("POST", "/resources/user-sync-v3/ticket", "id=h179&platform=OnPremise", "Content-Type", "application/x-www-form-urlencoded",
                "Accept", "application/json", "X-3DCOMPASS", UserSyncService.computeHash("id=h179&platform=OnPremise"));
        System.out.println(r.statusCode() + " " + r.body());
    }
}
