/*
 * Builds OpenAPI documents with ApiDocGenerator from small annotated JAX-RS classes and checks the
 * result. The checks cover how a URL joins ApplicationPath, the class Path and the method Path,
 * which methods are kept, and how operation ids, tags and parameters are chosen. They also cover
 * the server entry produced and that the JSON rendering keeps the path and operation id. One test
 * reads a real service class to check its consumes and produces media types.
 */
package com.lanvebex.enovia.openapi.documentation;

import static org.junit.Assert.*;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiParameterType;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import java.util.List;
import org.junit.Test;

/** The OpenAPI description the e6w foundation serves is built from a service class's annotations. */
public class ApiDocGeneratorTest {

    /**
     * The class info supplies a server name, a tag for operations that name none, and a header
     * parameter that follows an operation's path parameters.
     */
    @ApplicationPath("/api")
    @Path("/docs")
    @ApiClassInfo(title = "Doc test", schema = "s", tag = "classTag", services = {"MySpace"},
            parameters = {@ApiServiceParameter(name = "tenant", description = "t", paramType = ApiServiceParameter.ParameterType.Header)})
    public static class Documented {
        // The trailing slash of items/{id}/ is dropped, so this GET and the POST below share the
        // path /api/docs/items/{id}.
        @GET @Path("items/{id}/")
        @ApiMethodInfo(exposition = ApiMethodInfo.Visibility.Public, operationId = "readItem", tags = {"items"})
        public String read() { return null; }

        // Without operationId or tags, the operation id falls back to the method name, update, and
        // the tags fall back to the class tag.
        @POST @Path("items/{id}")
        @ApiMethodInfo(exposition = ApiMethodInfo.Visibility.Public)
        public String update() { return null; }

        // ApiMethodInfo without Public exposition: left out of the paths, like plain below, which
        // has no ApiMethodInfo at all.
        @GET @Path("/hidden")
        @ApiMethodInfo
        public String hidden() { return null; }

        @GET @Path("/plain")
        public String plain() { return null; }
    }

    /**
     * No ApplicationPath, so URLs start at the class Path, giving /orders for list and
     * /orders/{id} for read.
     */
    @Path("/orders")
    public static class Resource {
        @GET
        @ApiMethodInfo(exposition = ApiMethodInfo.Visibility.Public)
        public String list() { return null; }

        @GET @Path("/{id}")
        @ApiMethodInfo(exposition = ApiMethodInfo.Visibility.Public)
        public String read() { return null; }
    }

    /**
     * Has no ApplicationPath, class Path or ApiClassInfo, so the base REST URL is null and the
     * server URL is whatever the caller passes.
     */
    public static class Bare {
        @GET @Path("x")
        @ApiMethodInfo(exposition = ApiMethodInfo.Visibility.Public)
        public String x() { return null; }
    }

    @Test
    public void aResourceClassWithoutApplicationPathIsDocumentedUnderItsPath() {
        List<String> urls = new java.util.ArrayList<>();
        for (ApiPath p : ApiDocGenerator.generateClassDocumentation(Resource.class, null).getPaths()) {
            urls.add(p.getUrl());
        }
        // Sorted so the check does not depend on the order getPaths returns.
        java.util.Collections.sort(urls);
        assertEquals(List.of("/orders", "/orders/{id}"), urls);
    }

    @Test
    public void publicMethodsOfOneUrlShareOnePathWithClassRules() {
        ApiDocument doc = ApiDocGenerator.generateClassDocumentation(Documented.class, null);
        assertEquals("MySpace", doc.getServers().get(0).getName());
        assertEquals("https://myspace.mydomain:443/myspace", doc.getServers().get(0).getUrl());

        List<ApiPath> paths = doc.getPaths();
        assertEquals("restricted and unannotated methods are left out, trailing slash dropped", 1, paths.size());
        ApiPath p = paths.get(0);
        assertEquals("/api/docs/items/{id}", p.getUrl());

        ApiOperation get = p.getPathItem().getGet();
        ApiOperation post = p.getPathItem().getPost();
        assertNotNull(get);
        assertNotNull(post);
        assertEquals("readItem", get.getOperationId());
        assertEquals("update", post.getOperationId());
        assertEquals(List.of("items"), get.getTags());
        assertEquals(List.of("classTag"), post.getTags());

        // The path parameter comes first, taken from {id} in the URL and marked required, followed
        // by the class's header parameter.
        List<ApiParameter> params = post.getParameters();
        assertEquals(2, params.size());
        assertEquals("id", params.get(0).getName());
        assertEquals(ApiParameterType.PATH, params.get(0).getIn());
        assertTrue(params.get(0).isRequired());
        assertEquals("tenant", params.get(1).getName());
        assertEquals(ApiParameterType.HEADER, params.get(1).getIn());

        String json = ApiJsonGenerator.generateJsonFromJAXB(doc);
        
        assertTrue(json, json.contains("/api/docs/items/{id}"));
        assertTrue(json, json.contains("readItem"));
    }

    /** The change actions' search is a form post answering JSON. */
    @Test
    public void aFormPostKeepsWhatItConsumesApartFromWhatItProduces() {
        ApiOperation post = null;
        for (ApiPath p : ApiDocGenerator.generateClassDocumentation(
                com.lanvebex.enovia.enterprisechangemgtuxservice.service.ChangeActionWS.class, null).getPaths()) {
            // post stays null if this URL is absent, and the assertions below then fail with a
            // NullPointerException.
            if (p.getUrl().equals("/resources/v1/chguxservices/changeaction")) {
                post = p.getPathItem().getPost();
            }
        }
        assertArrayEquals(new String[] {"application/x-www-form-urlencoded"}, post.getConsumes());
        assertArrayEquals(new String[] {"application/json"}, post.getProduces());
    }

    @Test
    public void classWithoutApplicationPathOrInfo() {
        assertNull(ApiDocGenerator.getClassBaseRestUrl(Bare.class));
        ApiDocument doc = ApiDocGenerator.generateClassDocumentation(Bare.class, "http://h/b");
        assertEquals("http://h/b", doc.getServers().get(0).getUrl());
        // Placeholder names are taken from the braces in order: /x/{a}/y/{b} gives a then b.
        assertEquals(List.of("a", "b"), ApiDocGenerator.getPathParameters("/x/{a}/y/{b}"));
    }
}
