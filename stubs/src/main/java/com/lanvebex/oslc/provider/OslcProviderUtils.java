/* Stand-in for the PLM platform's OSLC responses: the model written as RDF/XML. */
package com.lanvebex.oslc.provider;

import java.io.StringWriter;

import jakarta.ws.rs.core.Response;

import org.apache.jena.rdf.model.Model;

public class OslcProviderUtils {

    /** The model as RDF/XML, about the resource of the URI. */
    public static Response responseRdf(Model model, String uri) {
        return Response.ok(write(model), "application/rdf+xml").header("OSLC-Core-Version", "2.0").build();
    }

    /** The compact representation (the model as RDF/XML) of the resource of the URI. */
    public static Response responseCompactRdf(Model model, String uri) {
        return Response.ok(write(model), "application/x-oslc-compact+xml").header("OSLC-Core-Version", "2.0").build();
    }

    private static String write(Model model) {
        StringWriter out = new StringWriter();
        model.write(out, "RDF/XML");
        return out.toString();
    }
}
