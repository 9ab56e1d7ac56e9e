/*
 * Shared string constants for the made-of material code: a prefix for exception text, names for
 * the core and covering kinds, attribute expressions with matching short keys, dotted message and
 * error keys, and operation names. The class holds only public static final String fields and no
 * logic. Because each value is a compile-time constant, classes that read it get the value copied
 * in when they are compiled, so changing a value means rebuilding those classes too.
 */
package com.lanvebex.enovia.made_of.mdl.constants;

public class MadeOfConstants {

	public static final String EXCEPTIONPREFIX = "MdlException: ";
	/**
	 * The field names and their values differ for covering: dsc_matref_ref_Cover holds text ending
	 * in Covering, so search by value when tracing where a kind is used.
	 */
	public static final String dsc_matref_ref_Core = "dsc_matref_ref_Core";
	public static final String dsc_matref_ref_Cover = "dsc_matref_ref_Covering";

	public static final String EMPTY_STRING = "";

	public static final String VPMReference_SUBTYPES = "VPMReference_Subtypes";
	/**
	 * Each attribute expression matches a short key below by name: V_TITLE with TITLE,
	 * V_DESCRIPTION with DESCRIPTION, and V_IS_LAST_VERSION with IS_LAST_VERSION.
	 */
	public static final String V_TITLE = "attribute[PLMEntity.V_Name]";
	public static final String V_DESCRIPTION = "attribute[PLMEntity.V_description]";
	public static final String V_IS_LAST_VERSION = "attribute[PLMReference.V_isLastVersion]";
	
	public static final String TYPE_NLS = "typeNls";
	public static final String MATURITY_NLS = "maturityNls";
	public static final String DOT_OPERATOR = ".";
	public static final String MATURITY = "maturity";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String IS_LAST_VERSION = "isLastVersion";

	public static final String EMX_STRING_RESOURCE = "emxFrameworkStringResource";

	/**
	 * Keys under eno.madeof.message name success texts, and keys under eno.madeof.error name
	 * failures. Core and covering errors share one key shape, with core or cover in the middle.
	 */
	public static final String CONNECTION_SUCCESS = "eno.madeof.message.connectsuccess";
	public static final String REPLACE_SUCCESS = "eno.madeof.message.replacesuccess";
	public static final String DETACH_SUCCESS = "eno.madeof.message.detachsuccess";
	public static final String MAT_ACCESS_ERROR = "eno.madeof.error.noaccess";
	public static final String ONLY_SINGLE_CORE_ALLOWED = "eno.madeof.error.onecore.allowed";
	public static final String NOT_CORE_MATERIAL = "eno.madeof.error.not.coreMaterial";
	

	public static final String CORE_MATERIAL_APPLY_ERROR = "eno.madeof.error.core.applyMaterial";
	public static final String CORE_MATERIAL_REPLACE_ERROR = "eno.madeof.error.core.replaceMaterial";
	public static final String CORE_MATERIAL_REMOVE_ERROR = "eno.madeof.error.core.detachMaterial";
	public static final String CORE_MATERIAL_READ_ERROR = "eno.madeof.error.core.getAppliedMaterial";
	
	
	public static final String APPLY_MATERIAL_INPUTS_ERROR = "eno.madeof.error.apply.inputs";
	public static final String REPLACE_MATERIAL_INPUTS_ERROR = "eno.madeof.error.replace.inputs";
	public static final String REMOVE_MATERIAL_INPUTS_ERROR = "eno.madeof.error.remove.inputs";
	public static final String READ_MATERIAL_INPUTS_ERROR = "eno.madeof.error.read.inputs";
	
	public static final String NO_CORE_MATERIAL_APPLIED = "eno.madeof.error.core.mat.notPresent";
	
	
	
	/**
	 * These operation names are upper-case, and Java's String.equals is case-sensitive, so a
	 * caller comparing with equals must use this exact spelling.
	 */
	public static final String GET_OPERATION = "GET";
	public static final String REMOVE_OPERATION = "REMOVE";
	
	//Covering feature.
	public static final String COVER_MATERIAL_RETRIEVE_ERROR = "eno.madeof.error.cover.mat.notPresent";
	/**
	 * Unlike the attribute expressions above, this key is a bare lower-case name with no
	 * attribute[...] wrapper.
	 */
	public static final String PHYSICALID= "physicalid";
	public static final String COVER_MATERIAL_APPLY_ERROR = "eno.madeof.error.cover.applyMaterial";
	public static final String COVER_MATERIAL_REMOVE_ERROR = "eno.madeof.error.cover.detachMaterial";
	public static final String COVER_MATERIAL_READ_ERROR = "eno.madeof.error.cover.getAppliedMaterial";
	
	

}
