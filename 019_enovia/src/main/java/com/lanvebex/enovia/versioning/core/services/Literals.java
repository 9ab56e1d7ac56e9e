/*
 * Holds the string and number constants for database select expressions, MQL command templates,
 * log tags and message keys, plus a few static helpers. Many constants are composed from earlier
 * ones, so changing a base literal changes every selectable built from it. For example,
 * TO_ISVERSIONOF_FROM_PID joins "to[", "isVersionOf", "]", "." and "from.physicalid" into
 * "to[isVersionOf].from.physicalid". Two lazily filled sorted sets answer whether an attribute
 * name is basic or is forbidden in an update clause, and each lookup first fills its set if it is
 * still empty. Timing helpers pair a nanosecond start mark with an end call that writes a
 * colon-separated trace line through the class logger. Most values are compile-time constants; the
 * exceptions are the two schema names from PropertyUtil, the date formatter and the release token,
 * which are computed once at class initialization.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every member is static, so callers use the class name and never need an instance. The only state
 * that changes after initialization is the two attribute sets, which start empty and are filled on
 * first lookup.
 */
public class Literals
{

	/**
	 * Private logger, so only this class writes to it, and only the two setOperationEnd overloads
	 * do so, at trace level. Timing lines therefore appear only when trace is enabled for this
	 * logger name. The name is a separate literal that happens to equal LOG_ENOVERSIONING_STD, so
	 * editing one does not change the other.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	//////////////////////////////////////////////////////////////
	// FUNCTIONS RETURN CODES
	//////////////////////////////////////////////////////////////
	public static final int STATUS_UNKNOWN =0;
	/**
	 * These are three-valued result codes; STATUS_UNKNOWN, declared just above, is 0. Because 0 is
	 * also the default of an unassigned int field, a result that was never set reads as unknown
	 * rather than false. FALSE is 1 and TRUE is 2, so compare against the named constants. A plain
	 * nonzero test would treat false and true alike.
	 */
	public static final int STATUS_FALSE =1;
	public static final int STATUS_TRUE =2;



	/**
	 * These are key names for a record with event, type, id and msg entries. EKL_TYPE and EKL_ID
	 * have the same text as TYPE and ID further down but are separate fields, so each group can be
	 * edited alone.
	 */
	public static final String	EKL_EVENT	= "event";
	public static final String	EKL_TYPE	= "type";
	public static final String	EKL_ID		= "id";
	public static final String	EKL_MSG		= "msg";

	/**
	 * The prefix already ends with an underscore, so concatenating it directly before a name
	 * gives, for example, DUPL_Bracket with no extra separator.
	 */
	public static final String DEFAULT_DUP_PREFIX = "DUPL_";

	/**
	 * EMPTY has the same text as EVT_EMPTY, MQL_EMPTY_STRING and MQL_RESET_VALUE. String.equals
	 * therefore treats all four as interchangeable, although they are distinct fields.
	 */
	public static final String EMPTY = "";
	public static final String Space		= " ";

	/**
	 * Each URL prefix ends with a colon, so prefix plus identifier gives a single token, such as
	 * "branch:" followed by the id. A parser can strip the prefix by its length, because none of
	 * these prefixes contains a second colon.
	 */
	public static final String MIB_CID_URL						= "cid:";
	public static final String MIB_BRANCH_URL				= "branch:";
	public static final String MIB_BID_URL						= "bid:";
	public static final String MIB_MID_URL				      = "module:";
	public static final String MIB_PROPERTY_INTENTS             = "intents";
	public static final String MIB_PROPERTY_BRANCHINFO          = "branchinfo";
	public static final String MIB_TITLE                        = "title:";

	public static final String MIB_PROPERTY_RESTOREINFO          = "restoreinfo";

	/**
	 * Each select wraps a property name between "property[" and "].value". The intents one becomes
	 * "property[intents].value", and the branch info and restore info ones follow the same shape
	 * with their own names. Renaming one of the MIB_PROPERTY_ names above changes the matching
	 * select automatically.
	 */
	public static final String MIB_SELECT_INTENTS               = "property[" + Literals.MIB_PROPERTY_INTENTS + "].value";
	public static final String MIB_SELECT_BRANCHINFO            = "property[" + Literals.MIB_PROPERTY_BRANCHINFO + "].value";
	public static final String MIB_SELECT_RESTOREINFO           = "property[" + Literals.MIB_PROPERTY_RESTOREINFO + "].value";



	//////////////////////////////////////////////////////////////
	// MIB : module and branch
	//////////////////////////////////////////////////////////////
	public static final String MODULE						 = "module";
	public static final String BRANCH						 = "branch";
	public static final String PARENTBRANCH		 = "parentbranch";
	/**
	 * These are built from BRANCH, giving "branch.uuid" and "branch.name". Changing BRANCH to
	 * another word renames both sub-keys as well.
	 */
	public static final String BRANCHUUID			 = Literals.BRANCH + ".uuid";
	public static final String BRANCHNAME			 = Literals.BRANCH + ".name";

	// Iteration
	public static final String ITERATION = "iteration";
	/**
	 * The iteration keys are "iteration.originator", "iteration.originated.generic" and
	 * "iteration.comment". Only the originated key carries the ".generic" suffix, the same suffix
	 * CREATED_GENERIC appends to "originated".
	 */
	public static final String ITERATION_ORIGINATOR = Literals.ITERATION + ".originator";
	public static final String ITERATION_ORIGINATED = Literals.ITERATION + ".originated.generic";
	public static final String ITERATION_COMMENT = Literals.ITERATION + ".comment";



	/**
	 * BRANCHTYPE is "Branch" with a capital B and BRANCH is "branch". String comparisons in Java
	 * are case-sensitive, so the two never match each other.
	 */
	public static final String BRANCHTYPE	 = "Branch";
	public static final String MIB_PROPERTY_DEACTIVATED 	 = "deactivated";

	/**
	 * The separator is a single tilde character, kept apart from the other separators so that text
	 * joined with it can be split back on one character.
	 */
	public static final String MIB_DEACTIVATED_SEPARATOR 	       = "~";

	public static final int MIB_CID_URL_LENGTH = 36;
	public static final int MIB_BRANCH_URL_LENGTH = 39;
	public static final int MIB_CID_BRANCH_URL_LENGTH = 76;



	//////////////////////////////////////////////////////////////
	// DS CONSTANTS
	//////////////////////////////////////////////////////////////

	public static final String SYSTEMMODEL_CONTENTVERSION_selectable	= "attribute[SystemModel.SystemContentVersion]";
	/**
	 * Across this class, a field whose name ends in _selectable holds the attribute name wrapped
	 * as "attribute[...]", while its plain sibling holds the bare name. Here
	 * SYSTEMMODEL_CONTENTTYPE_selectable is "attribute[" + SYSTEMMODEL_CONTENTTYPE + "]", but
	 * written out as one literal, so the pair must be edited together.
	 */
	public static final String SYSTEMMODEL_CONTENTTYPE_selectable	= "attribute[SystemModel.SystemContentType]";
	public static final String SYSTEMMODEL_CONTENTTYPE	 = "SystemModel.SystemContentType";
	public static final String MXPHID	 = "mxphid";



	//////////////////////////////////////////////////////////////
	// MQL : COMMANDS TERMS
	//////////////////////////////////////////////////////////////
	public static final String MQL_EQUAL                  = " == '";
	/**
	 * Where-clause pieces split the quotes between them: MQL_EQUAL, MQL_SUP_EQUAL and
	 * MQL_INF_EQUAL open a single quote, and MQL_AND and MQL_OR close it. For example, "name" +
	 * MQL_EQUAL + "X" + MQL_AND + "revision" + MQL_EQUAL + "A" + MQL_QUOTE gives "name == 'X' AND
	 * revision == 'A'". The final MQL_QUOTE is needed, or the last value stays unterminated.
	 */
	public static final String MQL_SUP_EQUAL						 = " >= '";
	public static final String MQL_INF_EQUAL        			 = " <= '";
	public static final String MQL_AND                    = "' AND ";
	public static final String MQL_OR                     = "' OR ";
	/**
	 * The order-by keyword is padded with a space on each side, so it can be appended directly
	 * after a where-clause value and before a field name.
	 */
	public static final String MQL_ORDER_BY 						  = " orderby ";
	public static final String MQL_QUOTE    						   = "'";
	/**
	 * A match list opens a quote before the values and closes it after them, followed by the
	 * separator argument. For example, "name" + MQL_MATCHLIST_START + "A,B" + MQL_MATCHLIST_END
	 * gives "name matchlist 'A,B' ','". The comma list inside the quotes must use the same
	 * separator given at the end.
	 */
	public static final String MQL_MATCHLIST_START        = " matchlist '";
	public static final String MQL_MATCHLIST_END          = "' ','";
	public static final String MQL_COMMA     							 = ",";
	/**
	 * This is a single equals sign with spaces and no quote. It differs from MQL_EQUAL's double
	 * equals and opening quote, so the two are not interchangeable.
	 */
	public static final String MQl_RESULT_EQUAL						 = " = ";

	public static final String MQL_CARRIAGE_RETURN        = "\n";
	public static final String MQL_ATTRIBUTE              = "attribute";
	/**
	 * The attribute start and end pieces wrap an attribute name. For example, MQL_ATTRIBUTE_START
	 * + "Title" + MQL_ATTRIBUTE_END gives "attribute[Title]", the same text as TITLE_selectable.
	 */
	public static final String MQL_ATTRIBUTE_START        = "attribute[";
	public static final String MQL_ATTRIBUTE_END    			 = "]";
	public static final String MQL_ATTRIBUTE_GENERIC      = ".generic";
	/**
	 * As with the attribute pieces, the kindof start and end bracket a type name, giving for
	 * example "kindof[VPMReference]". MQL_VALUE's ".value" is appended after a bracketed property
	 * to read its value.
	 */
	public static final String MQL_KINDOF_START           = "kindof[";
	public static final String MQL_KINDOF_END       			 = "]";
	public static final String MQL_VALUE           				 = ".value";
	/**
	 * "sql", "mql" and "memory" are plain lower-case words. Callers compare them as text, so their
	 * case must be kept.
	 */
	public static final String MQL_SQL                    = "sql";
	public static final String MQL_MQL                    = "mql";
	public static final String MQL_MEMORY                 = "memory";
	public static final String MQL_EMPTY_STRING           = "";
	public static final String MQL_STAR                   = "*";

	//////////////////////////////////////////////////////////////
	// Item family
	//////////////////////////////////////////////////////////////

	public static final String ITEM_TYPE	 													= "GenericPLMItem";
	/**
	 * ITEM_FAMILY_ID becomes "GenericPLMItem.familyId", and the selectable on the next line wraps
	 * it into "attribute[GenericPLMItem.familyId]". Both follow ITEM_TYPE if it is renamed.
	 */
	public static final String IS_VERSION_OF_REL		 = "isVersionOf";
	public static final String ITEM_FAMILY_ID	 	= ITEM_TYPE+".familyId";
	public static final String ITEM_FAMILY_ID_selectable	 	= MQL_ATTRIBUTE_START + Literals.ITEM_FAMILY_ID + MQL_ATTRIBUTE_END;

	//////////////////////////////////////////////////////////////
	// Property Names constants
	//////////////////////////////////////////////////////////////
	public static final String ID            			 = "id";
	/**
	 * These basic property names are lower-case words. The two attribute sets at the end of the
	 * class are filled from them and match case-sensitively, so the set lookups only recognize the
	 * exact lower-case text.
	 */
	public static final String PHYSICAL_ID      	 = "physicalid";
	public static final String FULLCONTENTURL  	 = "fullcontenturl";

	public static final String LOGICAL_ID      	 	= "logicalid";
	public static final String VERSION_ID        	= "versionid";
	public static final String MAJOR_ID        	 	= "majorid";
	public static final String MAJOR_ORDER       	= "majororder";
	public static final String MINOR_ORDER       	= "minororder";
	public static final String NAME							= "name";
	public static final String REVISION        	= "revision";
	public static final String CODE        				= "code";
	public static final String CURRENT    			 	= "current";
	/**
	 * CREATED holds "originated", not "created". Anything keyed by this constant, including the
	 * two attribute sets, therefore recognizes "originated" and not "created".
	 */
	public static final String CREATED    			 	= "originated";
	public static final String VAULT    				   = "vault";
	public static final String TYPE            	 	= "type";
	public static final String IS_BEST_SO_FAR    	= "isbestsofar";
	public static final String DESCRIPTION    			 = "description";
	public static final String MODIFIED    			 	= "modified";
	public static final String OWNER    					= "owner";
	public static final String CONTEXT    						= "context";
	public static final String PROJECT    						= "project";
	public static final String ORGANIZATION				= "organization";
	public static final String LOCKER    					= "locker";

