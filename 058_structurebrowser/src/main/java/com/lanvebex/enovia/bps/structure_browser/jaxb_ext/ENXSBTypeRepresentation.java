/*
 * Holds a named type representation, made of a standard template and a semantics map, and turns it
 * into a Dataobject whose id is the name. Its data elements carry the template and the semantics
 * rendered as JSON text.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBJsonProvider;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ENXSBTypeRepresentation implements ENXSBComponentConstants, ENXSBJsonProvider {

	private String name;
	private String standardTemplate;
	/**
	 * As a ConcurrentHashMap, semantics cannot hold null keys or values.
	 */
	private ConcurrentHashMap<String, Object> semantics;

	public ENXSBTypeRepresentation(String name, String standardTemplate, ConcurrentHashMap<String, Object> tRSettingsMap) {
		super();
		this.name = name;
		this.standardTemplate = standardTemplate;
		this.semantics = tRSettingsMap;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStandardTemplate() {
		return standardTemplate;
	}

	public void setStandardTemplate(String standardTemplate) {
		this.standardTemplate = standardTemplate;
	}

	public ConcurrentHashMap<String, Object> getSemantics() {
		return semantics;
	}

	public void setSemantics(ConcurrentHashMap<String, Object> semantics) {
		this.semantics = semantics;
	}

	public Dataobject getDataObjectForTypeRepresentation() throws Exception {
		Dataobject dataobj = new Dataobject();
		dataobj.setId(this.name);
		DataelementMap dtm = new DataelementMap();
		dtm.put("standardTemplate", this.standardTemplate);
		// Semantics are serialized through getJsonFromMapNoConversion and stored as a JSON string,
		// not as nested elements.
		dtm.put("semantics", getJsonFromMapNoConversion(this.semantics).toString());
		dataobj.setDataelements(dtm);
		return dataobj;
	}

	/**
	 * Equality uses template and semantics only, so two representations with different names are
	 * equal; hashCode uses the same fields, so hash-based collections treat them as
	 * duplicates.
	 */
	@Override
	public boolean equals(Object otherTypeRepresentation) {
		boolean isEqual = false;
		// Comparing with getClass means a subclass instance never equals a base-class instance.
		if (otherTypeRepresentation != null && this.getClass().equals(otherTypeRepresentation.getClass())) {
			ENXSBTypeRepresentation other = (ENXSBTypeRepresentation) otherTypeRepresentation;
			// Both standardTemplate and semantics of this instance must be non-null here, while
			// hashCode accepts null values.
			if (this.standardTemplate.equals(other.getStandardTemplate()) && this.semantics.equals(other.getSemantics())) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.standardTemplate, this.semantics);
	}

}
