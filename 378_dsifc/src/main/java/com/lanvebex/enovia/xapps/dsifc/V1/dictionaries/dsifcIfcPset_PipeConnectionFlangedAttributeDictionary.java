/*
 * Declares the attribute keys of the flanged pipe connection property set as public static
 * strings, one per property. Each key is the set name, a dot, then the set name joined by an
 * underscore to the property name. Every field carries attributeEdit(true) and an openAPIAttribute
 * that is public and not required, and whose data type and example text describe the expected
 * value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds no methods or constructors to its base class; the eight annotated fields below are its
 * whole content.
 */
public class dsifcIfcPset_PipeConnectionFlangedAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Both flange fields take free text: STRING type with an empty example, so no unit or value
	 * list is suggested.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String flangeTable ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_FlangeTable";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String flangeStandard ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_FlangeStandard";

	/**
	 * Length fields are NUMBER with example text naming metres, so a 50 mm bore is given as 0.05.
	 * This key splits at its dot into IfcPset_PipeConnectionFlanged and
	 * IfcPset_PipeConnectionFlanged_BoreSize.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String boreSize ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_BoreSize";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String flangeDiameter ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_FlangeDiameter";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String flangeThickness ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_FlangeThickness";

	/**
	 * The only INTEGER field here, so a bolt hole count such as 8 is a whole number, unlike the
	 * metre-valued NUMBER fields around it.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    static public String numberOfBoltholes ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_NumberOfBoltholes";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String boltSize ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_BoltSize";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String boltholePitch ="IfcPset_PipeConnectionFlanged.IfcPset_PipeConnectionFlanged_BoltholePitch";
}
