/*
 * Holds the string keys, selection expressions, delimiters and prebuilt Select descriptors shared
 * by the e-sign configuration code. ESignConfigService implements this interface, so it reads keys
 * such as IS_CHANGE_OWNER and NEW_OWNER_NAME from incoming data objects without qualifying them.
 * The plain strings are split into short keys and the longer expressions or attribute names beside
 * them. The Select constants at the end pair a key name with an expression for business-object
 * queries.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

public interface ESignConfigConstants {

	public static final String ROLE = "role";
	public static final String CURRENT = "current";
	public static final String REVISION = "revision";
	public static final String TYPE2 = "type";
	public static final String MODIFIED = "modified";

	/**
	 * Selection expressions that test access on the current state, each with its access name in
	 * square brackets.
	 */
	public static final String MODIFY_ACCESS = "current.access[modify]";
	public static final String DELETE_ACESS = "current.access[delete]";
	public static final String PROMOTE_ACCESS = "current.access[promote]";
	public static final String DEMOTE_ACCESS = "current.access[demote]";

	public static final String LAST_PHYSICAL_ID = "last.physicalid";

	/**
	 * Listed in the same order as the four access expressions and LAST_PHYSICAL_ID above; keep the
	 * two lists aligned when adding an entry.
	 */
	public static final String MOD_ACCESS = "modifyAccess";
	public static final String DEL_ACESS = "deleteAccess";
	public static final String PROM_ACCESS = "promoteAccess";
	public static final String DEM_ACCESS = "demoteAccess";
	public static final String LAST_PHY_ID = "lastphysicalid";

	public static final String STATE_NLS = "stateNLS";
	public static final String KEY_TO = "to";

	public static final String ATTRIBUTE = "attribute";
	public static final String DELIM_SINGLE_QUOTE = "'";
	public static final String DELIM_COMMA = ",";
	public static final String DELIM_TILD = "~";
	public static final String DELIM_PERIOD = ".";
	public static final String DELIM_CLOSE_SQBRACET = "]";
	public static final String DELIM_OPEN_SQBRACET = "[";
	/**
	 * Quote, comma, quote: placed between values and wrapped in DELIM_SINGLE_QUOTE, it turns a and
	 * b into 'a','b'.
	 */
	public static final String DELIM_WHERE_CLAUSE = "','";
	public static final String EXPR_DOUBLE_EQ = "==";
	public static final String EXPR_NOT_EQ = "!=";
	public static final String OPERATOR_AND = "&&";
	public static final String OPERATOR_OR = "||";
	public static final String MATCHLIST = "matchlist";
	public static final String CASE_MATCHLIST = "smatchlist";
	public static final String UNDERSCORE = "-";
	public static final String EMPTYSTRING = "";
	public static final String SPACE = " ";

	public static final String NO = "No";
	public static final String YES = "Yes";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	/**
	 * The literal word EMPTY, unlike EMPTYSTRING, which is the zero-length string.
	 */
	public static final String STR_EMPTY = "EMPTY";

	// Update Esign Owner
	public static final String RE_ASSIGN_COMMENTS = "reAssignComments";
	/**
	 * ESignConfigService reads these data element names from a data object; an owner change runs
	 * only when IS_CHANGE_OWNER equals true, ignoring case.
	 */
	public static final String NEW_OWNER_NAME = "newOwnerName";
	public static final String OWNER = "owner";
	public static final String TYPE = "type";

	public static final String POLICY = "policy";
	/**
	 * Names the configuration whose owner is changed, read separately from the data object's own
	 * id.
	 */
	public static final String ESIGN_ID ="esignId";
	public static final String IS_CHANGE_OWNER = "isChangeOwner";
	public static final String OLD_STATE = "oldState";
	public static final String NEW_STATE = "newState";
	// e-sign policy
	public static final String POLICY_OWNER_DISPLAY_LABEL = "policyOwnerDisplayLabel";
	public static final String POLICY_OWNER_ID = "policyOwnerId";
	public static final String POLICY_OWNER_NAME = "policyOwnerName";
	public static final String POLICY_OWNER_TYPE = "policyOwnerType";

	/**
	 * Policy keys differ from the attribute names further down, for example ApprovalESignMeaning
	 * here against ESignApprovalMeaning in ATTR_ESIGNAPPROVALMEANING.
	 */
	public static final String POLICY_TITLE = "ESignTitle";
	public static final String POLICY_NAME = "name";
	public static final String POLICY_DESC = "description";
	public static final String POLICY_APP_SIGN_MEANING = "ApprovalESignMeaning";
	public static final String POLICY_APP_EIGN_COMMENT = "ApprovalESignComment";
	public static final String POLICY_DISAPP_SIGN_MEANING = "DisApprovalESignMeaning";
	public static final String POLICY_DISAPP_ESIGN_COMMENT = "DisApprovalESignComment";
	public static final String POLICY_AUTH_REQUIRES = "AuthorizationRequires";
	public static final String POLICY_SIGN_APPLIED_AS ="SignatureAppliedAs";
	/**
	 * Same string as DEFAULT_POLICY and as the name inside SELECTABLE_DEFAULT_POLICY_ATTRIBUTE, so
	 * a rename has to touch all three.
	 */
	public static final String POLICY_DEFAULT_POLICY_BOOL = "ESignConfigDefault";
	public static final String REL_POLICY_OWNER = "Policy Owner";
	public static final String POLICY_ID ="id";
	public static final String POLICY_OWNER_REL_ID = "policyOwnerRelId";
	public static final String POLICY_OWNER_FULLNAME ="ownerFullName";
	public static final String DEFAULT_POLICY ="ESignConfigDefault";

	/**
	 * Attribute names; some Select constants below wrap them in attribute[...] expressions.
	 */
	public static final String TITLE= "Title" ;
	public static final String ATTR_ESIGNAPPROVALMEANING= "ESignApprovalMeaning" ;
	public static final String ATTR_ESIGNAPPROVALCOMMENT= "ESignApprovalComment" ;
	public static final String ATTR_ESIGNDISAPPROVALMEANING= "ESignDisapprovalMeaning" ;
	public static final String ATTR_ESIGNDISAPPROVALCOMMENT= "ESignDisapprovalComment" ;
	public static final String ATTR_ESIGNAUTHREQUIRES= "ESignAuthRequiresUname" ;
	public static final String ATTR_ESIGNAPPLIEDAS= "ESignAppliedAs" ;
	
	/**
	 * POLICY Object
	 */
	public final static Select SELECTABLE_ESIGN_OWNER = new Select(null, "owner", ExpressionType.BUS,
			null, false);

	/**
	 * Person Object
	 */
	public final static Select SELECTABLE_POLICY_OWNER_ID = new Select("id", "id", ExpressionType.BUS, null, false);
	/**
	 * The first two arguments differ here, userName against name, while the id and type entries
	 * repeat one string in both.
	 */
	public final static Select SELECTABLE_POLICY_OWNER_NAME = new Select("userName", "name", ExpressionType.BUS, null, false);
	/**
	 * First and last name pass Format.FULLNAME, where the other Person selects pass null for the
	 * format.
	 */
	public final static Select SELECTABLE_POLICY_OWNER_FIRST_NAME = new Select("FirstName", "attribute[First Name]", ExpressionType.BUS, Format.FULLNAME, false);
	public final static Select SELECTABLE_POLICY_OWNER_LAST_NAME = new Select("LastName", "attribute[Last Name]", ExpressionType.BUS, Format.FULLNAME, false);
	public final static Select SELECTABLE_POLICY_OWNER_TYPE = new Select("type", "type", ExpressionType.BUS, null, false);
	public final static Select SELECTABLE_POLICY_OWNER_TITLE = new Select("Title", "attribute[Title]", ExpressionType.BUS, null, false);

	public final static Select SELECTABLE_DEFAULT_POLICY_ATTRIBUTE = new Select("ESignConfigDefault","attribute[ESignConfigDefault]" , ExpressionType.BUS, null, false);
	/**
	 * These tie the policy keys at POLICY_APP_SIGN_MEANING and POLICY_DISAPP_SIGN_MEANING to the
	 * attributes at ATTR_ESIGNAPPROVALMEANING and ATTR_ESIGNDISAPPROVALMEANING.
	 */
	public final static Select SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE = new Select("ApprovalESignMeaning", "attribute[ESignApprovalMeaning]" , ExpressionType.BUS, null, false);
	public final static Select SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE = new Select("DisApprovalESignMeaning", "attribute[ESignDisapprovalMeaning]" , ExpressionType.BUS, null, false);



}
