/*
 * Constants shared by the controlled-printing code. They cover request-parameter keys, action-mode
 * names, symbolic schema names, literal range and state values, and the name of the string
 * resource file. Symbolic names such as SYMBOLIC_TYPE_CONTROLLED_PRINT are turned into real schema
 * names through PropertyUtil.getSchemaProperty, as ControlledPrintingUtil does. Three keys are
 * Object values filled in by the static methods at the end rather than by string literals.
 */
package com.lanvebex.enovia.controlledprinting;

public interface ControlledPrintingConstants {
	// Action modes
	public static final String ACTION_JAVASCRIPT = "JavaScript";
	public static final String ACTION_INCLUDEJSP = "IncludeJSP";
	public static final String ACTION_INCLUDEJAVASCRIPT = "IncludeJavaScript";
	public static final String ACTION_AJAX = "Ajax";
	public static final String ACTION_MODE = "actionMode";
	public static final String SELECT_UTF8_ENCODING = "UTF-8";
	public static final String OBJECTID = "objectId";
	public static final String RECEPIANTS = "Recepiants";
	public static final String ControlledCopy = "ControlledCopy";
	public static final String PDFFooterSource = "PDFFooterSource";
	public static final String UnControlledCopy = "UnControlledCopy";
	public static final String OBJECTLIST = "objectList";

	/**
	 * Every SYMBOLIC_ value is a lookup name, not a schema name, so it must be resolved before it
	 * is used in a select or a query.
	 */
	public static final String SYMBOLIC_RELATIONSHIP_CONTROLLED_PRINT = "relationship_ControlledPrint";
	public static final String SYMBOLIC_RELATIONSHIP_CONTROLLED_PRINT_RECIPIENT = "relationship_ControlledPrintRecipient";
	public static final String SYMBOLIC_TYPE_CONTROLLED_PRINT = "type_ControlledPrint";
	public static final String SYMBOLIC_POLICY_CONTROLLED_PRINT = "policy_ControlledPrint";
	public static final String SYMBOLIC_ATTRIBUTE_CONTROLLED_PRINT_NUMBER = "attribute_ControlledPrintNumber";
	public static final String SYMBOLIC_ATTRIBUTE_CONTROLLED_PRINT_FILE_NAME = "attribute_ControlledPrintFileName";
	/**
	 * Holds the same string as SYMBOLIC_ATTRIBUTE_CONTROLLED_PRINT_REASON, so either constant
	 * resolves to the same attribute.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_COMMENT  = "attribute_ControlledPrintReason";
	/**
	 * These three keys are typed Object, so code that needs a String must cast them or call
	 * toString. Because they are set by a method call, they are not compile-time constants: they
	 * cannot be case labels and are not inlined into callers.
	 */
	public static final Object REQUESTMAP = requestMapName();
	public static final Object REPORTFORMAT = reportFormatName();
	public static final Object PFMODE = pfModeName();
	public static final String CONTROLLED_PRINT_STRINGRESOURCE = "enoControlledPrintingStringResource";
	public static final String SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS = "policy_ControlledDocuments";
	public static final String SYMBOLIC_STATE_RELEASED = "state_Released";
	public static final String SYMBOLIC_TYPE_CONTACT = "type_Contact";
	public static final String SYMBOLIC_ATTRIBUTE_RECALL = "attribute_ControlledPrintRecallStatus";
	public static final String TRUE = "true";
	public static final String Range_Issued = "Issued";
	public static final String Range_Failed ="Failed";
	public static final String Range_RecalledInitiated = "Recall Initiated";
	public static final String Range_Recalled = "Recalled";
	public static final String USER_AGENT = "User Agent";
	public static final String SYMBOLIC_POLICY_JOB = "policy_Job";
	public static final String SYMBOLIC_STATE_COMPLETED = "state_Completed";
	public static final String INTERFACE = "interface";
	public static final String SYMBOLIC_ATTRIBUTE_TITLE = "attribute_Title";
	public static final String SYMBOLIC_STATE_RUNNING = "state_Running";
	public static final String SYMBOLIC_RELATIONSHIP_PENDING_JOB = "relationship_PendingJob";
	public static final String SYMBOLIC_TYPE_JOB = "type_Job";
	public static final String SYMBOLIC_RELATIONSHIP_ACTIVE_VERSION = "relationship_ActiveVersion";
	public static final String FIELD_CHOICES = "field_choices";
	public static final String FIELD_DISPLAY_CHOICES = "field_display_choices";
	public static final String RANGE_PRINT_USING_SERVER = "Print Using Server";
	public static final String RANGE_PRINT_USING_LOCALMACHINE = "Print Using Local Machine";
	public static final String PROPERTY_DEFAULT_PRINTER = "Default Printer";
	/**
	 * Unlike the SYMBOLIC_STATE_ values, these are literal state names, so they are compared as
	 * they stand, spaces included.
	 */
	public static final String STATE_INWORK = "In Work";
	public static final String STATE_DRAFT = "Draft";
	public static final String STATE_IN_APPROVAL = "In Approval";	
	public static final String SYMBOLIC_RELATIONSHIP_PDFRENDERINGJOB = "relationship_PDFRenderingJob";
	public static final String SYMBOLIC_TYPE_PDFRENDERINGJOB = "type_PDFRenderingJob";
	public static final String SYMBOLIC_ATTRIBUTE_INPUT_FILE = "attribute_FileName";
	public static final String SYMBOLIC_ATTRIBUTE_CONTROLLED_PRINT_REASON = "attribute_ControlledPrintReason";

	
	/**
	 * An interface method with no modifier is implicitly public, so callers can use it directly as
	 * well as through REQUESTMAP.
	 */
	static Object requestMapName() {
		
		return "requestMap";
	}
	static Object reportFormatName() {
		
		return "reportFormat";
		
	}
	static Object pfModeName() {
		
		return "PFmode";
		
	}


	
	
}
