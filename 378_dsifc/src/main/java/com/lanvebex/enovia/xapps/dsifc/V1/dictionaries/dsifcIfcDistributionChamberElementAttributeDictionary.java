/*
 * Declares three editable attribute keys for a distribution chamber element entity as static
 * strings "IfcDistributionChamberElement.IfcDistributionChamberElement_<Name>". Each is marked
 * editable, public, optional and string-typed for OpenAPI. Its predefined type example follows the
 * distribution board style: words only, joined from literals.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Only annotated static key fields are added to ENOXERAttributeDictionary.
 */
public class dsifcIfcDistributionChamberElementAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DISTRIBUTION_CHAMBER_ELEMENT IfcDistributionChamberElement
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDistributionChamberElement.IfcDistributionChamberElement_ObjectType";

    /**
     * Tag key. The entity name appears twice in the value, before the dot and before the
     * underscore, so renaming the entity means editing both halves in every field.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcDistributionChamberElement.IfcDistributionChamberElement_Tag";


    /**
     * Predefined type key. The example names ten values: eight chamber kinds from FORMEDDUCT to
     * VALVECHAMBER, followed by USERDEFINED and NOTDEFINED.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "FORMEDDUCT, " +
                    "INSPECTIONCHAMBER, " +
                    "INSPECTIONPIT, " +
                    "MANHOLE, " +
                    "METERCHAMBER, " +
                    "SUMP, " +
                    "TRENCH, " +
                    "VALVECHAMBER, " +
                    "USERDEFINED, " +
                    "NOTDEFINED",

            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcDistributionChamberElement.IfcDistributionChamberElement_PredefinedType";

}
