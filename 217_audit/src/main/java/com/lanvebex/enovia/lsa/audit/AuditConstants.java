/*
 * Collects the string constants the audit code shares. These are symbolic names for attributes,
 * roles, types, relationships, policies, vaults and states, written as a kind prefix, an
 * underscore and a name. It also holds operator and punctuation tokens for building expressions, a
 * date pattern, filter names and values, and request and field map keys. Interface fields are
 * implicitly public, static and final, and each field here is a literal, so each is a compile-time
 * constant: code that uses one must be rebuilt to see a new value. The interface extends
 * DomainSymbolicConstants, so an implementing class sees these names and the inherited ones
 * without qualification.
 */
package com.lanvebex.enovia.lsa.audit;

import com.calnera.apps.domain.DomainSymbolicConstants;

/**
 * Holds all audit constants
 * 
 */
public interface AuditConstants extends DomainSymbolicConstants {

   // attributes
   String SYM_ATTR_AUDITORS                     = "attribute_AuditAuditors";
   String SYM_ATTR_AUDITLOCATION                = "attribute_AuditLocation";
   /**
    * The hyphen is part of the stored name, as in the Follow-Up, Re-Audit and Sub-System entries
    * below; a string without it will not compare equal with String.equals.
    */
   String SYM_ATTR_SUBSYSTEM                    = "attribute_AuditSub-System";
   /**
    * Some fields in this group hold the same value under different names.
    * SYM_ATTR_AUDITNEXTSCHEDULEAUDIT repeats this value, and so do the pairs
    * AUDITORS/AUDIT_AUDITORS, DEVICE/AUDIT_DEVICE and
    * AAUDITFOLLOWUPREQUIRED/AUDITFOLLOWUPREQUIRED, so an equals test treats either field of a pair
    * alike.
    */
   String SYM_ATTR_NEXTSCHEDULEDAUDIT           = "attribute_AuditNextScheduledAudit";
   String SYM_ATTR_CLOSEDATE                    = "attribute_AuditCloseDate";
   String SYM_ATTR_PLANNEDSTARTDATE             = "attribute_AuditPlannedStartDate";
   String SYM_ATTR_PLANNEDENDDATE               = "attribute_AuditPlannedEndDate";
   String SYM_ATTR_DEVICE                       = "attribute_AuditDevice";
   String SYM_ATTR_AUDITTYPE                    = "attribute_AuditType";
   String SYM_ATTR_PLANTLOCATION                = "attribute_AuditPlantLocation";
   String SYM_ATTR_AUDITSUPPLIERTYPE            = "attribute_AuditSupplierType";
   String SYM_ATTR_CURRENTAPPROVALSTATUS        = "attribute_AuditCurrentApprovalStatus";
   String SYM_ATTR_QUALITYRANKING               = "attribute_AuditQualityRanking";
   String SYM_ATTR_COMMENTS                     = "attribute_Comments";
   String SYM_ATTR_REGULATION                   = "attribute_AuditRegulation";
   String SYM_ATTR_ESERVICENAMEPREFIX           = "attribute_eServiceNamePrefix";
   String SYM_ATTR_ESERVICENEXTNUMBER           = "attribute_eServiceNextNumber";
   String SYM_ATTR_APPROVALSTATUS               = "attribute_ApprovalStatus";
   String SYM_ATTR_ROUTESTATUS                  = "attribute_RouteStatus";
   String SYM_ATTR_IW_SEVERITYRANKING           = "attribute_AuditSeverityRanking";
   String SYM_ATTR_AUDITACTUALSTARTDATE         = "attribute_AuditActualStartDate";
   String SYM_ATTR_AUDITOR                      = "attribute_AuditAuditor";
   String SYM_ATTR_AUDITACTUALENDDATE           = "attribute_AuditActualEndDate";
   String SYM_ATTR_LEADAUDITOR                  = "attribute_AuditLeadAuditor";
   String SYM_ATTR_AUDITAUDITEES                = "attribute_AuditAuditees";
   String SYM_ATTR_AUDITREAUDIT                 = "attribute_AuditReAudit";
   String SYM_ATTR_AUDITISREAUDIT               = "attribute_AuditIsReAudit";
   /**
    * SYM_ATTR_AUDITFOLLOWUPREQUIRED further down holds this same string. Java interns equal string
    * literals, so the two fields even refer to one String instance.
    */
   String SYM_ATTR_AAUDITFOLLOWUPREQUIRED       = "attribute_AuditFollow-UpRequired";
   String SYM_ATTR_AUDITPLANNEDFOLLOWUPDATE     = "attribute_AuditPlannedFollow-UpDate";
   String SYM_ATTR_AUDITRESOLUTIONASSIGNEDTO    = "attribute_AuditResolutionAssignedTo";
   String SYM_ATTR_AUDITFUNCTIONALAREA          = "attribute_AuditFunctionalArea";
   String SYM_ATTR_AUDITFOLLOWUPTHRUOGHREAUDIT  = "attribute_AuditFollow-UpThroughRe-Audit";
   String SYM_ATTR_AUDITEFFECTIVE               = "attribute_AuditEffective";
   String SYM_ATTR_AUDITVERIFIEDBY              = "attribute_AuditVerifiedBy";
   String SYM_ATTR_AUDITDATEVERIFIED            = "attribute_AuditDateVerified";
   String SYM_ATTR_AUDITRESPONDER               = "attribute_AuditResponder";
   String SYM_ATTR_OPENINGMEETINGATTENDEES      = "attribute_OpeningMeetingAttendees";
   String SYM_ATTR_CLOSINGMEETINGATTENDEES      = "attribute_ClosingMeetingAttendees";
   String SYM_ATTR_AUDITREGULATORYREQUIREMENTS  = "attribute_AuditRegulatoryRequirements";
   String SYM_ATTR_AUDITSUBSYSTEMSUMMARY        = "attribute_AuditSub-SystemSummary";
   String SYM_ATTR_AUDITSUBSYSTEMSCORE          = "attribute_AuditSub-SystemScore";
   String SYM_ATTR_AUDITOVERALLRATING           = "attribute_AuditOverallRating";
   String SYM_ATTR_TITLE                        = "attribute_Title";
   String SYM_ATTR_AUDITNEXTSCHEDULEAUDIT       = "attribute_AuditNextScheduledAudit";
   String SYM_ATTR_AUDITEXTERNALINFO            = "attribute_AuditExternalInfo";
   String SYM_ATTR_AUDIT_RESPONSETYPE           = "attribute_AuditResponseType";
   String SYM_ATTR_AUDIT_INCLUDEFINDINGINFINALREPORT = "attribute_AuditIncludeFindinginFinalReport";
   String SYM_ATTR_AUDIT_EXTERNALREFERENCE      = "attribute_AuditExternalReference";
   String SYM_ATTR_AUDIT_DEVICE                 = "attribute_AuditDevice";
   String SYM_ATTR_AUDITSEVERITY                = "attribute_AuditSeverity";
   String SYM_ATTR_ACTIONITEMCOMPLETIONSTATE    = "attribute_ActionItemCompletionState";
   String SYM_ATTR_AUDITFINDINGRESPONSE         = "attribute_AuditFindingResponse";
   String SYM_ATTR_AUDITFOLLOWUPREQUIRED        = "attribute_AuditFollow-UpRequired";
   String SYM_ATTR_AUDIT_REPEATFINDING          = "attribute_AuditRepeatFinding";
   /**
    * This holds the same value as SYM_ATTR_AUDITORS at the top of the group.
    */
   String SYM_ATTR_AUDIT_AUDITORS               = "attribute_AuditAuditors";
   String SYM_ATTR_AUDIT_FORMAT                 = "attribute_AuditFormat";
   String SYM_ATTR_AUDITNOFOLLOWUPRATIONALE     = "attribute_AuditNoFollow-UpRationale";
   String SYM_ATTR_AUDITRESOLUTIONSUMMARY       = "attribute_AuditResolutionSummary";
   String SYM_ATTR_AUDITRECOMMENDATION          = "attribute_AuditRecommendation";

