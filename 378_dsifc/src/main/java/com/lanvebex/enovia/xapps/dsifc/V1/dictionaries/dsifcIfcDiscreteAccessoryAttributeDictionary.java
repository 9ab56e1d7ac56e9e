/*
 * Declares three editable attribute keys for a discrete accessory entity as static strings
 * "IfcDiscreteAccessory.IfcDiscreteAccessory_<Name>". Each field is marked editable, public and
 * optional, and is typed as an OpenAPI string. The predefined type example is the longest among
 * these dictionaries, with twenty-five numbered entries. It is built from concatenated literals,
 * which keeps it a constant expression as Java annotation values require.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Contains only annotated static key fields added to ENOXERAttributeDictionary.
 */
public class dsifcIfcDiscreteAccessoryAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DISCRETE_ACCESSORY IfcDiscreteAccessory
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDiscreteAccessory.IfcDiscreteAccessory_ObjectType";

    /**
     * Tag key sharing the "IfcDiscreteAccessory." prefix with objectType.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcDiscreteAccessory.IfcDiscreteAccessory_Tag";


    /**
     * Predefined type key. Unlike the damper list, the codes run 1 to 25 with no gap, and
     * USERDEFINED and NOTDEFINED sit at 4 and 5. So a value such as 6 means EXPANSION_JOINT_DEVICE
     * rather than a catch-all. Every literal but the last ends in ", ", so the joined example
     * reads as one list.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for ANCHORPLATE), " +
                    "2 (for BRACKET), " +
                    "3 (for SHOE), " +
                    "4 (for USERDEFINED), " +
                    "5 (for NOTDEFINED), " +
                    "6 (for EXPANSION_JOINT_DEVICE), " +
                    "7 (for BIRDPROTECTION), " +
                    "8 (for CABLEARRANGER), " +
                    "9 (for INSULATOR), " +
                    "10 (for LOCK), " +
                    "11 (for TENSIONINGEQUIPMENT), " +
                    "12 (for RAILPAD), " +
                    "13 (for SLIDINGCHAIR), " +
                    "14 (for PANEL_STRENGTHENING), " +
                    "15 (for RAILBRACE), " +
                    "16 (for ELASTIC_CUSHION), " +
                    "17 (for SOUNDABSORPTION), " +
                    "18 (for RAIL_LUBRICATION), " +
                    "19 (for RAIL_MECHANICAL_EQUIPMENT), " +
                    "20 (for FILLER), " +
                    "21 (for FLASHING), " +
                    "22 (for POINTMACHINEMOUNTINGDEVICE), " +
                    "23 (for POINT_MACHINE_LOCKING_DEVICE), " +
                    "24 (for WATER_BARRIER), " +
                    "25 (for STRUCTURAL_SEALING)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcDiscreteAccessory.IfcDiscreteAccessory_PredefinedType";

}
