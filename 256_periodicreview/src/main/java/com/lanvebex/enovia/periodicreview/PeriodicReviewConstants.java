/*
 * Gathers the string keys the periodic review code shares: symbolic schema names in the kind_Name
 * form, literal role and disposition values, request parameter keys, resource bundle names and
 * filter labels. Every field is implicitly public, static and final, so any class can read them
 * without implementing the interface. The notification utility resolves the next review date
 * attribute through PropertyUtil.getSchemaProperty, compares SME states and roles, and names the
 * string resource from here. The service utility takes the component name from here. Changing a
 * value changes which schema item, bundle or component those lookups reach.
 */
package com.lanvebex.enovia.periodicreview;

public interface PeriodicReviewConstants {

  // interface and policy symbolic Names
  String SYMBOLIC_INTERFACE_VCDOCUMENT                      = "interface_VCDocument";
  /**
   * The interface and policy entries are symbolic keys, not installed admin names;
   * PropertyUtil.getSchemaProperty maps such a key to the real name, as the notification utility
   * does for the next review date attribute.
   */
  String SYMBOLIC_INTERFACE_PERIODIC_REVIEW                 = "interface_PeriodicReview";
  String SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS               = "policy_ControlledDocuments";
  String SYMBOLIC_POLICY_CONTROLLED_DOCUMENT_TEMPLATE       = "policy_ControlledDocumentTemplate";
  String SYMBOLIC_POLICY_FORMAL_CHANGE                      = "policy_FormalChange";
  String SYMBOLIC_POLICY_FASTTRACK_CHANGE                   = "policy_FasttrackChange";
  String SYMBOLIC_POLICY_CHANGE_REQUEST                     = "policy_ChangeRequest";
  String SYMBOLIC_POLICY_CHANGE_ACTION                      = "policy_ChangeAction";

  // state symbolic Names
  String SYMBOLIC_STATE_RELEASED                            = "state_Released";
  String SYMBOLIC_STATE_APPROVED                            = "state_Approved";
  /**
   * Holds the symbolic name state_Draft, so code using SYMBOLIC_STATE_PRELIMINARY addresses the
   * Draft state.
   */
  String SYMBOLIC_STATE_PRELIMINARY                         = "state_Draft";
  String SYMBOLIC_STATE_SUPERSEDED                          = "state_Superseded";
  String SYMBOLIC_STATE_OBSOLETE                            = "state_Obsolete";

  String SYMBOLIC_STATE_ACTIVE                              = "state_Active";
  /**
   * The notification utility compares the first entry of each SME relationship info list with this
   * symbolic string as it stands, using equals, to decide which experts it lists as inactive in
   * the mail body.
   */
  String SYMBOLIC_STATE_INACTIVE                            = "state_Inactive";
  String SYMBOLIC_STATE_REVIEW                              = "state_Review";

  // change manegement states
  String SYMBOLIC_STATE_IN_WORK                             = "state_InWork";
  String SYMBOLIC_STATE_IN_APPROVAL                         = "state_InApproval";
  String SYMBOLIC_STATE_COMPLETE                            = "state_Complete";
  String SYMBOLIC_STATE_PROPOSE                             = "state_Propose";
  String SYMBOLIC_STATE_PREPARE                             = "state_Prepare";
  String SYMBOLIC_STATE_IN_REVIEW                           = "state_InReview";
  /**
   * Holds the same value as SYMBOLIC_STATE_IN_WORK, so the two constants compare equal and resolve
   * to the same state.
   */
  String SYMBOLIC_STATE_InWork                             = "state_InWork";
  String SYMBOLIC_STATE_PENDING                             = "state_Pending";
  
  /**
   * Type names keep the symbolic form; the controlled documents key is written in capitals, and
   * the text must match the symbolic name exactly to resolve.
   */
  String SYMBOLIC_TYPE_CONTROLLED_DOCUMENTS                 = "type_CONTROLLEDDOCUMENTS";
  String SYMBOLIC_TYPE_CHANGE_ORDER                         = "type_ChangeOrder";
  String SYMBOLIC_TYPE_CHANGE_ACTION                        = "type_ChangeAction";
  
