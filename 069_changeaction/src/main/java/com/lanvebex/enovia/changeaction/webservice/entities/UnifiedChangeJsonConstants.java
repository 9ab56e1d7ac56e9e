/*
 * Holds the string keys and fixed values that name members of the JSON objects used by the change
 * action web service, grouped by topic with blank lines between groups. Each field is a public
 * static final String set from a literal, so the class keeps no state and needs no call order.
 * Code reads or writes a JSON member by passing one of these names instead of retyping the text.
 * Several constants share a value, so one key can appear under more than one name. Because each
 * field is a compile-time constant, Java copies its text into every class that uses it, so a
 * changed value reaches only classes rebuilt against this one.
 */
package com.lanvebex.enovia.changeaction.webservice.entities;

/**
 * Declares only static fields, so its members are read through the class name, and an instance
 * would carry no data.
 */
public class UnifiedChangeJsonConstants {

	/**
	 * JSON keys match exactly, so changeaction and changeactions are separate members; looking up
	 * the singular key where the plural was written finds nothing rather than the other value.
	 */
	public final static String JSON_CHANGEACTION = "changeaction";
	public final static String JSON_CHANGEACTIONS = "changeactions";

	public final static String JSON_ID = "id";
	public final static String JSON_DESCRIPTION = "description";
	public final static String JSON_NAME = "name";
	public final static String JSON_CESTAMP = "cestamp";
	public final static String JSON_TYPE = "type";
	/**
	 * Each NLS key, such as typeNLS or currentNLS, is a member of its own beside the plain key,
	 * not a variant of the same member, so both must be read when both are wanted.
	 */
	public final static String JSON_TYPENLS = "typeNLS";
	public final static String JSON_POLICY = "policy";
	public final static String JSON_CURRENT = "current";
	public final static String JSON_CURRENTNLS = "currentNLS";
	public final static String JSON_VALUE = "value";
	public final static String JSON_ISCONFIGURED = "isConfigured";

	public final static String JSON_ATTRIBUTES = "attributes";
	/**
	 * Holds the same text as JSON_NAME, so both constants read and write one member; changing
	 * either value alone would split them into two different keys.
	 */
	public final static String JSON_ATTRIBUTENAME = "name";

	public final static String JSON_REASONFORCANCEL = "reasonForCancel";
	public final static String JSON_REASONFORTRANSFER = "reasonForTransfer";
	public final static String JSON_REASONFORONHOLDRESUME = "reasonForOnHoldResume";
	
	public final static String JSON_LASTAPPROVALROUTE = "lastApprovalRoute";
	public final static String JSON_ALLAPPROVALROUTES = "allApprovalRoutes";
	
	public final static String JSON_CHANGEORDER = "changeorder";

	public final static String JSON_CONTEXT = "context";
	public final static String JSON_APPLICABILITY = "applicability";
	
	public final static String JSON_DISPLAY = "display";
	public final static String JSON_XML = "xml";

	public final static String JSON_CONTRIBUTORS = "contributors";
	public final static String JSON_FOLLOWERS = "followers";
	public final static String JSON_REVIEWERS = "reviewers";
	public final static String JSON_PEOPLE = "people";

	public final static String JSON_ROLE = "role";
	/**
	 * Several keys in this class contain spaces, such as first name, last name, target revision,
	 * impacted items and error report; they must be written with the space, since the joined or
	 * camel-case spelling is a different key.
	 */
	public final static String JSON_FIRSTNAME = "first name";
	public final static String JSON_LASTNAME = "last name";

	public final static String JSON_USER_GROUP = "userGroup";

	public final static String JSON_REFERENTIALS = "referentials";
	public final static String JSON_ROUTETEMPLATES = "routeTemplates";
	public final static String JSON_TEMPLATEACTIVE = "isActive";

	public final static String JSON_PROPOSED = "proposed";
	public final static String JSON_REALIZED = "realized";

	public final static String JSON_OPERATION = "operation";
	public final static String JSON_ARG = "arg";
	public final static String JSON_ARGUMENTS = "arguments";
	public final static String JSON_TARGETREVISION = "target revision";
	public final static String JSON_TARGETSTATE = "target state";
	public final static String JSON_EVOLUTIONNAME = "evolution name";
	public final static String JSON_ALREADYDONE = "already performed";

