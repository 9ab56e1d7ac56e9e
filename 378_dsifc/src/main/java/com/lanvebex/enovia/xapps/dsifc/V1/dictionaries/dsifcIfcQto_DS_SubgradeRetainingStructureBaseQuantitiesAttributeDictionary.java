/*
 * Maps the editable attributes of the subgrade retaining structure base quantities to their
 * qualified keys, with one public static String for each attribute. Each key is built the same
 * way: the set name, a dot, then the set name again with an underscore and the attribute name. The
 * annotations on every field mark it as editable, publicly exposed and not required, and type it
 * as STRING or NUMBER, with the unit given in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DS_SubgradeRetainingStructureBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

        /**
         * Typed STRING with an empty example, this is the only field in the class that is not
         * numeric.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DS_SubgradeRetainingStructureBaseQuantities.IfcQto_DS_SubgradeRetainingStructureBaseQuantities_MethodOfMeasurement";

        /**
         * The gross and net pairs for volume (cubic metre) and weight (kilogram) differ only in
         * the last key word, for example _GrossVolume and _NetVolume, so editing one string must
         * leave its twin unchanged.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossVolume = "IfcQto_DS_SubgradeRetainingStructureBaseQuantities.IfcQto_DS_SubgradeRetainingStructureBaseQuantities_GrossVolume";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netVolume = "IfcQto_DS_SubgradeRetainingStructureBaseQuantities.IfcQto_DS_SubgradeRetainingStructureBaseQuantities_NetVolume";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossWeight = "IfcQto_DS_SubgradeRetainingStructureBaseQuantities.IfcQto_DS_SubgradeRetainingStructureBaseQuantities_GrossWeight";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netWeight = "IfcQto_DS_SubgradeRetainingStructureBaseQuantities.IfcQto_DS_SubgradeRetainingStructureBaseQuantities_NetWeight";

}