   // roles
   String SYM_ROLE_AUDITUSER                    = "role_AuditUser";
   /**
    * Role entries follow the same prefix-and-name form with role_. The VPLM role strings near the
    * end carry no prefix and differ in form from these.
    */
   String SYM_ROLE_AUDITADMIN                   = "role_AuditAdmin";
   String SYM_ROLE_AUDITLEAD                    = "role_AuditLead";
   String SYM_ROLE_AUDITSUPPLIERMANAGER         = "role_AuditSupplierManager";
   String SYM_ROLE_AUDITTEMPLATEMANAGER         = "role_AuditTemplateManager";

   // types
   String SYM_TYPE_AUDIT                        = "type_Audit";
   String SYM_TYPE_AUDITSUPPLIER                = "type_AuditSupplier";
   String SYM_TYPE_AUDITTEMPLATE                = "type_AuditTemplate";
   String SYM_TYPE_AUDITREQUEST                 = "type_AuditRequest";
   String SYM_TYPE_PERSON                       = "type_Person";
   String SYM_TYPE_AUDITREPLY                   = "type_AuditReply";
   String SYM_TYPE_AUDITFINDING                 = "type_AuditFinding";
   String SYM_TYPE_AUDITREPORTSUMMARY           = "type_AuditReportSummary";
   String SYM_TYPE_AUDITSCHEDULE                = "type_AuditSchedule";
   String SYM_TYPE_FILEATTACHMENT               = "type_FileAttachment";
   /**
    * SYM_TYPE_ESERVICENUMBERGENERATOR holds this same value, and SYM_TYPE_AUDITREPORTSUMMARY and
    * SYM_TYPE_AUDIT_REPORT_SUMMARY share one value too, so either name of a pair can be used in a
    * comparison.
    */
   String SYM_TYPE_NUMBERGENERATOR              = "type_eServiceNumberGenerator";
   String SYM_TYPE_OBJECTGENERATOR              = "type_eServiceObjectGenerator";
   String SYM_TYPE_AUDIT_ACTION_TASK_TEMPLATE   = "type_AuditActionTaskTemplate";
   String SYM_TYPE_AUDIT_ACTION_TASK            = "type_AuditActionTask";
   String SYM_TYPE_AUDIT_REQUEST_ACTION_TASK_TEMPLATE   = "type_AuditRequestActionTaskTemplate";
   String SYM_TYPE_AUDIT_REQUEST_ACTION_TASK            = "type_AuditRequestActionTask";
   String SYM_TYPE_AUDIT_FINDING_ACTION_TASK_TEMPLATE   = "type_AuditFindingActionTaskTemplate";
   String SYM_TYPE_AUDIT_FINDING_ACTION_TASK            = "type_AuditFindingActionTask";
   String SYM_TYPE_AUDITREQUESTTEMPLATE         = "type_AuditRequestTemplate";
   String SYM_TYPE_ROUTE                        = "type_Route";
   String SYM_TYPE_AUDIT_REPORT_SUMMARY         = "type_AuditReportSummary";
   String SYM_TYPE_AUDITSCORECARD               = "type_AuditScoreCard";
   String SYM_TYPE_ESERVICENUMBERGENERATOR      = "type_eServiceNumberGenerator";
   String SYM_TYPE_AUDIT_REPEATFINDING          = "attribute_AuditRepeatFinding";
   String SYM_TYPE_COMPANY                      = "type_Company";
   // relationships
   String SYM_REL_AUDITSUPPLIER                 = "relationship_AuditSupplier";
   String SYM_REL_AUDITLOCATION                 = "relationship_AuditLocation";
   String SYM_REL_AUDITTEMPLATECOMPONENT        = "relationship_AuditTemplateComponent";
   String SYM_REL_AUDITTEMPLATE                 = "relationship_AuditTemplate";
   String SYM_REL_AUDITREQUEST                  = "relationship_AuditRequest";
   /**
    * The value names AuditFinding in the singular, although the field name is plural; go by the
    * value when matching.
    */
   String SYM_REL_AUDITFINDINGS                 = "relationship_AuditFinding";
   String SYM_REL_AUDITSCHEDULE                 = "relationship_AuditSchedule";
   String SYM_REL_AUDITREPORTSUMMARY            = "relationship_AuditReportSummary";
   String SYM_REL_AUDITREQUESTREPLY             = "relationship_AuditRequestReply";
   String SYM_REL_AUDITTASK                     = "relationship_AuditTask";
   String SYM_REL_AUDITSUPPORTINGDOCUMENT       = "relationship_AuditSupportingDocument";
   String SYM_REL_FILEREFERENCE                 = "relationship_FileReference";
   String SYM_REL_ROUTETASK                     = "relationship_RouteTask";
   String SYM_REL_OBJECTROUTE                   = "relationship_ObjectRoute";
   String SYM_REL_ACTION_ITEM                   = "relationship_ActionItem";
   String SYM_REL_AUDITSCORECARD                = "relationship_AuditScoreCard";
   String SYM_REL_AUDITRESPONSESUPPORTINGDOCUMENT = "relationship_AuditResponseSupportingDocument";
   String SYM_REL_ACTIVEVERSION                 = "relationship_ActiveVersion";
   String SYM_REL_LATESTVERSION                 = "relationship_LatestVersion";
   String SYM_REL_PROJECTROUTE                  = "relationship_ProjectRoute";
   String SYM_REL_AUDITED_ORGANIZATION          = "relationship_AuditedOrganization";
   String SYM_REL_RELATED_ITEMS                 = "relationship_RelatedItems";
   String SYM_REL_REFERENCE_DOCUMENT            = "relationship_ReferenceDocument";

