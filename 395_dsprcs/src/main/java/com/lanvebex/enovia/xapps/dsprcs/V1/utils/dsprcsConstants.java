/*
 * Shared string constants for the dsprcs services: front-end type names written as "prefix:Name",
 * mask names, request property keys, database type names, and option keys held in enums. The
 * constants declare no behaviour of their own; callers compare against or pass on these exact
 * strings, so changing a value changes what those callers match. The cache utility reads the two
 * process constants below when it registers root types.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class dsprcsConstants {
	
	public static final String DELXMfgProcessERServicesLog = "DELXMfgProcessERServicesLog";
	
	/**
	 * The cache utility's initialization registers these two as root types, before the WKI types
	 * it lists as literals.
	 */
	public static final String dsprcs_MfgProcess = "dsprcs:MfgProcess";
	public static final String dsprcs_MfgOperation = "dsprcs:MfgOperation";

	public static final String dsprcs_AssetContext = "dsprcs:AssetContext";
	public static final String dsprcs_TimeConstraint = "dsprcs:TimeConstraint";
	public static final String dsprcs_MfgOperationOcc = "dsprcs:MfgOperationOcc";
	public static final String dsprcs_MfgProcessInstance = "dsprcs:MfgProcessInstance";
	public static final String dsprcs_MfgOperationInstance = "dsprcs:MfgOperationInstance";
	
	public static final String dsprcs_ItemSpecification = "dsprcs:ItemSpecification";
	public static final String dsprcs_PreAssignedWorkCenter = "dsprcs:PreAssignedWorkCenter";
	
	public static final String dsprcs_PrimaryCapableResource = "dsprcs:PrimaryCapableResource";
	public static final String dsprcs_SecondaryCapableResource = "dsprcs:SecondaryCapableResource";
	
	public static final String dsprcs_AssignedOrganization = "dsprcs:AssignedOrganization";
	/**
	 * This one uses the dsrsc prefix rather than dsprcs, and the navigate-to list below includes
	 * it.
	 */
	public static final String dsrsc_ScopeLink = "dsrsc:ScopeLink";
	
	public static final String dsprcs_ResourceParameterPlan = "dsprcs:ResourceParameterPlan";
	public static final String dsprcs_ResourceParameterPlanInstance = "dsprcs:ResourceParameterPlanInstance";
	public static final String dsprcs_ResourceParameterRow = "dsprcs:ResourceParameterRow";
	
	public static final String dsprcs_MfgChangeoverOperation = "dsprcs:MfgChangeoverOperation";
	public static final String dsprcs_ApplicableResource = "dsprcs:ApplicableResource";


	
	public static final String PROPERTY_INSTANCE_POSITION = "instancePosition";
	public static final String PROPERTY_INSTANCE_OBJECT = "instanceObject";
	
	/**
	 * Mask names follow the "<type>Mask.<variant>" form, for example
	 * "dsprcs:MfgProcessMask.Default" for the process default.
	 */
	public static final String MASK_PRCSINSATCE_DEFAULT = "dsprcs:MfgProcessInstanceMask.Default";
	public static final String MASK_MFGPROCESS_DEFAULT = "dsprcs:MfgProcessMask.Default";
	public static final String MASK_MfgProcessInstance_Details = "dsprcs:MfgProcessInstanceMask.Details";
	public static final String MASK_MfgOperationInstance_Details = "dsprcs:MfgOperationInstanceMask.Details";
	
	public static final String MASK_ItemSpecification_DEFAULT = "dsprcs:ItemSpecificationMask.Default";
	public static final String MASK_PrimaryCapableResource_DEFAULT = "dsprcs:PrimaryCapableResourceMask.Default";
	public static final String MASK_SecondaryCapableResource_DEFAULT = "dsprcs:SecondaryCapableResourceMask.Default";
	public static final String MASK_PreAssignedWorkCenter_DEFAULT = "dsprcs:PreAssignedWorkCenterMask.Default";
	
	public static final String MASK_AssignedOrganization_DEFAULT = "dsprcs:AssignedOrganizationMask.Default";
	
	
	public static final int GET_ALL_MAX_ITEMS = 10;
	public static final String PROPERTY_NAVIAGTE_FROM = "navigate_from";
	public static final String PROPERTY_NAVIAGTE_TO = "navigate_to";
	public static final String PROPERTY_SEARCH_CRITERIA = "searchCriteria";
	public static final String DB_TYPE_MFG_PROCESS = "DELLmiPPRSystemReference";
	public static final String DB_TYPE_MFG_PROCESS_ALL = DB_TYPE_MFG_PROCESS + "@@@" + "DELLmiHeaderWorkPlanReference";
	/**
	 * Wrapping Arrays.asList in a new ArrayList makes these lists resizable, and final only fixes
	 * the reference, so an add or remove here changes the shared list for every reader in the
	 * process.
	 */
	public static final List<String> listSupportedNavFromRel = new ArrayList<>(Arrays.asList(dsprcs_ItemSpecification, dsprcs_PrimaryCapableResource));
	public static final List<String> listSupportedNavToRel = new ArrayList<>(Arrays.asList(dsprcs_MfgProcessInstance, dsrsc_ScopeLink));
	
	public static final List<String> listItemSpecRefAttr = new ArrayList<>(Arrays.asList("itemRef"));
	public static final List<String> listPrimaryCapRefAttr = new ArrayList<>(Arrays.asList("resource"));

	/**
	 * toString returns the lowercase key rather than the constant name, so SCOPED_MBOM_PID prints
	 * as "scopedmbomid". The constructor always overwrites the empty initial value.
	 */
	public enum PROC_OPTIONS {
		 SCOPED_MBOM_PID("scopedmbomid");
 
	     private String value = "";
	     PROC_OPTIONS(String value){this.value=value;  } 
	     public String toString(){ return value; } 
	     
	     /**
	      * Nested inside PROC_OPTIONS, so it is referred to as PROC_OPTIONS.FILTER_OPTIONS. It
	      * uses the same toString pattern, for example TRANSIENT_CONSTRAINT_SEQ gives
	      * "transientconstraintseq".
	      */
	     public enum FILTER_OPTIONS {
	    	 IMPLICIT_FILTER("implicitfilter"),
	    	 OPERATIVE_TIME("operativetime"),
	    	 FILTER_IMPLEMENTLINK("filterimplementlink"),
	    	 TRANSIENT_CONSTRAINT("transientconstraint"),
	    	 TRANSIENT_CONSTRAINT_SEQ("transientconstraintseq");
		     private String value = "";
		     FILTER_OPTIONS(String value){this.value=value;  } 
		     public String toString(){ return value; }
	     };
	     
	     
			 
	};
}
