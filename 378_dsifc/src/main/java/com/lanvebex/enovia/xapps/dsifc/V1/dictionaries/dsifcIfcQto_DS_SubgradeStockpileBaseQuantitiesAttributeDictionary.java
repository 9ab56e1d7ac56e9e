/*
 * Lists the editable attributes of the subgrade stockpile base quantities as public static String
 * keys for the class it extends. Every key follows the pattern set name, dot, set name,
 * underscore, attribute name; for example, height resolves to
 * IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_Height. The
 * annotations mark all ten fields as editable, publicly exposed and not required. The unit in each
 * field's example text rises with the dimension the field measures: metre, then square metre, then
 * cubic metre. The two weights use kilogram.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DS_SubgradeStockpileBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

        /**
         * Typed STRING with an empty example; each of the other nine fields in the class is typed
         * NUMBER.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_MethodOfMeasurement";

        /**
         * Height, width and length all give metre as the example unit and all carry the NUMBER
         * type.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String height = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_Height";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String width = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_Width";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String length = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_Length";

        /**
         * The surface areas switch the example to square metre, and the gross and net keys differ
         * only in their final word.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossSurfaceArea = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_GrossSurfaceArea";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netSurfaceArea = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_NetSurfaceArea";

        /**
         * The volumes use cubic metre, one unit step above the areas just before them.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossVolume = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_GrossVolume";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netVolume = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_NetVolume";

        /**
         * The weights close the list in kilogram and, like every field here, are declared with
         * required set to false.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossWeight = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_GrossWeight";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netWeight = "IfcQto_DS_SubgradeStockpileBaseQuantities.IfcQto_DS_SubgradeStockpileBaseQuantities_NetWeight";

}