   // policies
   String SYM_POLICY_AUDITSUPPLIER              = "policy_AuditSupplier";
   String SYM_POLICY_AUDITTEMPLATE              = "policy_AuditTemplate";
   String SYM_POLICY_AUDIT                      = "policy_Audit";
   String SYM_POLICY_AUDIT_ACTION_TASK          = "policy_AuditActionTask";
   String SYM_POLICY_AUDIT_REQUEST_ACTION_TASK  = "policy_AuditRequestActionTask";
   String SYM_POLICY_AUDIT_FINDING_ACTION_TASK  = "policy_AuditFindingActionTask";
   String SYM_POLICY_AUDITREPLY                 = "policy_AuditReply";
   /**
    * The two values here name Request and Finding without an Audit part. REG_POLICY_REQUSET and
    * REG_POLICY_FINDING below hold exactly these strings.
    */
   String SYM_POLICY_AUDITREQUEST               = "policy_Request";
   String SYM_POLICY_AUDITFINDING               = "policy_Finding";
   String SYM_POLICY_AUDITREQUESTTEMPLATE       = "policy_AuditRequestTemplate";
   String SYM_POLICY_AUDITREPORTSUMMARY         = "policy_AuditReportSummary";
   String SYM_POLICY_AUDITSCHEDULE              = "policy_AuditSchedule";

