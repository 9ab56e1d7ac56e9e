/*
 * Declares twelve attribute keys of the IFC concrete element general property set, each built as
 * the set name, a dot, then the set name joined by an underscore to the property name. Every field
 * is marked editable and exposed as a public, optional OpenAPI attribute. Seven fields are typed
 * STRING with empty examples, so no value list is offered for them. The other five are typed
 * NUMBER, with a unit given only in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ConcreteElementGeneralAttributeDictionary extends ENOXERAttributeDictionary
{

   
    /**
     * This and the next three class-style fields take free text; an empty example gives clients no
     * sample.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String constructionMethod = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ConstructionMethod";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String structuralClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_StructuralClass";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String strengthClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_StrengthClass";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String exposureClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ExposureClass";
    
    /**
     * The unit hint is kilogram per cubic metre, so 60 kg of steel in 0.5 cubic metre of concrete
     * is entered as 60 / 0.5 = 120.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in kilogram per cubic metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String reinforcementVolumeRatio = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ReinforcementVolumeRatio";
    
    /**
     * The same pattern applies per area: 30 kg over 2 square metres is entered as 15.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in kilogram per square metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String reinforcementAreaRatio = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ReinforcementAreaRatio";
    
    /**
     * Both accuracy and tolerance classes are plain STRING with no example values.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String dimensionalAccuracyClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_DimensionalAccuracyClass";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String constructionToleranceClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ConstructionToleranceClass";
    
    /**
     * Cover depth is in metre, so 35 mm is entered as 0.035; the main-bar and link variants below
     * use the same unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String concreteCover = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ConcreteCover";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String concreteCoverAtMainBars = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ConcreteCoverAtMainBars";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String concreteCoverAtLinks = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ConcreteCoverAtLinks";
    
    /**
     * The last string field, again with no example text.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String reinforcementStrengthClass = "IfcPset_ConcreteElementGeneral.IfcPset_ConcreteElementGeneral_ReinforcementStrengthClass";
    
    
}
