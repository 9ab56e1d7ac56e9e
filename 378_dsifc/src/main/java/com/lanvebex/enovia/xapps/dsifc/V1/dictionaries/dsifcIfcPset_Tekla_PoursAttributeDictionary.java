/*
 * Holds one public static String per attribute of a single property set, and each value is a
 * qualified attribute name. Every value has the same form: the set name, a dot, then the set name
 * again joined by an underscore to the attribute's own suffix. That suffix always matches the
 * field name in capitals. The class declares no methods and inherits everything else from
 * ENOXERAttributeDictionary. Each field carries the same two annotations, with exposition PUBLIC,
 * required false and attributeEdit true, and the fields differ only in their example text and
 * their declared dataType, which is STRING, INTEGER or NUMBER.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Only static fields are declared here, so any instance behaviour comes from the superclass. The
 * fields fall into a general block, then formwork, rebar and pour blocks that each repeat
 * checked-by, comment, status, check-date and planned/actual start/end entries, with the rebar
 * block adding release and shipment numbers, and a single area entry closes the list.
 */
public class dsifcIfcPset_Tekla_PoursAttributeDictionary extends ENOXERAttributeDictionary {

    	/**
    	 * Worked example of the naming rule: for cONCRETE_MIXTURE the text after the dot is the
    	 * set name plus an underscore plus CONCRETE_MIXTURE, which is the field name fully
    	 * uppercased. Every field below follows this pattern, so a new entry should match it.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String cONCRETE_MIXTURE ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_CONCRETE_MIXTURE" ;
    	
    	/**
    	 * This COMMENT suffix has no stage prefix, while the formwork, rebar and pour blocks each
    	 * declare their own comment with a distinct suffix. The four comment names therefore never
    	 * collide.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String cOMMENT ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_COMMENT" ;
    	
    	/**
    	 * The dataType is STRING even though the name says number, unlike the status fields, which
    	 * are declared INTEGER. The annotation, not the field name, sets the documented type.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pOUR_NUMBER ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_NUMBER" ;
    	
    	
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pOUR_TYPE ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_TYPE" ;

    	/**
    	 * Four numbered user fields share the same annotations, and the digit is part of the
    	 * suffix. USER_FIELD_1 through USER_FIELD_4 are therefore four separate attribute names.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String uSER_FIELD_1 ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_USER_FIELD_1" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String uSER_FIELD_2 ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_USER_FIELD_2" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String uSER_FIELD_3 ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_USER_FIELD_3" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String uSER_FIELD_4 ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_USER_FIELD_4" ;


    	/**
    	 * The formwork block starts here. Its checked-by, comment, status and check-date entries
    	 * put FORMWORK_ at the front of the suffix, but its planned and actual date entries put
    	 * FORM at the end instead, as in PLANNED_START_FORM.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String fORMWORK_CHECKED_BY ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_FORMWORK_CHECKED_BY" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String fORMWORK_COMMENT ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_FORMWORK_COMMENT" ;

    	/**
    	 * Status is the only formwork entry declared INTEGER. The same choice repeats for
    	 * rEBAR_STATUS and pOUR_STATUS, so all three stage statuses share one documented type.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    	)
    	@attributeEdit(true)
    	public static String fORMWORK_STATUS ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_FORMWORK_STATUS" ;
    	

    	/**
    	 * The example is a date-time pattern. M and d give month and day without padding, yyyy a
    	 * four-digit year, h a 12-hour clock hour, mm and ss two-digit minutes and seconds, and a
    	 * the AM/PM marker. The dataType stays STRING, so the value is documented as text in that
    	 * layout rather than as a date type.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String fORMWORK_CHECK_DATE ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_FORMWORK_CHECK_DATE" ;
    	

    	/**
    	 * The planned start and end entries pair with the actual start and end entries just below.
    	 * All four use the same example pattern as the check date.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_START_FORM ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_START_FORM" ;
    	

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_END_FORM ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_END_FORM" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_START_FORM ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_START_FORM" ;
    	

    	/**
    	 * This closes the formwork block. The rebar and pour blocks repeat the same four
    	 * planned/actual entries, with REBAR or POUR in place of FORM at the end of the suffix.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_END_FORM ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_END_FORM" ;
    	

    	/**
    	 * The rebar block starts here and mirrors the formwork block's naming. Checked-by,
    	 * comment, status and check date carry a leading REBAR_, and the planned and actual dates
    	 * carry a trailing REBAR.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String rEBAR_CHECKED_BY ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_CHECKED_BY" ;
    	

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String rEBAR_COMMENT ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_COMMENT" ;
    	

    	/**
    	 * The release number and the shipment number below are both STRING, as with pOUR_NUMBER.
    	 * Nothing in these declarations restricts them to digits.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String rEBAR_RELEASE_NO ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_RELEASE_NO" ;
    	

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String rEBAR_SHIPMENT_NO ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_SHIPMENT_NO" ;
    	

    	/**
    	 * As in the formwork block, status is the one rebar entry typed INTEGER, while its
    	 * checked-by and comment neighbours stay STRING.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    	)
    	@attributeEdit(true)
    	public static String rEBAR_STATUS ="IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_STATUS" ;

    	/**
    	 * The check date uses the same STRING type and example pattern as fORMWORK_CHECK_DATE, so
    	 * both stage check dates are documented in one layout.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String rEBAR_CHECK_DATE = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_REBAR_CHECK_DATE" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_START_REBAR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_START_REBAR" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_END_REBAR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_END_REBAR" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_START_REBAR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_START_REBAR" ;

    	/**
    	 * This closes the rebar block. Including release and shipment numbers, it has two more
    	 * entries than the formwork block.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_END_REBAR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_END_REBAR" ;
    	
    	/**
    	 * The pour block starts here and repeats the formwork layout exactly, with POUR in place
    	 * of FORMWORK or FORM. Its suffixes POUR_CHECKED_BY and POUR_COMMENT stay distinct from
    	 * the general COMMENT near the top.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pOUR_CHECKED_BY = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_CHECKED_BY" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pOUR_COMMENT = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_COMMENT" ;
    	
    	/**
    	 * Pour status is INTEGER like the other two stage statuses. Any change to one status type
    	 * would leave the three inconsistent.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    	)
    	@attributeEdit(true)
    	public static String pOUR_STATUS = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_STATUS" ;
    	
    	/**
    	 * The pour check date and the four pour schedule entries below all carry the date-time
    	 * example pattern with STRING type.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pOUR_CHECK_DATE = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_POUR_CHECK_DATE" ;
    	
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_START_POUR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_START_POUR" ;
    	
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String pLANNED_END_POUR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_PLANNED_END_POUR" ;

    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_START_POUR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_START_POUR" ;

    	/**
    	 * This is the last schedule entry. Across the three stages there are twelve planned/actual
    	 * fields, four per stage, each with the same example pattern.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "M/d/yyyy h:mm:ss a", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    	)
    	@attributeEdit(true)
    	public static String aCTUAL_END_POUR = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_ACTUAL_END_POUR" ;
    	

    	/**
    	 * This is the only entry declared NUMBER. Its example text names the unit, square metres,
    	 * instead of showing a sample value, so a reader of the OpenAPI example learns the unit
    	 * but not a value format.
    	 */
    	@openAPIAttribute(
    			exposition = ENOXCommonConstants.Visibility.PUBLIC, 
    			required = false, 
    			example = "value in square metre", 
    			dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    	)
    	@attributeEdit(true)
    	public static String aREA = "IfcPset_Tekla_Pours.IfcPset_Tekla_Pours_AREA" ;
    	
}
