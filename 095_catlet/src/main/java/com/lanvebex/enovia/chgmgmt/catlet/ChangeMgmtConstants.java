/*
 * Central holder of shared string keys and table layouts for change-management objects: type
 * names, attribute keys (mostly "V_" values, "X_" request keys and "C_" values), plus parallel
 * label, attribute and width arrays for default tables. The label arrays are filled from
 * EnoviaLanguage.ChangeManagementRB once, when the class is first initialized. Two pieces of
 * mutable static state sit at the end. A properties object is loaded lazily by getString. A
 * type-to-query-attribute map stays empty until initqueryobjects has been called, and
 * getqueryobject returns null for every type until then.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Only static members are declared, so callers use the class without making an instance; being
 * final, it cannot be subclassed.
 */
public final class ChangeMgmtConstants {

	/**
	 * Type names in the "ENOVIA_" form. Several are repeated under other constants further down
	 * with the same string: ENOVIACFG equals CONFIGOBJECT, ENOVIAATT equals ATTACHMENT, ENOVIAAFF
	 * equals AFFECTEDOBJECT, and ENOVIAPRODUCT equals ASSOCIATEDPRODUCT. Either name therefore
	 * works as the same map key.
	 */
	public static final String ENOVIAECO = "ENOVIA_ECO";
	public static final String ENOVIADEL = "ENOVIA_Action_Deliverable";
	public static final String ENOVIADOC = "ENOVIA_VPMTPDocumentMaster";
	public static final String ENOVIADOCVER = "ENOVIA_VPMTPDocumentVersion";
	public static final String ENOVIADOCREV = "ENOVIA_VPMDocumentRevision";
	public static final String ENOVIADOCFILE = "ENOVIA_VPMDocFile";
	public static final String ENOVIACFG = "ENOVIA_CFGABLE_OBJECT";
	public static final String ENOVIAATT = "ENOVIA_AFLAttachement";
	public static final String ENOVIAAFF = "ENOVIA_CMAFFECTED_OBJECT";
	public static final String ENOVIAAFFPROD = "ENOVIA_CMAFF_PROD";
	public static final String ENOVIAPRODUCT = "ENOVIA_VPMProductRootClass";
	public static final String ENOVIAPART = "ENOVIA_VPMPartVersion";
	/**
	 * This is a different string from ACTION ("ENOVIA_AFLBaseAction"), so a lookup keyed by ACTION
	 * does not match this value.
	 */
	public static final String ENOVIAACT = "ENOVIA_AFLAction"; 
	public static final String ENOVIADELIVLINK = "ENOVIA_DELIVERABLE_LINK";
	public static final String ENOVIARESP = "ENOVIA_V506CHANGETEAM";
	public static final String ENOVIAECR = "ENOVIA_ECR";
	public static final String PEOPLE = "ENOVIA_RscPerson";
	public static final String ROLE = "ENOVIA_RscContext";
	public static final String ORG = "ENOVIA_RscOrg";
	public static final String ECOALIAS = "CO";
	public static final String ENOVIAAFLLINK = "ENOVIA_AFLLink";
	public static final String ENOVIACMEFF = "ENOVIA_CMEFFECTIVITY";
	public static final String ENOVIAAFLASSOCPROD = "ENOVIA_AFLAssociatedProduct";
	public static final String ENOVIAINPUTASSOCOBJ = "ENOVIA_Input_Associated_Object";
	public static final String ENOVIAAFLHIST = "ENOVIA_AFLHistory";

	public static final String APLECO = "APLECO";
	public static final String APLAFL = "APLAFL";

	/**
	 * Same string as ENOVIACFG.
	 */
	public static final String CONFIGOBJECT = "ENOVIA_CFGABLE_OBJECT";