   // vaults
   String VAULT_ADMINISTRATION                  = "vault_eServiceAdministration";
   /**
    * VAULT_ESERVICE_PRODUCTION among the string constants holds this same value.
    */
   String VAULT_PRODUCTION                      = "vault_eServiceProduction";

   /**
    * The REG_TYPE_ and REG_POLICY_ groups repeat many SYM_ values, for example REG_TYPE_AUDIT
    * equals SYM_TYPE_AUDIT. REG_TYPE_AUDITREPORT, REG_POLICY_AUDITREPORT and
    * REG_POLICY_AUDITSCORECARD have no SYM_ field with the same value.
    */
   String REG_TYPE_AUDIT                        = "type_Audit";
   String REG_TYPE_AUDITREPORT                  = "type_AuditReport";
   String REG_TYPE_AUDITREPORTSUMMARY           = "type_AuditReportSummary";
   String REG_TYPE_AUDITFINDING                 = "type_AuditFinding";
   String REG_TYPE_AUDITREQUSET                 = "type_AuditRequest";
   String REG_TYPE_AUDITREPLY                   = "type_AuditReply";
   String REG_TYPE_AUDITSCHEDULE                = "type_AuditSchedule";
   String REG_TYPE_AUDITSUPPLIER                = "type_AuditSupplier";
   String REG_TYPE_FILEATTACHMENT               = "type_FileAttachment";
   String REG_TYPE_AUDITSCORECARD               = "type_AuditScoreCard";
   String REG_TYPE_AUDITTEMPLATE                = "type_AuditTemplate";

