/*
 * Names the ten attributes of the IfcPset_Tekla_Common property set as public static Strings. Each
 * has the form set name, dot, then the set name plus an underscore plus the suffix. Every field is
 * marked attributeEdit true and is exposed through openAPIAttribute as public and not required,
 * with an empty example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.INTEGER;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_Tekla_CommonAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String cLASS_ATTR = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_CLASS_ATTR";

    /**
     * pHASE is the only INTEGER in this class and the other nine fields are STRING, so no entry
     * here is a NUMBER with a metre example.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = INTEGER)
    public static String pHASE = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_PHASE";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String pRELIM_MARK = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_PRELIM_MARK";

    /**
     * The other suffixes raise the field's first letter, so cLASS_ATTR gives CLASS_ATTR and pHASE
     * gives PHASE. initial_GUID keeps its lower-case start instead, so a case rule applied to
     * field names would produce the wrong attribute for this entry.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String initial_GUID = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_initial_GUID";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String tOP_LEVEL = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_TOP_LEVEL";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String bOTTOM_LEVEL = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_BOTTOM_LEVEL";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String pART_MARK = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_PART_MARK";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String aSSEMBLY_MARK = "IfcPset_Tekla_Common.IfcPset_Tekla_Common_ASSEMBLY_MARK";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String fINISH= "IfcPset_Tekla_Common.IfcPset_Tekla_Common_FINISH";

    @attributeEdit(true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String gRADE= "IfcPset_Tekla_Common.IfcPset_Tekla_Common_GRADE";

}
