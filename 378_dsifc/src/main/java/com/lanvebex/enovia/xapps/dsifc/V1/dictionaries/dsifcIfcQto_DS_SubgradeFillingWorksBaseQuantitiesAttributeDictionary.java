/*
 * Holds the three attribute keys for the IfcQto_DS_SubgradeFillingWorksBaseQuantities group as
 * public static strings on a subclass of ENOXERAttributeDictionary. Each key is built as group
 * name, dot, group name, underscore, attribute name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Compared with the excavation-works group, this group keeps only MethodOfMeasurement, BankVolume
 * and Weight. Each field is marked attributeEdit(true), public and not required. The method is
 * typed STRING, and the two quantities are NUMBER with a cubic metre or kilogram example.
 */
public class dsifcIfcQto_DS_SubgradeFillingWorksBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 *  IfcQto_DS_SubgradeFillingWorksBaseQuantities schema 
	 *  	IfcQto_DS_SubgradeFillingWorksBaseQuantities 
	 */
	
	//MethodOfMeasurement (STRING)
	@attributeEdit(true)
	@openAPIAttribute(exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType= ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String methodOfMeasurement="IfcQto_DS_SubgradeFillingWorksBaseQuantities.IfcQto_DS_SubgradeFillingWorksBaseQuantities_MethodOfMeasurement";
	
	//BankVolume (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in cubic metre", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String bankVolume="IfcQto_DS_SubgradeFillingWorksBaseQuantities.IfcQto_DS_SubgradeFillingWorksBaseQuantities_BankVolume";
	
	//Weight (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in kilogram", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String weight="IfcQto_DS_SubgradeFillingWorksBaseQuantities.IfcQto_DS_SubgradeFillingWorksBaseQuantities_Weight";
}