	/**
	 * The stamp and reservation names are members of both the basic-attribute set and the
	 * forbidden-update set below. An update request naming any of them is therefore reported as
	 * forbidden.
	 */
	public static final String CESTAMP    					= "cestamp";
	public static final String UPDATESTAMP    			= "updatestamp";

	public static final String PROXYSTAMP    			= "proxystamp";
	public static final String ORIGINATOR    				= "originator";
	public static final String RESERVED                     = "reserved";
	public static final String RESERVEDBY                     = "reservedby";
	public static final String RESERVEDCOMMENT                = "reservedcomment";


	public static final String POLICY   	 				= "policy";
	public static final String MAJOR_REVISION       		= "majorrevision";
	public static final String MINOR_REVISION       		    = "minorrevision";
	/**
	 * "to" and "from" are the two relationship ends. Most from.* selectables further down are
	 * written as literals rather than built from FROM; FROM_POLICY is the exception.
	 */
	public static final String TO                   		= "to";
	public static final String FROM                 		= "from";
	public static final String IS_PUBLISHED        	 	= "ispublished";
	public static final String KIND                         = "kind";
	public static final String INTERFACE                    = "interface";
	public static final String RELEVANT        = "relevant";


	/**
	 * IS_MAND is a bare attribute name, while ATTR_OUT_OF_SCOPES already includes the
	 * "attribute[...]" wrapper. Wrapping ATTR_OUT_OF_SCOPES again would give a doubled, invalid
	 * selector.
	 */
	public static final String IS_MAND =  "LPAbstractRepReference.V_isMandatory" ;
	public static final String ATTR_OUT_OF_SCOPES =    "attribute[OutOfScopes]" ;
	/**
	 * These append ".generic" to the basic names, giving "originated.generic" and
	 * "modified.generic".
	 */
	public static final String CREATED_GENERIC = Literals.CREATED + Literals.MQL_ATTRIBUTE_GENERIC;
	public static final String MODIFIED_GENERIC = Literals.MODIFIED + Literals.MQL_ATTRIBUTE_GENERIC;


	// Generic reference to IRPC existing families
	public static final String SHAPE3D           												= "3DShape";
	public static final String PART3D            												= "3DPart";
	public static final String VPMCONNECTION     												= "VPMConnection";
	public static final String VPMPORT           												= "VPMPort";
	public static final String VPMREFERENCE      												= "VPMReference";
	public static final String CORE_REFERENCE   									= "PLMCoreReference";
	public static final String REP_REFERENCE_TYPE 									= "PLMCoreRepReference";
	public static final String REP_COMPOSITION_TYPE 						= "PLMCoreRepComposition";
	public static final String DOCUMENT  														= "Document";
	public static final String FEM           																= "FEM";
	public static final String CORE_INSTANCE   														= "PLMCoreInstance";
	public static final String IRPC_INSTANCE   														= "VPMInstance";
	public static final String REL_TYPE_VPM_REP_INSTANCE = "VPMRepInstance";
	public static final String REP_INSTANCE_REL = "PLMCoreRepInstance";
	/**
	 * The connection and port relationship names contain slashes. When placed inside "from[" and
	 * "]", the whole slash-separated name stays between the brackets as one token.
	 */
	public static final String REL_TYPE_CONNECTION = "VPLMrel/PLMConnection/V_Owner";
	public static final String REL_TYPE_PORT 			= "VPLMrel/PLMPort/V_Owner";
	public static final String REL_SPEC_DOCUMENT ="SpecificationDocument";

	public static final String ENTERPRISE_EXTENSION	 		= "EnterpriseExtension";
	public static final String PGP_SHOW_EXTENSION			 		= "PGPShowExtension";
	public static final String PGP_PICK_EXTENSION			 			= "PGPPickExtension";
	public static final String PGP_COLOR_EXTENSION			 		= "PGPColorExtension";
	public static final String PGP_OPACITY_EXTENSION	 	= "PGPOpacityExtension";
	public static final String PGP_WIDTH_EXTENSION	 			= "PGPWidthExtension";
	public static final String PGP_LINETYPE_EXTENSION	 	= "PGPLineTypeExtension";
	public static final String PGP_INHERITANCE_EXTENSION	= "PGPInheritanceExtension";
	public static final String SEMANTIC_RELATION         	= "SemanticRelation";

	public static final String SIM_FMTLINKED_3DSHAPE         		= "SIM_FmtLinked3DShape";
	public static final String SIM_SUPPORT 																	= "SIM_Support";

	////////////////////////////////////////////////////
	// Ownership manangement
	////////////////////////////////////////////////////
	public static final String OWNERSHIP 		= "ownership";
	/**
	 * Ownership sub-keys are built from OWNERSHIP plus a dot, for example "ownership.organization"
	 * and "ownership.project". The organization and project ones reuse ORGANIZATION and PROJECT,
	 * so they follow any rename of those.
	 */
	public static final String OWNERSHIP_ORGANIZATION 		= OWNERSHIP + "." + Literals.ORGANIZATION;
	public static final String OWNERSHIP_PROJECT 		= OWNERSHIP + "." + Literals.PROJECT;
	public static final String OWNERSHIP_COMMENT 		 = OWNERSHIP +".comment";
	public static final String OWNERSHIP_ACCESS= OWNERSHIP +".access";
	public static final String OWNERSHIP_BUS= OWNERSHIP +".bus";
	public static final String OWNERSHIP_REL= OWNERSHIP +".rel";

	/**
	 * These fields refer to ARRAY_END before its declaration. That compiles because the reference
	 * is qualified with Literals. It also gives the final value because ARRAY_END is a
	 * compile-time constant, so "]" is inlined rather than read as a not-yet-initialized null.
	 * ARRAY_END_ORGANIZATION is therefore "].organization".
	 */
	public static final String ARRAY_END_ORGANIZATION		= Literals.ARRAY_END + "." + ORGANIZATION;
	public static final String ARRAY_END_PROJECT					= Literals.ARRAY_END + "." + PROJECT;
	public static final String ARRAY_END_COMMENT	= Literals.ARRAY_END + "." + "comment";
	public static final String ARRAY_END_ACCESS	= Literals.ARRAY_END + "." + "access";
	public static final String ARRAY_END_BUS	= Literals.ARRAY_END + "." + "bus";
	public static final String ARRAY_END_REL	= Literals.ARRAY_END + "." + "rel";

	/**
	 * Each ARRAY_END_ constant closes a bracketed selector and continues with a field. For
	 * example, FROM_ARRAY_START + "isVersionOf" + ARRAY_END_PYHSICAL_ID gives
	 * "from[isVersionOf].physicalid".
	 */
	public static final String ARRAY_END_PYHSICAL_ID		= Literals.ARRAY_END + ".physicalid";
	public static final String ARRAY_END_TYPE					= Literals.ARRAY_END + ".type";
	public static final String ARRAY_END_LOGICAL_ID = Literals.ARRAY_END + "." + LOGICAL_ID;

	public static final String ARRAY_END           = "]";
	public static final String ARRAY_START         = "[";

	/**
	 * The open-bracket prefixes "to[", "from[" and "relationship[" need a closing ARRAY_END after
	 * the relationship name.
	 */
	public static final String TO_ARRAY_START       = "to[";
	public static final String FROM_ARRAY_START       = "from[";
	public static final String REL_ARRAY_START       = "relationship[";

	//////////////////////////////////////////////////////////////
	// Event NAMES Constants
	//////////////////////////////////////////////////////////////
	public static final String EVT_UNDER_ACTION 		 = "LogUnderAction";
	public static final String EVT_EMPTY 		         = "";
	/**
	 * Event names are capitalized words such as "Create" and "NewVersion". The lower-case
	 * MQL_EVENT_ names further down are a separate vocabulary with different text.
	 */
	public static final String EVT_CREATE 		       = "Create";
	public static final String EVT_DELETE 		       = "Delete";
	public static final String EVT_VERSION 		       = "NewVersion";
	public static final String EVT_MINORVERSION 		       = "NewMinorVersion";
	public static final String EVT_CLONE 		       		= "Clone";



	//////////////////////////////////////////////////////////////
	// Paths
	//////////////////////////////////////////////////////////////
	public static final String PATHS			= "paths";
	/**
	 * The paths sub-keys are "paths.path.id" and "paths.path.value", both built from PATHS.
	 */
	public static final String PATHS_ID	= PATHS+".path.id";
	public static final String PATHS_VALUE = PATHS+".path.value";

	//////////////////////////////////////////////////////////////
	// Element
	//////////////////////////////////////////////////////////////
	public static final String ELEMENT = "element";
	/**
	 * ELEMENT_START is "element[" and needs a closing ARRAY_END, as the other open-bracket
	 * prefixes do.
	 */
	public static final String ELEMENT_START = "element[";

	//////////////////////////////////////////////////////////////
	// Documents and Files
	//////////////////////////////////////////////////////////////
	public static final String FILE_ID          = "format.file.fileid";
	/**
	 * Every file selectable shares the "format.file." prefix and differs only in its last segment,
	 * such as fileid, checksum, size, store, location and format.
	 */
	public static final String CHECKSUM          = "format.file.checksum";
	public static final String SIZE          = "format.file.size";
	public static final String STORE          = "format.file.store";
	public static final String LOCATION          = "format.file.location";
	public static final String FORMAT          = "format.file.format";

	//////////////////////////////////////////////////////////////
	// Federated PLM : New PLM Extension for MIB
	//////////////////////////////////////////////////////////////

	// Revision Maturity States
	public static final String MATURITY_INWORK = "In Work";
	/**
	 * Maturity names contain spaces, so they only work in a where clause with the quoting supplied
	 * by MQL_EQUAL and MQL_QUOTE. For example, "current" + MQL_EQUAL + MATURITY_INWORK + MQL_QUOTE
	 * gives "current == 'In Work'".
	 */
	public static final String MATURITY_INDESIGN = "In Design";
	public static final String MATURITY_FROZEN = "Frozen";
	public static final String MATURITY_RELEASED = "Released";
	public static final String MATURITY_OBSOLETE = "Released";

	/**
	 * POLICY_MODEL_VERSION is a policy name used as plain text. The MV_ states below are a
	 * separate set of state names with their own spelling, such as "Release" rather than
	 * "Released".
	 */
	public static final String POLICY_MODEL_VERSION	= "Product";

	// Version Model Maturity States
	public static final String MV_MATURITY_INWORK = "Product Management";
	public static final String MV_MATURITY_INDESIGN = "Design Engineering";
	public static final String MV_MATURITY_REVIEW = "Review";
	public static final String MV_MATURITY_RELEASED = "Release";
	public static final String MV_MATURITY_OBSOLETE = "Obsolete";


	// Deleted Vault
	public static final String VAULT_ARCHIVE       = "_archive";

	// CheckOut 
	public static final String WORKING_UNDER_CHANGE_ID = "Change Id";

	// Configuration Context
	public static final String WORKING_UNDER_CONFIG_ID = "AuthoringContextID";

	// Federated MIB Management
	public static final String PLMEXTERNALID         	= "PLMEntity.PLM_ExternalID";
	/**
	 * Each attribute below comes as a bare name and a _selectable form in "attribute[...]". Both
	 * are spelled out as literals, so renaming one attribute means editing both fields of its
	 * pair.
	 */
	public static final String PLMEXTERNALID_selectable         	= "attribute[PLMEntity.PLM_ExternalID]";

