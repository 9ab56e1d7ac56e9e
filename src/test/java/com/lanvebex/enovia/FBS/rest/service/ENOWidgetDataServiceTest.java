/*
 * Exercises the widget data service over HTTP as user creator: each test builds objects through
 * Store.get(), which the server then reads, and sends a request through TestServer. It then checks
 * the reply body, mostly as one exact string. The post helper turns alternating name and value
 * arguments into a URL-encoded form body and adds the authorization and form content-type headers,
 * so a test gives only the path under the service and its fields.
 */
package com.lanvebex.enovia.FBS.rest.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.json.Json;

import org.junit.Test;

import com.lanvebex.enovia.bps.widget.UIWidget;

import matrix.db.Store;
import start.TestServer;

/** The widget data of /resources/ENO/ENOWidgetDataService: objects by type, by program, and their details. */
public class ENOWidgetDataServiceTest {

    /**
     * Basic authorization value for user creator with password creator, sent with every request of
     * this class.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /**
     * pairs holds field names at even positions and their values at odd ones; an odd count makes
     * pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static HttpResponse<String> post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only values are URL-encoded as UTF-8 and names go in unchanged, so ("filterList",
            // "name == gadget-b") becomes filterList=name+%3D%3D+gadget-b.
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return TestServer.send("POST", "/resources/ENO/ENOWidgetDataService" + path, form.toString(), "authorization", AUTH,
                "content-type", "application/x-www-form-urlencoded");
    }

    @Test
    public void theObjectsOfATypeAreReadWithTheFilterAsTheirWhereClause() throws Exception {
        // The nanoTime suffix gives a type that no other object has, so the query can only find
        // the two gadgets made here.
        String type = "ENO Gadget " + System.nanoTime();
        Store.get().create(type, "gadget-a", "A", "", "", "creator");
        Store.Obj b = Store.get().create(type, "gadget-b", "A", "", "", "creator");
        b.attributes.put("Title", "Gadget B");
        String reader = "{\"viewID\":\"gadgets\",\"lang\":\"en\",\"widgetDataReader\":{\"typeName\":\"" + type
                + "\",\"widgetAttributeReaderObj\":[{\"AttributeName\":\"attribute[Title]\",\"adminType\":\"false\"}]}}";

        // Both objects have the type, so only the filter, used as the where clause, keeps gadget-a
        // out of the reply.
        HttpResponse<String> response = post("/ENOGenericDataService", "webServiceObject", reader, "filterList", "name == gadget-b");

        // The result is keyed by the viewID; each row holds the requested attribute values first,
        // then physicalid, id and name in that order, matching attributeNames.
        assertEquals("{\"WebServiceResult\":[{\"gadgets\":{\"data\":{\"attributeValues\":[[\"Gadget B\",\"" + b.physicalId
                + "\",\"" + b.id + "\",\"gadget-b\"]],\"attributeNames\":[\"attribute[Title]\",\"physicalid\",\"id\",\"name\"]},"
                + "\"tags\":{},\"localize\":{}}}]}", response.body());
    }

    @Test
    public void onlyAProgramOfTheBuildIsInvokedForTheData() throws Exception {
        HttpResponse<String> refused = post("/ENOGenericDataService", "webServiceObject",
                "{\"viewID\":\"v\",\"lang\":\"en\",\"jpoName\":\"emxNoSuchProgram:getData\"}");
        // A program that does not exist is answered with status 500 and no data.
        assertEquals(500, refused.statusCode());

        // jpoName names a class and a method joined by a colon; here it is a class from the
        // classpath, and the reply has one empty value row and no attribute names.
        HttpResponse<String> answered = post("/ENOGenericDataService", "webServiceObject",
                "{\"viewID\":\"temp\",\"lang\":\"en\",\"jpoName\":\"" + UIWidget.class.getName() + ":getTempList\",\"jpoArgs\":{\"k\":\"v\"}}");
        assertEquals("{\"WebServiceResult\":[{\"temp\":{\"data\":{\"attributeValues\":[[]],\"attributeNames\":[]},\"tags\":{},\"localize\":{}}}]}",
                answered.body());
    }

    @Test
    public void theDetailsOfAnObjectAreItsSelects() throws Exception {
        Store.Obj part = Store.get().create("Part", "eno-part-" + System.nanoTime(), "B", "", "", "creator");
        part.attributes.put("Title", "Wheel");

        // The object id goes in the path; selectable lists the selects separated by colons.
        HttpResponse<String> response = TestServer.send("GET", "/resources/ENO/ENOWidgetDataService/ENOObjectViewDetails/getObjectDetails/"
                + part.id + "?selectable=revision:attribute[Title]", null, "authorization", AUTH);

        // Comparing parsed JSON arrays rather than strings ignores key order and spacing in the
        // reply.
        assertEquals(Json.createReader(new StringReader("[{\"revision\":\"B\",\"attribute[Title]\":\"Wheel\"}]")).readArray(),
                Json.createReader(new StringReader(response.body())).readArray());
    }
}
