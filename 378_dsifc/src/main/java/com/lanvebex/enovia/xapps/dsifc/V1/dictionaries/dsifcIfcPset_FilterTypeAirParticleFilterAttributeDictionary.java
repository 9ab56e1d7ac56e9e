/*
 * Maps ten properties of the air particle filter property set to dotted attribute keys, each held
 * in a public static String, so callers read them without creating an instance. Each key is the
 * set name, a dot, then the set name plus an underscore and the property, for example
 * IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_SeparationType.
 * Annotations on each field mark it editable and describe it for the OpenAPI output as public and
 * optional, with a data type and an example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Declares only static String fields and no methods or constructors, so any behaviour beyond these
 * constants comes from the extended base class.
 */
public class  dsifcIfcPset_FilterTypeAirParticleFilterAttributeDictionary extends ENOXERAttributeDictionary {
	

   /**
    * Typed STRING, with the example listing the choice values as one comma-separated text, from
    * COARSEMETALSCREEN through UNSET; nothing in this class checks a stored value against that
    * list.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "COARSEMETALSCREEN, COARSECELLFOAMS, COARSESPUNGLASS, MEDIUMELECTRETFILTER, MEDIUMNATURALFIBERFILTER, HEPAFILTER, ULPAFILTER, MEMBRANEFILTERS, RENEWABLEMOVINGCURTIANDRYMEDIAFILTER, ELECTRICALFILTER, ROLLFORM, ADHESIVERESERVOIR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String airParticleFilterType ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_AirParticleFilterType";

   /**
    * Follows the same enumerated-text pattern as the filter type above, with six listed choices
    * such as BAG and PLEAT.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "BAG, PLEAT, TREADSEPARATION, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String separationType ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_SeparationType";

   /**
    * Typed NUMBER; the example names the unit the value is given in, here kilograms, rather than a
    * sample figure.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String dustHoldingCapacity ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_DustHoldingCapacity";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String faceSurfaceArea ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_FaceSurfaceArea";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String mediaExtendedArea ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_MediaExtendedArea";

   /**
    * The two efficiency fields are typed STRING rather than NUMBER, and their example carries no
    * unit.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String nominalCountedEfficiency ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_NominalCountedEfficiency";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String nominalWeightedEfficiency ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_NominalWeightedEfficiency";

   /**
    * The three curve fields have the same NUMBER type and unit example as the scalar measures
    * above, so the annotations alone do not mark them as curves.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String pressureDropCurve ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_PressureDropCurve";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String countedEfficiencyCurve ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_CountedEfficiencyCurve";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String weightedEfficiencyCurve ="IfcPset_FilterTypeAirParticleFilter.IfcPset_FilterTypeAirParticleFilter_WeightedEfficiencyCurve";
}
