/*
 * Declares the attribute keys for the door and window glazing property set as public static
 * strings of the form "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_<Property>".
 * The part before the dot names the set, and the part after repeats the set name joined to the
 * property by an underscore. Every field carries attributeEdit(true) and an openAPIAttribute with
 * PUBLIC exposition and required = false. Only dataType and the example hint change between
 * fields, and the class adds no methods to ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DoorWindowGlazingTypeAttributeDictionary  extends ENOXERAttributeDictionary {

    /**
     * This is the only INTEGER field in the class, and its example is left empty, so the exposed
     * description gives no unit or range for the layer count.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.INTEGER)
    public static String glassLayers = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_GlassLayers";
    /**
     * The three thickness fields, numbered 1 to 3, are separate keys with identical annotations:
     * NUMBER, with "value in metre" as the example. A glass thickness of 6 mm would therefore be
     * given as 0.006. No code shown links these fields to the glassLayers count.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String glassThickness1 = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_GlassThickness1";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String glassThickness2 = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_GlassThickness2";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String glassThickness3 = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_GlassThickness3";
    /**
     * fillGas and glassColor are free-text STRING attributes with an empty example, so no list of
     * accepted values is published for them.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String fillGas = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_FillGas";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String glassColor = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_GlassColor";
    /**
     * The four flags from isTempered to isWired are typed BOOLEAN and have no example text. Like
     * every field here, they are optional because required is false.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String isTempered = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_IsTempered";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String isLaminated = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_IsLaminated";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String isCoated = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_IsCoated";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String isWired = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_IsWired";
    /**
     * The ratio fields from visibleLightReflectance to shadingCoefficient give their range only
     * through the example text "value between 0 and 1". The annotation supplies no minimum or
     * maximum, so nothing shown here rejects a value such as 1.2.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String visibleLightReflectance = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_VisibleLightReflectance";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String visibleLightTransmittance = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_VisibleLightTransmittance";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String solarAbsorption = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_SolarAbsorption";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String solarReflectance = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_SolarReflectance";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String solarTransmittance = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_SolarTransmittance";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String solarHeatGainTransmittance = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_SolarHeatGainTransmittance";
    /**
     * The dictionary for door and window shading declares a field with the same name, but its key
     * has that set's prefix. A reference must name this class to resolve to the glazing key.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String shadingCoefficient = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_ShadingCoefficient";
    /**
     * The summer and winter transmittance fields share the unit hint "value in watts per square
     * metre-kelvin" and differ only in the property suffix of the key.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in watts per square metre-kelvin", dataType = attributeOpenAPIType.NUMBER)
    public static String thermalTransmittanceSummer = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_ThermalTransmittanceSummer";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in watts per square metre-kelvin", dataType = attributeOpenAPIType.NUMBER)
    public static String thermalTransmittanceWinter = "IfcPset_DoorWindowGlazingType.IfcPset_DoorWindowGlazingType_ThermalTransmittanceWinter";

}
