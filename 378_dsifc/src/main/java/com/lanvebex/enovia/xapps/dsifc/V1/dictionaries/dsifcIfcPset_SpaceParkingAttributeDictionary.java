/*
 * Defines four parking keys for a space, in the same set-name, dot, attribute form, each annotated
 * editable, PUBLIC and not required. parkingUse is text, parkingUnits is a NUMBER, and the last
 * two are BOOLEAN flags.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceParkingAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String parkingUse = "IfcPset_SpaceParking.IfcPset_SpaceParking_ParkingUse";

    /**
     * parkingUnits is typed NUMBER, not INTEGER, and its example gives no unit.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String parkingUnits = "IfcPset_SpaceParking.IfcPset_SpaceParking_ParkingUnits";

    /**
     * isAisle and isOneWay are independent flags, so an aisle that is not one-way is stored as
     * true and false.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
  	static public String isAisle = "IfcPset_SpaceParking.IfcPset_SpaceParking_IsAisle";
    
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
  	static public String isOneWay = "IfcPset_SpaceParking.IfcPset_SpaceParking_IsOneWay";

}
