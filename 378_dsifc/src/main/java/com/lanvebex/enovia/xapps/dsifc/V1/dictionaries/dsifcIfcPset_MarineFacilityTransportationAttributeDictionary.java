/*
 * Maps three attributes of the IfcPset_MarineFacilityTransportation group to string keys held in
 * public static fields for other code to read. Each field's annotations mark it editable, publicly
 * exposed in the OpenAPI description, not required, and give it a data type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MarineFacilityTransportationAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Typed INTEGER, unlike the STRING-typed grade below, so a whole count such as 4 is expected.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.INTEGER)
	public static String berths ="IfcPset_MarineFacilityTransportation.IfcPset_MarineFacilityTransportation_Berths";

	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String berthGrade ="IfcPset_MarineFacilityTransportation.IfcPset_MarineFacilityTransportation_BerthGrade";

	/**
	 * Typed NUMBER, and the example names kilograms, so a 5-tonne weight is sent as 5000.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in kilogram" ,dataType =attributeOpenAPIType.NUMBER)
	public static String berthCargoWeight ="IfcPset_MarineFacilityTransportation.IfcPset_MarineFacilityTransportation_BerthCargoWeight";

}
