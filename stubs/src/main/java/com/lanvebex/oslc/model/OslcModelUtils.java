/* Stand-in for the PLM platform's OSLC model helpers: the compact resource and its previews (OSLC core). */
package com.lanvebex.oslc.model;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;

public class OslcModelUtils {

    /** The compact resource of the URI in the model (an oslc:Compact). */
    public static Resource createCompactRdfResource(Model model, String uri) {
        return model.createResource(uri).addProperty(RDF.type, model.createResource(OslcCore.NS + "Compact"));
    }

    /** Adds the large preview (an oslc:Preview of the document URL) to the compact resource. */
    public static void createLargePreviewRdfResource(Resource compact, String url) {
        addPreview(compact, "largePreview", url);
    }

    /** Adds the small preview (an oslc:Preview of the document URL) to the compact resource. */
    public static void createSmallPreviewRdfResource(Resource compact, String url) {
        addPreview(compact, "smallPreview", url);
    }

    private static void addPreview(Resource compact, String kind, String url) {
        Model model = compact.getModel();
        Resource preview = model.createResource().addProperty(RDF.type, model.createResource(OslcCore.NS + "Preview"))
                .addProperty(model.createProperty(OslcCore.NS, "document"), model.createResource(url));
        compact.addProperty(model.createProperty(OslcCore.NS, kind), preview);
    }
}
