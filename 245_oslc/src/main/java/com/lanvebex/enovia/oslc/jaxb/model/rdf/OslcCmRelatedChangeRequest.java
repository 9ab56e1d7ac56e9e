/*
 * Binds the OSLC change-management relatedChangeRequest element for JAXB. The element has no text
 * content and carries its link only as the resource attribute in the RDF syntax namespace.
 */
package com.lanvebex.enovia.oslc.jaxb.model.rdf;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="relatedChangeRequest", namespace="http://open-services.net/ns/cm#")
public class OslcCmRelatedChangeRequest {
	private String resource;

	@XmlAttribute(name="resource", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}

}