	// ECO Constants
	public static final String ECO_NAME = "V_name";
	/**
	 * Several ECO keys share their string with the deliverable, affected-object and attachment
	 * keys below; for example ECO_NAME, DELIV_NUMBER, AFF_OBJ_NUMBER and ATTACH_NUMBER are all
	 * "V_name". They read the same attribute on whichever object is involved.
	 */
	public static final String ECO_ABSTRACT = "V_abstract";
	public static final String ECO_DESC = "V_description";
	public static final String ECO_CREATOR = "V_creator";
	public static final String ECO_OWNER = "V_user";
	public static final String ECO_OWNER_ORG = "V_organization";
	public static final String ECO_PRIORITY = "V_priority";
	public static final String ECO_STATUS = "V_status";
	public static final String ECO_START_DATE = "V_start_date";
	public static final String ECO_REL_DATE = "V_end_date";
	public static final String ECO_REASON_CD = "V_reason_code";
	public static final String ECO_CLASS_CD = "V_class_code";
	public static final String ECO_TYPE_CD = "V_type_code";
	/**
	 * Uses the "C_" prefix, unlike the "V_" attributes around it; the same "C_modified" key is
	 * reused as DELIV_LASTMOD_DATE.
	 */
	public static final String ECO_LASTMOD_DATE = "C_modified";
	public static final String ECO_ACT_START_DATE = "V_actual_start_date";
	public static final String ECO_ACT_REL_DATE = "V_actual_end_date";
	public static final String ECO_LASTMOD_USER = "V_lastmodif_user";
	public static final String ECO_SIGNOFF = "V_signoff_req";
	public static final String ECO_LIFECYCLE = "C_graph";
	public static final String ECO_VERSION = "V_version";
	public static final String ECO_HISTORY_TYPE = "V_hist_type";
	public static final String ECO_HISTORY_OP = "V_operation";
	/**
	 * Keys from ECO_TRANSFER_OWNER through ECO_AO_NAMEOFMODELER mostly start with "X_" rather than
	 * "V_". The exceptions are "temp_comments" and the lowercase "x_" person and role keys.
	 */
	public static final String ECO_TRANSFER_OWNER = "X_new_owner";
	public static final String ECO_TRANSFER_COMMENTS = "temp_comments";
	public static final String ECO_TRANSFER_DELS = "X_trf_dels";
	public static final String ECO_SEND_MAIL = "X_send_mail";
	public static final String ECO_TRANSFER_TYPE = "X_promote";
	public static final String ECO_QUERY_DELIV = "X_deliverable";
	public static final String ECO_QUERY_AFFOBJ = "X_affected_object_id";
	public static final String ECO_QUERY_ATTACH = "X_attachment_id";
	public static final String ECO_QUERY_PRODUCT = "X_assoc_product_id";
	public static final String ECO_QUERY_PART = "X_assoc_part_id";
	public static final String ECO_QUERY_CVIEW = "X_cview";
	public static final String ECO_SIGNOFF_USERS = "X_signoff_users";
	public static final String ECO_COMMENTS = "X_comments";
	public static final String ECO_NEWVERSION = "X_newversion";
	public static final String ECO_OLDVERSION = "X_oldversion";
	public static final String ECO_ISVERSION = "X_isversion";
	/**
	 * These four keys use a lowercase "x_" prefix; string keys are case sensitive, so "x_person"
	 * never matches an "X_person" key.
	 */
	public static final String ECO_PERORG_TYPE = "x_person";
	public static final String ECO_ROLE_TYPE = "x_role";
	public static final String ECO_PERORG_UUID = "x_person_uuid";
	public static final String ECO_ROLE_UUID = "x_role_uuid";
	public static final String ECO_CHG_STATUS_SIM = "X_simulate";
	public static final String ECO_CHG_STATUS_COMMENTS = "X_chg_status_comments";
	public static final String ECO_REFRESH_TYPE = "X_refresh_type";
	public static final String ECO_AO_NAMEOFMODELER = "X_nameofmodeler";
	public static final String ECO_ENVIRONMENT = "Environment";

	public static final String PARENT_ACTION = "Parent Action";
	public static final String CHILD_ACTION = "Child Action";

	/**
	 * Attribute that carries the link type in related-ECO graph queries. The three V506 values
	 * below are bare link names, while PREREQ_RELATED_ECO, COREQ_RELATED_ECO and
	 * HIERARCHY_RELATED_ECO hold the same names with an "ENOVIA_" prefix.
	 */
	public static final String RELECGRAPHQUERY_ATTR = "C_MyLinkType";
	public static final String PREREQ_GRAPHRELATED_ECO = "V506ec_prerequ";
	public static final String COREQ_GRAPHRELATED_ECO = "V506ec_corequ";
	public static final String HIERARCHY_GRAPHRELATED_ECO = "V506eco_link";
	public static final String CNAME = "C_name";
	public static final String ISPARENTINREL = "C_RelParent";