	public final static String JSON_OBJECT = "object";
	public final static String JSON_RELATIONSHIP = "relationship";

	public final static String JSON_TEXT = "text";
	public final static String JSON_COMMENT = "comment";

	public final static String JSON_FLOWDOWN = "flowdown";
	/**
	 * The constant's name mentions placeholders, but its key text is isconsumed, all lower case,
	 * and only that exact text matches.
	 */
	public final static String JSON_PLACEHOLDERS_CONSUMED = "isconsumed";
	public final static String JSON_CA = "ca";
	public final static String JSON_DISPATCHSTATUS = "dispatch status";
	public final static String JSON_AMO = "amo";
	public final static String JSON_WHICHAFTER = "which after";

	public final static String JSON_DISPLAYNAME = "display name";
	public final static String JSON_REVISION = "revision";
	public final static String JSON_INFO = "info";
	public final static String JSON_OWNER = "owner";
	public final static String JSON_INSTANCEOF = "instanceof";

	public final static String JSON_AFTER = "after";
	public final static String JSON_BEFORE = "before";
	public final static String JSON_EDITABILITY = "editability";

	public final static String JSON_WORKUNDER = "work_under";
	public final static String JSON_RESOLUTION = "resolution";
	public final static String JSON_USER = "user";
	public final static String JSON_ORGANIZATION = "organization";
	public final static String JSON_PROJECT = "project";

	public final static String JSON_ORIGINATED = "originated";
	public final static String JSON_WHERE = "where";
	public final static String JSON_WHAT = "what";
	public final static String JSON_WHY = "why";

	public final static String JSON_MODIFY = "modify";
	public final static String JSON_DELETE = "delete";
	public final static String JSON_ADD = "add";

	public final static String JSON_STATUS = "status";
	public final static String JSON_AUTOMATED = "automated";

	public final static String JSON_ACTIVITIES = "activities";
	/**
	 * Key styles are mixed within this group: impacted items and the three ca keys use spaced
	 * lower case, while noImpact uses camel case with a capital I, so each has to be copied as
	 * written.
	 */
	public final static String JSON_IMPACTEDITEMS = "impacted items";
	public final static String JSON_COMPLETE = "complete";
	public final static String JSON_INCOMPLETE = "incomplete";
	public final static String JSON_NOIMPACTS = "noImpact";
	public final static String JSON_IMPACTING = "impacting";
	public final static String JSON_ONGOINGCA = "on going ca";
	public final static String JSON_COMPLETECA = "complete ca";
	public final static String JSON_CANCELLEDCA = "cancelled ca";

	/**
	 * These nine keys share one pattern, ObjectsListFor followed by Get, Set or UnSet and an
	 * optional BusinessObject or Relationship suffix; the UnSet forms keep a capital S, so
	 * building a key from the pattern must keep that spelling.
	 */
	public final static String JSON_GETCHANGECONTROL = "ObjectsListForGetChangeControl";
	public final static String JSON_GETCHANGECONTROLBUSINESSOBJECT = "ObjectsListForGetChangeControlBusinessObject";
	public final static String JSON_GETCHANGECONTROLRELATIONSHIP = "ObjectsListForGetChangeControlRelationship";
	
	public final static String JSON_SETCHANGECONTROL = "ObjectsListForSetChangeControl";
	public final static String JSON_SETCHANGECONTROLBUSINESSOBJECT = "ObjectsListForSetChangeControlBusinessObject";
	public final static String JSON_SETCHANGECONTROLRELATIONSHIP = "ObjectsListForSetChangeControlRelationship";
	
	public final static String JSON_UNSETCHANGECONTROL = "ObjectsListForUnSetChangeControl";
	public final static String JSON_UNSETCHANGECONTROLBUSINESSOBJECT = "ObjectsListForUnSetChangeControlBusinessObject";
	public final static String JSON_UNSETCHANGECONTROLRELATIONSHIP = "ObjectsListForUnSetChangeControlRelationship";
	
	public final static String JSON_OBJECTANDCHANGECONTROL = "objectListChangeControlled";
	public final static String JSON_CHANGECONTROLVALUE = "changeControlValue";
	
