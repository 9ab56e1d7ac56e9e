/*
 * Lists the eight attributes of the IfcPset_Tekla_Coupler property set as public static Strings,
 * each made of the set name, a dot, and the set name joined by an underscore to a suffix. The
 * fields come in Start and End pairs. Each is marked attributeEdit true and is exposed through
 * openAPIAttribute as public and not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.NUMBER;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_Tekla_CouplerAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Each suffix here is the field name with its first letter raised, so anchorCouplerStart
     * stores AnchorCouplerStart.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String anchorCouplerStart = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_AnchorCouplerStart";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String anchorCouplerEnd = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_AnchorCouplerEnd";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String threadTypeStart = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_ThreadTypeStart";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String threadTypeEnd = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_ThreadTypeEnd";

    /**
     * The four length fields, thread and lap for each end, are the only NUMBER entries and the
     * only ones whose example reads value in metre. The anchor and thread type fields are STRING
     * with an empty example.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String threadLengthStart = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_ThreadLengthStart";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String threadLengthEnd = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_ThreadLengthEnd";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String lapLengthStart = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_LapLengthStart";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String lapLengthEnd = "IfcPset_Tekla_Coupler.IfcPset_Tekla_Coupler_LapLengthEnd";

}
