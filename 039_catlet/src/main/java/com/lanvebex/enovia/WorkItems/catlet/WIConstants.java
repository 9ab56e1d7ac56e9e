/*
 * Holds the shared string keys, node type names and view and model class names for the work item
 * catlet, plus two lazily filled lookups. getString loads WorkItems.properties on first use and
 * returns the property for a key. getqueryobject maps an object type to one of the WI_QUERY_*
 * keys, but only after initqueryobjects has filled the table. All members are static, so every
 * caller shares the same properties object and the same table.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.Hashtable;

public final class WIConstants {

	public static final String WI_CREATOR = "V_creator";

	/**
	 * The transfer owner and comments keys are used as a pair; only the owner key carries the X_
	 * prefix that the other action keys use.
	 */
	public static final String WI_TRANSFER_OWNER 		= "X_new_owner";
	public static final String WI_TRANSFER_COMMENTS 	= "temp_comments";

	public static final String WI_CHANGE_STATUS_TYPE 	= "X_status_type";
	public static final String WI_SEND_MAIL 		   	= "X_send_mail";
	public static final String WI_COMMENTS 			   	= "X_comments";

	public static final String WI_DELINQUENCY = "V_delinquency";
	public static final String WI_PERORG_TYPE = "X_person";

	public static final String WI_LINK_TYPE = "V_link_type";

	public static final String WI_PRODUCT_NAME = "V_product_name";
	public static final String WI_CV_NAME = "V_cv_name";

	public static final String ECO_EFF_PROD_ID = "V_product_id";
	public static final String ECO_EFF_CONFIG_VIEW = "V_cfgview";

	public static final String ECO_EFF_PRODUCT_VIEW_UUID = "X_apv_uuid";

	// for config objects
	public static final String CONFIG_OBJ_PRODUCT_NAME = "PRODNAME";
	public static final String CONFIG_OBJ_CV_NAME = "NAME";

	public static final String WI_NEW_MOVE_WORKITEM = "X_new_parent";

	public static final String WI_AFF_FLOW_TYPE = "X_flow_type";
	public static final String WI_AFF_SOURCE = "V_source";
	public static final String WI_AFF_OBJ_DESC = "V_object_description";

	public static final String WI_CURRENT_OWNER = "V_user";
	public static final String WI_CURRENT_ORG = "V_organization";

	public static final String WI_STATUS = "V_status";
	public static final String WI_NAME = "V_name";
	public static final String WI_DESC = "V_description";
	public static final String WI_ABSTRACT = "V_abstract";
	public static final String WI_TYPE = "V_type";
	public static final String WI_START_DATE = "V_start_date";
	public static final String WI_ACT_START_DATE = "V_actual_start_date";
	public static final String WI_ACT_END_DATE = "V_actual_end_date";
	public static final String WI_END_DATE = "V_end_date";
	public static final String WI_DEL_INT = "V506_del_int";
	public static final String WI_DURATION = "V_duration";

	public static final String WI_HISTORY_TYPE = "V_hist_type";
	public static final String WI_HISTORY_OP   = "V_operation";

	public static final String WI_IS_COMPLETED = "C508_isCompleted";
	public static final String WI_PRIORITY = "V_priority";
	public static final String WI_DELETE_OPTION = "X_delete_linked_actions";
	public static final String LINK_DELETE_OPTION = "X_include_action";
	public static final String WI_CHG_STATUS_SIM = "X_simulate";
	public static final String WI_CHG_STATUS_COMMENTS = "X_chg_status_comments";


	public static final String WI_REFRESH_TYPE = "X_refresh_type";

	public static final String WI_AO_NAMEOFMODELER = "X_nameofmodeler";
	public static final String WI_AO_TYPE = "X_type";
	public static final String WI_CHG_ACCEPT = "V_change_accepted";
	public static final String WI_ACTION1 = "C_action1";
	public static final String WI_ACTION2 = "C_action2";

	public static final String WI_ENVIRONMENT = "Environment";

	/**
	 * These are fully qualified class names held as plain strings, so nothing checks them at
	 * compile time; renaming or moving one of these classes silently breaks any lookup by these
	 * values.
	 */
	public static final String NTBK_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel";
	public static final String LIST_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WIListSubModel";
	public static final String TREE_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel";

	public static final String TREE_VIEW = "com.lanvebex.enovia.WorkItems.catlet.view.WITreeView";
	public static final String NTBK_VIEW = "com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView";

	public static final String ORIENTED_LINK = "ENOVIA_AFLOrientedLink";
	public static final String PARENT_LINK = "ENOVIA_AFLParent";
	public static final String DISTRIBUTE_LINK = "ENOVIA_AFLDistributeLink";
	public static final String CANCEL_LINK = "ENOVIA_AFLCancelLink";
	public static final String SUPERSEDE_LINK = "ENOVIA_AFLSupersedeLink";
	public static final String PEER_LINK = "ENOVIA_AFLPeer";
	public static final String SYMETRIC_LINK = "ENOVIA_AFLSymetricLink";

	public static final String DELIVERABLE_LINK = "ENOVIA_DELIVERABLE_LINK";

	public static final String ENOVIAECO = "ENOVIA_ECO";
	public static final String ENOVIADEL = "ENOVIA_Action_Deliverable";
	public static final String ENOVIADOC = "ENOVIA_VPMTPDocumentMaster";
	public static final String ENOVIADOCVER = "ENOVIA_VPMTPDocumentVersion";
	public static final String ENOVIADOCREV = "ENOVIA_VPMDocumentRevision";
	public static final String ENOVIADOCFILE = "ENOVIA_VPMDocFile";
	public static final String ENOVIACFG = "ENOVIA_CFGABLE_OBJECT";
	/**
	 * Same value as ATTACHMENT, so an equals check against either constant matches the same node
	 * type.
	 */
	public static final String ENOVIAATT = "ENOVIA_AFLAttachement";
	public static final String ENOVIAAFF = "ENOVIA_CMAFFECTED_OBJECT";
	public static final String ENOVIAPART = "ENOVIA_VPMPartVersion";
	public static final String ENOVIAACT = "ENOVIA_AFLAction";
	/**
	 * Differs from ENOVIAACT; the tree menu picks its node popup only for the ENOVIAACT value.
	 */
	public static final String ACTION = "ENOVIA_AFLBaseAction";
	/**
	 * Same value as DELIVERABLE_LINK.
	 */
	public static final String ENOVIADELIVLINK = "ENOVIA_DELIVERABLE_LINK";

	public static final String ENOVIARESP = "ENOVIA_V506CHANGETEAM";

	public static final String PEOPLE = "ENOVIA_RscPerson";
	public static final String ROLE = "ENOVIA_RscContext";
	public static final String ORG = "ENOVIA_RscOrg";

	public static final String WI_QUERY_ATTACH = "X_attachment_id";
	public static final String WI_QUERY_AFFOBJ = "X_affected_object_id";
	public static final String WI_QUERY_PRODUCT = "X_assoc_product_id";
	public static final String WI_QUERY_PART = "X_assoc_part_id";

	public static final String ATTACHMENT = "ENOVIA_AFLAttachement";
	/**
	 * Both affected-object types share a single query key in initqueryobjects.
	 */
	public static final String AFFECTEDOBJECT1 = "ENOVIA_Input_Associated_Object";
	public static final String AFFECTEDOBJECT2 = "ENOVIA_Output_Associated_Object";
	public static final String ASSOCIATEDPRODUCT = "ENOVIA_VPMProductRootClass";
	public static final String ASSOCIATEDPART = "ENOVIA_VPMPartMaster";
	/**
	 * Same value as ENOVIACFG.
	 */
	public static final String CONFIGOBJECT = "ENOVIA_CFGABLE_OBJECT";


	public static final String PARENT_ACTION = "Parent Action";
	public static final String CHILD_ACTION = "Child Action";


	public static Hashtable typestable;
	/**
	 * Stays null until initexp loads the file successfully.
	 */
	private static ExtendedProperties exp = null;


	/**
	 * Each call builds a fresh ExtendedProperties and replaces exp. On IOException the trace is
	 * printed and exp keeps its previous value, which is still null if no earlier load succeeded.
	 */
	public static void initexp() {
		try {
			exp = new ExtendedProperties("WorkItems.properties");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the properties on first use. If loading failed, exp is still null here and the call
	 * returns null.
	 */
	public static String getString(String s) {
		// While loading keeps failing, every getString call retries the file read.
		if (exp == null) {
			initexp();
		}

		return(exp == null ? null : exp.getProperty(s));
	}

	/**
	 * Empty until initqueryobjects runs, so lookups made before that return null. Hashtable
	 * methods are synchronized, but the table itself is shared static state.
	 */
	private static Hashtable queryobjects = new Hashtable();

	/**
	 * Calling this again only overwrites the same three entries, so repeated calls leave the table
	 * unchanged.
	 */
	public static void initqueryobjects() {
		queryobjects.put(ATTACHMENT, WIConstants.WI_QUERY_ATTACH);
		queryobjects.put(AFFECTEDOBJECT1, WIConstants.WI_QUERY_AFFOBJ);
		queryobjects.put(AFFECTEDOBJECT2, WIConstants.WI_QUERY_AFFOBJ);
	}

	/**
	 * Returns null for any type not put in the table. For example, AFFECTEDOBJECT2 yields
	 * WI_QUERY_AFFOBJ, while ASSOCIATEDPRODUCT yields null because WI_QUERY_PRODUCT is never
	 * entered. A null objtype makes Hashtable.get throw NullPointerException.
	 */
	public static String getqueryobject(String objtype) {
		// Writes to standard output on every call, not to a Trace instance.
		System.out.println("the objtype is "+objtype);
		return (String)queryobjects.get(objtype);
	}


}