	/**
	 * Unlike most keys here, ChangeData and GroupChangeData begin with a capital letter, and a
	 * lower-case spelling would not match them.
	 */
	public final static String JSON_CHANGECONTROLCADATA = "ChangeData";
	public final static String JSON_CHANGECONTROLGCADATA = "GroupChangeData";

	
	public final static String JSON_RELATEDCAS = "relatedCas";
	
	public final static String JSON_GETOPERATIONFORPIDS = "getOperationForPhysicalIds";
	public final static String JSON_DEFAULTOPERATION = "defaultOperation";
	public final static String JSON_ALLOWEDOPERATION = "allowedOperation";
	public final static String JSON_LISTOFOPERATIONPEROBJECT = "listOfOperationPerObject";
	public final static String JSON_OPERATIONOBJECTPID = "objectPid";
	public final static String JSON_EXISTINGPROPOSEDPID = "existingProposedPid";
	
	/**
	 * The lower-case synopsis key is a different member from JSON_SUMMARY_SYNOPSIS further down,
	 * whose text starts with a capital S.
	 */
	public final static String JSON_SYNOPSIS = "synopsis";
	
	public final static String JSON_CHANGETOSYNCHRONIZE = "changeToSynchronize";
	public final static String JSON_ORIGINCAID = "originChangeActionId";
	public final static String JSON_RECEIVINGCAID = "receivingChangeActionId";
	public final static String JSON_TRANSFERPURPOSE = "transferPurpose";
	public final static String JSON_TRANSFERCOMMENT = "transferComment";
	public final static String JSON_IDSTOTRANSFER = "idsToTransfer";
	
	public final static String JSON_RECEIVINGCA = "receivingChangeAction";
	public final static String JSON_ORIGINCA = "originChangeAction";
	public final static String JSON_TRANSFERREASON = "transferReason";
	public final static String JSON_SEVERITY = "severity";
	
	public final static String JSON_REJECTCOMMENT = "rejectComment";
	public final static String JSON_IDSTOREJECT = "idsToReject";
	
	
	public final static String JSON_TOFLOWDOWN = "toFlowdown";
	public final static String JSON_TOIGNORE = "toIgnore";
	public final static String JSON_TODISCARD = "toDiscard";
	
	public final static String JSON_RESOLUTION_MANAGEMENT = "resolutionManagement";
	/**
	 * JSON_RESOLUTION_ID, JSON_RESOLUTION_ADD, JSON_PROPOSED_RESOLUTION and JSON_RESOLUTION_STATUS
	 * repeat the text of JSON_ID, JSON_ADD, JSON_PROPOSED and JSON_STATUS, so in a resolution
	 * object they name members spelled the same as those elsewhere; editing one constant of a pair
	 * makes the two keys differ.
	 */
	public final static String JSON_RESOLUTION_ID = "id";
	public final static String JSON_RESOLUTION_REMOVE = "remove";
	public final static String JSON_RESOLUTION_ADD = "add";
	public final static String JSON_DIRECT_RESOLUTION = "direct";
	public final static String JSON_PROPOSED_RESOLUTION = "proposed";
	public final static String JSON_RESOLUTION_STATUS = "status";
	public final static String JSON_RESOLUTION_REJECT = "reject";
	public final static String JSON_RESOLUTION_ACCEPT = "accept";
	
	public final static String JSON_FLOWDOWN_ACTIVITIES = "flowdownActivities";
	/**
	 * The key text is flowdownIgnoreds, with the trailing s, and must be written that way to
	 * match.
	 */
	public final static String JSON_FLOWDOWN_IGNORED = "flowdownIgnoreds";
	public final static String JSON_FLOWDOWN_ELEMENTS = "flowdownElements";
	public final static String JSON_ELEMENT_IDENTIFIER = "elementIdentifier";
	public final static String JSON_ELEMENT_STATUS = "elementStatus";
	public final static String JSON_ELEMENT_SYNC_STATUS = "elementSyncStatus";
	public final static String JSON_ELEMENT_POINTED_ID = "elementPointedId";
	public final static String JSON_ELEMENT_POINTED_CA_ID = "elementPointedCAId";
	public final static String JSON_ELEMENT_POINTED_CA_TYPE = "elementPointedCAType";
	public final static String JSON_ELEMENT_POINTED_CA_NAME = "elementPointedCAName";
	public final static String JSON_ELEMENT_POINTED_CA_TITLE = "elementPointedCATitle";
	public final static String JSON_ELEMENT_AMO = "elementAMO";