	public static final String V_NAME              = "PLMEntity.V_Name";
	public static final String V_NAME_selectable              = "attribute[PLMEntity.V_Name]";
	public static final String TITLE              = "Title";
	public static final String TITLE_selectable              = "attribute[Title]";
	public static final String V_INST_NAME         = "PLMInstance.V_Name";
	public static final String V_INST_NAME_selectable         = "attribute[PLMInstance.V_Name]";
	/**
	 * These selectables step across one relationship end and read a field there. For example,
	 * "to.physicalid" reads the physical id of the object at the to end.
	 */
	public static final String TO_PID          = "to.physicalid";
	public static final String TO_REVISION          = "to.revision";
	public static final String TO_TYPE          = "to.type";
	public static final String FROM_TO_PID = "from.to.physicalid";
	public static final String FROM_PID          = "from.physicalid";
	public static final String FROM_VERSIONID = "from.versionid";
	public static final String FROM_MAJOR_ID = "from.majorid";
	public static final String FROM_MAJOR_ORDER = "from.majororder";
	public static final String FROM_MINOR_ORDER = "from.minororder";
	public static final String FROM_NAME = "from.name";
	public static final String FROM_REVISION = "from.revision";
	public static final String FROM_CURRENT = "from.current";
	public static final String FROM_CREATED = "from.originated";
	public static final String FROM_VAULT = "from.vault";
	public static final String FROM_TYPE          = "from.type";
	public static final String FROM_LOGICALID       = "from.logicalid";
	/**
	 * FROM_POLICY is the only one here built from a base constant, giving "from.policy". The
	 * neighbouring from.* values are literal and do not follow renames of the basic names.
	 */
	public static final String FROM_POLICY            = "from." + Literals.POLICY;
	public static final String FROM_IS_BEST_SO_FAR = "from.isbestsofar";
	public static final String FROM_DESCRIPTION = "from.description";
	public static final String FROM_MODIFIED = "from.modified";
	/**
	 * This reads the same attribute named by DERIVED_FROM further down, but the text is written
	 * out in full here. The two must be kept in step by hand.
	 */
	public static final String FROM_DERIVED_FROM_selectable = "from.attribute[PLMReference.V_DerivedFrom]";
	public static final String FROM_OWNER = "from.owner";
	public static final String FROM_LOCKER    = "from.locker";
	public static final String COPY_FROM                    = "copyFrom";
	/**
	 * SOURCE_ID is an attribute stored on the isVersionOf relationship. Its selectable form
	 * "attribute[isVersionOf.fromId]" is also spelled out rather than built.
	 */
	public static final String SOURCE_ID = "isVersionOf.fromId";
	public static final String SOURCE_ID_selectable = "attribute[isVersionOf.fromId]";

	/**
	 * These are three dotted keys sharing the "BranchInfo." prefix.
	 */
	public static final String BRANCH_INFO_FILTER          = "BranchInfo.Filter";
	public static final String BRANCH_INFO_TITLE          = "BranchInfo.Title";
	public static final String BRANCH_INFO_COMMENT        = "BranchInfo.Comment";

	// MIB Navigation
	public static final String TO_ISVERSIONOF = TO_ARRAY_START+Literals.IS_VERSION_OF_REL+Literals.ARRAY_END;
	/**
	 * TO_ISVERSIONOF on the line above is "to[isVersionOf]". DOT is declared here so the
	 * compositions that follow can reuse it.
	 */
	public static final String DOT 				= ".";
	/**
	 * This gives "to[isVersionOf].physicalid", which reads the id of the relationship itself. It
	 * differs from TO_ISVERSIONOF_FROM_PID two lines down, which reads the object at that
	 * relationship's from end.
	 */
	public static final String TO_ISVERSIONOF_PID = TO_ISVERSIONOF+DOT+PHYSICAL_ID;
	/**
	 * This gives "to[isVersionOf].attribute[isVersionOf.fromId]", which reads the source-id
	 * attribute stored on the incoming relationship.
	 */
	public static final String TO_ISVERSIONOF_SOURCE_ID 				= TO_ISVERSIONOF +DOT + MQL_ATTRIBUTE_START + Literals.SOURCE_ID + MQL_ATTRIBUTE_END;
	/**
	 * Each of these prefixes a FROM_ selectable with "to[isVersionOf].". For example,
	 * TO_ISVERSIONOF_FROM_REVISION is "to[isVersionOf].from.revision". A change to a FROM_ literal
	 * above therefore flows into the matching navigation selectable.
	 */
	public static final String TO_ISVERSIONOF_FROM_PID          = TO_ISVERSIONOF+DOT+Literals.FROM_PID;
	public static final String TO_ISVERSIONOF_FROM_VERSIONID = TO_ISVERSIONOF+DOT+Literals.FROM_VERSIONID;
	public static final String TO_ISVERSIONOF_FROM_MAJOR_ID = TO_ISVERSIONOF+DOT+Literals.FROM_MAJOR_ID;
	public static final String TO_ISVERSIONOF_FROM_MAJOR_ORDER = TO_ISVERSIONOF+DOT+Literals.FROM_MAJOR_ORDER;
	public static final String TO_ISVERSIONOF_FROM_MINOR_ORDER = TO_ISVERSIONOF+DOT+Literals.FROM_MINOR_ORDER;
	public static final String TO_ISVERSIONOF_FROM_NAME   		      = TO_ISVERSIONOF+DOT+Literals.FROM_NAME;
	public static final String TO_ISVERSIONOF_FROM_REVISION   = TO_ISVERSIONOF+DOT+Literals.FROM_REVISION;
	public static final String TO_ISVERSIONOF_FROM_CURRENT          = TO_ISVERSIONOF+DOT+Literals.FROM_CURRENT;
	public static final String TO_ISVERSIONOF_FROM_CREATED    = TO_ISVERSIONOF+DOT+Literals.FROM_CREATED;
	public static final String TO_ISVERSIONOF_FROM_VAULT = TO_ISVERSIONOF+DOT+Literals.FROM_VAULT;
	public static final String TO_ISVERSIONOF_FROM_TYPE              = TO_ISVERSIONOF+DOT+Literals.FROM_TYPE;
	public static final String TO_ISVERSIONOF_FROM_IS_BSF      = TO_ISVERSIONOF+DOT+Literals.FROM_IS_BEST_SO_FAR;
	public static final String TO_ISVERSIONOF_FROM_DESCRIPTION       = TO_ISVERSIONOF+DOT+Literals.FROM_DESCRIPTION;
	public static final String TO_ISVERSIONOF_FROM_MODIFIED       = TO_ISVERSIONOF+DOT+Literals.FROM_MODIFIED;
	public static final String TO_ISVERSIONOF_FROM_DERIVED = TO_ISVERSIONOF+DOT+Literals.FROM_DERIVED_FROM_selectable;
	public static final String TO_ISVERSIONOF_FROM_OWNER       = TO_ISVERSIONOF+DOT+Literals.FROM_OWNER;
	public static final String TO_ISVERSIONOF_FROM_LOCKER      = TO_ISVERSIONOF+DOT+Literals.FROM_LOCKER;

	/**
	 * FROM_ISVERSIONOF is "from[isVersionOf]". The next line appends ".to.physicalid", giving the
	 * id of the object at the far end of an outgoing isVersionOf relationship.
	 */
	public static final String FROM_ISVERSIONOF = FROM_ARRAY_START+Literals.IS_VERSION_OF_REL+Literals.ARRAY_END;
	public static final String FROM_ISVERSIONOF_TO_PID = FROM_ISVERSIONOF+DOT+Literals.TO_PID;
	/**
	 * This mirrors TO_ISVERSIONOF_SOURCE_ID on the outgoing side, giving
	 * "from[isVersionOf].attribute[isVersionOf.fromId]".
	 */
	public static final String FROM_ISVERSIONOF_SOURCE_ID 				= FROM_ISVERSIONOF +DOT + MQL_ATTRIBUTE_START + Literals.SOURCE_ID + MQL_ATTRIBUTE_END;
	public static final String FROM_ISVERSIONOF_PID = FROM_ISVERSIONOF+DOT+PHYSICAL_ID;

	// Relation Semantic
	public static final String HAS_SEMANTIC_REL = "hasSemanticVersion";
	/**
	 * The semantic attributes are dotted names under "hasSemanticVersion", for example
	 * "hasSemanticVersion.fromFamilyId".
	 */
	public static final String FROM_FAMILY_ID = HAS_SEMANTIC_REL+".fromFamilyId";
	public static final String TO_FAMILY_ID = HAS_SEMANTIC_REL+".toFamilyId";
	public static final String SEMANTIC_TYPE  = HAS_SEMANTIC_REL+".intentVersionType";

	public static final String EXTENSIBLE = "Extensible";
	/**
	 * These wrap the semantic attribute names with the attribute brackets, giving for example
	 * "attribute[hasSemanticVersion.toFamilyId]".
	 */
	public static final String FROM_FAMILY_ID_selectable 				= MQL_ATTRIBUTE_START + Literals.FROM_FAMILY_ID + MQL_ATTRIBUTE_END;
	public static final String TO_FAMILY_ID_selectable 				= MQL_ATTRIBUTE_START + Literals.TO_FAMILY_ID + MQL_ATTRIBUTE_END;
	public static final String SEMANTIC_TYPE_selectable  = MQL_ATTRIBUTE_START + Literals.SEMANTIC_TYPE + MQL_ATTRIBUTE_END;

	public static final String TO_HASSEMANTIC = TO_ARRAY_START+Literals.HAS_SEMANTIC_REL+Literals.ARRAY_END;
	public static final String TO_HASSEMANTIC_PID = TO_HASSEMANTIC+DOT+PHYSICAL_ID;
	/**
	 * This gives "to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]", which reads
	 * the from-family attribute on each incoming semantic relationship.
	 */
	public static final String TO_HASSEMANTIC_FROM_FAMID = TO_HASSEMANTIC+DOT+Literals.FROM_FAMILY_ID_selectable;
	public static final String TO_HASSEMANTIC_TO_FAMID = TO_HASSEMANTIC+DOT+Literals.TO_FAMILY_ID_selectable;
	public static final String TO_HASSEMANTIC_TYPE = TO_HASSEMANTIC+DOT+Literals.SEMANTIC_TYPE_selectable;

	/**
	 * This gives "from[hasSemanticVersion].physicalid", the id of each outgoing semantic
	 * relationship itself. It is built inline rather than from a FROM_HASSEMANTIC prefix constant.
	 */
	public static final String FROM_HASSEMANTICREL_PID = FROM_ARRAY_START+Literals.HAS_SEMANTIC_REL+Literals.ARRAY_END+DOT+PHYSICAL_ID;


	// Log groups
	public static final String LOG_ENOVERSIONING_STD = "ENOVersioning";
	/**
	 * These are logger group names. The standard one has the same text as the name given to the
	 * private _log logger above.
	 */
	public static final String LOG_ENOVERSIONING_PCS = "ENOVersioning_PCS";
	public static final String LOG_ENOVERSIONING_WS = "ENOVersioning_WS";
	public static final String LOG_ENOVERSIONING_MQL = "ENOVersioning_MQL";
	public static final String LOG_ENOVERSIONING_JPO = "ENOVersioning_JPO";
	public static final String LOG_ENOVERSIONING_TST = "ENOVersioning_TST";
	public static final String LOG_ENOVERSIONING_TYPE = "ENOVersioningType";

	// Standard classification usage
	public static final String  CLASSIFICATION_REL_TYPE="Classified Item";
	/**
	 * The classification usage attribute appears three ways: bare, wrapped in attribute[...], and
	 * read from the from end as "from.attribute[ClassificationUsage]".
	 */
	public static final String  CLASSIFICATION_USAGE ="ClassificationUsage";
	public static final String  CLASSIFICATION_USAGE_selectable ="attribute[ClassificationUsage]";
	public static final String CLASSIFICATION_USAGE_FROM = "from.attribute[ClassificationUsage]";
	public static final String CLASSIFICATION_STANDARD_VALUE = "Standard Classification";

