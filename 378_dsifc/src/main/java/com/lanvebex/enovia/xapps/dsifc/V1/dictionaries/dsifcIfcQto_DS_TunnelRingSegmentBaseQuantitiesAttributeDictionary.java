/*
 * Lists the twelve editable attributes of the tunnel ring segment base quantities as public static
 * String keys for the class it extends. Every key is the set name, a dot, the set name again, an
 * underscore and the attribute name; for example, width becomes
 * IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_Width. All
 * fields are annotated as editable, publicly exposed and not required. The method of measurement
 * is typed STRING and the others are typed NUMBER, with example units of metre, square metre,
 * cubic metre and kilogram.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class adds only static key fields to the class it extends and declares no methods or
 * constructors of its own.
 */
public class dsifcIfcQto_DS_TunnelRingSegmentBaseQuantitiesAttributeDictionary
                extends ENOXERAttributeDictionary {

        /**
         * Typed STRING with an empty example text; each of the remaining eleven fields carries a
         * unit in its example.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
        public static String methodOfMeasurement = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_MethodOfMeasurement";

        /**
         * The three linear dimensions (height, width and length) use metre in their examples.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String height = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_Height";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String width = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_Width";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String length = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_Length";

        /**
         * The four area fields use square metre, starting with cross-section area.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String crossSectionArea = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_CrossSectionArea";

        /**
         * The key ends in _OuterSectionArea, whereas the field in the same position of the tunnel
         * other-element dictionary is outerSurfaceArea.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String outerSectionArea = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_OuterSectionArea";

        /**
         * The gross and net surface area keys are identical except for the final word, so the
         * field name and the key suffix must change together.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossSurfaceArea = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_GrossSurfaceArea";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in square metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netSurfaceArea = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_NetSurfaceArea";

        /**
         * Both volumes are typed NUMBER and given in cubic metre.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossVolume = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_GrossVolume";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in cubic metre", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netVolume = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_NetVolume";

        /**
         * The weights in kilogram are the last pair, and every field in the class is declared with
         * required set to false.
         */
        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String grossWeight = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_GrossWeight";

        @attributeEdit(value = true)
        @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
        public static String netWeight = "IfcQto_DS_TunnelRingSegmentBaseQuantities.IfcQto_DS_TunnelRingSegmentBaseQuantities_NetWeight";

}
