/*
 * Defines the attribute keys for one entity type as public static String fields. Each value
 * follows the pattern "IfcMarinePart.IfcMarinePart_<Attribute>". Every field carries
 * @attributeEdit(true) and an @openAPIAttribute that marks it PUBLIC and not required, and gives
 * an example text and a data type. All five attributes here are typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds only static fields to ENOXERAttributeDictionary and declares no instance state of its own.
 */
public class dsifcIfcMarinePartAttributeDictionary extends ENOXERAttributeDictionary {
	/**
	 * objectType and longName have an empty example, so no sample value or list of names is
	 * offered for them.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMarinePart.IfcMarinePart_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String longName = "IfcMarinePart.IfcMarinePart_LongName";	
	/**
	 * Lists three names, COMPLEX, ELEMENT and PARTIAL, as comma-separated text.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="COMPLEX, ELEMENT, PARTIAL", dataType=STRING) public static String compositionType = "IfcMarinePart.IfcMarinePart_CompositionType";	
	/**
	 * The six usage names end with USERDEFINED and NOTDEFINED, as the predefined type list does.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="LATERAL, REGION, VERTICAL, LONGITUDINAL, USERDEFINED, NOTDEFINED", dataType=STRING) public static String usageType = "IfcMarinePart.IfcMarinePart_UsageType";	
	/**
	 * The example text lists 26 names, from ABOVEWATERLINE through WEATHERSIDE, then USERDEFINED
	 * and NOTDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="ABOVEWATERLINE, ANCHORAGE, APPROACHCHANNEL, BELOWWATERLINE, BERTHINGSTRUCTURE, CHAMBER, CILL_LEVEL, COPELEVEL, CORE, CREST, GATEHEAD, GUDINGSTRUCTURE, HIGHWATERLINE, LANDFIELD, LEEWARDSIDE, LOWWATERLINE, MANUFACTURING, NAVIGATIONALAREA, PROTECTION, SHIPTRANSFER, STORAGEAREA, VEHICLESERVICING, WATERFIELD, WEATHERSIDE, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcMarinePart.IfcMarinePart_PredefinedType";	
}
