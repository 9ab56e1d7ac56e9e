package com.lanvebex.enovia.xapps.dssrc.implementations;

/**
 * Constants of the dssrc corpus: the keys of a referenced object in a response and the relative paths
 * of the public resources it points to ("{pid}" stands for the object's physical id), in 3DSpace and in
 * the supply network (3dnetwork) service.
 */
public class dssrcConstants {

	public static final String RESPONSE_KEY_SOURCE = "source";
	public static final String RESPONSE_KEY_RELATIVE_PATH = "relativePath";

	// 3DSpace public resources
	public static final String RESPONSE_PUBLIC_RESOURCE_URI = "/resources/v1/modeler/dseng/dseng:EngItem/{pid}";
	/**
	 * The "{pid}" literal must stay in the path, since it marks where the object's physical id
	 * goes.
	 */
	public static final String RESPONSE_MEI_PUBLIC_RESOURCE_URI = "/resources/v1/modeler/dssrc/dssrc:ManufacturerEquivalentItems/{pid}";

	// supply network: a company's public resource, and the private search of companies by name
	public static final String RESPONSE_SN_PUBLIC_RESOURCE_URI = "/resources/v1/companies/{pid}";
	/**
	 * Unlike the public paths above, this is a search endpoint and holds no "{pid}".
	 */
	public static final String SN_PRIVATE_SEARCH_API = "/resources/v1/private/companies/search";
	public static final String TYPE_SUPPLIER_COMPANY = "Company";
}
