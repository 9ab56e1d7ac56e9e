/*
 * Declares three editable, optional, public attribute keys of the IFC condition property set, all
 * typed STRING, so the assessment date travels as text rather than as a date type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ConditionAttributeDictionary extends ENOXERAttributeDictionary
{

   
    /**
     * The example is a date-time pattern: month and day without leading zeros, a four-digit year,
     * a 12-hour hour, minutes, seconds and an AM/PM marker.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="M/d/yyyy h:mm:ss a",dataType=attributeOpenAPIType.STRING)  
    public static String assessmentDate = "IfcPset_Condition.IfcPset_Condition_AssessmentDate";
    
    /**
     * Condition and description are free text with empty examples.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String assessmentCondition = "IfcPset_Condition.IfcPset_Condition_AssessmentCondition";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String assessmentDescription = "IfcPset_Condition.IfcPset_Condition_AssessmentDescription";
    
    

}
