/*
 * Defines seven occupancy keys for a space, each joining the set name and attribute with a dot and
 * annotated editable, PUBLIC and not required. occupancyType is text and isOutlookDesirable is a
 * flag; the other five are NUMBER values, and only three of those state a unit in their example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceOccupancyRequirementsAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String occupancyType = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_OccupancyType";

    /**
     * occupancyNumber and occupancyNumberPeak are separate NUMBER keys, so a room with a normal
     * use of 20 people and a peak of 35 stores both values.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String occupancyNumber = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_OccupancyNumber";

    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String occupancyNumberPeak = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_OccupancyNumberPeak";

    /**
     * The time is in second, so eight hours of use a day is 28800.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String occupancyTimePerDay = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_OccupancyTimePerDay";

    /**
     * The example gives this value in square metre per occupant; 10 people in 50 square metres
     * gives 5.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String areaPerOccupant = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_AreaPerOccupant";

    /**
     * minimumHeadroom is a length in metre, such as 2.1.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String minimumHeadroom = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_MinimumHeadroom";

    /**
     * isOutlookDesirable is the only BOOLEAN key in this occupancy set.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
  	static public String isOutlookDesirable = "IfcPset_SpaceOccupancyRequirements.IfcPset_SpaceOccupancyRequirements_IsOutlookDesirable";

}
