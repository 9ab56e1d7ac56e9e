/*
 * Holds the shared constants for made-from links between products and raw materials. These are
 * schema type, attribute and interface names, select-style expressions, map keys and message keys.
 * All are static finals, so there is no state to share and no call order to keep. A few values are
 * assembled from other constants when the class initialises. For example, TO_KINDOF_RM becomes
 * "type.kindof[Raw_Material]".
 */
package com.lanvebex.enovia.made_from.mdl.constants;

import matrix.util.StringList;

public class MadeFromConstants {

	public static final String T_VPMREFERENCE = "VPMReference";
	public static final String T_RawMaterial="Raw_Material";
	public static final String T_FORMULATED_PRODUCT="Formulated_Product";
	/**
	 * Dimension_TYPE qualifies the attribute with its owning type. V_Dimension_TYPE is the bare
	 * name, and Dimension_TYPE_SELECT wraps that bare name in attribute[...].
	 */
	public static final String Dimension_TYPE="Raw_Material.V_DimensionType";
	public static final String V_Dimension_TYPE="V_DimensionType";
	public static final String MadeFromDimensionType="dimensionType";
	public static final String R_VPMInstance = "VPMInstance";
	/**
	 * Every "eno.mbmf." value below is a message key, not display text. Editing a value changes
	 * which message it identifies.
	 */
	public static final String CONNECTION_SUCCESS = "eno.mbmf.message.connectsuccess";
	public static final String DISCONNECTION_SUCCESS = "eno.mbmf.message.diconnectsuccess";
	public static final String UPDATE_CONNECTION_SUCCESS = "eno.mbmf.message.updateconnectsuccess";
	public static final String CONNECTION_EXISTS = "eno.mbmf.message.connectionexists";
	public static final String RM_IS_IN_FROM_SIDE_OF_MBMF = "eno.mbmf.error.fromsideisrawmaterial";
	/**
	 * EXCEPTIONPREFIX and MDL_EXCEPTION_PREFIX hold identical text, including the trailing space.
	 */
	public static final String EXCEPTIONPREFIX="MdlException: ";
	public static final String TO_OBJ_HAS_CHILD = "eno.mbmf.error.madefromhaschild";
	public static final String TO_OBJ_HAS_VPMINSTANCE_CHILD = "eno.mbmf.error.madefrom.isPrdStructure";
	public static final String INVALID_INPUTS = "eno.mbmf.error.invalidinputs";
	public static final String UOM_NOTALLOWED = "eno.mbmf.error.uomnotallowed";
	public static final String QUANTITYISNULL = "eno.mbmf.error.quantityisnull";
	public static final String MADEFROM_ITSELF = "eno.mbmf.error.madefromself";
	public static final String MADEFROM_CYCLIC = "eno.mbmf.error.connectcyclic";
	public static final String PRDSTRUCTURE_CONNECTION_NOTPOSSIBLE = "eno.mbmf.error.connectionnotpossible.onprdstructure";
	public static final String CONNECTION_DOES_NOT_EXIST = "eno.mbmf.error.noconnectionexist";
	public static final String QTY_NOT_APPLICABLE_FOR_TO_SIDE_PP = "eno.mbmf.error.qntynotapplicableonprd";
	public static final String QUANTITY_IS_NEGATIVE = "eno.mbmf.error.negativequantity";
	public static final String RM_SUBTYPES = "Raw_MaterialSubTypes";
	public static final String RELATIONSHIP = "relationship";
	public static final String MESSAGE ="message";
	public static final String CONNECTION_PID ="connectionPID";
	public static final String	MAKE_FROM_PID ="makeFromPID";
	public static final String CHANGEID = "Change Id";
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	/**
	 * The value is a single apostrophe character with no escape character in it.
	 */
	public static final String SINGLE_QUOTE_WITH_ESCAPE="'";
	/**
	 * EQUALS is the two-character "==" string, not a single "=".
	 */
	public static final String EQUALS = "==";
	public static final String EMPTY_STRING = "";
	public static final String DOT_STRING = ".";
	public static final String COMMA_STRING = ",";
	public static final String ALL_ATTRIBUTE_SELECT = "attribute.*";
	public static final String TYPE = "type";
	public static final String ATTRIBUTE = "attribute";
	
	public static final String QuantityType = "quantityType";
	public static final String Quantity = "quantity";
	public static final String QuantityUOM = "quantityUOM";
	/**
	 * These begin with a dot so they can be appended straight after an attribute name. For
	 * example, name + ATTR_INPUTVALUE gives "name.inputvalue".
	 */
	public static final String ATTR_INPUTVALUE = ".inputvalue";
	public static final String ATTR_INPUTUNIT = ".inputunit";
	/**
	 * These are square brackets, not braces. TO_KINDOF_RM below uses them to build
	 * "type.kindof[Raw_Material]".
	 */
	public static final String OPEN_BRACE = "[";
	public static final String CLOSE_BRACE = "]";
	public static final String MadeFromRelId = "madeFromRelationId";
	public static final String PRD_TITLE =  "attribute[PLMEntity.V_Name]";
	/**
	 * SPLIT_DOT is a regular expression for String.split. The backslash escapes the dot, so "a.b"
	 * splits into "a" and "b". An unescaped "." would match every character and leave only empty
	 * strings.
	 */
	public static final String SPLIT_DOT = "\\.";
	public static final String UNDERSCORE = "_";
	public static final String NLS_CONCAT_SYMBOL = "&&";
	/**
	 * AsRequired ("asRequired") and AS_Required ("AsRequired") differ only in the case of the
	 * first letter. They are separate values and cannot be swapped for each other.
	 */
	public static final String AsRequired ="asRequired";

