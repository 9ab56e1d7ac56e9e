/*
 * Holds the string keys for attributes, type names and catlet class names used across the ECR
 * catlet. It also holds two static lookups that are filled on demand. getString loads
 * ECR.properties on its first call. getqueryobject maps an object type name to its query
 * attribute, but it returns null until initqueryobjects has been called.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.Hashtable;

public final class ECRConstants {

	public static final String ECR_TRANSFER_OWNER =	"X_new_owner";
	public static final String ECR_TRANSFER_COMMENTS = "temp_comments";
	public static final String ECR_CURRENT_OWNER = "V_user";
	public static final String ECR_OWNER_ORG = "V_organization";
	public static final String ECR_CREATOR = "V_creator";
    public static final String ECR_CHANGE_STATUS_TYPE = "X_status_type";
	public static final String ECR_STATUS = "V_status";
    public static final String ECR_SEND_MAIL = "X_send_mail";
	public static final String ECR_COMMENTS = "X_comments";
    public static final String ECR_DELINQUENCY = "V_delinquency";
	public static final String ECR_PERORG_TYPE = "X_person";
	public static final String ECR_LINK_TYPE = "V_link_type";

	public static final String ECR_PRODUCT_NAME = "V_product_name";
	public static final String ECR_CV_NAME = "V_cv_name";
	public static final String ECR_HISTORY_TYPE = "V_hist_type";
	public static final String ECR_HISTORY_OP = "V_operation";
	public static final String ECR_NEW_MOVE_WORKITEM = "X_new_parent";
	public static final String ECR_AFF_FLOW_TYPE = "X_flow_type";
	public static final String ECR_CHG_STATUS_SIM = "X_simulate";
	public static final String ECR_CHG_STATUS_COMMENTS = "X_chg_status_comments";
	public static final String ECR_REFRESH_TYPE = "X_refresh_type";
	public static final String DELIV_DELETE_OPTION = "X_include_action";
	public static final String ECR_DELETE_OPTION = "X_delete_linked_actions";
	/**
	 * This has the same value as AFFECTEDOBJECT, so a getqueryobject lookup with either constant
	 * finds the same entry.
	 */
	public static final String ENOVIAAFF = "ENOVIA_CMAFFECTED_OBJECT";
	
	public static final String  ECR_NAME  = "V_name";
	public static final String  ECR_PRIORITY = "V_priority";
    public static final String  ECR_CLASS_CD = "V_class_code";
    public static final String  ECR_TYPE_CD = "V_type_code";
    public static final String  ECR_TYPE = "V_type";
    public static final String  ECR_START_DATE = "V_start_date";
    public static final String  ECR_ACT_START_DATE = "V_actual_start_date";
    public static final String  ECR_ACT_END_DATE = "V_actual_end_date";
    public static final String  ECR_END_DATE = "V_end_date";
	/**
	 * This shares the value "V_name" with ECR_NAME, so changing one does not change the other.
	 */
	public static final String  ECO_NAME = "V_name";
	public static final String  ECO_VERSION = "V_version";
	public static final String  ECO_LIFECYCLE = "C_graph";
	public static final String  SAVE_ECO_METHOD = "saveEco";
	public static final String ENOVIADELIVLINK = "ENOVIA_DELIVERABLE_LINK";
	public static final String ENOVIACFG = "ENOVIA_CFGABLE_OBJECT";

	public static final String ECRALIAS = "CR";

	public static final String ECR_ENVIRONMENT = "Environment";

	// Catlet Class Names
	public static final String NTBK_SUBMODEL = "com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel";
	public static final String LIST_SUBMODEL = "com.lanvebex.enovia.ecr.catlet.model.ECRListSubModel";
	public static final String TREE_SUBMODEL = "com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel";
	public static final String TREE_VIEW = "com.lanvebex.enovia.ecr.catlet.view.ECRTreeView";
	public static final String NTBK_VIEW = "com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView";

	/**
	 * These three type names are the only keys that initqueryobjects puts into queryobjects.
	 */
	public static final String ATTACHMENT = "ENOVIA_AFLAttachement";
	public static final String AFFECTEDOBJECT = "ENOVIA_CMAFFECTED_OBJECT";
	public static final String ACTION = "ENOVIA_AFLBaseAction";

    public static final String ENOVIAACT = "ENOVIA_AFLAction";
	
	/**
	 * These query attribute names are private and reachable only as values returned by
	 * getqueryobject.
	 */
	private static final String ECR_QUERY_ATTACH = "X_attachment_id";
	private static final String ECR_QUERY_AFFOBJ = "X_affected_object_id";
	private static final String ECR_QUERY_DELIV = "X_deliverable";

    private static ExtendedProperties exp = null;
	/**
	 * Each call loads the file again and replaces exp, even if exp was already loaded.
	 */
	public static void initexp()
	{
		// An IOException is only printed, which leaves exp null; getString then returns null.
		try{
			exp = new ExtendedProperties("ECR.properties");
		} catch (IOException ioe) {
            ioe.printStackTrace();
		}
	}
	
	public static String getString(String key)
	{
		// While exp is null, every lookup retries the load, so a missing file is tried again and
		// its stack trace is printed again on each call.
		if ( exp == null )
			initexp();
		return exp == null ? null : exp.getProperty(key);
	}

	/**
	 * Stays empty until initqueryobjects runs, so getqueryobject returns null for every key before
	 * that.
	 */
	private static Hashtable queryobjects = new Hashtable();

	/**
	 * Calling this more than once only writes the same three pairs again.
	 */
	public static void initqueryobjects()
	{
		queryobjects.put(ATTACHMENT,ECR_QUERY_ATTACH);
		queryobjects.put(AFFECTEDOBJECT,ECR_QUERY_AFFOBJ);
		queryobjects.put(ACTION,ECR_QUERY_DELIV);
	}
	/**
	 * Returns null for any type without an entry; a null key makes Hashtable.get throw
	 * NullPointerException.
	 */
	public static String getqueryobject(String key)
	{
		return (String)queryobjects.get(key);
	}
    /**
     * This has the same value as ECR_TYPE.
     */
    public static final String ATTACH_TYPE = "V_type";

}
