/*
 * Holds the two editable attribute keys of the terrain base quantities: a measurement method typed
 * STRING and an area typed NUMBER. Each key is the set name, a dot, then the set name with an
 * underscore and the attribute name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DS_TerrainBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DS_TerrainBaseQuantities.IfcQto_DS_TerrainBaseQuantities_MethodOfMeasurement";

        /**
         * The only numeric field in this class; its example names square metre as the unit.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String area = "IfcQto_DS_TerrainBaseQuantities.IfcQto_DS_TerrainBaseQuantities_Area";

}
