/* Stand-in for the PLM platform's OSLC core vocabulary. */
package com.lanvebex.oslc.model;

import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public interface OslcCore {

    String NS = "http://open-services.net/ns/core#";

    Resource serviceProvider = ResourceFactory.createResource(NS + "ServiceProvider");
}
