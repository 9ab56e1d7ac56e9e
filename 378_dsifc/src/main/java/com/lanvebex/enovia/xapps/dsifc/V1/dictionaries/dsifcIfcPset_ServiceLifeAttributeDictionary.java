/*
 * Defines ten attribute keys of the service life property set as static strings, each marked
 * editable and publicly exposed as an optional OpenAPI attribute. One key is an enumeration-style
 * string, two are numbers measured in seconds, and the other seven are numbers whose example text
 * describes a value between 0 and 1. Every key follows the same pattern: the set name, a dot, then
 * the set name again, an underscore and the property name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ServiceLifeAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed STRING, and its example text lists eight labels, from ACTUALSERVICELIFE through UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "ACTUALSERVICELIFE, EXPECTEDSERVICELIFE, OPTIMISTICREFERENCESERVICELIFE, PESSIMISTICREFERENCESERVICELIFE, REFERENCESERVICELIFE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String serviceLifeType = "IfcPset_ServiceLife.IfcPset_ServiceLife_ServiceLifeType";;
    /**
     * Typed NUMBER in seconds, so a 365-day year is entered as 365 × 86400 = 31536000.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String serviceLifeDuration = "IfcPset_ServiceLife.IfcPset_ServiceLife_ServiceLifeDuration";;
    /**
     * This is the first of seven fraction-valued keys, so a value of 0.5 sits midway in the 0 to 1
     * range that the example text describes.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String qualityOfComponents = "IfcPset_ServiceLife.IfcPset_ServiceLife_QualityOfComponents";;
    /**
     * Another fraction between 0 and 1, distinguished from its neighbours only by the property
     * name after the underscore.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String designLevel = "IfcPset_ServiceLife.IfcPset_ServiceLife_DesignLevel";;
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String workExecutionLevel = "IfcPset_ServiceLife.IfcPset_ServiceLife_WorkExecutionLevel";;
    /**
     * The indoor and outdoor keys are separate fractions with distinct property names, so each one
     * must be set on its own.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String indoorEnvironment = "IfcPset_ServiceLife.IfcPset_ServiceLife_IndoorEnvironment";;
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String outdoorEnvironment = "IfcPset_ServiceLife.IfcPset_ServiceLife_OutdoorEnvironment";;
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String inUseConditions = "IfcPset_ServiceLife.IfcPset_ServiceLife_InUseConditions";;
    /**
     * This is the last fraction-valued key before the second key measured in seconds.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String maintenanceLevel = "IfcPset_ServiceLife.IfcPset_ServiceLife_MaintenanceLevel";;
    /**
     * Measured in seconds like the duration key, so a mean of 30 days between failures is 30 ×
     * 86400 = 2592000.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String meanTimeBetweenFailure = "IfcPset_ServiceLife.IfcPset_ServiceLife_MeanTimeBetweenFailure";;
}