  // relationship symbolic Names
  String SYMBOLIC_RELATIONSHIP_CANDIDATE_AFFECTED_ITEM      = "relationship_CandidateAffectedItem";
  /**
   * Symbolic relationship names, resolved like the other kind_Name keys before a relationship can
   * be expanded or created.
   */
  String SYMBOLIC_RELATIONSHIP_REFERENCE_DOCUMENT           = "relationship_ReferenceDocument";
  String SYMBOLIC_RELATIONSHIP_SUBJECT_MATTER_EXPERT        = "relationship_SubjectMatterExpert";
  String SYMBOLIC_RELATIONSHIP_IMPL_ORG_REPRESENTATIVE      = "relationship_ImplementingOrganizationRepresentative";
  String SYMBOLIC_RELATIONSHIP_IMPLEMENTING_ORGANIZATION    = "relationship_ImplementingOrganization";

  // attribute symbolic  Names
  String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_DISPOSITION     = "attribute_PeriodicReviewDisposition";
  String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_ENABLED         = "attribute_PeriodicReviewEnabled";
  String SYMBOLIC_ATTRIBUTE_PERIODIC_REVIEW_INTERVAL        = "attribute_PeriodicReviewInterval";
  String SYMBOLIC_ATTRIBUTE_LAST_REVIEW_DATE                = "attribute_LastReviewDate";
  /**
   * The notification utility wraps the resolved name of this symbol as attribute[...], both to
   * select the next review date on an object and as the key that date is read under from a
   * caller's parameter map.
   */
  String SYMBOLIC_ATTRIBUTE_NEXT_REVIEW_DATE                = "attribute_NextReviewDate";
  String SYMBOLIC_ATTRIBUTE_PROJECT_ROLE                    = "attribute_ProjectRole";
  String SYMBOLIC_ATTRIBUTE_EFFECTIVEDATE                   = "attribute_EffectiveDate";
  String SYMBOLIC_ATTRIBUTE_EFFECTIVITY_OPTION              = "attribute_EffectivityOption";
  String SYMBOLIC_ATTRIBUTE_IS_VERSION_OBJECT               = "attribute_IsVersionObject";
  // person role symbolic Names
  String SYMBOLIC_ROLE_DOCUMENT_CENTER_ADMINISTRATOR        = "role_DocumentCenterAdministrator";
  /**
   * Symbolic role names, in contrast to the literal SME role values below, which are stored as
   * relationship attribute text.
   */
  String SYMBOLIC_ROLE_SUBJECT_MATTER_EXPERT                = "role_SubjectMatterExpert";
  
  
  // subject matter expert relationship attribute values
  String SMEROLE_ASSIGNED = "Assigned";
  /**
   * Literal relationship attribute values. The notification utility matches Assigned ignoring
   * case; an Assigned entry always becomes the expert named in the mail body.
   */
  String SMEROLE_TEMPORARY = "Temporary";

  // action types
  String ACTION_JAVASCRIPT = "JavaScript";
  /**
   * Action type names; PR_ACTION is a parameter key rather than a type, and the other four are
   * type names.
   */
  String ACTION_INCLUDEJSP = "IncludeJSP";
  String ACTION_INCLUDEJAVASCRIPT = "IncludeJavaScript";
  String PR_ACTION = "prAction";
  String ACTION_AJAX = "Ajax";

  /**
   * Keys for entries in the program, request and parameter maps passed between UI and program
   * code; TABLEROWID is the request parameter whose values have the pipe-separated row id form.
   */
  String ACTION_MODE = "actionMode";
  String NEW_OBJECTID = "newObjectId";
  String PARENT_OID = "parentOID";
  String OBJECTID = "objectId";
  String PARAMMAP = "paramMap";
  String OBJECTLIST = "objectList";
  String PARAMLIST = "paramList";
  String REQUESTMAP = "requestMap";
  String REQUESTVALUEMAP = "RequestValuesMap";
  String PROGRAMLABEL = "programLabel";
  String TABLEROWID = "emxTableRowId";
  String APPENDFIELDS = "appendFields";
  String ROWIDS = "rowIds";

