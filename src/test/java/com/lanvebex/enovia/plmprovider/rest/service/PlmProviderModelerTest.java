package com.lanvebex.enovia.plmprovider.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The provider services at /resources/plmprovider: each hands its request to a program of the platform
 * (jpo.plmprovider.*), which no class of the build holds, so the stand-in runner runs nothing for it.
 */
public class PlmProviderModelerTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void aFileReceiptIsHandedToTheProgramAndItsStatusWrapped() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/plmprovider/file/moveFileToVault",
                "<fileReceipt><receipt>R-100</receipt></fileReceipt>", "authorization", AUTH,
                "content-type", "application/xml");
        assertEquals(200, response.statusCode());
        assertEquals("<results>null</results>", response.body());
    }

    @Test
    public void theCountOfAQueryIsWrapped() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/plmprovider/query/getCount",
                "<queryRequest/>", "authorization", AUTH, "content-type", "application/xml");
        assertEquals(200, response.statusCode());
        assertEquals("<results>0</results>", response.body());
    }

    @Test
    public void aRequestWithoutAUserIsRefused() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/plmprovider/file/getFiles",
                "<fileRequest/>", "content-type", "application/xml");
        assertEquals(500, response.statusCode());
    }

    @Test
    public void aProgramThatAnswersNothingGivesNoContent() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/plmprovider/metaData/getMetaInfo?language=en",
                null, "authorization", AUTH);
        assertEquals(204, response.statusCode());
    }
}
