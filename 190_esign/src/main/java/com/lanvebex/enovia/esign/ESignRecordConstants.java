/*
 * Shared constants for e-signature record handling: attribute and key names, delimiters,
 * expression operators, query selectables and accepted role lists. The interface declares no
 * methods, so implementing classes or static imports get the values without any setup. Most values
 * are plain strings. Four Select objects each pair a result key with an attribute[...] expression
 * of bus type, and two lists name the roles accepted for create/modify and for get requests.
 */
package com.lanvebex.enovia.esign;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.Arrays;
import java.util.List;

/**
 * Interface ESignRecordConstants
 */
public interface ESignRecordConstants
{
		
	/** The Role Name. */
	public static final String ROLE = "role";

	/** The Current Name. */
	public static final String CURRENT = "current";

	/** The Type Name. */
	public static final String TYPE2 = "type";

	/** The TO. */
	public static final String KEY_TO = "to";

	/** The attribute*/
	public static final String ATTRIBUTE = "attribute";
	
	/** The single quote **/
	public static final String DELIM_SINGLE_QUOTE = "'";
	
	/** The comma delimiter **/
	public static final String DELIM_COMMA = ",";
	
	/** The tilde delimiter **/
	public static final String DELIM_TILD = "~";
	
	/** The period delimiter **/
	public static final String DELIM_PERIOD= ".";
	
	/** The close square bracket delimiter **/
	public static final String DELIM_CLOSE_SQBRACET= "]";
	
	/** The open square bracket delimiter **/
	public static final String DELIM_OPEN_SQBRACET= "[";

	/** The where clause delimiter **/
	public static final String DELIM_WHERE_CLAUSE= "'','";

	/** The double equal symbols  **/
	public static final String EXPR_DOUBLE_EQ = "==";

	/** The not equal symbols  **/
	public static final String EXPR_NOT_EQ = "!=";

	/** The & symbols  **/
	public static final String OPERATOR_AND = "&&";

	/** The | symbols  **/
	public static final String OPERATOR_OR = "||";

	/** The matchlist expression **/
	public static final String MATCHLIST = "matchlist";
	
	/** The case-sensitive matchlist expression **/
	public static final String CASE_MATCHLIST = "smatchlist";

	/** The - symbol  **/
	public static final String UNDERSCORE = "-";

	/** The EMPTYSTRING **/
	public static final String EMPTYSTRING = "";
	
	/**
	 * Joined with NONE_TASKS below, this gives the second item of that comma pair.
	 */
	public static final String TASKS = "tasks";
	

	/**
	 * Equals "none" + DELIM_COMMA + TASKS as one literal, so code that splits on DELIM_COMMA gets
	 * the two parts "none" and "tasks".
	 */
	public static final String NONE_TASKS ="none,tasks";
	
	/**
	 * Capitalised "No"/"Yes" are separate values from the lower-case FALSE/TRUE below;
	 * String.equals is case sensitive, so each check must use the matching pair.
	 */
	public static final String NO = "No";
	
	public static final String YES = "Yes";
	
	public static final String FALSE = "false";
	
	public static final String TRUE = "true";
	
	public static final String SETTINGS = "settings";
	
	public static final String EVENT_TYPE = "Event Type";
	
	/**
	 * The literal word "EMPTY", not the zero-length string held by EMPTYSTRING and STR_EMPTY's
	 * name alone does not tell them apart.
	 */
	public static final String STR_EMPTY = "EMPTY";
	
	public static final String ESIGN_NAME = "name";
	
	public static final String TITLE = "Title";
	
	public static final String ESIGN_STATUS = "ESignStatus";
	
	public static final String ESIGN_2FA = "ESignTwoFactorAuth";
		
	public static final String ESIGN_OBJECT_SERVICE_ID = "ESignObjectServiceID";
	
	/**
	 * Starts lower case, unlike the ESign-prefixed keys around it, so exact-match map lookups must
	 * use this spelling.
	 */
	public static final String ESIGN_RECORD_ID = "eSignRecordId";
	
	public static final String ESIGN_OBJECT_REF = "ESignObjectRef";
	
	public static final String ESIGN_OBJECT_TYPE = "ESignObjectType";
	
	public static final String ESIGN_OBJECT_SOURCE = "ESignObjectSource";
	
	public static final String ESIGN_OBJECT_URI = "ESignObjectURI";
	
	public static final String ESIGN_ACTION_TAKEN = "ESignActionTaken";
	
	/**
	 * The same name appears inside the attribute[...] expression of
	 * SELECTABLE_ESIGN_ACTION_TYPE_ATTRIBUTE.
	 */
	public static final String ESIGN_OBJ_ACTION_TYPE = "ESignObjectActionType";
	
	public static final String ESIGN_USERNAME = "ESignUsername";
	
	public static final String ESIGN_USER_FULLNAME = "ESignUserFullName";
	
	public static final String ESIGN_USER_TIME_ZONE = "ESignUserTimeZone";
	
	public static final String ESIGN_TIME_SIGNED = "ESignTimeSigned";
	
	public static final String ESIGN_COMMENT = "ESignComment";
	
	public static final String ESIGN_TENANT = "tenant";
	
	public static final String TASK_COUNT = "taskCount";
	
	/**
	 * Same text as the result key of SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE, just as
	 * ESIGN_DISAPPROVAL_MEANING and ESIGN_SIGN_APPLIED_AS match the keys of the disapproval and
	 * sign-applied selectables.
	 */
	public static final String ESIGN_APPROVAL_MEANING = "ApprovalESignMeaning";
	
	public static final String ESIGN_DISAPPROVAL_MEANING = "DisApprovalESignMeaning";
	
	public static final String ESIGN_SIGN_APPLIED_AS = "SignAppliedAs";
	
	public static final String AUTHENTICATED = "Authenticated";
	
	public static final String APPLIED = "Applied";
	
	public static final String ESIGNATURE_APPLY = "ESigantureApplied";
	
	/** The Selectable ESignActionType Attribute. */
    public static final Select SELECTABLE_ESIGN_ACTION_TYPE_ATTRIBUTE = new Select("ActionType", "attribute[ESignObjectActionType]", ExpressionType.BUS, null, false);

	/** The Selectable ESignApprovalMeaning Attribute. */
    public static final Select SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE = new Select("ApprovalESignMeaning", "attribute[ESignApprovalMeaning]", ExpressionType.BUS, null, false);

	/** The Selectable ESignDisapprovalMeaning Attribute. */
    public static final Select SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE = new Select("DisApprovalESignMeaning", "attribute[ESignDisapprovalMeaning]", ExpressionType.BUS, null, false);

	/** The Selectable ESignSignedAs Attribute. */
    public static final Select SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE = new Select("SignAppliedAs", "attribute[ESignAppliedAs]", ExpressionType.BUS, null, false);
	
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; set still works and, as this list is one shared static
     * instance, would change it for every user. It holds the single role "IFW".
     */
    public static final List<String> acceptedCreateModRoles =  Arrays.asList("IFW");
	
	/**
	 * A separate list with the same single role, so changing an element here leaves
	 * acceptedCreateModRoles unchanged.
	 */
	public static final List<String> acceptedGetRoles =  Arrays.asList("IFW");
}