   String REG_POLICY_AUDIT                      = "policy_Audit";
   String REG_POLICY_AUDITREPORT                = "policy_AuditReport";
   String REG_POLICY_AUDITREPORTSUMMARY         = "policy_AuditReportSummary";
   String REG_POLICY_FINDING                    = "policy_Finding";
   String REG_POLICY_REQUSET                    = "policy_Request";
   String REG_POLICY_AUDITREPLY                 = "policy_AuditReply";
   String REG_POLICY_AUDITSCHEDULE              = "policy_AuditSchedule";
   String REG_POLICY_AUDITSCORECARD             = "policy_AuditScoreCard";
   String REG_POLICY_AUDITTEMPLATE              = "policy_AuditTemplate";

   // strings
   String STR_AND                               = " && ";
   String STR_OR                                = " || ";
   /**
    * Operator tokens carry a space on each side so plain concatenation spaces the result:
    * "current" + STR_EQUAL + STR_QUOTE + "Open" + STR_QUOTE yields current == "Open". STR_MATCH
    * and the comparison tokens work the same way.
    */
   String STR_EQUAL                             = " == ";
   String STR_NOTEQUAL                          = " != ";
   String STR_GREATERTHAN                       = " > ";
   String STR_LESSTHAN                          = " < ";
   String STR_GREATERTHANEQUAL                  = " >= ";
   String STR_LESSTHANEQUAL                     = " <= ";
   String STR_MATCH                             = " ~= ";
   /**
    * The escape makes a one-character string holding a double quote, used to wrap literal values
    * when an expression is built by concatenation.
    */
   String STR_QUOTE                             = "\"";
   String STR_WILD                              = "*";
   String STR_OPENPAREN                         = "(";
   String STR_CLOSEPAREN                        = ")";
   /**
    * With the bracket tokens, "attribute" + STR_OPENBRACKET + "Title" + STR_CLOSEBRACKET gives
    * attribute[Title]; the parenthesis tokens group sub-expressions the same way.
    */
   String STR_OPENBRACKET                       = "[";
   String STR_CLOSEBRACKET                      = "]";
   String STR_SUBSTEMPREFIX                     = "SUB_";
   /**
    * The trailing hyphen lets a number follow directly: STR_AUDITREPLYPREFIX + "0001" gives
    * AUDREP-0001.
    */
   String STR_AUDITREPLYPREFIX                  = "AUDREP-";
   String STR_INTERNAL                          = "Internal"; 
   String STR_EMPTY                             = ""; 
   String VAULT_ESERVICE_PRODUCTION             = "vault_eServiceProduction";
   String STR_SUPPLIER                          = "Supplier";
   String STR_REJECT                            = "Reject";
   String STR_ROUTEREJECTED                     = "Route Rejected";
   /**
    * The limit is held as text, not an int; Integer.parseInt(STR_QUERYLIMIT) gives 100 where a
    * number is needed.
    */
   String STR_QUERYLIMIT              			   = "100";
   /**
    * Despite the NAME suffix, the value has the type_ prefix form used by the SYM_TYPE_ entries.
    */
   String STR_NUMBERGENERATORNAME               = "type_Common";
   /**
    * Case matters for these words: "yes".equals(STR_YES) is false, while equalsIgnoreCase would
    * match.
    */
   String STR_YES                               = "Yes";
   String STR_OTHER                             = "Other";
   String STR_NO                                = "No";
   String STR_TEST                              = "TEST";
   String STR_TESTEVERYTHING                    = "Test Everything";
   String STR_COMMENT                           = "Comment";
   /**
    * Severity words are exact text; the multi-word value Immediate Action Required must match with
    * its spaces and capitals.
    */
   String STR_MINOR                             = "Minor";
   String STR_MAJOR                             = "Major";
   String STR_CRITICAL                          = "Critical";
   String STR_IMMEDIATEACTIONREQUIRED           = "Immediate Action Required";
   String STR_NEW                               = "New";
   /**
    * Boolean.parseBoolean(STR_TRUE) returns true, and Boolean.toString(true) equals this value.
    */
   String STR_TRUE                              = "true";
   
   
   String SYM_STATE_COMPLETE                    = "state_Complete";
   /**
    * State names repeat across entries: SYM_STATE_INPROGRESS holds this same value,
    * SYM_STATE_AUDITSCHEDULE_PLAN equals SYM_STATE_PLAN, and SYM_STATE_RESOLUTION equals
    * SYM_STATE_AUDIT_RESOLUTION.
    */
   String SYM_STATE_REPLY_INPROGRESS            = "state_InProgress";
   String SYM_STATE_PLAN                        = "state_Plan";
   String SYM_STATE_ACTIVE                      = "state_Active";
   String SYM_STATE_AUDIT_RESOLUTION            = "state_Resolution";
   String SYM_STATE_FINALIZATION                = "state_Finalization";
   String SYM_STATE_FINALAPPROVAL               = "state_FinalApproval";
   String SYM_STATE_CLOSED                      = "state_Closed";

