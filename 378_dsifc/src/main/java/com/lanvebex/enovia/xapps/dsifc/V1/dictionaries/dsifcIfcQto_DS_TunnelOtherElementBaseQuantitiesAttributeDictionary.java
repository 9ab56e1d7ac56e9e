/*
 * Maps the twelve editable attributes of the tunnel "other element" base quantities to public
 * static String keys, each built as the set name, a dot, the set name again, an underscore and the
 * attribute name. The annotations mark every field as editable, publicly exposed and not required.
 * The measurement method is typed STRING and the rest are typed NUMBER. The numeric fields fall
 * into four groups by the unit named in their example text: metre for the three lengths, square
 * metre for the four areas, cubic metre for the two volumes and kilogram for the two weights.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DS_TunnelOtherElementBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

        /**
         * The only STRING attribute, and its example is empty because no unit text applies to it.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_MethodOfMeasurement";

        /**
         * Height, width and length share the metre example; the key for this field ends in _Height
         * after the repeated set name.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String height = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_Height";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String width = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_Width";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String length = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_Length";

        /**
         * Cross-section area starts the square metre group, which holds four fields, one more than
         * in the stockpile dictionary.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String crossSectionArea = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_CrossSectionArea";

        /**
         * The key ends in _OuterSurfaceArea, whereas the field in the same position of the
         * ring-segment dictionary is outerSectionArea with a matching key.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String outerSurfaceArea = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_OuterSurfaceArea";

        /**
         * The gross and net surface area keys differ only in their last word, so the field name
         * and the key suffix must stay paired.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossSurfaceArea = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_GrossSurfaceArea";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netSurfaceArea = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_NetSurfaceArea";

        /**
         * The volumes are given in cubic metre, and each key repeats the full set name on both
         * sides of the dot.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossVolume = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_GrossVolume";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netVolume = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_NetVolume";

        /**
         * The weights close the list in kilogram, and both are declared with required set to false
         * like every other field here.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossWeight = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_GrossWeight";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netWeight = "IfcQto_DS_TunnelOtherElementBaseQuantities.IfcQto_DS_TunnelOtherElementBaseQuantities_NetWeight";

}
