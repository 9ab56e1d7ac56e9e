/*
 * Maps three editable attributes of the distribution board base quantities to keys of the form set
 * name, dot, set name, underscore, attribute name. The annotations mark each field as editable,
 * publicly exposed and not required, and type it as STRING, NUMBER or INTEGER.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_DistributionBoardBaseQuantitiesAttributeDictionary
        extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodOfMeasurement = "IfcQto_DistributionBoardBaseQuantities.IfcQto_DistributionBoardBaseQuantities_MethodOfMeasurement";

    /**
     * Typed NUMBER, with kilogram as the unit in its example.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(example = "value in kilogram", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossWeight = "IfcQto_DistributionBoardBaseQuantities.IfcQto_DistributionBoardBaseQuantities_GrossWeight";

    /**
     * Of all the fields in these dictionaries, this is the only one typed INTEGER. Its example is
     * empty, since a count of circuits has no unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(example = "", exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfCircuits = "IfcQto_DistributionBoardBaseQuantities.IfcQto_DistributionBoardBaseQuantities_NumberOfCircuits";

}