	public final static String JSON_FLOWDOWN_RESOLUTIONS = "flowdownResolutions";
	
	public final static String JSON_RESOLUTION_POINTED_ID = "resolutionPointedId";
	public final static String JSON_RESOLUTION_OBJECT = "resolutionObject";
	public final static String JSON_RESOLUTION_IS_PROPOSED = "resolutionIsProposed";
	public final static String JSON_RESOLUTION_VALID_IDENTIFIERS = "resolutionValidIdentifiers";
	public final static String JSON_RESOLUTION_REJECTED_IDENTIFIERS = "resolutionRejectedIdentifiers";
	
	/**
	 * Holds a phrase with spaces and capitals rather than an identifier-style key, so it matches
	 * only when spacing and case are exact.
	 */
	public final static String JSON_SUMMARY_ONHOLD = "Change On Hold";
	
	/**
	 * Differs from JSON_SYNOPSIS only by its capital S, and JSON keys are case sensitive, so the
	 * two name different members; likewise the state key here is a different member from the
	 * current key above.
	 */
	public final static String JSON_SUMMARY_SYNOPSIS = "Synopsis";
	public final static String JSON_SUMMARY_STATE = "state";
	public final static String JSON_SUMMARY_SEVERITY = "Severity";
	/**
	 * These date keys start with an upper-case letter, while JSON_SCHEDULEDCOMPLETIONDATE and
	 * JSON_ACTUALCOMPLETIONDATE below start in lower case, so the two groups cannot be read with
	 * one naming rule.
	 */
	public final static String JSON_SUMMARY_ESTIMATED_COMPLETION_DATE = "EstimatedCompletionDate";
	public final static String JSON_SUMMARY_ESTIMATED_START_DATE = "EstimatedStartDate";
	public final static String JSON_SUMMARY_MODIFIED_DATE = "ModifiedDate";
	
	public final static String JSON_APPROVALSTATUS = "approvalStatus";
	public final static String JSON_APPROVALSTATUSNLS = "approvalStatusNLS";
	public final static String JSON_INSTRUCTIONS = "instructions";
	public final static String JSON_SCHEDULEDCOMPLETIONDATE = "scheduledCompletionDate";
	public final static String JSON_ACTUALCOMPLETIONDATE = "actualCompletionDate";
	public final static String JSON_TITLE = "title";
	public final static String JSON_COMMENTS = "comments";

	public final static String JSON_TOBEACCEPTED = "toBeAccepted";
	public final static String JSON_TOBEASSESSED = "toBeAssessed";
	public final static String JSON_ACTION = "action";

	/**
	 * The VG prefix appears only in the constant names; the key text itself has no prefix, for
	 * example newName and copyFrom.
	 */
	public final static String JSON_VG_NEWNAME = "newName";
	public final static String JSON_VG_NEWREVISION = "newRevision";
	public final static String JSON_VG_INTENT = "intent";
	public final static String JSON_VG_COPYFROM = "copyFrom";

	public final static String JSON_FORBIDDEN = "forbidden";
	public final static String JSON_ALLOWED = "allowed";
	/**
	 * These two values are readable phrases with spaces and a capital first letter rather than
	 * identifier-style keys, so any comparison against them needs the exact text and case.
	 */
	public final static String JSON_ACCESS_DENIED = "Access denied";
	public final static String JSON_NOT_FOUND = "Cannot be found";
	
	
	/**
	 * The singular group and plural groups keys differ only by the trailing s and name separate
	 * members.
	 */
	public final static String JSON_GROUP = "group";
	public final static String JSON_GROUPS = "groups";
	
	public final static String JSON_ADDCHANGEACTIONS = "addChangeActions";
	public final static String JSON_REMOVECHANGEACTIONS = "removeChangeActions";
	/**
	 * Its value is changeactionid, all lower case, which differs from the JSON_CHANGEACTION text
	 * only by the id suffix.
	 */
	public final static String JSON_CHANGEACTIONID = "changeactionid";

	
	/**
	 * The error report key has a space, while JSON_ERROR_MESSAGE is the plain word message.
	 */
	public final static String JSON_ERROR_REPORT = "error report";
    public final static String JSON_ERROR_MESSAGE = "message";

}
