/*
 * Checks the global toolbar services of /resources/bps/menu. The passport answer is built from
 * four system properties. The profile image URL must lead to the small image file checked in on an
 * image holder linked to the creator's Person.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The global toolbar's data (/resources/bps/menu). */
public class GTBActionsMenuResourceTest {

    @Test
    public void thePlatformUrlsComeFromTheSettings() throws Exception {
        // The service reads these URLs from system properties. They are set just before the
        // request and cleared in finally so that other tests in the same JVM never see them.
        System.setProperty("3DPASSPORT", "https://passport.example/3dpassport");
        System.setProperty("SEARCH_URL", "https://search.example/federated");
        System.setProperty("SERVICE_URL", "https://space.example/3dspace");
        System.setProperty("MYAPPS_URL", "https://apps.example/myapps");
        try {
            HttpResponse<String> response = TestServer.send("GET", "/resources/bps/menu/passport", null,
                    "authorization", TestServer.basic("creator", "creator"));

            // The comparison is on the exact JSON text, so key order matters; curTenant is
            // expected empty, as this test sets nothing for it.
            assertEquals("{\"myAppsURL\":\"https://apps.example/myapps\",\"passportURL\":\"https://passport.example/3dpassport\","
                    + "\"searchURL\":\"https://search.example/federated\",\"curTenant\":\"\","
                    + "\"serviceURL\":\"https://space.example/3dspace\"}", response.body());
        } finally {
            System.clearProperty("3DPASSPORT");
            System.clearProperty("SEARCH_URL");
            System.clearProperty("SERVICE_URL");
            System.clearProperty("MYAPPS_URL");
        }
    }

    @Test
    public void theProfileImageIsTheSmallImageOfThePersonsPrimaryImage() throws Exception {
        Store store = Store.get();
        Store.Obj holder = store.create("Image Holder", "h35c-holder", "", "Image Holder", "", "creator");
        holder.attributes.put("Primary Image", "face.jpg");
        store.connect("Image Holder", holder.id, store.find("Person", "creator", null, null, null).get(0).id);
        // Both a medium and a small file are checked in, so the final assertion shows that the
        // small one is chosen.
        TestServer.checkIn(holder.id, "mxMedium Image", "face.png", "medium face");
        TestServer.checkIn(holder.id, "mxSmall Image", "face.png", "small face");

        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/menu/profileImage", null,
                "authorization", TestServer.basic("creator", "creator"));

        String url = TestServer.json(response).getString("imageURL");
        // Only the part of the answered URL from /servlet/fcs/ on is requested, so the host in it
        // does not matter; the body must be the small file's content.
        assertEquals("small face", TestServer.send("GET", url.substring(url.indexOf("/servlet/fcs/")), null).body());
    }
}
