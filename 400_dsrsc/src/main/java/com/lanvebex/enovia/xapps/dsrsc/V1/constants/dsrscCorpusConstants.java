/*
 * Gathers four kinds of value: the corpus type names for resource references, instances and
 * parameters and for related process types; the default mask names used to read or expand them;
 * and one item limit. dsrscNavigationImpl uses three of them. It reads the organizational details
 * mask when locating resources, swaps the common resource mask for the default expand mask, and
 * multiplies the item limit to cap the size of an expansion.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.constants;

public class dsrscCorpusConstants {

	public static final String RSC_CORPUS = "dsrsc:Resource";
	public static final String RSCITEM_CORPUS = "dsrsc:ResourceItem";
	public static final String RSCASSET_CORPUS = "dsrsc:ResourceAsset";
	public static final String ORGARSC_CORPUS = "dsrsc:OrganizationalResource";
	public static final String POOLRSC_CORPUS = "dsrsc:Pool";
	public static final String WORKERRSC_CORPUS = "dsrsc:Worker";
	public static final String ORIGINITEMRSC_CORPUS = "dsrsc:OriginItem";
	public static final String RESOURCE_PARAMETER_LIST_CORPUS = "dsrsc:ResourceParameterList";
	public static final String RESOURCE_PARAMETER_CORPUS = "dsrsc:ResourceParameter";
	public static final String APPLICABLE_RESOURCE_PARAM_LIST_CORPUS = "dsrsc:ApplicableResourceParamList";
	public static final String OPERATIONPRCS_CORPUS = "dsprcs:MfgOperation";
	public static final String PRIMARYCAPABLEPRCS_CORPUS = "dsprcs:PrimaryCapableResource";
	public static final String RSCITEMINSTANCE_CORPUS = "dsrsc:ResourceItemInstance";
	public static final String RSCASSETINSTANCE_CORPUS = "dsrsc:ResourceAssetInstance";
	public static final String ORGARSCINSTANCE_CORPUS = "dsrsc:OrganizationalResourceInstance";
	public static final String POOLRSCINSTANCE_CORPUS = "dsrsc:PoolInstance";
	public static final String WORKERRSCINSTANCE_CORPUS = "dsrsc:WorkerInstance";
	
	// Default Detailed Masks
	public static final String RSCITEM_DETAILS_MASKNAME = "dsmvrsc:ResourceMask.Details";
	public static final String RSCASSET_DETAILS_MASKNAME = "dsmvrsc:ResourceAssetMask.Details";
	public static final String RSCORGA_DETAILS_MASKNAME = "dsmvrsc:OrganizationalResourceMask.Details";
	public static final String RSCPOOL_DETAILS_MASKNAME = "dsmvrsc:PoolResourceMask.Details";
	public static final String RSCWORKER_DETAILS_MASKNAME = "dsmvrsc:WorkerResourceMask.Details";
	public static final String RSCITEM_INSTANCE_DETAILS_MASKNAME = "dsmvrsc:ResourceItemInstanceMask.Details";
	public static final String RSCASSET_INSTANCE_DETAILS_MASKNAME = "dsmvrsc:ResourceAssetInstanceMask.Details";
	public static final String RSCORGA_INSTANCE_DETAILS_MASKNAME = "dsmvrsc:OrganizationalResourceInstanceMask.Details";
	public static final String RSCWORKER_INSTANCE_DETAILS_MASKNAME = "dsmvrsc:WorkerInstanceMask.Details";
	public static final String RESOURCE_PARAM_LIST_DEFAULT_MASKNAME = "dsrsc:ResourceParamListMask.Default";
	public static final String RESOURCE_PARAMETER_DEFAULT_MASKNAME = "dsrsc:ResourceParamMask.Default";
	public static final String RSCFLOW_DETAILS_MASKNAME = "dsmvrsc:ResourceFlowMask.Details";
	
	/**
	 * The process and capable-resource masks use the "dsprcs:" prefix and end in ".Default",
	 * unlike the "dsmvrsc:" detail masks above.
	 */
	public static final String MFGPROCESS_DETAILS_MASKNAME = "dsprcs:MfgOperationMask.Default";
	
	public static final String CAPABLERESOURCE_DETAILS_MASKNAME = "dsprcs:PrimaryCapableResourceMask.Default";
	
	/**
	 * When expandResource gets this mask name, or a null or empty one, it uses
	 * RSC_DEFAULT_EXPAND_MASKNAME instead.
	 */
	public static final String RSC_DEFAULT_MASKNAME = "dsmvrsc:ResourceMask.Common";
	
	/**
	 * If the structure-view mask registry does not allow this name, expand requests that give no
	 * mask fail with 400.
	 */
	public static final String RSC_DEFAULT_EXPAND_MASKNAME = "dsrsc:Resource.ExpandMask.Default";
	
	/**
	 * dsrscNavigationImpl.expandResource multiplies this by 1000L, so an expansion is checked
	 * against 10 * 1000 = 10000 occurrences; a value of 20 would allow 20000.
	 */
	public static final int GET_ALL_MAX_ITEMS = 10;
	

}
