/*
 * Binds four Java field names to the qualified attribute names of the
 * IfcPset_ControllerTypeTwoPosition property set. Every field is editable, publicly exposed and
 * optional. The control type is an enumeration carried as STRING; the other three fields are typed
 * BOOLEAN.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeTwoPositionAttributeDictionary extends ENOXERAttributeDictionary{
	
    /**
     * The example holds sixteen labels, from logic operators through limit and band switches to
     * OTHER, NOTKNOWN and UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="NOT, AND, OR, XOR, LOWERLIMITSWITCH, UPPERLIMITSWITCH, LOWERBANDSWITCH, UPPERBANDSWITCH, AVERAGE, CALENDAR, INPUT, OUTPUT, VARIABLE, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String controlType = "IfcPset_ControllerTypeTwoPosition.IfcPset_ControllerTypeTwoPosition_ControlType";

    /**
     * Labels, polarity and value are all typed BOOLEAN, so the published schema offers true or
     * false for each.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.BOOLEAN)
    public static String labels = "IfcPset_ControllerTypeTwoPosition.IfcPset_ControllerTypeTwoPosition_Labels";

    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.BOOLEAN)
    public static String polarity = "IfcPset_ControllerTypeTwoPosition.IfcPset_ControllerTypeTwoPosition_Polarity";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.BOOLEAN)
    public static String value= "IfcPset_ControllerTypeTwoPosition.IfcPset_ControllerTypeTwoPosition_Value";

}
