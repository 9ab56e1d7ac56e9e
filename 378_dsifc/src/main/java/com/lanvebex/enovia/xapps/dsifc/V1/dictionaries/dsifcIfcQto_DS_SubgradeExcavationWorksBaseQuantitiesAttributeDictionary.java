/*
 * Holds the attribute keys for the IfcQto_DS_SubgradeExcavationWorksBaseQuantities group as public
 * static strings on a subclass of ENOXERAttributeDictionary, one string per attribute. Each key is
 * the group name, a dot, and then the group name again joined by an underscore to the attribute
 * name. Every field carries attributeEdit(true) and an openAPIAttribute with public exposition and
 * required=false. The dataType is STRING for the measurement method and NUMBER for the four
 * quantities, whose example text gives the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * As a worked example of the key rule, bankVolume holds the group name, a dot, and the group name
 * plus _BankVolume. Renaming the Java field leaves that key unchanged, while editing the string
 * changes it. The three volumes use a cubic metre example and weight uses kilogram.
 */
public class dsifcIfcQto_DS_SubgradeExcavationWorksBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 *  IfcQto_DS_SubgradeExcavationWorksBaseQuantities schema 
	 *  	IfcQto_DS_SubgradeExcavationWorksBaseQuantities 
	 */
	
	//MethodOfMeasurement (STRING)
	@attributeEdit(true)
	@openAPIAttribute(exposition = com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType= ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String methodOfMeasurement="IfcQto_DS_SubgradeExcavationWorksBaseQuantities.IfcQto_DS_SubgradeExcavationWorksBaseQuantities_MethodOfMeasurement";
	
	//BankVolume (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in cubic metre", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String bankVolume="IfcQto_DS_SubgradeExcavationWorksBaseQuantities.IfcQto_DS_SubgradeExcavationWorksBaseQuantities_BankVolume";
	
	//LooseVolume (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in cubic metre", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String looseVolume="IfcQto_DS_SubgradeExcavationWorksBaseQuantities.IfcQto_DS_SubgradeExcavationWorksBaseQuantities_LooseVolume";
		
	//CompactedVolume (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in cubic metre", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String compactedVolume="IfcQto_DS_SubgradeExcavationWorksBaseQuantities.IfcQto_DS_SubgradeExcavationWorksBaseQuantities_CompactedVolume";
		
	//Weight (NUMBER)
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in kilogram", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String weight="IfcQto_DS_SubgradeExcavationWorksBaseQuantities.IfcQto_DS_SubgradeExcavationWorksBaseQuantities_Weight";
}
