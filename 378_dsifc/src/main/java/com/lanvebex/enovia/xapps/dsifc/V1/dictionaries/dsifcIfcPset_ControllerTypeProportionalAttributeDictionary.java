/*
 * Binds Java field names to the qualified attribute names of the
 * IfcPset_ControllerTypeProportional property set, using the form set name, dot, set name,
 * underscore, attribute. Every field is editable, publicly exposed and optional. Most fields are
 * typed STRING; the two signal time fields are typed NUMBER, with seconds named in their examples.
 * Field names such as controlType, labels and value also appear in sibling dictionaries; the
 * qualified string keeps them apart.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeProportionalAttributeDictionary extends ENOXERAttributeDictionary{
	
    /**
     * The labels name proportional, proportional-integral and proportional-integral-derivative
     * control; the matching constants are separate optional fields further down.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="PROPORTIONAL, PROPORTIONALINTEGRAL, PROPORTIONALINTEGRALDERIVATIVE, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String controlType = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_ControlType";

    /**
     * Typed STRING here, while the field of the same name in the two-position dictionary is typed
     * BOOLEAN, so code shared across dictionaries cannot assume one type per field name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String labels = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_Labels";

    /**
     * Range and value share the STRING type and empty example of labels; only the attribute suffix
     * tells them apart.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String range = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_Range";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String value = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_Value";
    
    /**
     * The proportional, integral and derivative constants are three independent optional fields,
     * so a request may set any subset of them.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String proportionalConstant = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_ProportionalConstant";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String integralConstant = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_IntegralConstant";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String derivativeConstant = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_DerivativeConstant";
    
    /**
     * Typed NUMBER with seconds given as the unit in the example; a value such as 2.5 is read as
     * two and a half seconds.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in second",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String signalTimeIncrease = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_SignalTimeIncrease";

    /**
     * Mirrors signalTimeIncrease for the falling direction, with the same NUMBER type and seconds
     * unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in second",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String signalTimeDecrease = "IfcPset_ControllerTypeProportional.IfcPset_ControllerTypeProportional_SignalTimeDecrease";

}