  /**
   * Keys with embedded spaces, kept apart from the camel-case parameter keys above.
   */
  String NEW_VALUE = "New Value";
  String NEW_OID = "New OID";

  /**
   * ComponentFactory looks up the component that supplies the periodic review services under this
   * name, in PeriodicReviewServiceUtil.
   */
  String PERIODIC_REVIEW_COMPONENT                     = "PeriodicReviewComponent";
  /**
   * Resource bundle that MessageUtil.getMessage receives for every mail subject and body the
   * notification utility formats.
   */
  String PERIODIC_REVIEW_STRING_RESOURCE               = "enoPeriodicReviewStringResource";
  String FRAMEWORK_STRING_RESOURCE                     = "emxFrameworkStringResource";

  /**
   * Each constant carries its display label, and toString returns that label instead of the
   * constant name, so My_ASSIGNMENTS prints as My Assignments.
   */
  enum PendingViewFilter {
    ALL("All"), My_ASSIGNMENTS("My Assignments"), My_TEMPORARY_ASSIGNMENTS("My Temporary Assignments");

    private final String stringPendingViewFilter;

    private PendingViewFilter(final String filterText) {
      this.stringPendingViewFilter = filterText;
    }

    public String toString() {
      return stringPendingViewFilter;
    }
  };

  /**
   * Plain string copies of two enum labels; they equal PendingViewFilter.My_ASSIGNMENTS.toString()
   * and My_TEMPORARY_ASSIGNMENTS.toString(), so either form can be compared with a filter value.
   */
  String My_ASSIGNMENTS                = "My Assignments";
  String My_TEMPORARY_ASSIGNMENTS      = "My Temporary Assignments";
  String YES                           = "Yes";
  String NO                            = "No";
  /**
   * The notification utility compares this value with the SME role ignoring case. It uses an
   * owner's name in the mail body only when no name has been picked yet.
   */
  String SMEROLE_OWNER                 = "SMEOwner";
  String REASSIGN                      = "Reassign";
  String NAME                          = "Name";
  String COMMA                         = ",";
  String SELECT_PERIODIC_REVIEW_DISPOSITION
                                       = "Periodic Review Disposition";

  /**
   * These values take the dotted key form enoPeriodicReview.Label.<name>, unlike the plain display
   * strings around them.
   */
  String FILTER_VALUE_PENDING_REVIEW             = "enoPeriodicReview.Label.PendingReview";
  String FILTER_VALUE_AWAITING_ACCEPTANCE        = "enoPeriodicReview.Label.AwaitingAcceptance";
  String FILTER_VALUE_REASSIGNED                 = "enoPeriodicReview.Label.Reassigned";

  String FIELD_REJECTION_SUMMARY       = "RejectionSummary";
  String FIELD_REVIEW_SUMMARY          = "ReviewSummary";
  /**
   * The two disposition texts, stored as plain words with a space, so comparisons must match case
   * and spacing.
   */
  String CHANGES_REQUIRED              = "Changes Required";
  String KEEP_RELEASED                 = "Keep Released";
  String ADD = "Add";
  String ADD_REMOVE = "Add Remove";
  String REMOVE = "Remove";
  String STATUS = "status";
  String SUBJECT_MATTER_EXPERT = "Subject Matter Expert";
  String IMPL_ORG_REPRESENTATIVE = "Implementing Organization Representative";

  /**
   * Keys for range and selection maps: the choices and display choices lists, and the selected
   * values and display value.
   */
  String FIELD_CHOICES                 = "field_choices";
  String FIELD_DISPLAY_CHOICES         = "field_display_choices";
  String SELECTED_VALUES               = "SelectedValues";
  String SELECTED_DISPLAY_VALUE        = "SelectedDisplayValue";