	// CPID versioning
	public static final String CPID_VERSION_TYPE = "ConfiguredBaseline";
	public static final String CPID_VERSION_POLICY = "ConfiguredBaseline";
	public static final String CPID_VERSION_INSTANCE = "isSubConfiguredBaselineOf";
	public static final String CPID_VERSION_HAS_VIEWS = "hasViews";
	/**
	 * This gives "from[hasViews].to.physicalid", the ids of objects reached over outgoing hasViews
	 * relationships.
	 */
	public static final String CPID_ITEM_TO_VIEWS =  "from["+Literals.CPID_VERSION_HAS_VIEWS+"]"+Literals.DOT+Literals.TO_PID;
	/**
	 * This crosses two relationships. It goes out along isVersionOf to the target, then back along
	 * that target's incoming hasViews relationships, and reads the physical id of the object at
	 * their from end. The policy and type variants below follow the same path but read a different
	 * last field.
	 */
	public static final String CPID_VERSION_TO_ITEM_PID = "from[isVersionOf].to.to[hasViews].from.physicalid";
	public static final String CPID_VERSION_TO_ITEM_POLICY = "from[isVersionOf].to.to[hasViews].from.policy";
	public static final String CPID_VERSION_TO_ITEM_TYPE = "from[isVersionOf].to.to[hasViews].from.type";
	/**
	 * CPID_VERSION_CHILD_REL reads "from[isSubConfiguredBaselineOf].physicalid", the ids of the
	 * relationships themselves. CPID_VERSION_CHILDREN adds ".to" before the last field and so
	 * reads the ids of the child objects.
	 */
	public static final String CPID_VERSION_CHILD_REL = "from["+Literals.CPID_VERSION_INSTANCE+"]"+DOT+Literals.PHYSICAL_ID;
	public static final String CPID_VERSION_CHILDREN = "from["+Literals.CPID_VERSION_INSTANCE+"]"+DOT+Literals.TO_PID;
	public static final String CPID_TITLE = CPID_VERSION_TYPE+DOT+Literals.TITLE;
	/**
	 * CPID_TITLE is "ConfiguredBaseline.Title", built from the type name. Its selectable is
	 * "attribute[ConfiguredBaseline.Title]".
	 */
	public static final String CPID_TITLE_selectable = MQL_ATTRIBUTE_START+CPID_TITLE+MQL_ATTRIBUTE_END;
	public static final String CPID_CHANGE_CONTROLLED_ATT = "ConfiguredBaseline.forceChangeControlPropagation";
	public static final String CPID_CHANGE_CONTROLLED_ATT_selectable = "attribute["+CPID_CHANGE_CONTROLLED_ATT+"]";
	/**
	 * This gives "to[hasViews].physicalid", the ids of incoming hasViews relationships. It is the
	 * reverse direction of CPID_ITEM_TO_VIEWS.
	 */
	public static final String CPID_ITEM_TO_HAS_VIEWS =  "to["+Literals.CPID_VERSION_HAS_VIEWS+"]."+Literals.PHYSICAL_ID;

	// Merge Operation Management
	public static final String MERGE_OPERATION_KEY             = "MergeServiceOperation";
	/**
	 * This pairs a key with a status value, "MergeServiceOperation" and "Running", both stored as
	 * plain text.
	 */
	public static final String MERGE_OPERATION_RUNNING             = "Running";

	// Configuration variable criterias
	public static final String  xREVISION_OBJECTENABLEMENT_selectable  				= MQL_ATTRIBUTE_START + "ConfiguredReference.V_RefEffectivityKind" + MQL_ATTRIBUTE_END;
	/**
	 * The mask is a single bit, 1 shifted left 9, so a bitwise AND with it yields either 0 or 512.
	 * It pairs with the effectivity-kind selectable on the line above.
	 */
	public static final int     xREVISION_CRITERIA_MASK     = 512;

	public static final String V_DESCRIPTION        = "PLMEntity.V_description";
	public static final String DERIVED_FROM         = "PLMReference.V_DerivedFrom";

	public static final String WORKSPACE_ID = "PLMEntity.workspaceid";
	/**
	 * These selectables wrap their bare names declared just above, such as DERIVED_FROM into
	 * "attribute[PLMReference.V_DerivedFrom]". They therefore follow any rename of the bare names.
	 */
	public static final String DERIVED_FROM_selectable =   MQL_ATTRIBUTE_START + DERIVED_FROM + MQL_ATTRIBUTE_END;
	public static final String WORKSPACE_ID_selectable =   MQL_ATTRIBUTE_START + WORKSPACE_ID + MQL_ATTRIBUTE_END;
	public static final String V_DESCRIPTION_selectable = MQL_ATTRIBUTE_START + V_DESCRIPTION + MQL_ATTRIBUTE_END;

	public static final String CLONE_REL =  "Clone";
	/**
	 * CLONE_DERIVED_FROM gives "to[Clone].from.physicalid", the clone source. CLONE_TO gives
	 * "from[Clone].to.physicalid", the objects cloned from this one.
	 */
	public static final String CLONE_DERIVED_FROM =  TO_ARRAY_START+Literals.CLONE_REL+Literals.ARRAY_END+Literals.DOT+Literals.FROM_PID;
	public static final String CLONE_TO =  FROM_ARRAY_START+Literals.CLONE_REL+Literals.ARRAY_END+Literals.DOT+Literals.TO_PID;

	public static final String PART_SPECIFICATION_REL =  "Part Specification";
	/**
	 * The relationship name "Part Specification" contains a space inside the brackets, giving
	 * "from[Part Specification].physicalid", the ids of the relationships themselves.
	 */
	public static final String FROM_PART_SPECIFICATION_REL_PID =  FROM_ARRAY_START+Literals.PART_SPECIFICATION_REL+Literals.ARRAY_END+Literals.DOT + Literals.PHYSICAL_ID;

	public static final String IS_VPLM_CONTROLLED = "PLMReference.V_isVPLMControlled";
	public static final String IS_VPLM_CONTROLLED_selectable = MQL_ATTRIBUTE_START + IS_VPLM_CONTROLLED + MQL_ATTRIBUTE_END;

	public static final String FROM_PART_SPECIFICATION = FROM_ARRAY_START+Literals.PART_SPECIFICATION_REL+Literals.ARRAY_END;
	/**
	 * This gives "from[Part Specification].to.physicalid", the objects at the far end, unlike
	 * FROM_PART_SPECIFICATION_REL_PID above.
	 */
	public static final String FROM_PART_SPECIFICATION_TO_PID = FROM_PART_SPECIFICATION+Literals.DOT+Literals.TO_PID;

	/**
	 * MQL_ATTRIBUTE_END supplies the closing bracket here, giving
	 * "property[IPML.NonLinearVersioningAvailability].value".
	 */
	public static final String NLV_NAME_PROPERTY = "property[" + "IPML.NonLinearVersioningAvailability" + MQL_ATTRIBUTE_END + MQL_VALUE ;

	/**
	 * The state-level selects carry a "state." prefix, while the policy-level ones on the
	 * following lines are bare words. POLICY_MODIFIED reuses MODIFIED, so it follows any change to
	 * that name.
	 */
	public static final String POLICY_MINOR_STATE     = "state.minorrevisionable" ;
	public static final String POLICY_MAJOR_STATE     = "state.majorrevisionable" ;
	public static final String POLICY_MINOR_REVISION  = "minorrevisionable" ;
	public static final String POLICY_MAJOR_REVISION  = "majorrevisionable" ;
	public static final String POLICY_MINOR_SEQUENCE  = "minorsequence" ;
	public static final String POLICY_MAJOR_SEQUENCE  = "majorsequence" ;
	public static final String POLICY_DELIMITER   = "delimiter" ;
	public static final String POLICY_MODIFIED   = Literals.MODIFIED ;
	public static final String POLICY_MIB   = "mibpolicy" ;

	/**
	 * This gives "property[numberingTemplate].value". The raw property name is repeated as a
	 * separate literal two lines below, so the two must match.
	 */
	public static final String PROPERTY_NUMBERING_VALUE = "property["+"numberingTemplate"+MQL_ATTRIBUTE_END+MQL_VALUE;

	public static final String PROPERTY_NUMBERING = "numberingTemplate";
	public static final String JSON_PRIMARY_SEQUENCE = "primarySequence";
	/**
	 * Each baseline-mapped state select has the form "property[<name>].value", closed with
	 * MQL_ATTRIBUTE_END and MQL_VALUE.
	 */
	public static final String POLICY_PRIVATE_PROPERTY = "property[" + "BaselineMappedPrivateState" + MQL_ATTRIBUTE_END + MQL_VALUE ;
	public static final String POLICY_IN_WORK_PROPERTY = "property[" + "BaselineMappedInWorkState" + MQL_ATTRIBUTE_END + MQL_VALUE ;
	public static final String POLICY_FROZEN_PROPERTY = "property[" + "BaselineMappedFrozenState" + MQL_ATTRIBUTE_END + MQL_VALUE ;
	public static final String POLICY_RELEASED_PROPERTY = "property[" + "BaselineMappedReleasedState" + MQL_ATTRIBUTE_END + MQL_VALUE ;
	public static final String POLICY_OBSOLETE_PROPERTY = "property[" + "BaselineMappedObsoleteState" + MQL_ATTRIBUTE_END + MQL_VALUE ;
	public static final String POLICY_GENERATOR_PROPERTY = "property[" + "IPML.VersionBranchGeneratorMode" + MQL_ATTRIBUTE_END + MQL_VALUE ;

	public static final String  EXPRESSION_GENERATOR_MODE = "VersionBranchGeneratorMode";
	/**
	 * PROPERTY_GENERATOR_MODE is the same text that POLICY_GENERATOR_PROPERTY wraps above.
	 * EXPRESSION_GENERATOR_MODE is a shorter name without the "IPML." prefix.
	 */
	public static final String PROPERTY_GENERATOR_MODE = "IPML.VersionBranchGeneratorMode";
	public static final String EXPRESSION_IRPC_MINOR_MODE = "MinorRevisionPolicyChoice";

	/**
	 * The two last-version attributes are bare names, while IS_LAST is a basic lower-case word.
	 * Both attribute names are in the forbidden-update set below.
	 */
	public static final String IS_LAST_MAJOR = "PLMReference.V_isLastVersion";
	public static final String IS_LAST_MINOR = "PLMReference.V_isLastMinorVersion";
	public static final String IS_LAST = "islast";

	public static final String IS_ONCE_INSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";

	public static final String USAGE_ATTR  =  "attribute[PLMEntity.V_usage]";

	public static final String IRPC_CAD_FAMILY = "XCADModelRepReference";

	public static final String IRPC_CAD_REP_EXTENSION = "XCADRepExtension";
	/**
	 * The name becomes "XCADRepExtension.V_CADFileOrigin", and its selectable wraps it as
	 * "attribute[XCADRepExtension.V_CADFileOrigin]". The reference-side pair below follows the
	 * same pattern with its own extension name.
	 */
	public static final String IRPC_CAD_REP_NAME = IRPC_CAD_REP_EXTENSION+".V_CADFileOrigin";
	public static final String IRPC_CAD_REP_NAME_selectable = "attribute["+Literals.IRPC_CAD_REP_NAME+"]";

	public static final String IRPC_CAD_REF_EXTENSION = "XCADExtension";
	public static final String IRPC_CAD_REF_NAME = IRPC_CAD_REF_EXTENSION+".V_CADOrigin";
	public static final String IRPC_CAD_REF_NAME_selectable = "attribute["+Literals.IRPC_CAD_REF_NAME+"]";

	public static final String REPO_PRIVILEGE_selectable =   "attribute[RepoPrivilege]";

	// Exchange status
	public static final String EXCHANGE_STATUS = "PLMExchangeStatusDS";
	/**
	 * The exchange-status selectables are already wrapped in "attribute[...]" around names that
	 * share the "PLMExchangeStatusDS." prefix.
	 */
	public static final String EXCHANGE_PHYSICAL_ID = "attribute[PLMExchangeStatusDS.V_OID]";
	public static final String EXCHANGE_LOGICAL_ID = "attribute[PLMExchangeStatusDS.V_LOID]";
	public static final String EXCHANGE_EDITION_CD = "attribute[PLMExchangeStatusDS.V_EditionTokenStatusCD]";
	public static final String EXCHANGE_EDITION_EE = "attribute[PLMExchangeStatusDS.V_EditionTokenStatusEE]";
	/**
	 * Edition token status values are upper-case words, compared as exact text.
	 */
	public static final String EditionTokenStatus_Local = "LOCAL";
	public static final String EditionTokenStatus_Locked = "LOCKED";
	public static final String EditionTokenStatus_Outgoing = "OUTGOING";
	public static final String EditionTokenStatus_Incoming = "INCOMING";
	public static final String EditionTokenStatus_Distant = "DISTANT";
	public static final String EditionTokenStatus_Unknown = "UNKNOWN";
	public static final String EditionTokenStatus_Delegator = "DELEGATOR";
	public static final String EditionTokenStatus_Delegated = "DELEGATED";
	public static final String EditionTokenStatus_Forward = "FORWARD";