	// Default column labels and attributes for ECOs
	static final String colsECO[] = {
			EnoviaLanguage.ChangeManagementRB.getString("ECONameLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOVersionLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOAbstractLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECODescriptionLabel"),

			EnoviaLanguage.ChangeManagementRB.getString("ECOCreatorLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOOwnerLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("ECOOwnerOrganizationLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOPriorityLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOStatusLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOStartDateLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOReleaseDateLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOReasonLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOClassCodeLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOTypeLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("ECOLastModificationDateLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("ECOLastModificationUserLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("ECOActualStartDateLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("ECOActualReleaseDateLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("ECOSignoffRequiredLabel") };
	
	/**
	 * Index-aligned with colsECO and widthsECO, all 19 long: index 0 pairs the name label with
	 * V_name and width 150, and index 18 pairs the sign-off label with V_signoff_req and width 50.
	 * Inserting a column means inserting at the same index in all three arrays.
	 */
	static final String attrsECO[] = { ECO_NAME, ECO_VERSION, ECO_ABSTRACT,
			ECO_DESC, ECO_CREATOR, ECO_OWNER, ECO_OWNER_ORG, ECO_PRIORITY,
			ECO_STATUS, ECO_START_DATE, ECO_REL_DATE, ECO_REASON_CD,
			ECO_CLASS_CD, ECO_TYPE_CD, ECO_LASTMOD_DATE, ECO_LASTMOD_USER,
			ECO_ACT_START_DATE, ECO_ACT_REL_DATE, ECO_SIGNOFF };
	
	/**
	 * Widths for the default ECO table, one per column: 75 for the version column at index 1, 50
	 * for the sign-off column at the end, and 150 for the rest.
	 */
	static final int widthsECO[] = { 150, 75, 150, 150, 150, 150, 150, 150,
			150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 50 };

	/**
	 * HST_TYPE holds the same string as ECO_HISTORY_OP ("V_operation"). HST_DATE reads the
	 * "C_created" attribute, the same one as ATTACH_CREATE_DATE.
	 */
	public static final String HST_TYPE = "V_operation";
	public static final String HST_USER = "V_user";
	public static final String HST_DESC = "V_description";
	public static final String HST_DATE = "C_created";
	
	/**
	 * History table layout: four labels, four attributes and four widths of 250, matched by index.
	 */
	static final String colsHistory[] = {
			EnoviaLanguage.ChangeManagementRB.getString("HistTypeLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("HistUserLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("HistDescLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("HistDateLabel") };
	
	static final String attrsHistory[] = { HST_TYPE, HST_USER, HST_DESC,
			HST_DATE };
	
	static final int widthsHistory[] = { 250, 250, 250, 250 };

	// CHANGE TEAM ATTRIBUTES
	public static final String CHGTEAM_APP_REQD = "V506_app_reqd";
	/**
	 * PERSON_ID and ROLE_ID are both "V_id", so person and role identifiers are read from the same
	 * attribute name.
	 */
	public static final String PERSON_ID = "V_id";
	public static final String ROLE_ID = "V_id";

	// Deliverable Constants
	public static final String DELIV_NUMBER = "V_name";
	/**
	 * DELIV_NAME maps to the description attribute, not to "V_name", which serves as DELIV_NUMBER.
	 */
	public static final String DELIV_NAME = "V_description";
	public static final String DELIV_CREATOR = "V_creator";
	public static final String DELIV_PRIORITY = "V_priority";
	public static final String DELIV_STATUS = "V_status";
	public static final String DELIV_START_DATE = "V_start_date";
	public static final String DELIV_END_DATE = "V_end_date";
	public static final String DELIV_LASTMOD_DATE = "C_modified";
	public static final String DELIV_ACT_START_DATE = "V_actual_start_date";
	public static final String DELIV_ACT_END_DATE = "V_actual_end_date";
	public static final String DELIV_LASTMOD_USER = "V_lastmodif_user";
	public static final String DELIV_TYPE_CD = "X_type";
	public static final String DELIV_DELETE_OPTION = "X_include_action";
	public static final String EC_DELETE_OPTION = "X_delete_action";
	public static final String OLD_DELIV_NUMBER = "X_old_deliv_number";
	public static final String DELIV_PASTE_NEW_ECO = "X_new_eco_uuid";
	/**
	 * Abstract, duration and delinquency each have two keys: an "X_" request key here and a
	 * "_FROM_SERVER" key read back from the object. Only the "_FROM_SERVER" keys appear in
	 * attrsDeliv.
	 */
	public static final String DELIV_ABSTRACT = "X_abstract";
	public static final String DELIV_DURATION = "X_duration";
	public static final String DELIV_DELINQUENCY = "X_delinquency";
	public static final String DELIV_ABSTRACT_FROM_SERVER = "V_abstract";
	public static final String DELIV_DURATION_FROM_SERVER = "V_duration";
	public static final String DELIV_DELINQUENCY_FROM_SERVER = "V_del_int";
	public static final String DELIV_GRAPH = "V_graph";
	/**
	 * Request keys that name the owning ECO and its version for a deliverable.
	 */
	public static final String DELIV_PARENT_ECO = "X_parent_eco";
	public static final String DELIV_PARENT_ECO_VER = "X_parent_eco_version";

	// Default column labels and attributes for Deliverables
	
	static final String colsDeliv[] = {
			EnoviaLanguage.ChangeManagementRB.getString("DelivNumberLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivNameLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivCreatorLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivPriorityLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivStatusLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivStartDateLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivEndDateLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("DelivLastModificationDateLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("DelivLastModificationUserLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("DelivActualStartDateLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("DelivActualEndDateLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivTypeLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivAbstractLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivDurationLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("DelivDelinquencyLabel") };
	
	/**
	 * Index-aligned with colsDeliv and widthsDeliv, 15 entries each. For example, index 11 pairs
	 * the type label with "X_type", and indexes 13 and 14 pair duration ("V_duration") and
	 * delinquency ("V_del_int") with width 75.
	 */
	static final String attrsDeliv[] = { DELIV_NUMBER, DELIV_NAME,
			DELIV_CREATOR, DELIV_PRIORITY, DELIV_STATUS, DELIV_START_DATE,
			DELIV_END_DATE, DELIV_LASTMOD_DATE, DELIV_LASTMOD_USER,
			DELIV_ACT_START_DATE, DELIV_ACT_END_DATE, DELIV_TYPE_CD,
			DELIV_ABSTRACT_FROM_SERVER, DELIV_DURATION_FROM_SERVER,
			DELIV_DELINQUENCY_FROM_SERVER };
	
	/**
	 * Widths for the default deliverable table: 150 for the first 13 columns and 75 for the last
	 * two.
	 */
	static final int widthsDeliv[] = { 150, 150, 150, 150, 150, 150, 150, 150,
			150, 150, 150, 150, 150, 75, 75 };

	public static final String RELATEDECO_LINK_TYPE = "V_link_type";
	public static final String AFF_OBJ_NUMBER = "V_name";
	public static final String AFF_OBJ_NAME = "V_object_description";
	public static final String AFF_OBJ_STATUS = "V_status";
	public static final String AFF_OBJ_TYPE = "V_type";
	public static final String AFF_OBJ_CHANGE_ACT = "V_change_action";
	public static final String AFF_OBJ_PART_VERSION = "X_part_version";
	/**
	 * The part version has an "X_" key and a server key; the server key is "V_version", the same
	 * string as ECO_VERSION and both ATTACH_VERSION_SERVER keys.
	 */
	public static final String AFF_OBJ_PART_VERSION_FROM_SERVER = "V_version";

	/**
	 * Affected-object table layout: three labels, attributes and widths matched by index.
	 * AFF_OBJ_STATUS and AFF_OBJ_CHANGE_ACT are defined but not among the default columns.
	 */
	static final String colsAffObj[] = {
			EnoviaLanguage.ChangeManagementRB
					.getString("AffObjTargetNumberLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("AffObjNameLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("AffObjTypeLabel") };

	static final String attrsAffObj[] = { AFF_OBJ_NUMBER, AFF_OBJ_NAME,
			AFF_OBJ_TYPE };

	static final int widthsAffObj[] = { 250, 250, 250 };

	public static final String ATTACH_NUMBER = "V_name";
	public static final String ATTACH_TYPE = "V_type";
	public static final String ATTACH_CREATOR = "V_creator";
	public static final String ATTACH_CREATE_DATE = "C_created";
	/**
	 * ATTACH_VERSION is the "X_" request key; the two server keys share "V_version" whether the
	 * attachment belongs to a part or to an ECO.
	 */
	public static final String ATTACH_VERSION = "X_version";
	public static final String ATTACH_VERSION_SERVER_PART = "V_version";
	public static final String ATTACH_VERSION_SERVER_ECO = "V_version";

	/**
	 * Attachment table layout: four labels, attributes and widths matched by index; the version
	 * keys are not among the default columns.
	 */
	static final String colsAttach[] = {
			EnoviaLanguage.ChangeManagementRB.getString("AttachNumberLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("AttachTypeLabel"),
			EnoviaLanguage.ChangeManagementRB.getString("AttachCreatorLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("AttachCreateDateLabel") };

	static final String attrsAttach[] = { ATTACH_NUMBER, ATTACH_TYPE,
			ATTACH_CREATOR, ATTACH_CREATE_DATE };

	static final int widthsAttach[] = { 250, 250, 250, 250 };

	/**
	 * Unprefixed uppercase keys, unlike the "V_", "X_" and "C_" keys elsewhere in this class.
	 */
	public static final String CONFIG_OBJ_PRODUCT_NAME = "PRODNAME";
	public static final String CONFIG_OBJ_CV_NAME = "NAME";

	// Deliverable Constants
	public static final String DELIV_PRODUCT_NAME = "V_product_name";
	public static final String DELIV_CV_NAME = "V_cv_name";

	// Default column labels and attributes for Deliverable Effectivity
	public static final String EFF_PROD_ID = "V_product_id";
	/**
	 * Effectivity links a product id, a configuration view and a deliverable id. The three entries
	 * line up by index with colsEffectivity, attrsEffectivity and widthsEffectivity.
	 */
	public static final String EFF_CONFIG_VIEW = "V_cfgview";
	public static final String EFF_DELIV_ID = "V_deliverable_id";
	
	static final String colsEffectivity[] = {
			EnoviaLanguage.ChangeManagementRB
					.getString("EffectivityProductIDLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("EffectivityConfigViewLabel"),
			EnoviaLanguage.ChangeManagementRB
					.getString("EffectivityDeliverableIDLabel") };
	
	static final String attrsEffectivity[] = { EFF_PROD_ID, EFF_CONFIG_VIEW,
			EFF_DELIV_ID };
	
	static final int widthsEffectivity[] = { 250, 250, 250 };

	// Default Views
	public static final String NTBK_VIEW = "com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView";
	/**
	 * Fully qualified names of view classes in this package, held as strings rather than as class
	 * references.
	 */
	public static final String LIST_VIEW = "com.lanvebex.enovia.chgmgmt.catlet.ECOListView";
	public static final String SRCH_VIEW = "com.lanvebex.enovia.chgmgmt.catlet.ECOSearchView";
	public static final String TREE_VIEW = "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView";

    // Default SubModels
    public static final String NTBK_SUBMODEL = "com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel";
    /**
     * Fully qualified names of submodel classes in this package, paired by prefix with the view
     * names above.
     */
    public static final String LIST_SUBMODEL = "com.lanvebex.enovia.chgmgmt.catlet.ECOListSubModel";
    public static final String SRCH_SUBMODEL = "com.lanvebex.enovia.chgmgmt.catlet.ECOSearchSubModel";
    public static final String TREE_SUBMODEL = "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel";

	public static final String ECO_CATLET = "com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet";

	/**
	 * Method names held as plain strings, one save/update pair for each object kind: ECO,
	 * deliverable, responsible, affected object, attachment and effectivity.
	 */
	public static final String SAVE_ECO_METHOD = "saveEco";
	public static final String SAVE_ECO_VER_METHOD = "saveEcoVer";
	public static final String SAVE_ECO_COPY_METHOD = "saveEcoCopy";
	public static final String UPDATE_ECO_METHOD = "updateEco";
	public static final String SAVE_DELIV_METHOD = "saveDeliv";
	public static final String UPDATE_DELIV_METHOD = "updateDeliv";
	public static final String SAVE_RESP_METHOD = "saveResp";
	public static final String UPDATE_RESP_METHOD = "updateResp";
	public static final String SAVE_AFF_OBJ_METHOD = "saveAffObj";
	public static final String UPDATE_AFF_OBJ_METHOD = "updateAffObj";
	public static final String SAVE_ATTACH_METHOD = "saveAttach";
	public static final String UPDATE_ATTACH_METHOD = "updateAttach";
	public static final String SAVE_EFFECTIVITY_METHOD = "saveEffectivity";
	public static final String UPDATE_EFFECTIVITY_METHOD = "updateEffectivity";

	/**
	 * The constant's name and its value differ ("getDelTypes").
	 */
	public static final String GET_GRAPH_AND_TYPES_METHOD = "getDelTypes";

	public static final String PASTE_CUT_FLAG = "F_was_cut";
	/**
	 * Return status string compared against "S_OK".
	 */
	public static final String SERVER_RETURN_OK = "S_OK";
	public static final String DYN_PROMPT_SELECTION = "X_dyn_prompt_selection";
	public static final String DYN_PROMPT_VERSION = "X_dyn_prompt_version";
	public static final String DYN_PROMPT_TYPE = "X_dyn_prompt_type";
	public static final String DYN_PROMPT_ACT_TYPE = "X_dyn_prompt_act_type";
	public static final String DYN_PROMPT_PRIORITY = "X_dyn_prompt_priority";
	public static final String SIGN_OFF_PORORG = "X_people_org";

	/**
	 * "X_" keys for ECO versioning and distribution.
	 */
	public static final String ECO_VERSION_ROOT = "X_eco_version_root";
	public static final String ECO_VERSION_DELIV = "X_eco_version_deliv";
	public static final String REMOVE_FROM_DISTRIBUTE = "X_remove_from_distribute";
	public static final String PREREQ_RELATED_ECO = "ENOVIA_V506ec_prerequ";
	public static final String COREQ_RELATED_ECO = "ENOVIA_V506ec_corequ";
	public static final String HIERARCHY_RELATED_ECO = "ENOVIA_V506eco_link";
	
	/**
	 * Link type names for cancel and supersede links between actions.
	 */
	public static final String CANCEL_LINK = "ENOVIA_AFLCancelLink";
	public static final String SUPERSEDE_LINK = "ENOVIA_AFLSupersedeLink";
	
	public static final String ATTACHMENT = "ENOVIA_AFLAttachement";
	public static final String AFFECTEDOBJECT = "ENOVIA_CMAFFECTED_OBJECT";
	public static final String ACTION = "ENOVIA_AFLBaseAction";
	public static final String ASSOCIATEDPRODUCT = "ENOVIA_VPMProductRootClass";
	/**
	 * Part master type, distinct from ENOVIAPART, which names the part version type.
	 */
	public static final String ASSOCIATEDPART = "ENOVIA_VPMPartMaster"; 
 
	/**
	 * Raw Hashtable, so casts are needed on read. Its put and get methods are synchronized, and
	 * get throws NullPointerException for a null key.
	 */
	private static Hashtable queryobjects = new Hashtable();
	/**
	 * Stays null until initexp succeeds; if loading fails, it keeps whatever value it had before.
	 */
	private static ExtendedProperties exp = null;

	/**
	 * Builds a new ExtendedProperties from "ChangeMgt.properties" and replaces exp only when
	 * construction succeeds; an IOException is printed and exp is left unchanged.
	 */
	public static void initexp(){
  	  try{  	     		  
  		  exp =  new ExtendedProperties("ChangeMgt.properties");
  	  }catch(IOException e){
  	     		  e.printStackTrace();
  	  }
   }
  
  /**
   * Loads the properties lazily on first use. If loading fails, exp stays null, this method
   * returns null, and every later call tries initexp again.
   */
  public static  String getString(String rbs){
        if(exp==null){ initexp();}
		// The null check covers a failed initexp, so a missing properties file yields null instead
		// of an exception here.
		return exp == null ? null : exp.getProperty(rbs);		
  }
  
  // Maps an object type to the query attribute used to look it up
  public static void initqueryobjects(){
	  // Only three types are mapped. Each put replaces the entry with the same value, so calling
	  // this more than once leaves the map unchanged. Because ATTACHMENT and AFFECTEDOBJECT hold
	  // the same strings as ENOVIAATT and ENOVIAAFF, they find these entries too.
	  queryobjects.put(ENOVIAATT,ECO_QUERY_ATTACH);
	  queryobjects.put(ENOVIAAFF,ECO_QUERY_AFFOBJ);
	  // Keyed by "ENOVIA_AFLBaseAction", so getqueryobject(ACTION) returns "X_deliverable", while
	  // getqueryobject(ENOVIAACT) returns null.
	  queryobjects.put(ACTION,ECO_QUERY_DELIV);
  }
  
  /**
   * Returns the query attribute mapped to a type name, or null if the type is unmapped or
   * initqueryobjects has not run yet. Example: after initialization,
   * getqueryobject("ENOVIA_AFLAttachement") returns "X_attachment_id".
   */
  public static String getqueryobject(String att){

	  // A null argument makes Hashtable.get throw NullPointerException instead of returning null.
	  return (String)queryobjects.get(att);

  }
}
