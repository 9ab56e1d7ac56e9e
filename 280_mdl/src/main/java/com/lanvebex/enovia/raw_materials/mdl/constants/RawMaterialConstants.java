/*
 * Holds shared string keys, delimiters, cache keys, schema names and message keys for the raw
 * material modeler, plus NLS prefixes assembled from one base prefix.
 */
package com.lanvebex.enovia.raw_materials.mdl.constants;

import java.util.Arrays;
import java.util.List;

import matrix.util.StringList;

public class RawMaterialConstants {
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String ATTRIBUTES = "attributes";
	public static final String ITEMS = "items";

	public static final String EMPTY_STRING = "";
	public static final String DSENGITEM = "dseng:EngItem";
	public static final String RM_CLASSIFICATIONS_SET = "RM_Classification_Set";
	public static final String RM_EXTENSION_SET = "RM_Extension_Set";
	/**
	 * COMMA_DELIMETER and EQUAL_WITH_SPACE_DELIMETER are the split and strip tokens that
	 * RawMaterialCache applies to the dimension type attribute values.
	 */
	public final static String COMMA_DELIMETER = ",";
	public final static String EQUAL_WITH_SPACE_DELIMETER = "= ";

	public final static String MDL_EXCEPTION_PREFIX = "MdlException: ";

	public final static String dsc_matref_ref_Core = "dsc_matref_ref_Core";

	public static final String RM_EXTENSION_SCHEMA_TREE_CACHE_KEY = "RM_Extension_Schema_Tree";
	/**
	 * RawMaterialCache keeps the flat dimension type list under RM_UOM_LIST_CACHE_KEY, while the
	 * per-dimension unit map uses UOM_LIST_CACHE_KEY further down.
	 */
	public static final String RM_UOM_LIST_CACHE_KEY = "RM_UOM_LIST";
	public static final String RM_UOM_AND_UNITS_MAP_CACHE_KEY = "RM_UOM_AND_UNITS_MAP";
	public static final List<String> RM_OOTB_EXTENSIONS = Arrays.asList("Raw_Material", "Biological_RawMaterial",
			"Chemical_RawMaterial", "Industrial_RawMaterial");
	/**
	 * Qualified attribute name whose database values RawMaterialCache reads to build the dimension
	 * type list.
	 */
	public final static String RM_UOM_TYPE_ATTRIBUTE = "Raw_Material.V_DimensionType";
	public final static String RM_DESCRIPTION_ATTRIBUTE = "PLMEntity.V_description";
	public final static String RM_TITLE_ATTRIBUTE = "PLMEntity.V_Name";
	public static final String EMX_STRING_RESOURCE = "emxFrameworkStringResource";
	/**
	 * Root type: RawMaterialAdminConfigImpl lists it first and then its non-abstract derivatives.
	 */
	public final static String T_RawMaterial = "Raw_Material";
	public final static String RM_SUBTYPES = "Raw_MaterialSubTypes";
	/**
	 * RawMaterialCache builds one map entry per name here and queries units with the upper-cased
	 * name, so Mass is looked up as MASS.
	 */
	public static final StringList RM_DimensionTypes = StringList.create("Mass", "Length", "Volume", "Area");
	public static final String DIMN_PREFIX = "DSDim_";
	public final static String UOM_LIST_CACHE_KEY = "XSR_DIMN_UOM_CACHE";
	public static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	public static final String NLS_emx_Prefix = "emxFramework";

	// Messages
	public static final String NOTVALIDEXTENSION = "eno.rawmaterial.error.notvalidextension";
	public static final String CLASSIFICATIONASEXTENSION = "eno.rawmaterial.error.classificationasextension";
	public static final String INVALIDCLASSIFICATION = "eno.rawmaterial.error.notvalidclassification";
	public static final String TITLE_IS_NULL = "eno.rawmaterial.error.title.null";
	public static final String ITEM_ID_INVALID = "eno.rawmaterial.error.objectid.nullorempty";
	public static final String SAME_ITF_AS_ADD_REMOVE = "eno.rawmaterial.error.itf.sameaddremove";
	public final static String TYPE_IS_NOT_RAWMATERIAL = "eno.rawmaterial.error.notRawMaterialType";
	public static final String RM_TYPE_SCHEMA_TREE_CACHE_KEY = "RM_SubType_Schema_Tree";
	public static String INVALID_RAW_MATERIAL = "eno.rawmaterial.error.invalidrawmaterial";

	/**
	 * Each prefix is built at class load by concatenation from NLS_emx_Prefix, so changing that
	 * base changes all six.
	 */
	public static String UOM_TYPE_NLS_PREFIX = NLS_emx_Prefix + ".Dimension." + DIMN_PREFIX; // emxFramework.Dimension.DSDim_
	public static String RM_EXTN_NLS_PREFIX_NEW = NLS_emx_Prefix + ".Interface."; // emxFramework.Interface.
	public static String RM_ATTR_NLS_PREFIX_NEW = NLS_emx_Prefix + ".Attribute."; // emxFramework.Attribute.
	public static String UNITS_NLS_PREFIX = NLS_emx_Prefix + ".Range.Dimension."; // emxFramework.Range.Dimension.
	public final static String RM_TYPE_NLS_PREFIX_NEW = NLS_emx_Prefix + ".Type.";
	public static String DIM_NLS_PREFIX = NLS_emx_Prefix + ".Dimension."; // emxFramework.Dimension.

	/**
	 * Name of the page whose content RawMaterialAdminConfigImpl overwrites on save and splits into
	 * configured types on read.
	 */
	public static final String PAGE_RM_CONFIG = "RawMaterialConfig";
    /**
     * Identifier that RawMaterialAdminConfigImpl returns from id().
     */
    public static final String SPEC_ADMIN_ID = "SPEC_RM_CONFIG_001";

	/**
	 * Key names for type description entries: database name, label, parent type and abstract flag.
	 */
	public static final String k_dbName = "dbName";
    public static final String k_nlsLabel = "nlsLabel";
    public static final String k_parent = "parentType";
    public static final String k_abstract = "abstract";
	public static final String VPMreference = "VPMreference";
}
