/*
 * Adds three electrical-project attributes to the title, description and cadtype entries it
 * inherits from dsxcadRepresentationAttributeDictionary. Each new entry maps to a V_ attribute
 * under XCADElectricalProject.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadElecProjectAttributeDictionary extends dsxcadRepresentationAttributeDictionary
{
	/**
	 * All three entries in this class share the same settings: protected, optional, not editable
	 * and not patchable, with only a placeholder example.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PROTECTED,
		required = false,
		example = "...",
		patch = false
	)
	public static String customername = "XCADElectricalProject.V_CustomerName";
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PROTECTED,
		required = false,
		example = "...",
		patch = false
	)
	public static String contractnumber = "XCADElectricalProject.V_ContractNumber";
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PROTECTED,
		required = false,
		example = "...",
		patch = false
	)
	public static String designofficename = "XCADElectricalProject.V_DesignOfficeName";
}
