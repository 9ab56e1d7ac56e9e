/* Stand-in for the PLM platform's OpenAPI helper of the structure-view services: a schema fragment of a corpus, read from the classpath. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.io.InputStream;

import javax.json.Json;
import javax.json.JsonReader;

public class CommonOpenAPIUtil {

    /** The fragment corpus/openapi/path... as a builder; empty when no such resource is on the classpath. */
    public ENOXJsonObjectBuilder getOpenAPIContent(String corpus, String... path) {
        String resource = corpus + "/openapi/" + String.join("/", path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
            if (in == null)
                return new ENOXJsonObjectBuilder();
            try (JsonReader reader = Json.createReader(in)) {
                return new ENOXJsonObjectBuilder(reader.readObject());
            }
        } catch (Exception e) {
            return new ENOXJsonObjectBuilder();
        }
    }
}
