/*
 * Binds four Java field names to the qualified attribute names of the
 * IfcPset_ControllerTypeProgrammable property set. Each value is written as the set name, a dot,
 * then the set name, an underscore and the attribute name. Every field here is annotated the same
 * way: editable, publicly exposed and optional, differing only in example text and data type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeProgrammableAttributeDictionary extends ENOXERAttributeDictionary{
	
    /**
     * The example lists enumeration labels ending in OTHER, NOTKNOWN and UNSET, but the data type
     * is STRING, so nothing in this class limits values to that list.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="PRIMARY, SECONDARY, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String controlType = "IfcPset_ControllerTypeProgrammable.IfcPset_ControllerTypeProgrammable_ControlType";

    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String firmwareVersion = "IfcPset_ControllerTypeProgrammable.IfcPset_ControllerTypeProgrammable_FirmwareVersion";

    /**
     * Firmware and software versions are both plain STRING attributes with the same annotation
     * settings; they differ only in the attribute suffix of the qualified name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String softwareVersion = "IfcPset_ControllerTypeProgrammable.IfcPset_ControllerTypeProgrammable_SoftwareVersion";
    

    /**
     * This set's longest label list lives only in the example text, so a label added to the
     * enumeration must be added to this string to appear in the published example.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="MODEMCONTROLLER, TELEPHONEDIRECTORY, FANCOILUNITCONTROLLER, ROOFTOPUNITCONTROLLER, UNITVENTILATORCONTROLLER, SPACECONFORTCONTROLLER, VAV, PUMPCONTROLLER, BOILERCONTROLLER, DISCHARGEAIRCONTROLLER, OCCUPANCYCONTROLLER, CONSTANTLIGHTCONTROLLER, SCENECONTROLLER, PARTITIONWALLCONTROLLER, REALTIMEKEEPER, REALTIMEBASEDSCHEDULER, LIGHTINGPANELCONTROLLER, SUNBLINDCONTROLLER, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String application = "IfcPset_ControllerTypeProgrammable.IfcPset_ControllerTypeProgrammable_Application";

}
