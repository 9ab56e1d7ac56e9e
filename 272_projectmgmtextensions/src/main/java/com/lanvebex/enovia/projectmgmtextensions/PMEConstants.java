/*
 * Shared string constants for the module: symbolic schema names, calendar filter values, and map
 * or request keys. Because the interface extends DomainSymbolicConstants, any implementing class
 * sees both sets of constants unqualified. Symbolic names are not schema names themselves, and the
 * shown helpers resolve them with PropertyUtil.getSchemaProperty before use.
 */
package com.lanvebex.enovia.projectmgmtextensions;

import com.calnera.apps.domain.DomainSymbolicConstants;

/** Constants for PME module. */
public interface PMEConstants extends DomainSymbolicConstants {

    /**
     * Holds the same text as Helper.StringResource.PME, so a change to one must be repeated in the
     * other.
     */
    String PME_STRING_RESOURCE = "ProjectMgmtExtensionsStringResource";
    // -----------------------------------------------------------------------------------//
    // PROGRAM SPECIFIC TYPES/RELATIONSHIPS/ATTRIBUTES/POLICIES
    // -----------------------------------------------------------------------------------//   

    // TYPES
    String SYMBOLIC_TYPE_SUBMISSION = "type_Submission";
    /**
     * These are type symbolic names of the kind getTypeKindOf accepts in its symNameList.
     */
    String SYMBOLIC_TYPE_CAPA = "type_CAPAProject";
    String SYMBOLIC_TYPE_PHASE = "type_Phase";
    String SYMBOLIC_TYPE_GATE = "type_Gate";
    String SYMBOLIC_TYPE_MILESTONE = "type_Milestone";
    String SYMBOLIC_TYPE_PROJECT_SNAPSHOT = "type_ProjectSnapshot";
    String SYMBOLIC_TYPE_DESIGN_PROJECT = "type_DesignProject";
    // POLICIES
    String SYMBOLIC_POLICY_PROJECT_SPACE = "policy_ProjectSpace";
    /**
     * Policy and state symbolic names work as pairs in getActualStateName, which resolves the
     * policy first and then looks up the state within it.
     */
    String SYMBOLIC_POLICY_PROJECT_TASK = "policy_ProjectTask";
    String SYMBOLIC_POLICY_PROJECT_SPACE_HOLD_CANCEL = "policy_ProjectSpaceHoldCancel";
    // POLICY STATES
    String SYMBOLIC_STATE_COMPLETE = "state_Complete";
    String SYMBOLIC_STATE_ARCHIVE = "state_Archive";
    String SYMBOLIC_STATE_HOLD = "state_Hold";
    String SYMBOLIC_STATE_CANCEL = "state_Cancel";
    // ATTRIBUTES
    String SYMBOLIC_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "attribute_TaskEstimatedFinishDate";
    String SYMBOLIC_ATTRIBUTE_TASK_ESTIMATED_START_DATE = "attribute_TaskEstimatedStartDate";
    String SYMBOLIC_ATTRIBUTE_TASK_ACTUAL_START_DATE = "attribute_TaskActualStartDate";
    String SYMBOLIC_ATTRIBUTE_TASK_ACTUAL_END_DATE = "attribute_TaskActualFinishDate";
    String SYMBOLIC_ATTRIBUTE_PERCENT_COMPLETE = "attribute_PercentComplete";
    // -----------------------------------------------------------------------------------//
    // CALENDAR
    // -----------------------------------------------------------------------------------//
    String CALENDAR_FILTER = "PMEPhaseGateReportDashboardFilter";
	/**
	 * Range values for the filter named by CALENDAR_FILTER, written in title case.
	 */
	String CALENDAR_FILTER_RANGE_MONTHLY = "Monthly";
	String CALENDAR_FILTER_RANGE_QUARTERLY = "Quarterly";
	String CALENDAR_FILTER_RANGE_ANNUALLY = "Annually";	

    // -----------------------------------------------------------------------------------//
    // COMMON JPO CONTSTANTS
    // -----------------------------------------------------------------------------------//
	String COMMA = ",";
	
	/**
	 * Keys for entries in argument and request maps; string keys are matched exactly, so spelling
	 * and case must agree with the code that fills those maps.
	 */
	String REQUEST_MAP = "requestMap";
	String OBJECT_ID = "objectId";
	String PARAM_LIST = "paramList";
	String TIME_ZONE = "timeZone";
	String OBJECT_LIST = "objectList";
	String COLUMN_MAP = "columnMap";
	String LABEL = "label";
	String MONTH = "Month";
	String SETTINGS = "settings";	
	String GROUP_SPACE_HEADER = "Group Header";
	String PARENT_OID = "parentOID";
	String EMX_TABLE_ROW_ID = "emxTableRowId";
	String REFRESH_OPENER_WINDOW = "refreshOpenerWindow";
	/**
	 * A single line-feed character, not the platform-dependent line separator.
	 */
	String NEW_LINE_CHARACTER = "\n";
	String ACCESS = "access";
	/**
	 * Lower-case text, matching what Boolean.toString(true) produces.
	 */
	String TRUE = "true";
	String ACTION = "Action";
	String CONTINUE = "Continue";
	String TABLE_DATA = "tableData";
	String STOP = "Stop";
	String MESSAGE = "Message";
	String TRIGGER_TYPE_CONNECT = "Connect";
	String MINUS = "-";
	String REFRESH_OPENER_WINDOW_AND_STRUCTURE_TAB = "refreshopenerWindowAndStructureTab";

	
	// -----------------------------------------------------------------------------------//
	// ROLES
	// -----------------------------------------------------------------------------------//
	String SYMBOLIC_role_VPLMProjectLeader = "role_VPLMProjectLeader";
}
