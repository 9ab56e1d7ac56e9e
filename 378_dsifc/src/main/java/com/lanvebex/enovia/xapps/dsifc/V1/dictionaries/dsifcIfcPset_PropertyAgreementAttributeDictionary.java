/*
 * Defines the keys of the IfcPset_PropertyAgreement property set as annotated public static
 * Strings. Each key is the set name, a dot, and the set name joined by an underscore to the
 * property name. All fields are STRING except duration, which is NUMBER. The example text carries
 * the format hints the data type cannot: an enumeration list for agreementType, a date-time
 * pattern for the three date fields and a unit for duration. The class adds nothing to
 * ENOXERAttributeDictionary beyond these fields.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PropertyAgreementAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * The example lists the accepted tokens, including OTHER, NOTKNOWN and UNSET next to the three
	 * specific kinds. The type is still plain STRING, so this declaration does not itself restrict
	 * the value to that list.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "ASSIGNMENT, LEASE, TENANT, OTHER, NOTKNOWN, UNSET",
		dataType       = attributeOpenAPIType.STRING)
	static public String agreementType = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_AgreementType";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String identifier = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_Identifier";
	
	/**
	 * version is typed STRING rather than NUMBER, so values containing letters or several dots fit
	 * the declared type.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String version = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_Version";
	
	/**
	 * The example is a Java date-time pattern: month and day without leading zeros, a four-digit
	 * year, a 12-hour clock with seconds, and an AM/PM marker. commencementDate and
	 * terminationDate use the same pattern, and the type stays STRING.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "M/d/yyyy h:mm:ss a",
		dataType       = attributeOpenAPIType.STRING)
	static public String versionDate = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_VersionDate";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String propertyName = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_PropertyName";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "M/d/yyyy h:mm:ss a",
		dataType       = attributeOpenAPIType.STRING)
	static public String commencementDate = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_CommencementDate";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "M/d/yyyy h:mm:ss a",
		dataType       = attributeOpenAPIType.STRING)
	static public String terminationDate = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_TerminationDate";
	
	/**
	 * duration is the one NUMBER field in this set, in seconds, so a 365-day term is written as
	 * 31536000.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in second",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String duration = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_Duration";

	/**
	 * options, conditionCommencement, restrictions and conditionTermination are free text with
	 * empty examples, so no format is documented for them.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String options = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_Options";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String conditionCommencement = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_ConditionCommencement";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String restrictions = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_Restrictions";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String conditionTermination = "IfcPset_PropertyAgreement.IfcPset_PropertyAgreement_ConditionTermination";
	
}
