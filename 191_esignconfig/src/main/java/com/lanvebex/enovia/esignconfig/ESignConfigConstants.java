/*
 * Gathers the string keys, expression delimiters and prebuilt Select definitions that the
 * e-signature configuration code shares. ESignConfigService implements this interface, so it uses
 * these names unqualified, as with TRUE in its owner-change check. Most Select constants pair a
 * name string with a business-object expression: physicalid, an attribute[...] reference, a
 * current.access[...] check or an evaluate[...] formula. All of them pass ExpressionType.BUS and
 * false as their last arguments. The two role lists at the end hold role names, and the
 * create-and-modify list is a subset of the get list.
 */
package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.Arrays;
import java.util.List;

public interface ESignConfigConstants {
    public static final String ROLE =                               "role";
    public static final String CURRENT =                            "current";
    public static final String REVISION =                           "revision";
    /**
     * Holds the same text as TYPE further down. The owner-type and config-type Selects use this
     * constant for both their first and second arguments.
     */
    public static final String TYPE2 =                                "type";
    public static final String MODIFIED =                           "modified";
    
    /**
     * Each of these four expressions reads one access right under current. The access Selects near
     * the end pair each one with its short name below: MODIFY_ACCESS with MOD_ACCESS, DELETE_ACESS
     * with DEL_ACESS, PROMOTE_ACCESS with PROM_ACCESS and DEMOTE_ACCESS with DEM_ACCESS.
     */
    public static final String MODIFY_ACCESS = "current.access[modify]";
    public static final String DELETE_ACESS =  "current.access[delete]";
	public static final String PROMOTE_ACCESS = "current.access[promote]";
	public static final String DEMOTE_ACCESS = "current.access[demote]";
    /**
     * LAST_PHYSICAL_ID is the expression and LAST_PHY_ID the name string, and
     * SELECTABLE_POLICY_OWNER_LAST_PHY_ID joins the two.
     */
    public static final String LAST_PHYSICAL_ID = "last.physicalid";
    public static final String MOD_ACCESS =  "modifyAccess";
    public static final String DEL_ACESS =  "deleteAccess";
	public static final String PROM_ACCESS = "promoteAccess";
	public static final String DEM_ACCESS = "demoteAccess";
    public static final String LAST_PHY_ID = "lastphysicalid";
    /**
     * SELECTABLE_ESIGN_CONFIG_STATE_NLS pairs this name with the CURRENT expression, not with an
     * expression of its own.
     */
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
     * This is a quote, a comma and a quote. For example, joining values A and B on it and adding
     * DELIM_SINGLE_QUOTE at both ends gives 'A','B'.
     */
    public static final String DELIM_WHERE_CLAUSE = "','";
    /**
     * The comparison and logical operators are kept as plain text for building expression strings,
     * not Java operators.
     */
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
     * STR_EMPTY is the five-letter word EMPTY, unlike EMPTYSTRING above, which is the zero-length
     * string.
     */
    public static final String STR_EMPTY = "EMPTY";
	/**
	 * The service's owner-change loop reads data elements with literal strings equal to
	 * RE_ASSIGN_COMMENTS, NEW_OWNER_NAME, IS_CHANGE_OWNER and ESIGN_ID. Renaming one of these
	 * constants therefore does not change what that loop reads.
	 */
	public static final String RE_ASSIGN_COMMENTS = "reAssignComments";
	public static final String NEW_OWNER_NAME = "newOwnerName";
	public static final String OWNER = "owner";
	public static final String TYPE = "type";
	public static final String POLICY = "policy";
	public static final String ESIGN_ID = "esignId";
	public static final String IS_CHANGE_OWNER = "isChangeOwner";
	public static final String OLD_STATE = "oldState";
	public static final String NEW_STATE = "newState";
    