	// Generation or TNR construction
	public static final String NLS_EMXFRAMEWORK_STATE = "emxFramework.State.";
	/**
	 * Each prefix already ends with a dot, so prefix plus name needs no extra separator. For
	 * example, NLS_EMXFRAMEWORK_POLICY + "Product" gives "emxFramework.Policy.Product".
	 */
	public static final String NLS_EMXFRAMEWORK_POLICY = "emxFramework.Policy.";
	public static final String NLS_EMXFRAMEWORK_TYPE = "emxFramework.Type.";
	public static final String NLS_EMXFRAMEWORK_SEPARATOR = ".";
	public static final String NLS_EMXFRAMEWORK_BLANK = " ";
	public static final String NLS_EMXFRAMEWORK_SUBSTITUTE = "_";
	public static final String NLS_EMXFRAMEWORK_RESOURCE = "emxFrameworkStringResource";

	// Math operation & value
	public static final String FALSE = "FALSE";
	/**
	 * These are upper-case text, not booleans. String.equals against "true" or "false" in lower
	 * case returns false, so any comparison must match this exact case.
	 */
	public static final String TRUE = "TRUE";

	// Validity value
	public static final String NONE = "none";

	// Characters not in Name.
	public static final char NOT_IN_NAME_BACKSLASH         = '\\';
	/**
	 * Together with the backslash above, these char constants make up the excluded set, and a
	 * check has to test each one because they are separate fields. The single quote is the same
	 * character MQL_EQUAL and MQL_QUOTE use to delimit values, and the newline is the same as
	 * MQL_CARRIAGE_RETURN.
	 */
	public static final char NOT_IN_NAME_STAR              = '*';
	public static final char NOT_IN_NAME_QUESTION_MARK     = '?';
	public static final char NOT_IN_NAME_DOLLAR_SIGN       = '$';
	public static final char NOT_IN_NAME_DOUBLE_QUOTE      = '"';
	public static final char NOT_IN_NAME_SINGLE_QUOTE      = '\'';
	public static final char NOT_IN_NAME_COMMA             = ',';
	public static final char NOT_IN_NAME_SEMICOLON         = ';';
	public static final char NOT_IN_NAME_NEWLINE           = '\n';
	public static final char NOT_IN_NAME_RETURN            = '\r';

	// Sequence separator
	public static final String BASE_NAME_SEPARATOR              = "_";
	/**
	 * The name separators are single characters: "_" after a base name, "$" before a site or
	 * conflict part, and parentheses around a sequence.
	 */
	public static final String SITE_AND_CONFLICT_SEPARATOR      = "$";
	public static final String OPEN_SEQUENCE_SEPARATOR          = "(";
	public static final String CLOSE_SEQUENCE_SEPARATOR         = ")";
	/**
	 * START_VALUE and END_VALUE wrap a value in double quotes after an equals sign. For example,
	 * "name" + START_VALUE + "X" + END_VALUE gives name="X".
	 */
	public static final String START_VALUE = "=\"";
	public static final String END_VALUE = "\"";
	public static final String DOUBLE_QUOTE = "\"";
	/**
	 * This is the four-letter text "null", not a null reference. It equals what String.valueOf
	 * produces for a null object, so it matches a null that was turned into text.
	 */
	public static final String NULL = "null";
	public static final String BASE_REVISION_SEPARATOR = ".";

	// PLM_ExternalID Default Derivation
	public static final String MARKETING = "attribute[Marketing Name]";
	/**
	 * MARKETING and DERILEVEL are already wrapped selectables, while MODEL and MPMaster are plain
	 * type names. The derivation parameters select follows the "property[...].value" shape.
	 */
	public static final String DERILEVEL = "attribute[Derivation Level]";
	public static final String MODEL = "Model";
	public static final String MPMaster = "Manufacturing Plan Master";
	public static final String derivationNodeParameters      = "property[DerivationNodeParameters].value";
	public static final String IRPC_HAS_CONFIGURED = "PLMReference.V_hasConfigContext";
	public static final String IRPC_EFFECTIVIT_KIND =  "PLMReference.V_EffectivityKind";
	/**
	 * These wrap the configured-context and effectivity-kind attribute names from the two lines
	 * above in attribute brackets.
	 */
	public static final String IRPC_HAS_CONFIGURED_selectable = MQL_ATTRIBUTE_START + Literals.IRPC_HAS_CONFIGURED + MQL_ATTRIBUTE_END;
	public static final String IRPC_EFFECTIVIT_KIND_selectable = MQL_ATTRIBUTE_START + Literals.IRPC_EFFECTIVIT_KIND + MQL_ATTRIBUTE_END;

	/**
	 * These two values are not compile-time constants. They are fetched through
	 * PropertyUtil.getSchemaProperty once, during class initialization, and stay fixed for the
	 * life of the loaded class.
	 */
	public static final String CONFIGURED_PART_POLICY_NAME = PropertyUtil.getSchemaProperty("policy_ConfiguredPart");
	public static final String CONFIGURED_CONTEXT_REL = PropertyUtil.getSchemaProperty("relationship_ConfigurationContext");
	/**
	 * This is built at initialization from the looked-up relationship name R, giving "from[R]". It
	 * works because CONFIGURED_CONTEXT_REL is declared, and so initialized, on an earlier line.
	 */
	public static final String FROM_CONFIGURED_CONTEXT_REL = "from["+ Literals.CONFIGURED_CONTEXT_REL+"]";

	// EIN management
	public static final String EIN_INTERFACE_TYPE = "EnterpriseExtension";
	/**
	 * The part number attribute is "EnterpriseExtension.V_PartNumber", and its selectable wraps it
	 * in attribute brackets. EIN_INTERFACE_TYPE has the same text as ENTERPRISE_EXTENSION.
	 */
	public static final String EIN_PART_NUMBER = "EnterpriseExtension.V_PartNumber";
	public static final String EIN_PART_NUMBER_selectable = "attribute["+Literals.EIN_PART_NUMBER+"]";

	public static final String ITEM_INTERFACE_TYPE = "GenericItemItf";
	/**
	 * Both item-interface attributes share the "GenericItemItf." prefix. Their selectables are
	 * built from them with "attribute[" and "]".
	 */
	public static final String VERSION_ITEM_ID = "GenericItemItf.itemId";
	public static final String VERSION_FROM_ID = "GenericItemItf.fromId";
	public static final String VERSION_ITEM_ID_selectable = "attribute["+Literals.VERSION_ITEM_ID+"]";
	public static final String VERSION_FROM_ID_selectable = "attribute["+Literals.VERSION_FROM_ID+"]";

	public static final String CTX_PARAM_CHILDOF = "childof";

