/*
 * Holds three editable section keys under the group IfcPset_TankTypeSectional: a whole-number
 * count and two lengths in metres.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankTypeSectionalAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfSections = "IfcPset_TankTypeSectional.IfcPset_TankTypeSectional_NumberOfSections";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String sectionLength = "IfcPset_TankTypeSectional.IfcPset_TankTypeSectional_SectionLength";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String sectionWidth = "IfcPset_TankTypeSectional.IfcPset_TankTypeSectional_SectionWidth";
}
