/*
 * Names five editable kinematic attributes of one property set as qualified keys: set name, then a
 * dot, then the set name plus an underscore and the suffix. All five are typed NUMBER and give
 * only a unit in the example text, and unlike the type dictionaries there is no Reference or
 * Status entry.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElementKinematicsAttributeDictionary extends ENOXERAttributeDictionary {
	/**
	 * Angular quantities use radian and radian per second, linear ones metre and metre per second;
	 * these units live only in the example strings.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in radian", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String cyclicRange="IfcPset_ElementKinematics.IfcPset_ElementKinematics_CyclicRange";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in metre", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String linearRange="IfcPset_ElementKinematics.IfcPset_ElementKinematics_LinearRange";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in radian per second", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String maximumAngularVelocity="IfcPset_ElementKinematics.IfcPset_ElementKinematics_MaximumAngularVelocity";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in metre per second", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String maximumConstantSpeed="IfcPset_ElementKinematics.IfcPset_ElementKinematics_MaximumConstantSpeed";
	/**
	 * Minimum time is the one entry here measured in seconds.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in second", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String minimumTime="IfcPset_ElementKinematics.IfcPset_ElementKinematics_MinimumTime";
}