	public final static String MadeFromPrdId 						= "madeFromProductID";
	public final static String MadeFromParentId 					= "madeFromParentID";
	public final static String MadeFromPrdType 						= "madeFromProductType";
	public final static String MadeFromPrdTitle						= "madeFromProductTitle";
	public final static String MadeFromPrdRevision					= "madeFromProductRevision";
	/**
	 * These evaluate to "to.physicalid" and "from.physicalid".
	 */
	public final static String TO_PHYSICAL_ID = "to"+DOT_STRING+"physicalid";
	public final static String FROM_PHYSICAL_ID = "from"+DOT_STRING+"physicalid";
	public static final String NLS_TYPE_PREFIX = "emxFramework.Type.";
	public static final String DIMN_PREFIX = "DSDim_";
	public static final String NLS_UNIT_PREFIX = "emxFramework.Range.Dimension.";
	public static final String AS_Required ="AsRequired";
	public static final String FromMBMF = "from[MustBeMadeFrom]";
	public static final String FromVPMInstance = "from[VPMInstance]";
	public static final String current = "current";
	public static final String KIND_OF = "type.kindof";
	public static final String Identifier ="identifier";
	public static final String ReferenceName = "ReferenceName";
	/**
	 * Lists the four dimension quantity interfaces: mass, length, area and volume. The as-required
	 * interface is kept apart in MBMF_OOTB_ASREQUIRED_ITF.
	 */
	public static final StringList MBMF_OOTB_QUANTTITY_ITF = StringList.create("MadeFromQuantity_Mass", "MadeFromQuantity_Length", "MadeFromQuantity_Area", "MadeFromQuantity_Volume");
	public static final String MBMF_OOTB_ASREQUIRED_ITF = "MadeFromQuantity_AsRequired";
	public static final String MBMF_OOTB_REF_DESC_ITF = "MadeFrom_ReferenceDescription";
	public static final String MBMF_OOTB_ASREQUIRED_ATTR ="MadeFromQuantity_AsRequired.AsRequired";
	/**
	 * Evaluates to "MadeFrom_ReferenceDescription.ReferenceName". MBMF_OOTB_IS_COMPUTED follows
	 * the same pattern and gives "MadeFrom_ReferenceDescription.IsComputed".
	 */
	public static final String MBMF_OOTB_REF_DESC_ATTR =MBMF_OOTB_REF_DESC_ITF + DOT_STRING +"ReferenceName";
	public static final String MBMF_OOTB_TREE_ORDER_ATTR = "MustBeMadeFrom.V_TreeOrder";
	public static final String MBMF_OOTB_IS_COMPUTED = MBMF_OOTB_REF_DESC_ITF + DOT_STRING + "IsComputed";
	public static final String PUBLIC_RESOURCE_URI =  "property[PublicResourceURI].value";
	public static final String TYPE_PUBLIC_RESOURCE_URI = "type.property[PublicResourceURI].value";
	public static final String RELATIVE_PATH = "relativePath";
	public static final String Source = "source";
	public static final String MAKEFROM_EXTN = "MakeFrom_extensions";
	public static final String OTHER_ATTRIBUTES = "other_attributes";
	public static final String INTERFACE = "interface";
	/**
	 * Evaluates to "interface.attribute". ATTR_TYPE on the next line gives ".type", with a leading
	 * dot so it can be appended to another name.
	 */
	public static final String INTERFACE_ATTRIBUTE = INTERFACE +DOT_STRING + ATTRIBUTE;
	public static final String ATTR_TYPE = DOT_STRING+MadeFromConstants.TYPE;
	public static final int ZERO = 0;
	public static final String TREE_ORDER = "treeOrder";
	/**
	 * Evaluates to "type.kindof[Raw_Material]". TO_DOT on the next line is the "to." prefix for
	 * selecting values on the far end of a connection.
	 */
	public static final String TO_KINDOF_RM = KIND_OF +OPEN_BRACE + T_RawMaterial + CLOSE_BRACE;
	public static final String TO_DOT = "to"+ DOT_STRING;
	public static final String CESTAMP = "cestamp";
	/**
	 * State names are in uppercase, so "OBSOLETE" and "RELEASED" do not match their lowercase
	 * forms.
	 */
	public static final String obsolete = "OBSOLETE";
	public static final String released = "RELEASED";
	public static final String OBSOLETE_OBJ_CONNECTION = "eno.mbmf.error.obsoleteobjconnection";
	public static final String RELEASED_PARENT =  "eno.mbmf.error.releasedparent";
	public static final String IS_COMPUTED = "isComputed";
	public static final String APPLY_ISCOMPUTED_ERROR = "eno.mbmf.error.applyiscomputed";
	public static final String APPLY_REF_ATTR_ERROR = "eno.mbmf.error.applyreferenceName";
	public static final String NOT_EDITABLE_FROM_WEB = "eno.mbmf.error.noteditablefromweb";
	public static final String ERROR_COMBINATION_EXIST ="eno.mbmf.error.combinationexist";
	public static final String from = "from";
	public static final String CREATED = "created";
	public static final String SUCCESS = "success";
	public static final String MDL_EXCEPTION_PREFIX="MdlException: ";
	/**
	 * Wraps the bare attribute name, giving "attribute[V_DimensionType]".
	 */
	public final static String Dimension_TYPE_SELECT =  "attribute[V_DimensionType]";


}