    public static final String POLICY_OWNER_DISPLAY_LABEL =         "policyOwnerDisplayLabel";
    public static final String POLICY_OWNER_ID =                    "policyOwnerId";
    public static final String POLICY_OWNER_NAME =                    "policyOwnerName";
    public static final String POLICY_OWNER_TYPE =                  "policyOwnerType";
    public static final String POLICY_TITLE = "ESignTitle";
    public static final String POLICY_NAME = "name";
    public static final String POLICY_DESC = "description";
    public static final String POLICY_APP_SIGN_MEANING = "ApprovalESignMeaning";
    public static final String POLICY_APP_EIGN_COMMENT ="ApprovalESignComment";
    public static final String POLICY_DISAPP_SIGN_MEANING ="DisApprovalESignMeaning";
    public static final String POLICY_DISAPP_ESIGN_COMMENT ="DisApprovalESignComment";
    public static final String POLICY_AUTH_REQUIRES = "AuthorizationRequires";
    public static final String POLICY_SIGN_APPLIED_AS = "SignatureAppliedAs";
    public static final String POLICY_MATURITY_STATE_FLAG = "maturityState";
    public static final String POLICY_APP_SIGN_MEANING_NLS = "ApprovalESignMeaningNLS";
    public static final String POLICY_DISAPP_SIGN_MEANING_NLS ="DisApprovalESignMeaningNLS";
    public static final String POLICY_SIGN_APPLIED_AS_NLS ="SignatureAppliedAsNLS";
    /**
     * POLICY_DEFAULT_POLICY_BOOL and DEFAULT_POLICY hold the same string, and that string is also
     * the first argument of SELECTABLE_DEFAULT_POLICY_ATTRIBUTE.
     */
    public static final String POLICY_DEFAULT_POLICY_BOOL ="ESignConfigDefault";
    public static final String REL_POLICY_OWNER = "Policy Owner";
    public static final String POLICY_ID = "id";
    public static final String POLICY_OWNER_REL_ID = "policyOwnerRelId";
    public static final String POLICY_OWNER_FULLNAME = "ownerFullName";
    public static final String DEFAULT_POLICY = "ESignConfigDefault";
    public static final String TITLE = "Title";
	/**
	 * These ATTR_ names match the attribute[...] names inside the Selects below. The Select
	 * expressions, including the evaluate formulas, spell those names out literally instead of
	 * using these constants.
	 */
	public static final String ATTR_ESIGNAPPROVALMEANING = "ESignApprovalMeaning";
	public static final String ATTR_ESIGNAPPROVALCOMMENT = "ESignApprovalComment";
	public static final String ATTR_ESIGNDISAPPROVALMEANING = "ESignDisapprovalMeaning";
	public static final String ATTR_ESIGNDISAPPROVALCOMMENT = "ESignDisapprovalComment";
	public static final String ATTR_ESIGNAUTHREQUIRES = "ESignAuthRequiresUname";
	public static final String ATTR_ESIGNAPPLIEDAS = "ESignAppliedAs";
	public static final String OBJECT_EXISTS = "objectExists";
	public static final String SAME_OBJECT_EDIT = "sameObjectEdit";
	public static final String POLICY_ORGANIZATION = "organization";
	public static final String POLICY_PROJECT = "project";
	

//  following final variable is related to Esign Owner
   	public static final Select SELECTABLE_ESIGN_OWNER = new Select(null,
   			OWNER,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	/**
   	 * Its arguments are identical to those of SELECTABLE_ESIGN_CONFIG_ID further down: id with
   	 * physicalid, a null format and false.
   	 */
   	public static final Select SELECTABLE_POLICY_OWNER_ID = new Select("id", "physicalid",                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_POLICY_OWNER_NAME = new Select("userName", "name",                             
   			ExpressionType.BUS,
   			null,
   			false);
   	/**
   	 * Only the first-name and last-name Selects pass Format.FULLNAME. Every other Select in this
   	 * interface passes null for the format.
   	 */
   	public static final Select SELECTABLE_POLICY_OWNER_FIRST_NAME = new Select("FirstName", "attribute[First Name]",                             
   			ExpressionType.BUS,
   			Format.FULLNAME,
   			false);
   	public static final Select SELECTABLE_POLICY_OWNER_LAST_NAME= new Select("LastName", "attribute[Last Name]",                             
   			ExpressionType.BUS,
   			Format.FULLNAME,
   			false);
   	public static final Select SELECTABLE_POLICY_OWNER_TYPE = new Select(TYPE2, TYPE2,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	/**
   	 * Reads the same attribute[Title] expression as SELECTABLE_ESIGN_TITLE_ATTRIBUTE, but under
   	 * TITLE instead of POLICY_TITLE.
   	 */
   	public static final Select SELECTABLE_POLICY_OWNER_TITLE = new Select(TITLE, "attribute[Title]",                             
   			ExpressionType.BUS,
   			null,
   			false);


   	public static final Select SELECTABLE_DEFAULT_POLICY_ATTRIBUTE = new Select("ESignConfigDefault", "attribute[ESignConfigDefault]",                             
  			ExpressionType.BUS,
  			null,
  			false);

   	/**
   	 * The first argument is the text of POLICY_APP_SIGN_MEANING, while the expression names the
   	 * attribute ESignApprovalMeaning, so the two strings differ.
   	 */
   	public static final Select SELECTABLE_ESIGN_APP_MEANING_ATTRIBUTE=new Select("ApprovalESignMeaning", "attribute[ESignApprovalMeaning]",                             
  			ExpressionType.BUS,
  			null,
  			false);
   	public static final Select SELECTABLE_ESIGN_DISAPP_MEANING_ATTRIBUTE=new Select("DisApprovalESignMeaning", "attribute[ESignDisapprovalMeaning]",                             
  			ExpressionType.BUS,
  			null,
  			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_ID = new Select("id", "physicalid",                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_NAME = new Select(POLICY_NAME, "name",                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_REV = new Select(REVISION, REVISION,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	
   	public static final Select SELECTABLE_ESIGN_CONFIG_TYPE = new Select(TYPE2, TYPE2,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_OWNER = new Select(OWNER, OWNER,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_CURRENT = new Select(CURRENT, CURRENT,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_MODIFIED = new Select(MODIFIED, MODIFIED,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	/**
   	 * The four access Selects each join a short name from above with its current.access
   	 * expression, and are otherwise built alike.
   	 */
   	public static final Select SELECTABLE_ESIGN_CONFIG_MOD_ACCESS = new Select(MOD_ACCESS, MODIFY_ACCESS,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_PROM_ACCESS = new Select(PROM_ACCESS, PROMOTE_ACCESS,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_DEMO_ACCESS = new Select(DEM_ACCESS, DEMOTE_ACCESS,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_ESIGN_CONFIG_DEL_ACCESS = new Select(DEL_ACESS, DELETE_ACESS,                             
   			ExpressionType.BUS,
   			null,
   			false);
   	public static final Select SELECTABLE_POLICY_OWNER_LAST_PHY_ID = new Select(LAST_PHY_ID, LAST_PHYSICAL_ID,                             
   			ExpressionType.BUS,
   			null,
   			false);
	
	/**
	 * This Select and SELECTABLE_ESIGN_CONFIG_CURRENT both have CURRENT as the expression and
	 * differ only in their first argument.
	 */
	public static final Select SELECTABLE_ESIGN_CONFIG_STATE_NLS = new Select(STATE_NLS, CURRENT,                             
			ExpressionType.BUS,
			null,
			false);
	public static final Select SELECTABLE_ESIGN_TITLE_ATTRIBUTE=new Select(POLICY_TITLE, "attribute[Title]",                             
  			ExpressionType.BUS,
  			null,
  			false);
	/**
	 * Only an attribute value equal to TRUE yields Username Password. Any other value, including
	 * FALSE or an empty value, yields Password.
	 */
	public static final Select SELECTABLE_ESIGN_AUTH_REQ_ATTRIBUTE=new Select(POLICY_AUTH_REQUIRES, "evaluate[ IF(attribute[ESignAuthRequiresUname] == 'TRUE') THEN 'Username Password' ELSE 'Password' ]",                             
  			ExpressionType.BUS,
  			null,
  			false);
	public static final Select SELECTABLE_ESIGN_SIGN_APPLIED_ATTRIBUTE=new Select(POLICY_SIGN_APPLIED_AS, "attribute[ESignAppliedAs]",                             
  			ExpressionType.BUS,
  			null,
  			false);
	/**
	 * This and the disapproval comment Select below turn the stored flag into Yes or No. TRUE maps
	 * to Yes and every other value maps to No.
	 */
	public static final Select SELECTABLE_ESIGN_APP_SIGN_COMM_ATTRIBUTE=new Select(POLICY_APP_EIGN_COMMENT, "evaluate[ IF(attribute[ESignApprovalComment] == 'TRUE') THEN 'Yes' ELSE 'No' ]",                             
  			ExpressionType.BUS,
  			null,
  			false);
	public static final Select SELECTABLE_ESIGN_DISAPP_SIGN_COMM_ATTRIBUTE=new Select(POLICY_DISAPP_ESIGN_COMMENT, "evaluate[ IF(attribute[ESignDisapprovalComment] == 'TRUE') THEN 'Yes' ELSE 'No' ]",                             
  			ExpressionType.BUS,
  			null,
  			false);
	public static final Select SELECTABLE_ESIGN_DESCRIPTION_ATTRIBUTE=new Select(POLICY_DESC, "description",                             
  			ExpressionType.BUS,
  			null,
  			false);
	

	/**
	 * Interface fields are implicitly static and final, so these references cannot be reassigned.
	 * Arrays.asList returns a fixed-size list: set replaces an entry, but add or remove throws
	 * UnsupportedOperationException. Both roles here also appear in acceptedGetRoles.
	 */
	public static List<String> acceptedCreateModRoles = Arrays.asList("CSV","INTERNALDS"); 
	public static List<String> acceptedGetRoles = Arrays.asList("CSV","INTERNALDS","IFW","BPR","XDO","DRC","BQM"); 

}