	//----------------------------------------------------------------
	// NLS KEY
	//----------------------------------------------------------------
	public static final String VERSIONING_EXCEPTION_INVALID_SEQUENCE = "NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition";
	/**
	 * These are message keys, not message text, mostly under the "NonLinearVersioning.Error."
	 * prefix. Their spelling must match the resource entries exactly, including case and any
	 * trailing characters.
	 */
	public static final String VERSIONING_EXCEPTION_VERSION_NULL = "NonLinearVersioning.Error.VersionNull";
	public static final String VERSIONING_EXCEPTION_OBJECT_UNEXIST = "NonLinearVersioning.Error.DontExist";
	public static final String VERSIONING_EXCEPTION_NOT_ACCESS_RIGHT = "NonLinearVersioning.Error.AccessRights";
	public static final String VERSIONING_EXCEPTION_MALFORMED_ID = "NonLinearVersioning.Error.MalformedId";
	public static final String VERSIONING_EXCEPTION_ATTRIBUTE_NOT_EXIST = "NonLinearVersioning.Error.QueryAttributeInformation";
	public static final String VERSIONING_EXCEPTION_NO_ACCESS_TO_JPO = "NonLinearVersioning.Error.NoAccessToJpo";
	public static final String VERSIONING_EXCEPTION_EVOLUTIONS_ONE_SAME_BRANCH = "NonLinearVersioning.Error.TwoEvolutionOnSameAncestor";
	public static final String VERSIONING_EXCEPTION_MQL_COMMAND = "NonLinearVersioning.Error.InvalidDatabaseAccess";
	public static final String VERSIONING_EXCEPTION_NOT_POSSIBLE_TYPE = "NonLinearVersioning.Error.OperationNotPossibleType";
	public static final String VERSIONING_EXCEPTION_FAMILY_NOT_SET = "NonLinearVersioning.Error.VersionFamilyNotSet";
	public static final String VERSIONING_EXCEPTION_PUSH_CONTEXT = "NonLinearVersioning.Error.PushContext";
	public static final String VERSIONING_EXCEPTION_POP_CONTEXT = "NonLinearVersioning.Error.PopContext";
	public static final String VERSIONING_EXCEPTION_MAKE_CLONE = "NonLinearVersioning.Error.MakeClone";
	public static final String VERSIONING_EXCEPTION_ADD_VERSION_ERROR = "NonLinearVersioning.Error.AddVersionError";
	public static final String VERSIONING_EXCEPTION_NOT_SAME_ITEM = "NonLinearVersioning.Error.OperationNotSameItem";
	public static final String VERSIONING_EXCEPTION_QUERY_EXCHANGE_STATUS = "NonLinearVersioning.Error.QueryExchangeStatus";
	public static final String VERSIONING_EXCEPTION_RESET_CONFIGURATION = "NonLinearVersioning.Error.ResetConfiguration";
	public static final String VERSIONING_EXCEPTION_CLEAN_CONFIGURATION = "NonLinearVersioning.Error.CleanConfiguration";
	public static final String VERSIONING_EXCEPTION_HANDLER_UNDEFINED = "NonLinearVersioning.Error.HandlerUndefined";
	public static final String VERSIONING_EXCEPTION_COMPLETION = "NonLinearVersioning.Error.Completion";
	public static final String VERSIONING_EXCEPTION_DEDICTED = "NonLinearVersioning.Error.Dedicated";
	public static final String VERSIONING_EXCEPTION_VERSION_NOT_SET = "NonLinearVersioning.Error.VersionNotSet";
	public static final String VERSIONING_EXCEPTION_VERSION_DELETE = "NonLinearVersioning.Error.VersionDelete";
	public static final String VERSIONING_EXCEPTION_SYSTEM_COMPLETION = "NonLinearVersioning.Error.SystemCompletion";
	public static final String VERSIONING_EXCEPTION_COMMIT_FAILED = "NonLinearVersioning.Error.CommitFailed";
	public static final String VERSIONING_EXCEPTION_DB_ERROR = "NonLinearVersioning.Error.Query";
	public static final String VERSIONING_EXCEPTION_MISSING_JSON = "NonLinearVersioning.Error.MissingJsonHttpInput";
	public static final String VERSIONING_EXCEPTION_MISSING_OBJECT = "NonLinearVersioning.Error.MissingObjectHttpInput";
	public static final String VERSIONING_EXCEPTION_NO_DB_CONTEXT = "NonLinearVersioning.Error.InvalidHttpContext";
	public static final String VERSIONING_EXCEPTION_DB_READ_ACCESS = "NonLinearVersioning.Error.UnableReadData";
	public static final String VERSIONING_EXCEPTION_DB_WRITE_ACCESS = "NonLinearVersioning.Error.UnableWriteData";
	public static final String VERSIONING_EXCEPTION_DB_UPDATE_DATA = "NonLinearVersioning.Error.UnableSetData";
	public static final String VERSIONING_EXCEPTION_OUTPUT_FORMAT = "NonLinearVersioning.Error.InvalidOutputFormat";
	public static final String VERSIONING_EXCEPTION_COMPUTE_REVISION_NUMBER = "NonLinearVersioning.Error.computeVersionNumber";
	public static final String VERSIONING_EXCEPTION_COMPUTE_NO_READ_ACCESS = "NonLinearVersioning.Error.MakeReadAccess";
	public static final String VERSIONING_EXCEPTION_NO_REVISE_INTO = "NonLinearVersioning.Error.ReviseIntoForbidden";
	public static final String VERSIONING_EXCEPTION_EVOLUTION_FROM_NOT_LAST = "NonLinearVersioning.Error.EvolutionFromNotLast";
	public static final String VERSIONING_EXCEPTION_DERIVATIVE_AFTER_FIX = "NonLinearVersioning.Error.DerivativeAfterFix";
	public static final String VERSIONING_EXCEPTION_REQUEST_NOT_DEFINE = "NonLinearVersioning.Error.AddVersionRequestNull";
	public static final String VERSIONING_EXCEPTION_NO_ACCESS_TO_CHANGE_INFO = "NonLinearVersioning.Error.NoAccessToChangeInfo";
	public static final String VERSIONING_EXCEPTION_INVOKE_CLASS = "NonLinearVersioning.Error.InvokeClass";
	public static final String VERSIONING_EXCEPTION_INVOKE_INSTANTIATE = "NonLinearVersioning.Error.InvokeInstantiate";
	public static final String VERSIONING_EXCEPTION_INVOKE_ACCESS = "NonLinearVersioning.Error.InvokeAccess";
	public static final String VERSIONING_EXCEPTION_INVOKE_SECURITY = "NonLinearVersioning.Error.InvokeSecurity";
	public static final String VERSIONING_EXCEPTION_INVOKE_METHOD = "NonLinearVersioning.Error.InvokeMethod";
	public static final String VERSIONING_EXCEPTION_INVOKE_TARGET = "NonLinearVersioning.Error.InvokeTarget";
	public static final String VERSIONING_EXCEPTION_MISSING_PREPROCESS = "NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess";
	public static final String VERSIONING_EXCEPTION_JSON_INVALID_VALUE = "NonLinearVersioning.Error.JSONInvalidValue";
	public static final String VERSIONING_EXCEPTION_JSON_MAX_LOWER_MIN = "NonLinearVersioning.Error.JSONMaxHigherOrEqualToMin";
	public static final String VERSIONING_EXCEPTION_JSON_INVALID_TYPE = "NonLinearVersioning.Error.JSONInvalidType";
	public static final String VERSIONING_EXCEPTION_JSON_MISSING_KEY = "NonLinearVersioning.Error.JSONMissingKey";
	public static final String VERSIONING_EXCEPTION_JSON_NO_REQUEST = "NonLinearVersioning.Error.JSONNoRequestDefined";
	public static final String VERSIONING_EXCEPTION_REVISE_ACCESS = "NonLinearVersioning.Error.NoReviseAccess";
	public static final String VERSIONING_EXCEPTION_REVISE_MATURITY_ACCESS = "NonLinearVersioning.Error.NoReviseAccessDueToMaturityState";
	public static final String VERSIONING_EXCEPTION_REVISE_DISTANT_DATA = "NonLinearVersioning.Error.NoReviseOnDistantData";
	public static final String VERSIONING_EXCEPTION_NO_REVISE_MAJOR = "NonLinearVersioning.Error.ReviseMajor";
	public static final String VERSIONING_EXCEPTION_NO_REVISE_MINOR = "NonLinearVersioning.Error.ReviseMinor";
	public static final String VERSIONING_EXCEPTION_OBJECT_ATTRIBUTE_ACCESS = "NonLinearVersioning.Error.QueryAttributes";
	public static final String VERSIONING_EXCEPTION_MUTUAL_EXCLUSIVE_INTENTS = "NonLinearVersioning.Error.RequestWithMutuallyExclusiveIntents";
	public static final String VERSIONING_EXCEPTION_FORBID_INTENTS = "NonLinearVersioning.Error.RequestWithForbiddenIntents";
	public static final String VERSIONING_EXCEPTION_REVISE_FROM_NOT_LAST = "NonLinearVersioning.Error.ReviseFromNotLast";
	public static final String VERSIONING_EXCEPTION_TNR_UNIQUENESS_CONFLICT = "NonLinearVersioning.Error.TypeNameRevisionConflict";
	public static final String VERSIONING_EXCEPTION_SECONDARY_NOT_AUTHORIZED = "NonLinearVersioning.Error.AddVersionRequestMinorForbidden";
	public static final String VERSIONING_EXCEPTION_ONLY_EVOLUTION = "NonLinearVersioning.Error.AddVersionRequestEvolutionOnly";
	public static final String VERSIONING_EXCEPTION_MAX_ONE_EVOLUTION = "NonLinearVersioning.Error.AddVersionRequestEvolutionOneMax";
	public static final String VERSIONING_EXCEPTION_DUPLICATE_SPINOFF = "NonLinearVersioning.Error.AddVersionRequestSpinOffDup";
	public static final String VERSIONING_EXCEPTION_NEW_SPINOFF = "NonLinearVersioning.Error.AddVersionRequestSpinOffNew";
	public static final String VERSIONING_EXCEPTION_INVALID_IN_REVISION_NUMBER = "NonLinearVersioning.Error.InvalidInputRevisionNumber";
	public static final String VERSIONING_EXCEPTION_JSON_INVALID_FORMAT = "NonLinearVersioning.Error.JSONFormatUnexpected";
	public static final String VERSIONING_EXCEPTION_QUERY_ATTRIBUTE = "NonLinearVersioning.Error.QueryVersionAttrs";
	public static final String VERSIONING_EXCEPTION_NOT_ACCESSIBLE = "NonLinearVersioning.Error.NotAccessible";
	public static final String VERSIONING_EXCEPTION_IGNORE_INTENT = "NonLinearVersioning.Error.AddVersionRequestIntentIgnore";
	public static final String VERSIONING_EXCEPTION_GENERATOR_MODE = "NonLinearVersioning.Error.AccessVersionNumberGenerator";
	public static final String VERSIONING_EXCEPTION_MQL_QUERY = "NonLinearVersioning.Error.QueryIndexPolicy";
	public static final String VERSIONING_EXCEPTION_TEMPLATE_NOT_DEFINED = "NonLinearVersioning.Error.RevisionSequence.NotDefined";
	public static final String VERSIONING_EXCEPTION_TEMPLATE_NOT_DECLARED = "NonLinearVersioning.Error.RevisionSequence.NotDeclared";
	public static final String VERSIONING_EXCEPTION_TEMPLATE_READ_ONLY = "NonLinearVersioning.Error.RevisionSequence.EditForbidden";
	public static final String VERSIONING_EXCEPTION_TEMPLATE_NOT_COMPATIBLE = "NonLinearVersioning.Error.RevisionSequence.NotCompatible";
	public static final String VERSIONING_EXCEPTION_POLICY_NOT_DEFINED = "NonLinearVersioning.Error.HandlerEmptyPolicy";
	public static final String VERSIONING_EXCEPTION_OBJECT_CREATION = "NonLinearVersioning.Error.IncompleteObjectCreationDefinition";
	public static final String VERSIONING_EXCEPTION_REVISION_SEQUENCE_NOT_FOUND = "NonLinearVersioning.Error.RevisionSequenceNotFound";
	public static final String VERSIONING_EXCEPTION_REVISION_SEQUENCE_UPDATE = "NonLinearVersioning.Error.UpdateRevisionSequence";
	public static final String VERSIONING_EXCEPTION_PROMOTE_FORBIDDEN_REVISION = "NonLinearVersioning.Error.PromoteNotAuthorized";
	public static final String VERSIONING_EXCEPTION_REVISE_NOT_AUTHORIZED = "NonLinearVersioning.Error.NotAuthorizedAddVersion";
	public static final String VERSIONING_EXCEPTION_REVISE_NO_NEW_VERSION = "NonLinearVersioning.Error.AddVersionPostprocessNoNewVersion";
	public static final String VERSIONING_EXCEPTION_ASSOCIATE_REVISION_TEMPLATE = "NonLinearVersioning.Error.AssociatedRevisionSequence";
	public static final String VERSIONING_EXCEPTION_EDIT_REVISION_TEMPLATE = "NonLinearVersioning.Error.EditRevisionSequence";
	public static final String VERSIONING_EXCEPTION_VG_STACK_ACTIVATION_FAILED = "NonLinearVersioning.Error.VGStackActivationFailed";
	public static final String VERSIONING_EXCEPTION_VG_STACK_DEACTIVATION_FAILED = "NonLinearVersioning.Error.VGStackDeactivationFailed";
	public static final String VERSIONING_EXCEPTION_NO_ACCESS_TO_RELATIONSHIP = "NonLinearVersioning.Error.NoAccessToRelationship";
	public static final String VERSIONING_EXCEPTION_REVISION_SEQUENCE_STILL_ASSOCIATED = "NonLinearVersioning.Error.RevisionSequenceStillAssociated";
	public static final String VERSIONING_EXCEPTION_INVALID_GRAPH_SUBSET_MODE = "NonLinearVersioning.Error.InvalidGraphSubsetMode";
	public static final String VERSIONING_EXCEPTION_AVAILABLE_FOR_MIB_ONLY = "NonLinearVersioning.Error.MIBOnly";
	public static final String VERSIONING_EXCEPTION_INVALID_ITERATION = "NonLinearVersioning.Error.InvalidIteration";
	public static final String VERSIONING_EXCEPTION_BL_VALIDATION_FAILED = "NonLinearVersioning.Error.BusinessLogicValidationFailed";
	public static final String VERSIONING_EXCEPTION_JSON_ONLY_ONCE = "NonLinearVersioning.Error.OneSourceAtOnce";
	public static final String VERSIONING_EXCEPTION_INVALID_UPDATE_CLAUSE = "NonLinearVersioning.Error.ForbiddenAttributeUpdate";
	public static final String VERSIONING_EXCEPTION_GLOBAL_AUTHORING_OPTION = "NonLinearVersioning.Error.GlobalAuthoringOptionOnly";
	public static final String VERSIONING_EXCEPTION_INVALID_PHYSICAL_ID = "NonLinearVersioning.Error.PidFormat";
	public static final String VERSIONING_EXCEPTION_EXPECTED_PHYSICAL_ID = "NonLinearVersioning.Error.expectedObjectId";
	public static final String VERSIONING_EXCEPTION_EXPECTED_BRANCH_ID = "NonLinearVersioning.Error.expectedBranchId";
	public static final String VERSIONING_EXCEPTION_EXPECTED_VALID_ID = "NonLinearVersioning.Error.expectedInvaliId";
	public static final String VERSIONING_EXCEPTION_FORMAT_OPTION_IGNORE = "NonLinearVersioning.Error.FormatOptionIgnored";
	public static final String VERSIONING_EXCEPTION_BRANCH_COMPATIBILIY = "NonLinearVersioning.Error.AddVersionNewBranchOneMax";
	public static final String VERSIONING_EXCEPTION_EVOLUTION_COMPATIBILIY = "NonLinearVersioning.Error.AddVersionNewRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_DUPLICATE_COMPATIBILIY = "NonLinearVersioning.Error.AddVersionDuplicateOneMax";
	public static final String VERSIONING_EXCEPTION_SECONDARY_COMPATIBILIY = "NonLinearVersioning.Error.AddVersionNewMinorRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_FIRST_COMPATIBILIY = "NonLinearVersioning.Error.AddVersionFirstRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_REVISION_BRANCH = "NonLinearVersioning.Error.AddVersionNewRevisionAndNewBranchCompatibility";
	public static final String VERSIONING_EXCEPTION_REVISION_DUPLICATE = "NonLinearVersioning.Error.AddVersionNewRevisionAndDuplicateCompatibility";
	public static final String VERSIONING_EXCEPTION_REVISION_SECONDARY = "NonLinearVersioning.Error.AddVersionNewRevisionAndNewMinorRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_REVISION_FIRST = "NonLinearVersioning.Error.AddVersionNewRevisionAndFirstOneMax";
	public static final String VERSIONING_EXCEPTION_BRANCH_DUPLICATE = "NonLinearVersioning.Error.AddVersionNewBranchAndDuplicateCompatibility";
	public static final String VERSIONING_EXCEPTION_BRANCH_SECONDARY = "NonLinearVersioning.Error.AddVersionNewBranchAndNewMinorRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_BRANCH_FIRST = "NonLinearVersioning.Error.AddVersionNewBranchAndFirstOneMax";
	public static final String VERSIONING_EXCEPTION_DUPLICATE_SECONDARY = "NonLinearVersioning.Error.AddVersionDuplicateAndNewMinorRevisionOneMax";
	public static final String VERSIONING_EXCEPTION_DUPLICATE_FIRST = "NonLinearVersioning.Error.AddVersionDuplicateAndFirstOneMax";
	public static final String VERSIONING_EXCEPTION_SECONDARY_FIRST = "NonLinearVersioning.Error.AddVersionSecondaryAndFirstOneMax";
	public static final String NLS_NO_REQUIRED_ACCESS = "NonLinearVersioning.Error.NoRequiredAccess";
	public static final String NLS_READ_PATH_FAILED = "NonLinearVersioning.Error.NoAccessToPath";
	public static final String NLS_UPDATE_PATHS_FAILED = "NonLinearVersioning.Error.UpdatePathFailed";
	/**
	 * These two keys use ".nls." instead of ".Error.", so they belong to a different branch of the
	 * same key tree.
	 */
	public static final String VERSIONING_NLS_CONFIGURED_REVISION_TYPE = "NonLinearVersioning.nls.ConfiguredRevision.type";
	public static final String VERSIONING_NLS_CONFIGURED_REVISION_LICENSE = "NonLinearVersioning.nls.ConfiguredRevision.license";
	/**
	 * UXMESSAGE, UXMESSAGES and MODIFIEDOBJECTS are plain key names, with the singular and plural
	 * forms kept as separate strings.
	 */
	public static final String UXMESSAGE = "UXMessage";
	public static final String UXMESSAGES = "UXMessages";
	public static final String MODIFIEDOBJECTS = "modifiedObjects";
	public static final String NLS_STUDY_NOT_ALLOWED_ON_CONFIGURED_NODE = "NonLinearVersioning.Error.StudyNotAllowedOnConfiguredNode";
	public static final String NLS_UNKNOWN_EDIT_INTENT_OPERATION = "NonLinearVersioning.Error.UnknownEditIntentOperation";
	public static final String NLS_NO_REFLEXIVE_COMPOSITION = "NonLinearVersioning.Error.NoReflexiveComposition";
	public static final String NLS_NO_REFLEXIVE_SEMANTIC_EDGE = "NonLinearVersioning.Error.NoReflexiveSemanticEdge";
	public static final String NLS_UNABLE_TO_COPY_FILES = "NonLinearVersioning.Error.UnableToCopyFiles";
	public static final String NLS_TNR = "NonLinearVersioning.Error.TNR";
	public static final String NLS_REQUEST_TNR = "NonLinearVersioning.Error.RequestSameTNR";
	public static final String NLS_UPDATE_MATURITY = "NonLinearVersioning.Error.UpdateMaturity";
	public static final String NLS_UPDATE_STAMP = "NonLinearVersioning.Error.UpdateStamp";
	public static final String NLS_INVALID_INTENT = "NonLinearVersioning.Error.InvalidIntent";
	public static final String NLS_ADD_VERSION_REQUEST_SEMANTIC_ONE_MAX = "NonLinearVersioning.Error.AddVersionRequestSemanticOneMax";
	public static final String NLS_ADD_VERSION_REQUEST_ONLY_ONE_INTENT_AUTH = "NonLinearVersioning.Error.AddVersionRequestOnlyOneIntentAuthorized";
	public static final String NLS_ADD_VERSION_REQUEST_SAME_ITEM_SEMANTIC = "NonLinearVersioning.Error.AddVersionRequestSameItemSemantic";
	public static final String NLS_ADD_VERSION_REQUEST_NOT_AUTH_INTENT = "NonLinearVersioning.Error.AddVersionRequestNotAuthorizedIntent";
	public static final String NLS_ADD_VERSION_REQUEST_MIB_NEW = "NonLinearVersioning.Error.AddVersionRequestMIBNew";
	public static final String NLS_ADD_VERSION_REQUEST_NEW_AUTH_ONLY_SPINOFF = "NonLinearVersioning.Error.AddVersionRequestNewAuthorizeOnlySpinOff";
	public static final String NLS_ADD_VERSION_REQUEST_ON_MINOR_EXCLUSIVE = "NonLinearVersioning.Error.AddVersionRequestOnMinorExclusive";
	public static final String NLS_ADD_VERSION_REQUEST_DISTINCT_ITEM_SPINOFF = "NonLinearVersioning.Error.AddVersionRequestDistinctItemSpinOff";
	public static final String NLS_ADD_VERSION_REQUEST_BAD_INTEGRATE_SPINOFF = "NonLinearVersioning.Error.AddVersionRequestBadIntegrateOrSpinOff";
	public static final String NLS_ADD_VERSION_PRE_PROCESS = "NonLinearVersioning.Error.AddVersionPreprocess";
	public static final String NLS_ADD_VERSION_POST_PROCESS_INSERT_ON_FAMID = "NonLinearVersioning.Error.AddVersionPostProcessInsertOnFamily";
	public static final String NLS_ADD_VERSION_NEW_REV_FROM_POLICY_MISSMATCH = "NonLinearVersioning.Error.AddVersionNewReviseFromPolicyMissmatch";
	public static final String NLS_FIRST_ONLY_ONCE_FOR_CONFIGURED_TIME = "NonLinearVersioning.Error.FirstOnlyOnceForConfiguredTime";
	public static final String NLS_CONFIGURED_REVISION_NOT_AUTHORIZED = "NonLinearVersioning.Error.ConfiguredRevisionNotAuthorized";
	public static final String NLS_REVISE_FROM_NOT_AUTHORIZED = "NonLinearVersioning.Error.ReviseFromNotAuthorized";
	public static final String NLS_BATCH_DELETE_PARAM = "NonLinearVersioning.Error.BatchDeleteParam";
	public static final String NLS_MERGE_CONF_OBJECT_FORBIDDEN = "NonLinearVersioning.Error.MergeConfiguredObject ";
	public static final String NLS_MERGE_TYPE_OBJECT_FORBIDDEN = "NonLinearVersioning.Error.MergeTypeNotAllowed ";
	public static final String VERSIONING_EXCEPTION_PRECOMMIT_BL = "NonLinearVersioning.Error.BusinessLogic";
	public static final String VERSIONING_EXCEPTION_POLICY_NOT_FOUND = "NonLinearVersioning.Error.PolicyDontExist";
	public static final String VERSIONING_EXCEPTION_TYPE_NOT_FOUND = "NonLinearVersioning.Error.TypeDontExist";
	public static final String VERSIONING_EXCEPTION_TYPE_NULL = "NonLinearVersioning.Error.TypeNull";
	public static final String VERSIONING_EXCEPTION_NOT_MIB_POLICY = "NonLinearVersioning.Error.NonMIBPolicy";
	public static final String NLS_DB_RESTOR_ITER_OUT_OF_RANGE = "NonLinearVersioning.Error.RestoreIterationOutOfRange";
	public static final String NLS_DB_RESTOR_SAME_RESULTING_ITER = "NonLinearVersioning.Error.RestoreSameResultingIteration";
	public static final String NLS_DB_UNDEFINED = "NonLinearVersioning.Error.Kernel.Undefined";

