/*
 * Shared name keys for this package: symbolic schema names resolved elsewhere, plus two request or
 * map key names.
 */
package com.lanvebex.enovia.geographyconfiguration;

public interface GeographicConstants {
	
    public static final String SYMBOLIC_TYPE_PRODUCTS = "type_Products";
	public static final String SYMBOLIC_RELATIONSHIP_COUNTRY_DOCUMENTS = "relationship_CountryDocuments";
	public static final String SYMBOLIC_RELATIONSHIP_LANGUAGE_USED = "relationship_LanguageUsed";
	public static final String SYMBOLIC_RELATIONSHIP_PRODUCT_SPECIFICATION = "relationship_ProductSpecification";
	public static final String SYMBOLIC_ATTRIBUTE_ORPHAN_DRUG = "attribute_OrphanDrug";
	/**
	 * These two are typed Object, not String, so they need a cast wherever a String is required.
	 */
	public static final Object EMX_TABLE_ROW_ID = "emxTableRowId";
	public static final Object OBJECTID = "objectId";
}
