/*
 * Maps the bolt, washer and nut properties of the IfcPset_Tekla_Bolt property set to qualified
 * attribute names, with one public static String per property. Each value is the set name, a dot,
 * then the set name again joined by an underscore to the property suffix, so bolt_count holds
 * IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_count. Every field carries attributeEdit set to true
 * and an openAPIAttribute with public exposition, required false and a data type per property. The
 * class adds no methods to ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.INTEGER;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.NUMBER;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Of the sixteen fields, seven are typed STRING, six NUMBER and three INTEGER. The field itself is
 * always a String holding the attribute name, so the openAPIAttribute data type is the only place
 * the value's type is stated.
 */
public class dsifcIfcPset_Tekla_BoltAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String location = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Location";

    /**
     * All six NUMBER fields, from this one through washer_diameter, use the example text value in
     * metre instead of a sample figure. The STRING and INTEGER fields leave the example empty.
     */
    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String bolt_hole_diameter = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_hole_diameter";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String slotted_hole_x = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Slotted_hole_x";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String slotted_hole_y = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Slotted_hole_y";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String bolt_standard = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_standard";

    /**
     * Each suffix in this class is the field name with its first letter raised, so location stores
     * Location. The mixed case of bolt_Name is carried over, and it stores Bolt_Name.
     */
    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String bolt_Name = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_Name";

    /**
     * The three count fields, bolt_count, washer_count and nut_count, are the only INTEGER entries
     * here, and their empty example gives no sample value.
     */
    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = INTEGER)
    public static String bolt_count = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_count";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String bolt_size = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_size";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String bolt_length = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Bolt_length";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String washer_type = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Washer_type";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String washer_name = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Washer_name";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = INTEGER)
    public static String washer_count = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Washer_count";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "value in metre", dataType = NUMBER)
    public static String washer_diameter = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Washer_diameter";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String nut_type = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Nut_type";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = STRING)
    public static String nut_name = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Nut_name";

    @attributeEdit (true)
    @openAPIAttribute(exposition = PUBLIC, required = false, example = "", dataType = INTEGER)
    public static String nut_count = "IfcPset_Tekla_Bolt.IfcPset_Tekla_Bolt_Nut_count";
}
