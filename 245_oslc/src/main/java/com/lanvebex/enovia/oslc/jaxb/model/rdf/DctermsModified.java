/*
 * Binds the Dublin Core modified element for JAXB. Its text content is the value, and parseType is
 * written as the parseType attribute in the RDF syntax namespace. Both stay null until set, and a
 * null one is left out.
 */
package com.lanvebex.enovia.oslc.jaxb.model.rdf;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlValue;

@XmlRootElement(name="modified", namespace="http://purl.org/dc/terms/")
public class DctermsModified {
	 private String parseType;
	 private String value;
	
	@XmlAttribute(name="parseType", namespace="http://www.w3.org/1999/02/22-rdf-syntax-ns#")
	public String getParseType() {
		return parseType;
	}
	public void setParseType(String parseType) {
		this.parseType = parseType;
	}
	
	@XmlValue
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
