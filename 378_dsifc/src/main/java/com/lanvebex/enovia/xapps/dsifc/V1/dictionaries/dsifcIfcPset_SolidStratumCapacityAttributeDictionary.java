/*
 * Collects the qualified names of thirteen IfcPset_SolidStratumCapacity attributes as static
 * String fields, each annotated as editable, not required and typed for the OpenAPI description.
 * Every value follows one pattern: the set name, a dot, then the set name again with an underscore
 * and the attribute suffix. All fields but nValue are typed NUMBER, with the unit given as prose
 * in the example text. Because the fields are static and not final, callers read them at run time
 * instead of having them inlined as compile-time constants.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SolidStratumCapacityAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * For numeric attributes the example holds a unit phrase such as "value in pascal" rather than
     * a sample number, so the unit lives in this text and not in the data type.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String cohesionBehaviour = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_CohesionBehaviour";
    /**
     * The unit text says radian, so a value of 0.5 here means about 28.6 degrees, not half a
     * degree.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String frictionAngle = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_FrictionAngle";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String frictionBehaviour = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_FrictionBehaviour";
    /**
     * Grain size is given in metre, so a 2 mm grain is entered as 0.002.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String grainSize = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_GrainSize";
    /**
     * This field shares the metre-per-second unit text with pwaveVelocity and swaveVelocity,
     * although it describes a flow rate and not a wave speed.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String hydraulicConductivity = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_HydraulicConductivity";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String loadbearingCapacity = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_LoadbearingCapacity";
    /**
     * nValue is the only INTEGER field in this class, and its example is empty, so no unit or
     * range is described for it.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    static public String nValue = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_NValue";
    /**
     * The 0 to 1 range is stated in the example text only; the field itself holds just the name
     * string, and nothing in this class checks the range.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String permeabilityBehaviour = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_PermeabilityBehaviour";
    /**
     * The field name follows the attribute suffix PoisonsRatio as spelled. Editing the string
     * addresses a different stored attribute, while renaming the field only changes the Java name
     * that callers compile against.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String poisonsRatio = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_PoisonsRatio";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String pwaveVelocity = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_PwaveVelocity";
    /**
     * Resistivity is described with the unit text "value in ohm" and typed NUMBER like the other
     * measured values.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in ohm", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String resistivity = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_Resistivity";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String settlementBehaviour = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_SettlementBehaviour";
    /**
     * The last field repeats the metre-per-second unit text used for pwaveVelocity.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String swaveVelocity = "IfcPset_SolidStratumCapacity.IfcPset_SolidStratumCapacity_SwaveVelocity";
}
