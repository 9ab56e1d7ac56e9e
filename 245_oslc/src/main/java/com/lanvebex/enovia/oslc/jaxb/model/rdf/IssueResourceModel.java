package com.lanvebex.enovia.oslc.jaxb.model.rdf;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * An Issue as RDF/XML: the rdf:RDF document around the rdf:Description of the issue.
 */
@XmlRootElement(name="RDF", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
public class IssueResourceModel {
	private RdfDescription rd;

	/**
	 * The single rdf:Description child of rdf:RDF; while rd is null, JAXB writes no Description
	 * element.
	 */
	@XmlElement(name="Description", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
	public RdfDescription getRd() {
		return rd;
	}
	public void setRd(RdfDescription rd) {
		this.rd = rd;
	}

}
