/*
 * Maps symbolic schema keys for types, attributes, relationships, policies and states to names
 * looked up through DAOUtil. Each constant stores only its key and does the lookup again on every
 * call instead of caching the result.
 */
package com.lanvebex.enovia.xapps.xspecs.schema;

import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;

public enum  XSpecsSchema {

	//Type	
    TYPE_SPECIFICATION_REPORT("type_SpecificationReport"),
    TYPE_TECHNICAL_SPECIFICATION("type_TechnicalSpecification"),
    TYPE_TEST_METHOD_SPECIFICATION("type_TestMethodSpecification"),
    TYPE_SPECIFICATION_REPORT_TEMPLATE("type_SpecificationReportTemplate"),
    TYPE_VPMREFERENCE("type_VPMReference"),
    TYPE_SPECPRODUCTS("type_ProductPart"), 
    TYPE_PRODUCTSPECIFICATIONTYPE("type_ProductSpecificationType"),
    
	//Attribues
    ATTR_RELEASE_DATE("attribute_ReleaseDate"),
    ATTR_EXPIRATION_DATE("attribute_ExpirationDate"),
	ATTR_TITLE("attribute_Title"),
	ATTR_RENDER_LANGUAGE ("attribute_RenderLanguage"),
	
	//Relationship
    REL_RELATED_REPORT_TEMPLATE("relationship_RelatedReportTemplate"),
    REL_SPECIFICATION_REPORT("relationship_SpecificationReport"),
    REL_SPECIFICATION_REPORT_DATA("relationship_SpecificationReportData"),
    REL_LATEST_VERSION("relationship_LatestVersion"),
    REL_ACTIVE_VERSION("relationship_ActiveVersion"),
	
	//Policy
	POLICY_REPORT_MODEL ("policy_ReportModel"),
	POLICY_SPECIFICATION_REPORT ("policy_SpecificationReport"),
	
	//State
	STATE_RELEASED("state_Released"),
	STATE_OBSOLETE("state_Obsolete");
	
	private final String _name;

	private XSpecsSchema(String name) {
	  _name = name;
	}

	/**
	 * The lookup runs on each call, not when the enum loads.
	 */
	public String get() {
	  return DAOUtil.getSchemaProperty(_name);
	}

	/**
	 * Wraps the looked-up name, not the key, into a select expression through DAOObject.
	 */
	public String getSelect() {
	  return DAOObject.getAttributeSelect(get());
	}

	/**
	 * The caller supplies the policy name, and this constant's own key, such as state_Released, is
	 * passed as the last argument of the lookup.
	 */
	public String getState(String name) {
	  return DAOUtil.getSchemaProperty("policy", name, _name);
	}

	/**
	 * Returns the symbolic key, not the looked-up name, so string concatenation and logging show
	 * the key and get() must be called for the runtime name.
	 */
	@Override
	public String toString() {
	  return _name;
	}	
}