  String SELECT_CHANGE_REQUEST                = "Change Request";
  String SELECT_CHANGE_ORDER                  = "Change Order";

  /**
   * Holds the prefix enoPeriodicReview and the interval setting names. Two of the intervals apply
   * in general and two carry the Administrator prefix.
   */
  String ENOPERIODICREVIEW                  = "enoPeriodicReview";
  String NOTIFICATION_INTERVAL              = "NotificationInterval";
  String OVERDUE_INTERVAL                   = "OverdueInterval";
  String ADMIN_NOTIFICATION_INTERVAL        = "AdministratorNotificationInterval";
  String ADMIN_OVERDUE_INTERVAL             = "AdministratorOverdueInterval";

  /**
   * Lowercase tokens that differ from the capitalized ACTIVE value below, so case-sensitive
   * comparisons treat them as distinct.
   */
  String PENDING                       = "pending";
  String OVERDUE                       = "overdue";
  String DCA                           = "dca";
  String SME                           = "sme";
  String ACTIVE                        = "Active";
  
  /**
   * Charset name in the form Java encoding APIs such as URLEncoder and String.getBytes accept.
   */
  String SELECT_UTF8_ENCODING              = "UTF-8";
  int    CHAR_LENGTH                            = 251; 
  /**
   * String forms of the booleans, equal to Boolean.toString output, for comparing text parameters.
   */
  String TRUE                                   = "true";
  String FALSE                                  = "false";

  String REPORTFORMAT                           = "reportFormat";
  String POLICY                                 = "policy";
  String INTERFACE                              = "interface";
  String PR_ENABLED_FIELD_VALUE                 = "PeriodicReviewEnabledfieldValue";
  String PR_INTERVAL_FIELD_VALUE                = "PeriodicReviewIntervalfieldValue";
  String SME_OID                                = "SubjectMatterExpertOID";
  /**
   * Action names as written in object history entries, lowercase as the history records them.
   */
  String HISTORY_MODIFY_ACTION                  = "modify";
  String HISTORY_UPDATE_ACTION                  = "update";
  String EFFECTIVE_BY_DATE                      = "Effective By Date";
  String SPECIFY_IMPLEMENTATION_DATE            = "Specify Implementation Date";
  String VCFILE                                 = "vcfile";
  String VCMODULE                               = "vcmodule";
  String SELECT_TIME                            = "time";
  String SELECT_USER                            = "user";
  String SELECT_ACTION                          = "action";
  String SELECT_ALL                             = "All";
  /**
   * Parameter and mode names for the audit trail filters and the document periodic review mode;
   * the state and role list keys follow them.
   */
  String SELECT_FILTERACTION                    = "DCLAuditTrailsFilter";
  String SELECT_SEARCHFILTER                    = "DCLAuditTrailsSearchFilter";
  String MODE                                   = "mode";
  String DCL_PERIODIC_MODE                      = "DCLPeriodicReview";
  String REVIEW_STATES                          = "ReviewStates";
  String EDITING_STATES                         = "EditingStates";
  String APPROVAL_STATES                        = "ApprovalStates";
  String EDITING_ROLES                          = "EditingRoles";
  String USER_AGENT                             = "User Agent";
  /**
   * Holds the dotted name emxFramework.Enable3DSearch, which has the form of a framework property
   * key rather than a value.
   */
  String SEARCH_MODE                            = "emxFramework.Enable3DSearch";
  String  SYMBOLIC_TYPE_MEMBER_LIST = "type_MemberList";
  String  SYMBOLIC_TYPE_QUALITY_SYSTEM_DOCUMENT = "type_QualitySystemDocument";

  
  /**
   * Plain tokens, not symbolic names; the role constant next to them keeps the role_ pattern.
   */
  String PRActive                               = "PRActive";
  String PRConfigurable                         = "PRConfigurable";
  String  SYMBOLIC_ROLE_VPLM_PROJECT_LEADER         = "role_VPLMProjectLeader" ;

}
