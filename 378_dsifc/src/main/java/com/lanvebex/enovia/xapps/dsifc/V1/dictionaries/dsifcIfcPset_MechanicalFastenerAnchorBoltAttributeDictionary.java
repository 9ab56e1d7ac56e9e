/*
 * Holds the keys for four length attributes of the IfcPset_MechanicalFastenerAnchorBolt group.
 * Each one is typed NUMBER with metres named in its example, and each is marked editable, public
 * and optional. The class declares no methods; its static fields are its whole content.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MechanicalFastenerAnchorBoltAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Metres per the example, so a 250 mm bolt is given as 0.25.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String anchorBoltLength ="IfcPset_MechanicalFastenerAnchorBolt.IfcPset_MechanicalFastenerAnchorBolt_AnchorBoltLength";

	/**
	 * Uses the same metre unit, so a 20 mm diameter becomes 0.02.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String anchorBoltDiameter ="IfcPset_MechanicalFastenerAnchorBolt.IfcPset_MechanicalFastenerAnchorBolt_AnchorBoltDiameter";

	/**
	 * Kept as its own key, apart from the full bolt length above, though both use metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String anchorBoltThreadLength ="IfcPset_MechanicalFastenerAnchorBolt.IfcPset_MechanicalFastenerAnchorBolt_AnchorBoltThreadLength";

	/**
	 * Follows the same key pattern, with the property name after the underscore, here
	 * AnchorBoltProtrusionLength.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String anchorBoltProtrusionLength ="IfcPset_MechanicalFastenerAnchorBolt.IfcPset_MechanicalFastenerAnchorBolt_AnchorBoltProtrusionLength";

}