	//----------------------------------------------------------------
	// MQL commands
	//----------------------------------------------------------------
	public static final String VALUE_MQL = "value";
	/**
	 * Each command template uses $1, $2 and $3 as positional placeholders filled in order. For
	 * example, GET_EXPRESSION_MQL with $1 set to an expression name and $2 set to VALUE_MQL reads
	 * "print  expression <name> select value dump".
	 */
	public static final String GET_EXPRESSION_MQL = "print  expression $1 select $2 dump";
	public static final String ADD_EXPRESSION_MQL = "add    expression $1 value $2";
	public static final String MOD_EXPRESSION_MQL = "modify expression $1 value $2";
	public static final String LIST_EXPRESSION_MQL = "list expression $1";
	public static final String POLICY_MQL_GET_PROPERTY = "print  policy $1 select $2 dump";
	/**
	 * The policy and type property edits take three arguments in order: the object name, the
	 * property name, then the value. The remove forms take only the first two.
	 */
	public static final String POLICY_MQL_MODIFY_PROPERTY = "modify policy $1 add    property $2 value $3";
	public static final String POLICY_MQL_REMOVE_PROPERTY = "modify policy $1 remove property $2";
	public static final String POLICY_MQL_MODIFY_MAJOR_REV = "modify policy $1 majorsequence $2";
	public static final String POLICY_MQL_MODIFY_MINOR_REV = "modify policy $1 minorsequence $2";
	public static final String TYPE_MQL_GET_PROPERTY = "print  type $1 select $2 dump";
	public static final String TYPE_MQL_MODIFY_PROPERTY = "modify type $1 add    property $2 value $3";
	public static final String TYPE_MQL_REMOVE_PROPERTY = "modify type $1 remove property $2";
	/**
	 * This renames an object in one command. $1 is the object, $2 the new name and $3 the new
	 * revision.
	 */
	public static final String BUS_MQL_MODIFY_NAME_AND_REVISION = "modify bus $1 name $2 revision $3";
	/**
	 * This takes the connection, then the user, then the comment, in that order.
	 */
	public static final String MOD_RELATIONSHIP_RESERVE_MQL = "modify connection $1 reserve user $2 comment $3";
	public static final String IS_SECONDARY_REVISION_AUTHORIZED_EXPRESSION = "EnableMinorRevisionAuthoringCommands";
	public static final String MQL_DUMP_DELIMITER = "|";
	/**
	 * The split form escapes the bar with a backslash, because String.split reads its argument as
	 * a regular expression where a bare "|" means alternation. Splitting "a|b" on
	 * MQL_DUMP_DELIMITER would not give ["a","b"]. MQL_DUMP_SPLIT_CHAR, 124, is the code point of
	 * the same bar character for char-based searches.
	 */
	public static final String MQL_DUMP_SPLIT_DELIMITER = "\\|";
	public static final String MQL_RESET_VALUE = "";
	public static final int MQL_DUMP_SPLIT_CHAR = 124;
	/**
	 * The report kinds are lower-case words: "businessobject", "relationship" and "path".
	 */
	public static final String MQL_REPORT_BO = "businessobject";
	public static final String MQL_REPORT_REL = "relationship";
	public static final String MQL_REPORT_PATH = "path";
	/**
	 * These are lower-case operation names. The implicit variants add the "implicit" prefix to the
	 * base word, as in "implicitmajorrevision" for "majorrevision".
	 */
	public static final String MQL_EVENT_CREATE = "create";
	public static final String MQL_EVENT_DELETE = "delete";
	public static final String MQL_EVENT_COPY = "copy";
	public static final String MQL_EVENT_BATCHCLONE = "batchclone";
	public static final String MQL_EVENT_BATCHREVISE = "batchrevise";
	public static final String MQL_EVENT_IMPLICIT_COPY = "implicitcopy";
	public static final String MQL_EVENT_IMPLICIT_DELETE = "implicitdelete";
	public static final String MQL_EVENT_IMPLICIT_MAJORREVISION = "implicitmajorrevision";
	public static final String MQL_EVENT_IMPLICIT_MINORREVISION = "implicitminorrevision";
	public static final String MQL_EVENT_MAJORREVISION = "majorrevision";
	public static final String MQL_EVENT_MINORREVISION = "minorrevision";
	/**
	 * DENIED is a literal marker string with a leading "#" and a trailing "!", compared as exact
	 * text.
	 */
	public static final String DENIED = "#DENIED!";

	// Revision sequences
	public static final String REVISION_SEQUENCE_UPPER_CASE_LETTER = "A,B,C,...";
	/**
	 * These revision sequence descriptors are display text, not patterns. The digit forms differ
	 * only in their first value, "(1-9)" versus "(0-9)".
	 */
	public static final String REVISION_SEQUENCE_LOWER_CASE_LETTER = "a,b,c,...";
	public static final String REVISION_SEQUENCE_DIGIT_FROM_1 = "(1-9)";
	public static final String REVISION_SEQUENCE_DIGIT = "(0-9)";

	/**
	 * A sorted concurrent set with natural String ordering. It starts empty and is filled on the
	 * first isBasicAttribute call. Because it is a ConcurrentSkipListSet, contains(null) throws
	 * NullPointerException rather than returning false.
	 */
	private static Set<String> _BASIC_ATTRIBUTES = new ConcurrentSkipListSet<>();


