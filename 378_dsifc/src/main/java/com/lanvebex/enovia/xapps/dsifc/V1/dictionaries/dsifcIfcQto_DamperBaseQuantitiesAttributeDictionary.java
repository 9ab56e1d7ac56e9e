/*
 * Holds the two editable attribute keys of the damper base quantities: a measurement method typed
 * STRING and a gross weight typed NUMBER. Each key joins the set name, a dot, then the set name
 * with an underscore and the attribute name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DamperBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DamperBaseQuantities.IfcQto_DamperBaseQuantities_MethodOfMeasurement";

        /**
         * The only numeric field; its example names kilogram as the unit, and it has no net-weight
         * counterpart in this class.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossWeight = "IfcQto_DamperBaseQuantities.IfcQto_DamperBaseQuantities_GrossWeight";

}