   String SYM_STATE_NEW                         = "state_New";
   String SYM_STATE_INPROGRESS                  = "state_InProgress";
   String SYM_STATE_RESULTSREADY                = "state_ResultsReady";
   String SYM_STATE_OPEN                        = "state_Open";
   String SYM_STATE_RESOLUTION                  = "state_Resolution";
   String SYM_STATE_CREATE                      = "state_Create";
   String SYM_STATE_DRAFT                       = "state_Draft";
   String SYM_STATE_AUDITSCHEDULE_PLAN          = "state_Plan";
   String SYM_STATE_VERIFY                      = "state_Verify";
   // simple date format
   String SIMPLE_DATE_FORMAT                     = "M/d/yyyy hh:mm:ss a";

   /**
    * SIMPLE_DATE_FORMAT above is a java.text.SimpleDateFormat pattern. M and d are unpadded and hh
    * is a 12-hour field from 01 to 12 with the AM/PM marker from a, so month three prints as 3 and
    * 14:05:09 prints as 02:05:09 PM.
    */
   String QIC_FULL_USER_LICENSE_TRIGRAM          = "ENO_QIC_TP";
   // Filter value constants
   String FILTER_VALUE_ALL_AUDITS               = "All Audits";
   /**
    * Filter values are display-style text with spaces and capitals and only match when equal
    * character for character.
    */
   String FILTER_VALUE_OPEN_AUDITS               = "Open Audits";
   String FILTER_VALUE_PLAN                     = "Plan";
   String FILTER_VALUE_ACTIVE                   = "Active";
   String FILTER_VALUE_ALL                      = "All";
   String FILTER_VALUE_FINALIZATON              = "Finalization";
   /**
    * FILTER_VALUE_ALL_RESOLUTION in the later filter group holds this same value, and
    * FILTER_VALUE_CLOSED equals FILTER_VALUE_ALL_CLOSED.
    */
   String FILTER_VALUE_RESOLUTION               = "Resolution";
   String FILTER_VALUE_FINAL_APPROVAL           = "Final Approval";
   String QIC_AUDIT_FILTER                      = "QICAuditFilter";
   String FILTER_AUDIT_REQUEST_TEMPLATE         = "QICAUDAuditRequestTemplateFilter";
   String FILTER_AUDIT_REQUEST                  = "QICAUDAuditRequestFilter";
   String FILTER_VALUE_CLOSED                   = "Closed";
   String REFRESH_OPENER_WINDOW                 = "refreshOpenerWindow";
   String EMX_TABLE_ROW_ID						= "emxTableRowId";
   String REFRESH_OPENER						= "refreshOpener";
   String REFRESH_TABLE_PAGE                   = "refreshTablePage";
   /**
    * Map keys such as requestMap, objectId, fieldMap and paramMap are case-sensitive:
    * get("objectid") on a HashMap would not find an entry stored under OBJECT_ID.
    */
   String REQUEST_MAP                           ="requestMap";
   String OBJECT_ID                             = "objectId";
   /**
    * Comma, space and colon are not regex metacharacters, so "a,b".split(COMMA) splits literally
    * into a and b.
    */
   String COMMA                                 = ",";
   String SPACE                                 = " ";
   /**
    * The value equals STR_OTHER, so either constant matches the same range value.
    */
   String RANGE_VALUE_OTHER                     = "Other";
   String COLON                                 = ":";
   String SHOW_OBJECT_PROPERTIES_PAGE           = "showObjectPropertiesPage";
   String SHOW_ERROR_AND_CLOSE_TOP_WINDOW       = "showErrorAndcloseTopWindow";
   String NAME                                  = "Name";
   String SHOW_ERROR_MESSAGE                    = "showErrorMessage";
   /**
    * The tilde is not special in a regular expression either, so
    * "a~b".split(AUDIT_MEMBER_NAME_SEPARATOR) gives a and b.
    */
   String AUDIT_MEMBER_NAME_SEPARATOR           = "~";
   String FIELD_CHOICES                         = "field_choices";
   String FIELD_DISPLAY_CHOICES                 = "field_display_choices";
   String AUDIT_REQUEST_IDS                     = "AuditRequestIds";
   String MODE                                  = "mode";
   String MODE_EDIT                             = "edit";
   String FIELD_MAP                             = "fieldMap";
   String SETTINGS                              = "settings";
   /**
    * Keys here may contain spaces, as in Admin Type, New OID and New Value; the space is part of
    * the key.
    */
   String ADMIN_TYPE                            = "Admin Type";
   String OBJECT_LIST                           = "objectList";
   String PARENT_OID                            = "parentOID";
   String IW_ATTR_NAME                          = "IW_Attr_Name";
   String PARAM_MAP                             = "paramMap";
   String NEW_OID                               = "New OID";
   String ROLE_VPLM_PROJECT_LEADER              = "VPLMProjectLeader";
   String ROLE_VPLM_CREATOR                     = "VPLMCreator";
   String NEW_VALUE                             = "New Value";
   /**
    * Both values begin with the STR_INTERNAL text, so startsWith(STR_INTERNAL) is true for each of
    * them, while equals is not.
    */
   String INTERNAL_SYSTEM                       = "Internal System";
   String INTERNAL_PROCESS                      = "Internal Process";
   String FIELD_TITLE                           = "Title";
   /**
    * This key is lower case, unlike FIELD_TITLE and FIELD_COMMENTS; the exact case is part of the
    * key. FIELD_COMMENTS is the bare name, not the prefixed SYM_ATTR_COMMENTS value.
    */
   String FIELD_DESCRIPTION                     = "description";
   String FIELD_COMMENTS                        = "Comments";
   String REFRESH_AUDIT_REPLY_PROPERTIES_AND_HEADER = "refreshAuditReplyPropertiesPageAndHeader";
   // filter names
   String QIC_AUDIT_REVISION_FILTER             ="QICAUDAuditRevisionFilter";
   /**
    * The value is plural text and must be matched exactly as written.
    */
   String QIC_CURRENT_REVISION                  ="Current Revisions";     
   String QIC_FINDING_REVISION_FILTER           ="QICAUDFindingRevisionFilter";
   String QIC_FINDING_STATE_FILTER              ="QICAUDFindingStateFilter";
   // Filter value constants
   String FILTER_VALUE_ALL_FINDINGS             = "All Findings";
   /**
    * The ALL_ part of these names is not in the values: FILTER_VALUE_ALL_OPEN is just Open.
    * ALL_RESOLUTION and ALL_CLOSED equal the earlier FILTER_VALUE_RESOLUTION and
    * FILTER_VALUE_CLOSED.
    */
   String FILTER_VALUE_ALL_OPEN                 = "Open";
   String FILTER_VALUE_ALL_RESOLUTION           = "Resolution";
   String FILTER_VALUE_ALL_VERIFY               = "Verify";
   String FILTER_VALUE_ALL_CLOSED               = "Closed";


}