	/**
	 * Returns whether the exact name is one of the 29 basic property names. For example,
	 * "physicalid" and "originated" return true, while "PhysicalId", "created" and
	 * "description.value" return false, because matching is by exact, case-sensitive String
	 * comparison. A null argument throws NullPointerException from the set.
	 */
	public static boolean isBasicAttribute(String attributeName)
	{
		// The set is filled only when it is found empty. Running the fill a second time leaves the
		// set unchanged, because adding an existing string to a Set has no effect.
		if (_BASIC_ATTRIBUTES.isEmpty()) {_fillBasicAttributeSet();}
		return _BASIC_ATTRIBUTES.contains(attributeName);
	}

	/**
	 * Adds 29 distinct names. Because the method is static synchronized, it locks on the Literals
	 * class, so this fill and the forbidden-set fill never run at the same moment as each other.
	 * Adding or removing a line here directly changes what isBasicAttribute accepts.
	 */
	private static synchronized void _fillBasicAttributeSet()
	{
		_BASIC_ATTRIBUTES.add(PHYSICAL_ID);
		_BASIC_ATTRIBUTES.add(POLICY);
		_BASIC_ATTRIBUTES.add(LOGICAL_ID);
		_BASIC_ATTRIBUTES.add(VERSION_ID);
		_BASIC_ATTRIBUTES.add(MAJOR_ID);
		_BASIC_ATTRIBUTES.add(MAJOR_ORDER);
		_BASIC_ATTRIBUTES.add(MINOR_ORDER);
		_BASIC_ATTRIBUTES.add(NAME);
		_BASIC_ATTRIBUTES.add(REVISION);
		_BASIC_ATTRIBUTES.add(OWNER);
		_BASIC_ATTRIBUTES.add(ORGANIZATION);
		_BASIC_ATTRIBUTES.add(PROJECT);
		_BASIC_ATTRIBUTES.add(CURRENT);
		_BASIC_ATTRIBUTES.add(CREATED);
		_BASIC_ATTRIBUTES.add(MODIFIED);
		_BASIC_ATTRIBUTES.add(VAULT);
		_BASIC_ATTRIBUTES.add(TYPE);
		_BASIC_ATTRIBUTES.add(IS_BEST_SO_FAR);
		_BASIC_ATTRIBUTES.add(DESCRIPTION);
		_BASIC_ATTRIBUTES.add(LOCKER);
		_BASIC_ATTRIBUTES.add(CESTAMP);
		_BASIC_ATTRIBUTES.add(UPDATESTAMP);
		_BASIC_ATTRIBUTES.add(MAJOR_REVISION);
		_BASIC_ATTRIBUTES.add(MINOR_REVISION);
		_BASIC_ATTRIBUTES.add(IS_PUBLISHED);
		_BASIC_ATTRIBUTES.add(ORIGINATOR);
		_BASIC_ATTRIBUTES.add(RESERVED);
		_BASIC_ATTRIBUTES.add(RESERVEDBY);
		_BASIC_ATTRIBUTES.add(RESERVEDCOMMENT);

	}


	/**
	 * Like the basic set, this sorted concurrent set starts empty and is filled on first lookup.
	 * It rejects null in contains with NullPointerException.
	 */
	private static Set<String> _FORBID_UPDATE_ATTRIBUTES = new ConcurrentSkipListSet<>();

	/**
	 * Returns whether an update clause may not set the named attribute. "revision" and
	 * "PLMReference.V_isLastVersion" return true, while "name" and "description" return false, so
	 * those two remain updatable. Entries are bare names, so
	 * "attribute[PLMReference.V_DerivedFrom]" returns false even though
	 * "PLMReference.V_DerivedFrom" returns true.
	 */
	public static boolean isAttributeForbidInUpdatClause(String attributeName)
	{
		if (_FORBID_UPDATE_ATTRIBUTES.isEmpty()) {_fillOtherAttributeForbidInUpdatClauseSet();}
		return _FORBID_UPDATE_ATTRIBUTES.contains(attributeName);
	}

	/**
	 * The Literals-qualified adds name the same five fields as the plain adds before them, so the
	 * set ends with 28 distinct names. Compared with the basic set, it lacks majororder,
	 * minororder, name and description. It adds the derived-from and two last-version attribute
	 * names.
	 */
	private static synchronized void _fillOtherAttributeForbidInUpdatClauseSet()
	{
		_FORBID_UPDATE_ATTRIBUTES.add(PHYSICAL_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(POLICY);
		_FORBID_UPDATE_ATTRIBUTES.add(LOGICAL_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(VERSION_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(MAJOR_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(Literals.PHYSICAL_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(Literals.POLICY);
		_FORBID_UPDATE_ATTRIBUTES.add(Literals.LOGICAL_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(Literals.VERSION_ID);
		_FORBID_UPDATE_ATTRIBUTES.add(Literals.MAJOR_ID);

		// Forbid specific forbiden attributes
		_FORBID_UPDATE_ATTRIBUTES.add(REVISION);
		_FORBID_UPDATE_ATTRIBUTES.add(OWNER);
		_FORBID_UPDATE_ATTRIBUTES.add(ORGANIZATION);
		_FORBID_UPDATE_ATTRIBUTES.add(PROJECT);
		_FORBID_UPDATE_ATTRIBUTES.add(CURRENT);
		_FORBID_UPDATE_ATTRIBUTES.add(CREATED);
		_FORBID_UPDATE_ATTRIBUTES.add(MODIFIED);
		_FORBID_UPDATE_ATTRIBUTES.add(VAULT);
		_FORBID_UPDATE_ATTRIBUTES.add(TYPE);
		_FORBID_UPDATE_ATTRIBUTES.add(IS_BEST_SO_FAR);
		_FORBID_UPDATE_ATTRIBUTES.add(LOCKER);
		_FORBID_UPDATE_ATTRIBUTES.add(CESTAMP);
		_FORBID_UPDATE_ATTRIBUTES.add(UPDATESTAMP);
		_FORBID_UPDATE_ATTRIBUTES.add(MAJOR_REVISION);
		_FORBID_UPDATE_ATTRIBUTES.add(MINOR_REVISION);
		_FORBID_UPDATE_ATTRIBUTES.add(IS_PUBLISHED);
		_FORBID_UPDATE_ATTRIBUTES.add(ORIGINATOR);
		_FORBID_UPDATE_ATTRIBUTES.add(RESERVED);
		_FORBID_UPDATE_ATTRIBUTES.add(RESERVEDBY);
		_FORBID_UPDATE_ATTRIBUTES.add(RESERVEDCOMMENT);
		_FORBID_UPDATE_ATTRIBUTES.add(DERIVED_FROM);
		_FORBID_UPDATE_ATTRIBUTES.add(IS_LAST_MAJOR);
		_FORBID_UPDATE_ATTRIBUTES.add(IS_LAST_MINOR);

	}

	/**
	 * Returns the current System.nanoTime value and does not use operationName. The number has no
	 * meaning alone; only its difference from a later nanoTime reading in the same process is a
	 * duration, which is how setOperationEnd uses it.
	 */
	public static long setOperationStart(String operationName) {
		return System.nanoTime();
	}
	/**
	 * Returns the nanoseconds between startTime and now, and logs that at trace level. startTime
	 * should come from setOperationStart. A value from another clock, such as currentTimeMillis,
	 * would give a meaningless or negative elapsed time.
	 */
	public static long setOperationEnd(String operationName, long startTime) {
		long elapsedTime = System.nanoTime() - startTime;
		Date date = new Date();
		// The line has the form PCS:<release>:<date>:<operationName>:<elapsed>. Splitting on ":"
		// gives the name as the fourth field and the nanoseconds as the fifth, as long as the name
		// has no colon. With name ADDVERSIONS and 1500000 elapsed, the line ends
		// ":ADDVERSIONS:1500000".
		_log.trace(PCS_PREFIX + PCS_RELEASE + PCS_SEPARATOR + PCS_DATE_FORMAT.format(date) + PCS_SEPARATOR + operationName + PCS_SEPARATOR + elapsedTime);
		return elapsedTime;
	}
	/**
	 * This is the same as the two-argument version, except that count is appended as a sixth
	 * colon-separated field after the elapsed nanoseconds.
	 */
	public static long setOperationEnd(String operationName, long startTime, int count) {
		long elapsedTime = System.nanoTime() - startTime;
		Date date = new Date();
		_log.trace(PCS_PREFIX + PCS_RELEASE + PCS_SEPARATOR + PCS_DATE_FORMAT.format(date) + PCS_SEPARATOR + operationName + PCS_SEPARATOR + elapsedTime + PCS_SEPARATOR + count);
		return elapsedTime;
	}

	// Non Linear Versioning Log
	public static final String PCS_OPER_PREPROCESS   = "PREPROCESS";
	/**
	 * These are operation tags. Passed as operationName to setOperationEnd, any of them becomes
	 * the fourth field of the trace line, so none should contain a colon.
	 */
	public static final String PCS_OPER_POSTPROCESS  = "POSTPROCESS";
	public static final String PCS_OPER_CLONE_ONLY   = "CloneOnly";
	public static final String PCS_OPER_REVISE_ONLY  = "ReviseOnly";
	public static final String PCS_OPER_HANDLERS     = "HANDLERS";
	public static final String PCS_OPER_ADDVERSIONS  = "ADDVERSIONS";
	public static final String PCS_OPER_GRAPHS  	 = "GET_GRAPHS";
	public static final String PCS_OPER_LASTVERSION  = "LASTVERSION";
	public static final String PCS_OPER_APPLICATIVE  = "APPLICATIVE_COMP";
	public static final String PCS_OPER_SYSTEM_ADD   = "ADD_SYSTEM_COMP";
	public static final String PCS_OPER_SYSTEM_REP    = "REP_SYSTEM_COMP";
	public static final String PCS_OPER_ADD_POST     = "ADD_POST_PROCESS";
	public static final String PCS_OPER_LOGEVENT     = "LOGEVENT";
	public static final String PCS_OPER_ADK_CLONE     = "ADKClone";
	public static final String PCS_OPER_ADK_REVISE     = "ADKRevise";
	public static final String PCS_OPER_WSI_REVISE     = "WSIRevise";
	public static final String PCS_OPER_WSI_CLONE     = "WSIClone";
	public static final String PCS_OPER_WSI_INTO     = "WSIReviseInto";
	public static final String PCS_OPER_BUILD_INPUT     = "BuildI3DXInput";
	public static final String PCS_OPER_DERIVE_ONLY     = "DeriveOnly";
	public static final String PCS_OPER_IS_LAST  = "isLatestRevision";
	public static final String PCS_OPER_REST_CFG     = "RESET_CONFIG";
	public static final String PCS_OPER_REROUTE     = "rerouteOperation";
	public static final String PCS_CFG_REV_ASSEMBLY     = "ASS_CFG_REV";
	public static final String PCS_ICON_FETCH = "ICON_FETCH";

	/**
	 * PCS_PREFIX and PCS_SEPARATOR frame every timing line. PCS_PREFIX already ends with the
	 * separator character, so the release token follows it directly.
	 */
	public static final String PCS_PREFIX   	 	 = "PCS:";
	public static final String PCS_SEPARATOR   	 	 = ":";
	/**
	 * The date carries only year, month and day with dots, and no time of day. Within one day, the
	 * elapsed-nanoseconds field is the only timing detail.
	 */
	public static final SimpleDateFormat PCS_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Computed once at class load: the first occurrence of the leading product word is removed,
	 * and trim drops the space it leaves. Only the release token remains for the second field of
	 * each timing line.
	 */
	public static final String PCS_RELEASE   	 	 = "3DEXPERIENCE R2024x".replaceFirst("3DEXPERIENCE", "").trim();

	// Tracking WorkUnderId
	public static final String HTTP_WORK_UNDER_PARM ="DS-Change-Authoring-Context";
	/**
	 * The change-id value "Change Id" is the same text as WORKING_UNDER_CHANGE_ID near the
	 * checkout constants. The header-style name and "CHANGEID" are separate spellings for the same
	 * tracked id.
	 */
	public static final String TRANSACTION_WORK_UNDER_ID  =  "CHANGEID";
	public static final String CONTEXT_CUSTOM_DATA_CHANGE_ID = "Change Id";
}
