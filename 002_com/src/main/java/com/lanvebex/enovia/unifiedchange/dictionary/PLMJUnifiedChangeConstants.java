package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * The Enovia Unified Change Constants are class/interface where we maintain all
 * static constant literals
 * 
 *
 */
public class PLMJUnifiedChangeConstants {
	
	/******************************* Selectables ***************************************/
	
	/**
	 * The selectable "owner" to request the owner of a business object via
	 * physical ID.
	 */
	public static final String OWNER_SELECTABLE = "owner";
	
	/**
	 * The selectable "type" to request the type of a business object via physical
	 * ID.
	 */
	public static final String TYPE_SELECTABLE = "type";
	
	/**
	 * The selectable "type.package" to request the type package of a business object via physical
	 * ID.
	 */
	public static final String TYPE_PACKAGE_SELECTABLE = "type.package";
	
	/**
	 * The selectable "name" to request the name of a business object via physical
	 * ID.
	 */
	public static final String NAME_SELECTABLE = "name";
	
	/**
	 * The selectable "label" to request the label of a business object via
	 * physical ID.
	 */
	public static final String LABEL_SELECTABLE = "label";
	
	/**
	 * The selectable "vault" to request the vault of a business object via
	 * physical ID.
	 */
	public static final String VAULT_SELECTABLE = "vault";
	
	/**
	 * The selectable "revision" to request the revision of a business object via
	 * physical ID.
	 */
	public static final String REVISION_SELECTABLE = "revision";
	
	/**
	 * The selectable "description" to request the description of a business object
	 * via physical ID.
	 */
	public static final String DESCRIPTION_SELECTABLE = "description";
	
	/**
	 * The selectable "physicalid" to request the physical id of a business object
	 * via id.
	 */
	public static final String PHYSICALID_SELECTABLE = "physicalid";
	
	/**
	 * The selectable "logicalid" to request the logical id of a business object
	 * via id.
	 */
	public static final String LOGICALID_SELECTABLE = "logicalid";
	
	/**
	 * The selectable "majorid" to request the major id of a business object via
	 * id.
	 */
	public static final String MAJORID_SELECTABLE = "majorid";
	
	/**
	 * The selectable "id" to request the M1 id of a business object via id.
	 */
	public static final String M1ID_SELECTABLE = "id";
	
	/**
	 * The selectable "cestamp" to request the cestamp of a business object via
	 * physical ID.
	 */
	public static final String CE_STAMP_SELECTABLE = "cestamp";
	
	/**
	 * The selectable "updatestamp" to request the updated date time stamp of a
	 * business object via physical ID.
	 */
	public static final String UPDATE_STAMP_SELECTABLE = "updatestamp";
	
	/**
	 * The selectable "policy" to request the policy of a business object via
	 * physical ID.
	 */
	public static final String POLICY_SELECTABLE = "policy";
	
	/**
	 * The selectable "current" to request the current of a business object
	 * via id.
	 */
	public static final String CURRENT_SELECTABLE = "current";

	/**
	 * The selectable "organization" to request the organization name a business
	 * object via physical ID.
	 */
	public static final String ORGANIZATION_SELECTABLE = "organization";
	
	/**
	 * The selectable "project" to request the project name a business object via
	 * physical ID.
	 */
	public static final String PROJECT_SELECTABLE = "project";
	
	
	/**
	 * The selectable "modified" to request the last modified date time stamp of a
	 * business object via physical ID.
	 */
	public static final String MODIFIED_SELECTABLE = "modified";

	/**
	 * The selectable "modified.generic" to request the last modified generic date time stamp of a
	 * business object via physical ID.
	 */
	public static final String MODIFIED_GENERIC_SELECTABLE = "modified.generic";
	
	/**
	 * The selectable "composer" to request the last modified person business
	 * object via physical ID.
	 */
	public static final String COMPOSER_ID_SELECTABLE = "composer";
	
	/**
	 * The selectable "originated.generic" to request the creation generic date time stamp of a
	 * business object via physical ID.
	 */
	public static final String ORIGINATED_GENERIC_SELECTABLE = "originated.generic";
	
	/**
	 * The selectable "exists" to request the if an id is still present on the
	 * dabatase
	 */
	public static final String EXISTS_SELECTABLE = "exists";
	
	/**
	 * The selectable "title" to request the title of a business object via
	 * physical ID.
	 */
	public static final String TITLE_SELECTABLE = "title";
	
	/**
	 * The selectable "interface" to request the interface of a business object via
	 * physical ID.
	 */
	public static final String INTERFACE_SELECTABLE = "interface";
	
	/**
	 * The selectable "minororder" to request the minororder of a business object via
	 * physical ID.
	 */
	public static final String MINORORDER_SELECTABLE = "minororder";

	/**
	 * The selectable "lastpublished.physicalid" to request the physical id of the last pubished rev, object via
	 * id.
	 */
	public static final String LASTPUBLISHED_PHYSICALID_SELECTABLE = "lastpublished.physicalid";

	/**
	 * The selectable "last.physicalid" to request the physical id of the last rev, of an object via
	 * id.
	 */
	public static final String LAST_PHYSICALID_SELECTABLE = "last.physicalid";

	/**
	 * The selectable "history.xml" to request the history.
	 */
	public static final String HISTORY_XML_SELECTABLE = "history.xml";
	
	/**
	 * The selectable "from[Change
	 * Coordinator].to[Person].name" to request the name of the change
	 * coordinator
	 */
	public static final String CHANGE_COORDINATOR_NAME_SELECTABLE = "from[Change Coordinator].to[Person].name";
	
	/**
	 * The selectable "from[Change
	 * Follower].to[Person].name" to request the name of the change follower
	 */
	public static final String FOLLOWER_NAME_SELECTABLE = "from[Change Follower].to[Person].name";
	
	/**
	 * The selectable "from[Change
	 * Follower].to[Group Proxy].physicalid" to request the id of the Group Follower
	 */
	public static final String FOLLOWER_GROUP_ID_SELECTABLE = "from[Change Follower].to[Group Proxy].physicalid";
	
	/**
	 * The selectable "from[Change
	 * Follower].to[Group Proxy].cestamp" to request the cestamp of the Group Follower
	 */
	public static final String FOLLOWER_GROUP_CESTAMP_SELECTABLE = "from[Change Follower].to[Group Proxy].cestamp";
	
	/**
	 * The selectable "from[Change Reviewer].to[Person].name" to request the name
	 * of the change reviewer
	 */
	public static final String REVIEWER_NAME_SELECTABLE = "from[Change Reviewer].to[Person].name";
	
	/**
	 * The selectable "from[Technical
	 * Assignee].to[Person].name" to request the name of the technical assignee.
	 */
	public static final String ASSIGNEE_NAME_SELECTABLE = "from[Technical Assignee].to[Person].name";
	/**
	 * The selectable "from[Technical
	 * Assignee].to[Group Proxy].physicalid" to request the id of the assignee group.
	 */
	public static final String ASSIGNEE_GROUP_ID_SELECTABLE = "from[Technical Assignee].to[Group Proxy].physicalid";
	/**
	 * The selectable "from[Technical
	 * Assignee].to[Group Proxy].cestamp" to request the cestamp of the assignee group.
	 */
	public static final String ASSIGNEE_GROUP_CESTAMP_SELECTABLE = "from[Technical Assignee].to[Group Proxy].cestamp";

	/**
	 * The selectable "from[Change Contributor].to[Person].name" to request the
	 * names of all change contributors.
	 */
	public static final String CONTRIBUTOR_NAME_SELECTABLE = "from[Change Contributor].to[Person].name";
	
	/**
	 * The selectable "from[Change Contributor].to[Group Proxy].physicalid" to request the
	 * ids of contributors' group .
	 */
	public static final String CONTRIBUTOR_GROUP_ID_SELECTABLE = "from[Change Contributor].to[Group Proxy].physicalid";
	
	/**
	 * The selectable "from[Change Contributor].to[Group Proxy].cestamp" to request the
	 * cestamp of contributors' group .
	 */
	public static final String CONTRIBUTOR_GROUP_CESTAMP_SELECTABLE = "from[Change Contributor].to[Group Proxy].cestamp";
	
	/**
	 * The selectable "attribute[Originator]" to request the originator attribute.
	 */
	public static final String ATTRIBUTE_ORIGINATOR_SELECTABLE = "attribute[Originator]";

	/**
	 * The selectable "attribute[Severity]" to request the severity attribute.
	 */
	public static final String ATTRIBUTE_SEVERITY_SELECTABLE = "attribute[Severity]";
	
	/**
	 * The selectable "attribute[Title]" to request the title attribute.
	 */
	public static final String ATTRIBUTE_TITLE_SELECTABLE = "attribute[Title]";
	
	/**
	 * The selectable "attribute[Change Request.Analysis Type]" to request the analysis type attribute.
	 */
	public static final String ATTRIBUTE_ANALYSIS_TYPE_SELECTABLE = "attribute[Change Request.Analysis Type]";
	
	/**
	 * The selectable "attribute[Route Base Policy]" to request the Route Base Policy attribute.
	 */
	public static final String ATTRIBUTE_ROUTE_BASE_POLICY_SELECTABLE = "attribute[Route Base Policy]";
	
	/**
	 * The selectable "attribute[Route Base State]" to request the Route Base State attribute.
	 */
	public static final String ATTRIBUTE_ROUTE_BASE_STATE_SELECTABLE = "attribute[Route Base State]";
	
	/**
	 * The selectable "attribute[Route Base Purpose]" to request the Route Base Purpose attribute.
	 */
	public static final String ATTRIBUTE_ROUTE_BASE_PURPOSE_SELECTABLE = "attribute[Route Base Purpose]";

	/**
	 * The selectable "attribute[Co-Owners]" to request the co owners attribute.
	 */
	public static final String ATTRIBUTE_COOWNER_SELECTABLE = "attribute[Co-Owners]";
	
	/**
	 * The selectable "attribute[Reason for Change]" to request the reason for change attribute.
	 */
	public static final String ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE = "attribute[Reason for Change]";
	
	/**
	 * The selectable "attribute[Synopsis]" to request the synopsis attribute.
	 */
	public static final String ATTRIBUTE_SYNOPSIS_SELECTABLE = "attribute[Synopsis]";
	
	/**
	 * The selectable "attribute[Change Update Stamps.Input Stamp]" to request the input stamp attribute.
	 */
	public static final String ATTRIBUTE_INPUT_STAMP_SELECTABLE = "attribute[Change Update Stamps.Input Stamp]";
	
	/**
	 * The selectable "attribute[Change Update Stamps.Output Stamp]" to request the output stamp attribute.
	 */
	public static final String ATTRIBUTE_OUTPUT_STAMP_SELECTABLE = "attribute[Change Update Stamps.Output Stamp]";
	
	/**
	 * The selectable "attribute[Change Update Stamps.RASCI Stamp]" to request the RaSCI stamp attribute.
	 */
	public static final String ATTRIBUTE_RASCI_STAMP_SELECTABLE = "attribute[Change Update Stamps.RASCI Stamp]";
	
	/**
	 * The selectable "attribute[Impacted Item Status]" to request the Impacted Item Status attribute.
	 */
	public static final String ATTRIBUTE_IMPACTED_ITEM_STATUS_SELECTABLE = "attribute[Impacted Item Status]";
	
	/**
	 * The selectable "attribute[PLMInstance.V_Name]" to request the PLMInstance.V_Name attribute.
	 */
	public static final String ATTRIBUTE_INSTANCE_V_NAME_SELECTABLE = "attribute[PLMInstance.V_Name]";
	
	/**
	 * The selectable "attribute[PLMInstance.PLM_ExternalID]" to request the PLMInstance.PLM_ExternalID attribute.
	 */
	public static final String ATTRIBUTE_INSTANCE_PLM_EXTERNAL_ID_SELECTABLE = "attribute[PLMInstance.PLM_ExternalID]";
	
	/**
	 * The selectable "attribute[PLMEntity.V_Name]" to request the PLMEntity.V_Name attribute.
	 */
	public static final String ATTRIBUTE_ENTITY_V_NAME_SELECTABLE = "attribute[PLMEntity.V_Name]";
	
	/**
	 * The selectable "attribute[PLMEntity.PLM_ExternalID]" to request the PLMEntity.PLM_ExternalID attribute.
	 */
	public static final String ATTRIBUTE_ENTITY_PLM_EXTERNAL_ID_SELECTABLE = "attribute[PLMEntity.PLM_ExternalID]";
	
	/**
	 * The selectable "attribute[hasSemanticVersion.intentVersionType]" to request the hasSemanticVersion.intentVersionType attribute.
	 */
	public static final String ATTRIBUTE_INTENT_VERSION_TYPE_SELECTABLE = "attribute[hasSemanticVersion.intentVersionType]";
	
	
	/**
	 * The selectable "attribute[Change Id]" to request the change ID attribute.
	 */
	public static final String ATTRIBUTE_CHANGE_ID_SELECTABLE = "attribute[Change Id]";
	
	/**
	 * The selectable "attribute[PLMCoreRepReference.V_isOnceInstantiable]" to request the V_isOnceInstantiable attribute.
	 */
	public static final String ATTRIBUTE_ONCE_INSTANTIABLE_SELECTABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	
	/**
	 * The selectable "attribute[PLMEntity.V_usage]" to request the V_usage attribute.
	 */
	public static final String ATTRIBUTE_V_USAGE_SELECTABLE = "attribute[PLMEntity.V_usage]";
	
	/**
	 * The selectable "attribute[PLMReference.V_AuthorityControl]" to request the V_AuthorityControl attribute.
	 */
	public static final String ATTRIBUTE_V_AUTHORITY_CONTROL_SELECTABLE = "attribute[PLMReference.V_AuthorityControl]";
	
	/**
	 * The selectable "attribute[Change Controlled]" to request the Change Controlled attribute from Part.
	 */
	public static final String ATTRIBUTE_PART_CHANGE_CONTROLLED_SELECTABLE = "attribute[Change Controlled]";
	
	/**
	 * The selectable "attribute[Waiting On]" to request the Waiting On attribute
	 */
	public static final String ATTRIBUTE_WAITING_ON_SELECTABLE = "attribute[Waiting On]";

	/**
	 * The selectable "attribute[Change Assignment Profile]" to request the Change Assignment Profile attribute
	 */
	public static final String ATTRIBUTE_CHANGE_ASSIGNMENT_PROFILE_SELECTABLE = "attribute[Change Assignment Profile]";

	/**
	 * The selectable "attribute[CA Completion Exception]" to request the CA Completion Exception attribute
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_EXCEPTION_SELECTABLE = "attribute[CA Completion Exception]";

	/**
	 * The selectable "attribute[RepoPrivilege]" to request the RepoPrivilege attribute
	 */
	public static final String ATTRIBUTE_REPOPRIVILEGE_SELECTABLE = "attribute[RepoPrivilege]";

	/**
	 * The selectable "attribute[Compiled Expression]" to request the Applicability "Compiled Expression"
	 */
	public static final String ATTRIBUTE_COMPILED_EXPRESSION = "attribute[Compiled Expression]";
	
	/**
	 * The selectable "attribute[Filter Compiled Form]" to request the Filter "Compiled Form"
	 */
	public static final String ATTRIBUTE_COMPILED_FORM = "attribute[Filter Compiled Form]";
	

	/**
	 * The selectable "attribute[Event Type]" to request the Issue's Event Type attribute.
	 */
	public static final String ATTRIBUTE_EVENTTYPE_SELECTABLE = "attribute[Event Type]";


	
	
	/**
	 * The selectable "attribute[Actual Start
	 * Date]" to request the actual start date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_START_DATE_ACTUAL_SELECTABLE = "attribute[Actual Start Date]";

	/**
	 * The selectable "attribute[Estimated Start
	 * Date]" to request the estimated start date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_START_DATE_ESTIMATED_SELECTABLE = "attribute[Estimated Start Date]";

	/**
	 * The selectable "attribute[Actual Completion
	 * Date]" to request the actual completion date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ACTUAL_SELECTABLE = "attribute[Actual Completion Date]";
	/**
	 * The selectable "attribute[Estimated Completion
	 * Date]" to request the estimated completion date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ESTIMATED_SELECTABLE = "attribute[Estimated Completion Date]";
	
	/**
	 * The selectable "attribute[Estimated Completion
	 * Date]" to request the completion due date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_DUE_SELECTABLE = "attribute[Estimated Completion Date]";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Start Date Actual]" to request the actual start date
	 * of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ACTUAL_SELECTABLE = "attribute[Abstract Change Analysis.Start Date Actual]";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Start Date Estimated]" to request the estimated start
	 * date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ESTIMATED_SELECTABLE = "attribute[Abstract Change Analysis.Start Date Estimated]";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Actual]" to request the actual
	 * completion date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ACTUAL_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Actual]";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Estimated]" to request the estimated
	 * completion date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ESTIMATED_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Estimated]";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Due]" to request the completion due
	 * date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_DUE_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Due]";
	
	
	/**
	 * The selectable "attribute[Actual Start Date]" to request the actual start date
	 * of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_START_DATE_ACTUAL_SELECTABLE = "attribute[Actual Start Date]";

	/**
	 * The selectable "attribute[Estimated Start Date]" to request the estimated start
	 * date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_START_DATE_ESTIMATED_SELECTABLE = "attribute[Estimated Start Date]";

	/**
	 * The selectable "attribute[Actual End Date]" to request the actual
	 * completion date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ACTUAL_SELECTABLE = "attribute[Actual End Date]";

	/**
	 * The selectable "attribute[Estimated End Date]" to request the estimated
	 * completion date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ESTIMATED_SELECTABLE = "attribute[Estimated End Date]";

	/**
	 * The selectable "attribute[Resolution Date]" to request the completion due date
	 * of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_DUE_SELECTABLE = "attribute[Resolution Date]";

	/**
	 * The selectable "attribute[Abstract Investigation Request.Start Date Actual]" to request the actual start date
	 * of the Investigation Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_START_DATE_ACTUAL_SELECTABLE = "attribute[Abstract Investigation Request.Start Date Actual]";

	/**
	 * The selectable "attribute[Abstract Investigation Request.Start Date Estimated]" to request the estimated start
	 * date of the Investigation Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_START_DATE_ESTIMATED_SELECTABLE = "attribute[Abstract Investigation Request.Start Date Estimated]";

	/**
	 * The selectable "attribute[Abstract Investigation Request.Completion Date Actual]" to request the actual
	 * completion date of the Investigation Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_ACTUAL_SELECTABLE = "attribute[Abstract Investigation Request.Completion Date Actual]";

	/**
	 * The selectable "attribute[Abstract Investigation Request.Completion Date Estimated]" to request the estimated
	 * completion date of the Investigation Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_ESTIMATED_SELECTABLE = "attribute[Abstract Investigation Request.Completion Date Estimated]";

	/**
	 * The selectable "attribute[Abstract Investigation Request.Completion Date Due]" to request the completion due
	 * date of the Investigation Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_DUE_SELECTABLE = "attribute[Abstract Investigation Request.Completion Date Due]";

	/**
	 * The selectable "attribute[Actual Start
	 * Date].generic" to request the generic actual start date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_START_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Actual Start Date].generic";

	/**
	 * The selectable "attribute[Estimated Start
	 * Date].generic" to request the generic estimated start date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_START_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Estimated Start Date].generic";

	/**
	 * The selectable "attribute[Actual Completion
	 * Date].generic" to request the generic actual completion date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Actual Completion Date].generic";
	/**
	 * The selectable "attribute[Estimated Completion
	 * Date].generic" to request the generic estimated completion date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Estimated Completion Date].generic";
	
	/**
	 * The selectable "attribute[Estimated Completion
	 * Date].generic" to request the generic completion due date of the Change Action
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_DUE_GENERIC_SELECTABLE = "attribute[Estimated Completion Date].generic";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Start Date Actual].generic" to request the generic actual start date
	 * of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Abstract Change Analysis.Start Date Actual].generic";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Start Date Estimated].generic" to request the generic estimated start
	 * date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Abstract Change Analysis.Start Date Estimated].generic";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Actual].generic" to request the generic actual
	 * completion date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Actual].generic";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Estimated].generic" to request the generic estimated
	 * completion date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Estimated].generic";

	/**
	 * The selectable "attribute[Abstract Change Analysis.Completion Date Due].generic" to request the generic completion due
	 * date of the Change Request
	 */
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_DUE_GENERIC_SELECTABLE = "attribute[Abstract Change Analysis.Completion Date Due].generic";
	
	/**
	 * The selectable "attribute[Actual Start Date].generic" to request the generic actual start date
	 * of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_START_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Actual Start Date].generic";

	/**
	 * The selectable "attribute[Estimated Start Date].generic" to request the generic estimated start
	 * date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_START_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Estimated Start Date].generic";

	/**
	 * The selectable "attribute[Actual End Date].generic" to request the generic actual
	 * completion date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ACTUAL_GENERIC_SELECTABLE = "attribute[Actual End Date].generic";

	/**
	 * The selectable "attribute[Estimated End Date].generic" to request the generic estimated
	 * completion date of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ESTIMATED_GENERIC_SELECTABLE = "attribute[Estimated End Date].generic";

	/**
	 * The selectable "attribute[Resolution Date].generic" to request the generic completion due date
	 * of the Issue
	 */
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_DUE_GENERIC_SELECTABLE = "attribute[Resolution Date].generic";
	
	/**
	 * The selectable "attribute[Priority]" to request the priority
	 * of the Issue
	 */
	public static final String ATTRIBUTE_PRIORITY_SELECTABLE = "attribute[Priority]";

	/**
	 * The selectable "interface[Change On Hold]" to request the interface on hold
	 */
	public static final String INTERFACE_CHANGE_ON_HOLD_SELECTABLE = "interface[Change On Hold]";

	/**
	 * The selectable "interface[Change Dispatch Memory]" to request the interface change dispatch memory
	 */
	public static final String INTERFACE_CHANGE_DISPATCH_MEMORY_SELECTABLE = "interface[Change Dispatch Memory]";

	/**
	 * The selectable "interface[Change Update Stamps]" to request the interface change update stamps
	 */
	public static final String INTERFACE_CHANGE_UPDATE_STAMPS_SELECTABLE = "interface[Change Update Stamps]";
	
	/**
	 * The selectable "interface[Change Control]" to request the interface change Control
	 */
	public static final String INTERFACE_CHANGE_CONTROL_SELECTABLE = "interface[Change Control]";
	
	/**
	 * The selectable "interface[CollabUnifiedChangeItf]" to request the interface CollabUnifiedChange
	 */
	public static final String INTERFACE_CHANGE_COLLAB_SELECTABLE = "interface[CollabUnifiedChangeItf]";

	/**
	 * The selectable "interface[CA Completion Exception]" to request the interface CA Completion exception
	 */
	public static final String INTERFACE_CHANGE_COMPLETION_EXCEPTION_SELECTABLE = "interface[CA Completion Exception]";


	/**
	 * The selectable "owner.physicalid" to request the current selected object
	 * physical id owner physical id
	 */
	public static final String PATH_OWNER_PHYSICALID_SELECTABLE = "owner.physicalid";

	/**
	 * The selectable "type" to request the current selected
	 * object type
	 */
	public static final String PATH_TYPE_SELECTABLE = "type";

	/**
	 * The selectable "element[0].physicalid" to request the physical id
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_PHYSICALID_SELECTABLE = "element[0].physicalid";

	/**
	 * The selectable "element[0].logicalid" to request the logical id
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_LOGICALID_SELECTABLE = "element[0].logicalid";

	/**
	 * The selectable "element[0].majorid" to request the major id
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_MAJORID_SELECTABLE = "element[0].majorid";

	/**
	 * The selectable "element[0].type" to request the type
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_TYPE_SELECTABLE = "element[0].type";

	/**
	 * The selectable "element[0].kind" to request the kind
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_KIND_SELECTABLE = "element[0].kind";

	/**
	 * The selectable "element[0].proxystamp" to request the proxystamp
	 * of the first element from a path according a given path
	 */
	public static final String PATH_ELEMENT_0_PROXY_STAMP_SELECTABLE = "element[0].proxystamp";

	/**
	 * The selectable "element.physicalid" to request the physical id
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_PHYSICALID_SELECTABLE = "element.physicalid";

	/**
	 * The selectable "element.logicalid" to request the logical id
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_LOGICALID_SELECTABLE = "element.logicalid";

	/**
	 * The selectable "element.majorid" to request the major id
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_MAJORID_SELECTABLE = "element.majorid";

	/**
	 * The selectable "element.type" to request the type
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_TYPE_SELECTABLE = "element.type";

	/**
	 * The selectable "element.kind" to request the kind
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_KIND_SELECTABLE = "element.kind";

	/**
	 * The selectable "element.proxystamp" to request the proxy stamp
	 * of the elements from a path according a given path
	 */
	public static final String PATH_ELEMENT_PROXY_STAMP_SELECTABLE = "element.proxystamp";

	/**
	 * The selectable "type" to request the type
	 * of the given link
	 */
	public static final String LINK_TYPE_SELECTABLE = "type";

	/**
	 * The selectable "uri" to request URI to the given link.
	 */
	public static final String LINK_URI_SELECTABLE = "uri";

	/**
	 * The selectable "owner" to request owner
	 * of the given link
	 */
	public static final String LINK_OWNER_SELECTABLE = "owner";

	/**
	 * The selectable "owner.id" to request owner id
	 * of the given link
	 */
	public static final String LINK_OWNER_ID_SELECTABLE = "owner.id";

	/**
	 * The selectable "service" to request service URI
	 * of the given link
	 */
	public static final String LINK_SERVICE_SELECTABLE = "service";
	/**
	 * The selectable "appData" to request associated APP data
	 * of the given link
	 */
	public static final String LINK_APP_DATA_SELECTABLE = "appData";


	/**
	 * The selectable "attribute[CSL Issue 3D Location]" to request 3DLocation
	 * of the given link/issue.
	 */
	public static final String LINK_3DLOCATION_ATTRIBUTE_SELECTABLE = "attribute[CSL Issue 3D Location]";


	/**
	 * The "CSL" attribute link of the the given "Reason for change" enumeration name.
	 */
	public static final String LINK_REASON_FOR_CHANGE = "CSL Reason For Change";
	/**
	 * The "CSL" attribute link of the given "Impacted item status" enumeration name.
	 */
	public static final String LINK_IMPACTED_ITEM_STATUS = "CSL Impacted Item Status";
	/**
	 * The "CSL" attribute link of the given Issue Location 3DEXPERIENCE.
	 */
	public static final String LINK_ISSUE_3DLOCATION = "CSL Issue 3D Location";


	/********************************* Selectables for Issue ******************************************/
	/**
	 * The issue select to get Ids of connected Affected objects through
	 * paths
	 */
	public static final String ISSUE_AFFECTED_ITEM_PATH_IDS = "paths[Issue.Affected Item].path.id";
	/**
	 * The issue select to get Ids of connected Affected objects through
	 * links
	 */
	public static final String ISSUE_AFFECTED_ITEM_LINK_IDS = "links[Issue Affected Item].link.id";
	/**
	 * The issue select to get Ids of connected Context objects through
	 * links
	 */
	public static final String ISSUE_CONTEXT_ITEM_LINK_IDS = "links[Issue Context].link.id";
	/**
	 * The issue select to get Ids of connected Resolution objects through
	 * paths
	 */
	public static final String ISSUE_RESOLUTION_PATH_IDS = "paths[Issue.Resolution Item].path.id";
	/**
	 * The issue select to get Ids of connected Resolution objects through
	 * links
	 */
	public static final String ISSUE_RESOLUTION_LINK_IDS = "links[Issue Resolution Item].link.id";
	/**
	 * The issue select to get Ids of connected ResolvedBy objects through
	 * links
	 */
	public static final String ISSUE_RESOLVED_BY_LINK_IDS = "links[Issue Resolved By].link.id";

	/**
	 * The selectable "attribute[Group URI]" to request the uri attribute.
	 */
	public static final String GROUP_URI_SELECTABLE = "attribute[Group URI]";

	/********************************* Selectables for Group ******************************************/

	/**
	 * The group select to get User Name connected To the group As a member
	 */
	public static final String GROUP_MEMBER_PERSON_NAME_SELECTABLE = "from[Group Member].to[Person].name";

	/**
	 * The selectable "type.kindof[Part]" to request the kindOf attribute.
	 */
	public static final String KINDOF_PART_SELECTABLE = "type.kindof[Part]";
	
	/**
	 * The selectable "type.kindof[PLMReference]" to request the kindOf attribute.
	 */
	public static final String KINDOF_PLMREFERENCE_SELECTABLE = "type.kindof[PLMReference]";
	
	/**
	 * The selectable "type.kindof[VPMReference]" to request the kindOf attribute.
	 */
	public static final String KINDOF_VPMREFERENCE_SELECTABLE = "type.kindof[VPMReference]";
	
	/**
	 * The selectable "type.kindof[PLMEntity]" to request the kindOf attribute.
	 */
	public static final String KINDOF_PLMENTITY_SELECTABLE = "type.kindof[PLMEntity]";

	/**
	 * The selectable "type.kindof[Person]" to request the kindOf attribute.
	 */
	public static final String KINDOF_PERSON_SELECTABLE = "type.kindof[Person]";

	/**
	 * The selectable "type.kindof[Group Proxy]" to request the kindOf attribute.
	 */
	public static final String KINDOF_GROUP_PROXY_SELECTABLE = "type.kindof[Group Proxy]";

	/**
	 * The selectable "type.kindof[PLMDocConnection]" to request the kindOf attribute.
	 */
	public static final String KINDOF_PLMDOCCONNECTION_SELECTABLE = "type.kindof[PLMDocConnection]";

	/**
	 * The selectable "type.kindof[Change Coordinator]" to request the kindOf attribute.
	 */
	public static final String KINDOF_RELATIONSHIP_CHANGE_COORDINATOR_SELECTABLE = "type.kindof[Change Coordinator]";

	/**
	 * The selectable "type.kindof[Technical Assignee]" to request the kindOf attribute.
	 */
	public static final String KINDOF_RELATIONSHIP_TECHNICAL_ASSIGNEE_SELECTABLE = "type.kindof[Technical Assignee]";

	/**
	 * The selectable "type.kindof[Change Contributor]" to request the kindOf attribute.
	 */
	public static final String KINDOF_RELATIONSHIP_CHANGE_CONTRIBUTOR_SELECTABLE = "type.kindof[Change Contributor]";

	/**
	 * The selectable "type.kindof[Change Follower]" to request the kindOf attribute.
	 */
	public static final String KINDOF_RELATIONSHIP_CHANGE_FOLLOWER_SELECTABLE = "type.kindof[Change Follower]";

	/**
	 * The selectable "type.kindof[VPLMrel/PLMConnection/V_Owner]" to request the kindOf attribute.
	 */
	public static final String KINDOF_RELATIONSHIP_VOWNER_SELECTABLE = "type.kindof[VPLMrel/PLMConnection/V_Owner]";

	/**
	 * The selectable "type.kindof[Change Action]" to request if the object is a change action.
	 */
	public static final String KINDOF_CHANGE_ACTION_SELECTABLE = "type.kindof[Change Action]";	
	/**
	 * The selectable "type.kindof[Change Order]" to request if the object is a change order.
	 */
	public static final String KINDOF_CHANGE_ORDER_SELECTABLE = "type.kindof[Change Order]";
	/**
	 * The selectable "type.kindof[Change Request]" to request if the object is a change request.
	 */
	public static final String KINDOF_CHANGE_REQUEST_SELECTABLE = "type.kindof[Change Request]";
	
	/**
	 * The selectable "type.kindof[Change Analysis]" to request if the object is a change analysis.
	 */
	public static final String KINDOF_CHANGE_ANALYSIS_SELECTABLE = "type.kindof[Change Analysis]";
	
	/**
	 * The selectable "type.kindof[Decision]" to request if the object is a Decision.
	 */
	public static final String KINDOF_DECISION_SELECTABLE = "type.kindof[Decision]";
	
	/**
	 * The selectable "state" to request the state of a business object via
	 * physical ID.
	 */
	public static final String STATE_SELECTABLE = "state";

	/**
	 * The selectable "state.start" to request the state start date of a business object via
	 * physical ID.
	 */
	public static final String STATE_START_SELECTABLE = "state.start";

	/**
	 * The selectable "state.end" to request the state end date of a business object via
	 * physical ID.
	 */
	public static final String STATE_END_SELECTABLE = "state.end";

	/**
	 * The selectable "state.actual" to request the state actual date of a business object via
	 * physical ID.
	 */
	public static final String STATE_ACTUAL_SELECTABLE = "state.actual";

	/**
	 * The selectable "state.duration" to request the state duration of a business object via
	 * physical ID.
	 */
	public static final String STATE_DURATION_SELECTABLE = "state.duration";

	/**
	 * The selectable "state.name" to request the state name of a business object via
	 * physical ID.
	 */
	public static final String STATE_NAME_SELECTABLE = "state.name";
	
	
	/**
	 * $1 is the target object and $2 the granting object; $3 is the comment, and $4,$5 form the
	 * access list. The remove command drops the "as" clause and keeps only three arguments.
	 */
	public static final String addOwnershipInheritanceCommandForReadShow = "mod bus $1 add ownership bus $2 for $3 as $4,$5";
	public static final String removeOwnershipInheritanceCommand = "mod bus $1 remove ownership bus $2 for $3";

	/**
	 * Same argument order as the ownership commands, but it adds access rather than ownership.
	 */
	public static final String addAccessInheritanceCommandForReadShow = "mod bus $1 add access bus $2 for $3 as $4,$5";
	public static final String removeAccessInheritanceCommand = "mod bus $1 remove access bus $2 for $3";

	/**
	 * The comment used as value for the Access Grantor relationship(s) that are added from the Change request to the Change Analysis
	 */
	public static final String ownershipInheritanceCommentForChangeAnalysisFromChangeRequest = "inherits CR ownership";

	/**
	 * The comment used as value for the Access Grantor relationship(s) that are added from the Change Analysis to the Change Request
	 */
	public static final String accessInheritanceCommentForChangeRequestFromChangeAnalysis = "inherits CHA access";

	/**
	 * Placeholders $1 to $6 are filled positionally: object, then the two ownership values, then
	 * the comment, then the two access values. The remove form takes the same six arguments.
	 */
	public static final String addSOVAccessCommand = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
	public static final String removeSOVAccessCommand = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";

	/**
	 * The comment used as value for the Access Grantor relationship(s) that are added from the Change request Decomposition to the Change Request
	 */
	public static final String ownershipInheritanceCommentForChangeRequestDecompositionFromChangeRequest = "inherits CR ownership";
	
	/**
	 * The command changing the type of a connection
	 */
	public static final String modRelType = "mod connection $1 type $2";


	/**
	 * 'Change Coordinator.name' key is required to "pre-process"
	 * "from[Change Coordinator].to.name" to be extracted from Map if it is present
	 */
	public static final String CHANGE_COORDINATOR_SELECTABLE = "from[Change Coordinator].to.name";

	/**
	 * 'Technical Assignee.name' key is required to "pre-process"
	 * "from[Technical Assignee].to.name" to be extracted from Map if it is present
	 */
	public static final String TECHNICAL_ASSIGNEE_SELECTABLE = "from[Technical Assignee].to.name";

	/**
	 * The selectable "to.physicalid" to request the current selected object
	 * to.physicalid to request the current selected object
	 * physical id to
	 */
	public static final String TO_PHYSICALID_SELECTABLE = "to.physicalid";

	/**
	 * The selectable "from.physicalid" to request the current selected object
	 * from.physicalid to request the current selected object
	 * physical id from
	 */
	public static final String FROM_PHYSICALID_SELECTABLE = "from.physicalid";

	/**
	 * The selectable "from.type" to request the current selected object
	 * from.type
	 */
	public static final String FROM_TYPE_SELECTABLE = "from.type";

	/**
	 * The selectable "from.name" to request the current selected object
	 * from.name
	 */
	public static final String FROM_NAME_SELECTABLE = "from.name";

	/**
	 * The selectable "from.revision" to request the current selected object
	 * from.revision
	 */
	public static final String FROM_REVISION_SELECTABLE = "from.revision";

	/**
	 * The selectable "type.kindof[PLMReference]" to request if the object is a PLMReference.
	 */
	public static final String KIND_OF_PLM_REFERENCE_SELECTABLE = "type.kindof[PLMReference]";

	/**
	 * The selectable "type.kindof[PLMEntity]" to request if the object is a PLMEntity.
	 */
	public static final String KIND_OF_PLM_ENTITY_SELECTABLE = "type.kindof[PLMEntity]";

	/**
	 * The selectable "from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]" 
	 * to request the familyId identifier of to the object
	 */
	public static final String FAMILY_IDENTIFIER_SELECTABLE = "from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]";
	
	/**
	 * The selectable "policy.majorsequence" to request the major sequence for raw state values of policy
	 */
	public static final String POLICY_MAJOR_SEQUENCE_SELECTABLE = "policy.majorsequence";

	/**
	 * The selectable "policy.minorsequence" to request the minor sequence for raw state values of policy 
	 */
	public static final String POLICY_MINOR_SEQUENCE_SELECTABLE = "policy.minorsequence";
	
	/**
	 * The selectable "current.majorrevisionable" to request the boolean value of the MajorRevisionable of the current state of an object 
	 */
	public static final String CURRENT_MAJOR_REVISIONABLE_SELECTABLE = "current.majorrevisionable";
	
	/**
	 * The selectable "current.minorrevisionable" to request the boolean value of the MinorRevisionable of the current state of an object 
	 */
	public static final String CURRENT_MINOR_REVISIONABLE_SELECTABLE = "current.minorrevisionable";

	/******************************* Selectables for change orders ***************************************/
	public static final String FULL_PROPOSED_TYPE = "Proposed Activity";
	/**
	 * Policy and type share the same name, "Proposed Activity".
	 */
	public static final String FULL_PROPOSED_POLICY = "Proposed Activity";
	public static final String FULL_PROPOSED_RELATIONSHIP = "Proposed Activities";
	/**
	 * Path names use the form "Type.Role", while the matching CSL names use "Type Role" with a
	 * space.
	 */
	public static final String FULL_RESOLUTION_PATH = "Proposed Activity.Resolution";
	public static final String FULL_RESOLUTION_CSL = "Proposed Activity Resolution";
	public static final String FULL_PROPOSED_WHERE_PATH = "Proposed Activity.Where";
	public static final String FULL_PROPOSED_WHERE_CSL = "Proposed Activity Where";
	public static final String FULL_PROPOSED_WHAT_PATH = "Proposed Activity.What";
	public static final String FULL_PROPOSED_WHAT_CSL = "Proposed Activity What";
	public static final String FULL_PROPOSED_WHY_PATH = "Proposed Activity.Why";
	public static final String FULL_PROPOSED_WHY_CSL = "Proposed Activity Why";
	/**
	 * Has the same value as FULL_RESOLUTION_PATH.
	 */
	public static final String FULL_PROPOSED_RESOLUTION_PATH = "Proposed Activity.Resolution";

	/**
	 * These are literal attribute names for proposed activities.
	 */
	public static final String FULL_ATTRIBUTE_PROPOSED_OPERATION = "Proposed Operation";
	public static final String FULL_ATTRIBUTE_PROPOSED_STATUS = "Proposed Activity Status";
	public static final String FULL_ATTRIBUTE_PROPOSED_AUTOMATION = "Proposed Activity Automation";
	/**
	 * TreeOrder and Sequence are literal attribute names.
	 */
	public static final String FULL_ATTRIBUTE_TREE_ORDER = "TreeOrder";
	public static final String FULL_ATTRIBUTE_REASON_FOR_CHANGE = "Reason for Change";
	public static final String FULL_ATTRIBUTE_SEQUENCE = "Sequence";

	/**
	 * Proposed operation values. Most carry a "For " prefix, but FOR_NONE is "None" and
	 * FOR_RESTORE is "Restore".
	 */
	public static final String FOR_NONE = "None";
	public static final String FOR_RELEASE = "For Release";
	public static final String FOR_OBSOLETE = "For Obsolescence";
	public static final String FOR_REVISE = "For Revise";
	public static final String FOR_MAJOR_REVISE = "For Major Revise";
	public static final String FOR_EVOLUTION = "For Evolution";
	public static final String FOR_RESTORE = "Restore";
	public static final String FOR_UPDATE = "For Update";
	public static final String FOR_VERSION_GRAPH = "For Version Graph";
	/**
	 * Realized activity path names follow the same "Type.Role" form.
	 */
	public static final String FULL_REALIZED_WHERE_PATH = "Realized Activity.Where";
	public static final String FULL_REALIZED_BEFORE_PATH = "Realized Activity.Before";
	public static final String FULL_REALIZED_AFTER_PATH = "Realized Activity.After";
	public static final String FULL_REALIZED_RELATIONSHIP = "Realized Activities";

	/**
	 * Each analysis path has a CSL counterpart with a space in place of the dot.
	 */
	public static final String FULL_IMPACT_BASIS_PATH = "Abstract Change Analysis.Impact Basis";
	public static final String FULL_IMPACT_BASIS_CSL = "Abstract Change Analysis Impact Basis";

	public static final String FULL_IMPACTED_ITEM_PATH = "Abstract Change Analysis.Impacted Item";
	public static final String FULL_IMPACTED_ITEM_CSL = "Abstract Change Analysis Impacted Item";

	/**
	 * These are literal relationship names.
	 */
	public static final String FULL_CHANGE_ANALYSIS_RELATIONSHIP = "Change Analysis";
	public static final String FULL_IMPACT_ANALYSIS_RELATIONSHIP = "Impact Analysis";

	/**
	 * Same "Type.Role" and "Type Role" pairing for the affected item.
	 */
	public static final String FULL_AFFECTED_ITEM_PATH = "Change Request.Affected Item";
	public static final String FULL_AFFECTED_ITEM_CSL = "Change Request Affected Item";
	

	/**************************************************ENOVIA CHANGE INDEXING CONSTANTS****************************************************/	

	public static final String INDEX_PHYSICALID_PREDICATE = "physicalid";
	/**
	 * Index predicate names differ from the selectables; for example the M1 id is indexed as
	 * "mxid", not "id".
	 */
	public static final String INDEX_LABEL_PREDICATE = "ds6w:label";
	public static final String INDEX_M1ID_PREDICATE = "mxid";
	
	/**
	 * These are basic index predicates whose names match the selectables.
	 */
	public static final String INDEX_TYPE_PREDICATE = "type";
	public static final String INDEX_REVISION_PREDICATE = "revision";
	public static final String INDEX_NAME_PREDICATE = "name";
	/**
	 * The policy is indexed under "policy_tag", not "policy".
	 */
	public static final String INDEX_POLICY_PREDICATE = "policy_tag";
	public static final String INDEX_CURRENT_PREDICATE = "current";
	public static final String INDEX_ORGANIZATION_PREDICATE = "organization";
	public static final String INDEX_PROJECT_PREDICATE = "project";
	public static final String INDEX_OWNER_PREDICATE = "owner";
	
	/**
	 * These are the originator and date index predicates.
	 */
	public static final String INDEX_ORIGINATOR_PREDICATE = "originator";
	public static final String INDEX_ORIGINATED_PREDICATE = "originated";
	public static final String INDEX_MODIFIED_PREDICATE = "modified";
	
	/**
	 * The description index predicate.
	 */
	public static final String INDEX_DESCRIPTION_PREDICATE = "description";
	
	/**
	 * The severity predicate for changes.
	 */
	public static final String INDEX_SEVERITY_PREDICATE = "ecm_chg_severity";
	
	/**
	 * Date index predicates carry the ecm_chg_ prefix and hold Change dates.
	 */
	public static final String INDEX_ESTIMATED_START_DATE = "ecm_chg_estimated_start_date";
	public static final String INDEX_ESTIMATED_COMPLETION_DATE = "ecm_chg_estimated_completion_date";
	public static final String INDEX_ACTUAL_START_DATE = "ecm_chg_actual_start_date";
	public static final String INDEX_ACTUAL_COMPLETION_DATE = "ecm_chg_actual_completion_date";
	public static final String INDEX_REASON_FOR_CANCEL = "ecm_chg_reason_for_cancel";
	public static final String INDEX_CHG_ON_HOLD = "ecm_chg_on_hold";

	/**
	 * These are index predicates for resolved issues.
	 */
	public static final String INDEX_HAS_RESOLVED_ISSUE = "ecm_chg_has_resolved_issue";
	public static final String INDEX_RESOLVED_ISSUE_ID = "ecm_chg_resolved_issue_id";
	public static final String INDEX_RESOLVED_ISSUE_NAME= "ecm_chg_resolved_issue_name";
	public static final String INDEX_RESOLVED_ISSUE_LABEL = "ecm_chg_resolved_issue_label";

	/**
	 * The applicability expression fields are uppercase, unlike the other predicates.
	 */
	public static final String INDEX_COMPILED_EXPRESSION = "APPLICABILITY_COMPILED_EXPRESSION";
	
	public static final String INDEX_MASTER_EXPRESSION = "APPLICABILITY_MASTER_EXPRESSION";
	public static final String INDEX_FLATTENED_TAXONOMIES = "flattenedtaxonomies";
	
	/**
	 * Coordinator names are indexed separately for Change Requests and Change Orders.
	 */
	public static final String INDEX_CR_COORDINATOR_NAME_PREDICATE = "ecm_cr_change_coordinator_name";
	public static final String INDEX_CR_COORDINATOR_FULL_NAME_PREDICATE = "ecm_cr_change_coordinator_full_name";
	
	public static final String INDEX_CO_COORDINATOR_NAME_PREDICATE = "ecm_co_change_coordinator_name";
	public static final String INDEX_CO_COORDINATOR_FULL_NAME_PREDICATE = "ecm_co_change_coordinator_full_name";
	//adding for CA
    public static final String INDEX_CA_GOVERNING_CO_ID_PREDICATE = "ecm_ca_governing_co_id";
    public static final String INDEX_CA_GOVERNING_CO_NAME_PREDICATE = "ecm_ca_governing_co_name";
    public static final String INDEX_CA_GOVERNING_CO_LABEL_PREDICATE = "ecm_ca_governing_co_label";
    public static final String INDEX_CA_GOVERNING_CR_ID_PREDICATE = "ecm_ca_is_implementing_cr_id";
    public static final String INDEX_CA_GOVERNING_CR_NAME_PREDICATE = "ecm_ca_is_implementing_cr_name";
    public static final String INDEX_CA_GOVERNING_CR_LABEL_PREDICATE = "ecm_ca_is_implementing_cr_label";

	//adding for Proposed Activity
	public static final String INDEX_PROPOSED_ACTIVITY_STATUS = "ecm_pa_proposed_activity_status";
	public static final String INDEX_PROPOSED_ACTIVITY_OPERATION = "ecm_pa_proposed_operation";
	public static final String INDEX_PROPOSED_REASON_FOR_CHANGE = "ecm_pa_reason_for_change";

	//adding for Realized Activity
	public static final String INDEX_REALIZED_ACTIVITY_STATUS = "ecm_ra_realized_activity_status";
	/**
	 * The realized activity operation is indexed under "operation_summary".
	 */
	public static final String INDEX_REALIZED_ACTIVITY_OPERATION = "ecm_ra_operation_summary";

	//adding for Issue
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_ELEMENTS_PHYSICALID_SELECTABLE = "internal_path_issue.affected item";
	/**
	 * These are affected-item axis index fields, with separate FAO variants.
	 */
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_XAxis_SELECTABLE 				= "ecm_iss_affected_xaxis";
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_YAxis_SELECTABLE 				= "ecm_iss_affected_yaxis";
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_ZAxis_SELECTABLE 				= "ecm_iss_affected_zaxis";
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_XAxis_FAO_SELECTABLE 			= "ecm_iss_affected_xaxisfao";
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_YAxis_FAO_SELECTABLE 			= "ecm_iss_affected_yaxisfao";
	public static final String INDEX_ISSUE_AFFECTED_ITEM_PATH_ZAxis_FAO_SELECTABLE 			= "ecm_iss_affected_zaxisfao";
	
	/**
	 * This resolution path index field shares the lowercase form of the affected-item field.
	 */
	public static final String INDEX_ISSUE_RESOLUTION_ITEM_PATH_ELEMENTS_PHYSICALID_SELECTABLE = "internal_path_issue.resolution item";
	/**
	 * These are resolved-by and context index predicates for Issues.
	 */
	public static final String INDEX_ISSUE_RESOLVED_BY_PHYSICALID_SELECTABLE = "ecm_iss_resolved_by_id";
	public static final String INDEX_ISSUE_CONTEXT_PHYSICALID_SELECTABLE = "ecm_iss_context_id";
	
	/**
	 * These are index keys for the icon and preview URLs.
	 */
	public static final String INDEX_TYPE_ICON_URL_PREDICATE = "type_icon_url";
	
	public static final String INDEX_PREVIEW_URL_PREDICATE = "preview_url";
	
	/**
	 * These are the facet, attribute and internal index keys.
	 */
	public static final String INDEX_DS6W_FACET = "ds6w_facet";
	
	public static final String INDEX_ATTRIBUTE = "attribute";
	
	public static final String INDEX_INTERNAL = "internal";
	
	/**************************************************CHANGE MANAGEMENT ICON CONSTANTS****************************************************/	
	/**
	 * The icon path selectable for Change Management type objects 
	 */
	public static final String ICON_NAME_PROPERTY = "property[IPML.IconName].value";
	
	/**
	 * A single dot is used to split an icon file name from its extension.
	 */
	public static final String ICON_FILE_EXTENSION_SEPARATOR = ".";
	
	public static final String ICON_DEFAULT_FILE_EXTENSION = ".png";
	
	/**
	 * Large icon names end in this suffix, which replaces ICON_DEFAULT_FILE_EXTENSION.
	 */
	public static final String ICON_LARGE_FILE_EXTENSION = "108x144.png";
	
	public static final String ICON_DEFAULT_SMALL_LOCATION_PATH = "/common/images/";
	
	/**
	 * Has the same value as ICON_DEFAULT_SMALL_LOCATION_PATH.
	 */
	public static final String ICON_DEFAULT_LARGE_LOCATION_PATH = "/common/images/";
	
	/**
	 * These are icon name keys for Change Orders.
	 */
	public static final String ICON_SMALL_CHANGE_ORDER = "iconSmallChangeOrder";
	
	public static final String ICON_LARGE_CHANGE_ORDER = "iconLargeChangeOrder";
	
	/**************************************************ENOVIA CHANGE APPLE TYPES****************************************************/	
	public static final String CHANGE_ACTION_TYPE = "type_ChangeAction";
	public static final String CHANGE_ORDER_TYPE = "type_ChangeOrder";
	public static final String CHANGE_REQUEST_TYPE = "type_ChangeRequest";
	public static final String CHANGE_TYPE = "type_Change";
	public static final String DECISION_TYPE = "type_Decision";
	public static final String ABSTRACT_CHANGE_ANALYSIS_TYPE = "type_AbstractChangeAnalysis";
	public static final String CHANGE_ANALYSIS_TYPE = "type_ChangeAnalysis";
	public static final String IMPACT_ANALYSIS_TYPE = "type_ImpactAnalysis";

	public static final String PROPOSED_ACTIVITY_TYPE = "type_ProposedActivity";
	public static final String FLOWDOWN_ACTIVITY_TYPE = "type_FlowdownActivity";
	public static final String REALIZED_ACTIVITY_TYPE = "type_RealizedActivity";
	public static final String ISSUE_TYPE="type_Issue";
	/**************************************************ENOVIA CHANGE APPLE POLICIES****************************************************/	
	public static final String ISSUE_POLICY="policy_Issue";
	public static final String ISSUE_TEMPLATE_POLICY="policy_IssueTemplate";
	public static final String POLICY_CHANGE_ANALYSIS = "policy_ChangeAnalysis";
	/**************************************************ENOVIA CHANGE RELATIONSHIPS****************************************************/	
	public static final String CHANGE_ACTION_RELATIONSHIP = "relationship_ChangeAction";
	/**
	 * These are symbolic relationship keys, separate from the literal relationship names inside
	 * the selectables.
	 */
	public static final String CHANGE_BREAKDOWN_RELATIONSHIP = "relationship_ChangeBreakdown";
	public static final String CHANGE_ORDER_RELATIONSHIP = "relationship_ChangeOrder";
	public static final String CHANGE_REQUEST_SPECIFICATION_RELATIONSHIP = "relationship_ChangeSpecification";
	public static final String CHANGE_REQUEST_DECOMPOSITION_RELATIONSHIP = "relationship_ChangeRequestDecomposition";
	public static final String CANDIDATE_AFFECTED_ITEM_RELATIONSHIP = "relationship_CandidateAffectedItem";
	public static final String IMPACT_ANALYSIS_RELATIONSHIP = "relationship_ImpactAnalysis";
	public static final String PREREQUISITE_RELATIONSHIP = "relationship_Prerequisite";
	public static final String TECHNICAL_ASSIGNEE_RELATIONSHIP = "relationship_TechnicalAssignee";
	public static final String CHANGE_COORDINATOR_RELATIONSHIP = "relationship_ChangeCoordinator";
	public static final String CHANGE_FOLLOWER_RELATIONSHIP = "relationship_ChangeFollower";
	public static final String CHANGE_CONTRIBUTOR_RELATIONSHIP = "relationship_ChangeContributor";
	public static final String CHANGE_ANALYSIS_RELATIONSHIP = "relationship_ChangeAnalysis";
	public static final String CHANGE_ANALYSIS_DISPATCH_RELATIONSHIP = "relationship_ChangeAnalysisDispatch";
	public static final String CHANGE_ANALYSIS_REFINE_RELATIONSHIP = "relationship_ChangeAnalysisRefine";
	public static final String MEETING_CONTEXT_RELATIONSHIP = "relationship_MeetingContext";
	public static final String AGENDA_ITEM_RELATIONSHIP = "relationship_AgendaItem";
	public static final String DECISION_RELATIONSHIP = "relationship_Decision";
	public static final String DECISION_APPLIES_TO_RELATIONSHIP = "relationship_DecisionAppliesTo";
	public static final String CHANGE_REVIEWER_RELATIONSHIP = "relationship_ChangeReviewer";
	public static final String PROPOSED_ACTIVITIES_RELATIONSHIP = "relationship_ProposedActivities";
	public static final String REALIZED_ACTIVITIES_RELATIONSHIP = "relationship_RealizedActivities";
	public static final String FLOWDOWN_ACTIVITIES_RELATIONSHIP = "relationship_FlowdownActivities";
	/**
	 * The key reads ResolvedTo although the constant is named RESOLVED_BY.
	 */
	public static final String RESOLVED_BY_RELATIONSHIP = "relationship_ResolvedTo";
	public static final String ASSIGNEDISSUE_RELATIONSHIP="relationship_AssignedIssue";
	public static final String REPORTED_AGAINST_RELATIONSHIP="relationship_ReportedAgainstChange";
	public static final String CHANGE_IMPLEMENTATION_RELATIONSHIP = "relationship_ChangeImplementation";
	public static final String ADDITIONALCONTEXT_RELATIONSHIP = "relationship_AdditionalContext";
	public static final String ISSUE_RELATIONSHIP = "relationship_Issue";
	/**
	 * The issue contributor relationship maps to the Follower key.
	 */
	public static final String CONTRIBUTOR_ISSUE_RELATIONSHIP = "relationship_Follower";
	public static final String RESPONSIBLE_ORGANIZATION_RELATIONSHIP = "relationship_ResponsibleOrganization";
	public static final String REPORTING_ORGANIZATION_RELATIONSHIP = "relationship_ReportingOrganization";
	public static final String DESIGN_RESPONSABILTIY_RELATIONSHIP = "relationship_DesignResponsibility";
	public static final String PUBLISHSUBSCRIBE_RELATIONSHIP = "relationship_PublishSubscribe";
	public static final String PUBLISH_RELATIONSHIP = "relationship_Publish";
	public static final String SUBSCRIBEDPERSON_RELATIONSHIP="relationship_SubscribedPerson";
	
	/**************************************************ENOVIA CHANGE ATTRIBUTES****************************************************/	
	public static final String COOWNER_ATTRIBUTE = "attribute_CoOwner";	
	/**
	 * These are symbolic attribute keys for the attributes selected above.
	 */
	public static final String ATTRIBUTE_CHANGE_ID = "attribute_ChangeId";
	public static final String ATTRIBUTE_TITLE = "attribute_Title";
	public static final String ATTRIBUTE_SYNOPSIS = "attribute_Synopsis";
	public static final String ATTRIBUTE_CHANGE_REQUEST_ANALYSIS_TYPE = "attribute_ChangeRequestAnalysisType";	
	public static final String ATTRIBUTE_CHANGE_ASSIGNMENT_PROFILE = "attribute_ChangeAssignmentProfile";
	public static final String ATTRIBUTE_CHANGE_START_DATE_ACTUAL = "attribute_ActualStartDate";
	public static final String ATTRIBUTE_CHANGE_START_DATE_ESTIMATED = "attribute_EstimatedStartDate";
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ACTUAL = "attribute_ActualCompletionDate";
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_ESTIMATED = "attribute_EstimatedCompletionDate";
	/**
	 * Has the same value as ATTRIBUTE_CHANGE_COMPLETION_DATE_ESTIMATED, so due and estimated
	 * completion refer to one attribute for Change Actions.
	 */
	public static final String ATTRIBUTE_CHANGE_COMPLETION_DATE_DUE = "attribute_EstimatedCompletionDate";
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ACTUAL = "attribute_AbstractChangeAnalysis.StartDateActual";
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_START_DATE_ESTIMATED = "attribute_AbstractChangeAnalysis.StartDateEstimated";
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ACTUAL = "attribute_AbstractChangeAnalysis.CompletionDateActual";
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_ESTIMATED = "attribute_AbstractChangeAnalysis.CompletionDateEstimated";
	public static final String ATTRIBUTE_ABSTRACT_CHANGE_ANALYSIS_COMPLETION_DATE_DUE = "attribute_AbstractChangeAnalysis.CompletionDateDue";

	/**
	 * Issue start dates share their values with the Change Action start date constants. Only the
	 * completion and due dates differ.
	 */
	public static final String ATTRIBUTE_ISSUE_START_DATE_ACTUAL = "attribute_ActualStartDate";
	public static final String ATTRIBUTE_ISSUE_START_DATE_ESTIMATED = "attribute_EstimatedStartDate";
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ACTUAL = "attribute_ActualEndDate";
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_ESTIMATED = "attribute_EstimatedEndDate";
	public static final String ATTRIBUTE_ISSUE_COMPLETION_DATE_DUE = "attribute_ResolutionDate";

	/**
	 * These are symbolic keys for the Investigation Request date attributes.
	 */
	public static final String ATTRIBUTE_ABSTRACT_IR_START_DATE_ACTUAL = "attribute_AbstractInvestigationRequest.StartDateActual";
	public static final String ATTRIBUTE_ABSTRACT_IR_START_DATE_ESTIMATED = "attribute_AbstractInvestigationRequest.StartDateEstimated";
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_ACTUAL = "attribute_AbstractInvestigationRequest.CompletionDateActual";
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_ESTIMATED = "attribute_AbstractInvestigationRequest.CompletionDateEstimated";
	public static final String ATTRIBUTE_ABSTRACT_IR_COMPLETION_DATE_DUE = "attribute_AbstractInvestigationRequest.CompletionDateDue";
	
	/**************************************************ENOVIA CHANGE INTERFACES****************************************************/		
	public static final String CHANGE_CONTROL_INTERFACE = "interface_ChangeControl";
	/**
	 * This is the symbolic key for the same interface selected by
	 * INTERFACE_CHANGE_COMPLETION_EXCEPTION_SELECTABLE.
	 */
	public static final String CA_COMPLETION_EXCEPTION_INTERFACE = "interface_CACompletionException";	
	public static final String INTERFACE_CHANGE_ON_HOLD = "interface_ChangeOnHold";
	
	/**************************************************ENOVIA CHANGE POLICIES****************************************************/		
	public static final String POLICY_CANCELLED = "policy_Cancelled";
	public static final String POLICY_CHANGE_ACTION = "policy_ChangeAction";
	public static final String POLICY_FAST_TRACK_CHANGE = "policy_FasttrackChange";
	public static final String POLICY_FORMAL_CHANGE = "policy_FormalChange";
	public static final String POLICY_REQUEST_FOR_CHANGE = "policy_RequestForChange";	
	public static final String PROPOSED_ACTIVITY_POLICY = "policy_ProposedActivity";
	public static final String REALIZERD_ACTIVITY_POLICY = "policy_RealizedActivity";

	/**************************************************ENOVIA CHANGE STATES****************************************************/
	public static final String STATE_PREPARE = "state_Prepare";
	public static final String STATE_IN_WORK = "state_InWork";
	public static final String STATE_IN_APPROVAL = "state_InApproval";
	public static final String STATE_APPROVED = "state_Approved";
	public static final String STATE_COMPLETE = "state_Complete";
	public static final String STATE_CANCELLED = "state_Cancelled";
	

	/**
	 * These property keys map user-facing state labels onto internal state names, for example
	 * "draft" to state_Create.
	 */
	public static final String STATE_DRAFT_PROPERTY = "state_Create";
	public static final String STATE_TODO_PROPERTY = "state_Assign";
	public static final String STATE_INWORK_PROPERTY = "state_Active";	
	public static final String STATE_INAPPROVAL_PROPERTY = "state_Review";

		
	/**************************************************ENOVIA PERSON/GROUP TYPES****************************************************/		
	public static final String TYPE_GROUP_PROXY = "type_GroupProxy";
	public static final String TYPE_PERSON = "type_Person";
	
	/**************************************************ENOVIA ROUTE/TASK TYPES****************************************************/		
	public static final String TYPE_ROUTE = "type_Route";
	public static final String TYPE_INBOX_TASK = "type_InboxTask";
	public static final String TYPE_ROUTE_TEMPLATE = "type_RouteTemplate";
	public static final String TYPE_TASK = "type_Task";
	public static final String TYPE_ORGANIZATION = "type_Organization";
	public static final String TYPE_PUBLISHSUBSCRIBE = "type_PublishSubscribe";
	public static final String TYPE_EVENT = "type_Event";
	public static final String TYPE_PROJECT_SPACE = "type_ProjectSpace";
	public static final String TYPE_SRC_COMPONENT_REQUEST = "type_SRCComponentRequest";
	
	/**
	 * Has the same value as STATE_INWORK_PROPERTY.
	 */
	public static final String STATE_ACTIVE = "state_Active";
	public static final String STATE_IN_PROCESS = "state_InProcess";
	
	/**
	 * These are symbolic relationship keys for the route and group links.
	 */
	public static final String REL_GROUP_MEMBER = "relationship_GroupMember";
	public static final String REL_OBJECT_ROUTE = "relationship_ObjectRoute";
	public static final String REL_ROUTE_TASK = "relationship_RouteTask";
	public static final String REL_PROJECT_TASK = "relationship_ProjectTask"; 
	public static final String REL_ROUTE_NODE = "relationship_RouteNode";
	public static final String RELATED_ITEM_RELATIONSHIP = "relationship_RelatedItem";
	public static final String REFERENCE_DOCUMENT_RELATIONSHIP = "relationship_ReferenceDocument";
	
	
	//Route Base Template attribute
	public static final String ATT_ROUTE_BASE_POLICY = "attribute_RouteBasePolicy";
	public static final String ATT_ROUTE_BASE_STATE = "attribute_RouteBaseState";
	public static final String ATT_ROUTE_BASE_PURPOSE = "attribute_RouteBasePurpose";
	public static final String ATT_DEMOTE_ON_REJECTION = "attribute_DemoteOnRejection";
	public static final String ATT_AUTO_STOP_ON_REJECTION = "attribute_AutoStopOnRejection";
	public static final String ATT_ROUTE_COMPLETION_ACTION = "attribute_RouteCompletionAction";
	public static final String ATT_TASK_EDIT_SETTING = "attribute_TaskEditSetting";

	/**
	 * Prefix keys. Note that ENO_CSV_TP maps to "CSV" rather than to its own name.
	 */
	public static final String ENO_ECM_TP = "ENO_ECM_TP";	
	public static final String ENOWCHA_TP = "ENOWCHA_TP";
	public static final String ENO_BPS_TP = "ENO_BPS_TP";
	public static final String ENO_CFF_TP = "ENO_CFF_TP";
	public static final String ENO_CGE_TP="ENO_CGE_TP";
	/**
	 * The constant ENO_CSV_TP, defining type prefix.
	 */
	public static final String ENO_CSV_TP="CSV";

	/**
	 * The constant defining configuration type prefix
	 */
	public static final String CFG ="CFG";
	
	/**
	 * KEY_TYPE and KEY_DATA_TYPE both hold "type", so they collide if they are used in the same
	 * map.
	 */
	public static final String KEY_TYPE = "type";
	
	public static final String KEY_DATA = "data";
	
	public static final String KEY_DATA_KIND = "kind";
	
	public static final String KEY_DATA_TYPE = "type";
	
	public static final String KEY_DATA_PID = "pid";
	
	public static final String KEY_DATA_ACTION = "action";
	
	public static final String KEY_DATA_ATTRIBUTES = "attributes";
	
	/**
	 * Attribute entries use attName and attValue at both the object and interface levels.
	 */
	public static final String KEY_DATA_ATTRIBUTES_ATTRIBUTE_NAME = "attName";
	
	public static final String KEY_DATA_ATTRIBUTES_ATTRIBUTE_VALUE = "attValue";
	
	public static final String KEY_DATA_INTERFACES = "interfaces";
	
	public static final String KEY_DATA_INTERFACES_NAME = "name";
	
	public static final String KEY_DATA_INTERFACES_ACTION = "action";

	public static final String KEY_DATA_INTERFACES_ATTRIBUTES = "attributes";
	
	public static final String KEY_DATA_INTERFACES_ATTRIBUTES_ATTRIBUTE_NAME = "attName";
	
	public static final String KEY_DATA_INTERFACES_ATTRIBUTES_ATTRIBUTE_VALUE = "attValue";

	/**
	 * These are fixed payload values; VALUE_KINDOF_OBJECT and VALUE_KINDOF_RELATIONSHIP fill
	 * KEY_DATA_KIND.
	 */
	public static final String VALUE_INTERNAL = "internal";

	public static final String VALUE_JSON = "json";
	
	public static final String VALUE_MODIFIED_OBJECTS = "modifiedObjects";
	
	public static final String VALUE_KINDOF_OBJECT = "bo";

	public static final String VALUE_KINDOF_RELATIONSHIP = "rel";
	
	/**
	 * Action values are case-sensitive: "Create", "Update" and "Delete".
	 */
	public static final String VALUE_ACTION_CREATE = "Create";
	
	public static final String VALUE_ACTION_UPDATE = "Update";
	
	public static final String VALUE_ACTION_DELETE = "Delete";
	
	public static final String VALUE_INTERFACE_NAME_CHANGE_CONTROL = "Change Control";
	
	public static final String VALUE_ATTRIBUTE_CHANGE_ID_NAME = "Change Id";
	
	public static final String KEY_CONTENT_CESTAMP = "cestamp";
	
	/**
	 * This delimiter separates fields in history and transaction strings.
	 */
	public static final String TILDE_DELIMITER = "~";
	
	/**
	 * The TRANS_ prefixes are matched as literal "key=" markers in transaction history text.
	 */
	public static final String TRANS_HISTORY_OBJECT_DELIMITER = "id=";

	public static final String TRANS_HISTORY_DELIMITER = "history=";
	
	public static final String TRANS_TYPE_DELIMITER = "type=";
	
	public static final String TRANS_TRIGGER_DELIMITER = "trigger=";
	
	/**
	 * The colon is part of the token, so a match requires "state:" exactly.
	 */
	public static final String HISTORY_STATE = "state:";
	
	public static final String HISTORY_COMMENT = "comment:";

	public static final String HISTORY_PERSON = "Person";

	public static final String HISTORY_GROUP = "Group";

	public static final String HISTORY_REASON_FOR_CANCEL = "Reason For Cancel";
	
	public static final String HISTORY_REASON_FOR_HOLD = "Reason For Hold";

	public static final String HISTORY_REASON_FOR_RESUME = "Reason For Resume";
	
	public static final String HISTORY_PROMOTE = "promote";
	
	public static final String HISTORY_DEMOTE = "demote";
	
	public static final String HISTORY_CHANGE_OWNER = "change owner";

	public static final String HISTORY_CONNECT_RESOLVEDBY = "NotifyResolvedByAdded";
	
	public static final String HISTORY_DISCONNECT_RESOLVEDBY = "NotifyResolvedByRemoved";

	public static final String HISTORY_CONNECT_AFFECTEDITEM = "NotifyAffectedItemAdded";

	public static final String HISTORY_DISCONNECT_AFFECTEDITEM = "NotifyAffectedItemRemoved";

	/**
	 * Coordinator notifications reuse the co-owner event names.
	 */
	public static final String HISTORY_CONNECT_CHANGECOORDINATOR = "NotifyAddedCoowner";

	public static final String HISTORY_DISCONNECT_CHANGECOORDINATOR = "NotifyRemovedCoowner";

	public static final String HISTORY_CONNECT_ASSIGNEE = "NotifyAddedAssignee";

	public static final String HISTORY_DISCONNECT_ASSIGNEE = "NotifyRemovedAssignee";
	
	public static final String HISTORY_CONNECT_ASSIGNEE_GROUP = "NotifyAddedGroupAssignee";
	
	public static final String HISTORY_DISCONNECT_ASSIGNEE_GROUP = "NotifyRemovedGroupAssignee";

	public static final String HISTORY_CONNECT_CHANGECONTRIBUTOR = "NotifyAddedContributor";

	public static final String HISTORY_DISCONNECT_CHANGECONTRIBUTOR = "NotifyRemovedContributor";

	public static final String HISTORY_CONNECT_CHANGEFOLLOWER = "NotifyAddedFollower";

	public static final String HISTORY_DISCONNECT_CHANGEFOLLOWER = "NotifyRemovedFollower";
	
	public static final String HISTORY_REOPEN_ISSUE = "NotifyReopen";
		
	public static final String HISTORY_CLOSE_ISSUE = "NotifyClose";
	
	public static final String HISTORY_HOLD = "NotifyOnHold";

	public static final String HISTORY_RESUME = "NotifyResumed";
	
	public static final String HISTORY_CANCEL = "NotifyCancelled";
	
	public static final String HISTORY_FROZEN_OR_CANCEL = "NotifyFrozenOrCancel";
	
	public static final String HISTORY_CHANGE_GOVERNED_INAPPROVAL_OR_BEYOND = "NotifyChangeGovernedInApprovalOrBeyond";

	public static final String HISTORY_ADD_INTERFACE = "add interface";
	
	/**
	 * Event type values must match the Event Type attribute stored on the Issue, read via
	 * ATTRIBUTE_EVENTTYPE_SELECTABLE.
	 */
	public static final String EVENT_TYPE_ISSUE_ADD_AFFECTED_ITEM = "Issue Add Affected Item";
	
	public static final String EVENT_TYPE_ISSUE_REMOVE_AFFECTED_ITEM = "Issue Remove Affected Item";
	
	public static final String EVENT_TYPE_ISSUE_ADD_RESOLVED_BY = "Issue Add Resolved By";
	
	public static final String EVENT_TYPE_ISSUE_REMOVE_RESOLVED_BY = "Issue Remove Resolved By";
	
	public static final String EVENT_TYPE_ISSUE_MATURITY_TRANSITION = "Issue Maturity Transition";
	
	/**************************************************ENOVIA ISSUE****************************************************/		
	public static final String INTERFACE_ISSUE_TEMPLATE_DETAILS="interface_IssueTemplateDetails";
	/**
	 * There are two forms here: a symbolic key (interface_...) and a literal selectable using the
	 * display name.
	 */
	public static final String INTERFACE_ISSUE_TEMPLATE_DETAILS_SELECTABLE = "interface[Issue Template Details]";
	public static final String INTERFACE_ISSUE_CANCELLED = "Issue Cancelled";
    /**
     * Composed from INTERFACE_ISSUE_CANCELLED, giving "interface[Issue Cancelled]".
     */
    public static final String INTERFACE_ISSUE_CANCELLED_SELECTABLE ="interface["+INTERFACE_ISSUE_CANCELLED+"]";
    public static final String INTERFACE_ISSUE_RESOLVED = "Issue Resolved";
    /**
     * Composed from INTERFACE_ISSUE_RESOLVED, giving "interface[Issue Resolved]".
     */
    public static final String INTERFACE_ISSUE_RESOLVED_SELECTABLE ="interface["+INTERFACE_ISSUE_RESOLVED+"]";
    

    /**************************************************ENOVIA INVESTIGATION REQUEST****************************************************/

    // Investigation Request related constants.
    public static final String ABSTRACT_INVESTIGATION_REQUEST_TYPE = "Abstract Investigation Request";
    /**
     * These are literal type names, not symbolic interface_ or type_ keys like the constants
     * above.
     */
    public static final String INVESTIGATION_REQUEST_TYPE = "Investigation Request";
    /**
     * Scope Analysis is both a type and a relationship name.
     */
    public static final String SCOPE_ANALYSIS_TYPE = "Scope Analysis";
    public static final String DISPOSITION_TYPE = "Disposition";

    /**
     * This is the literal attribute name used by INVESTIGATION_IS_SIMPLE_SELECTABLE.
     */
    public static final String INVESTIGATION_IS_SIMPLE_ATTRIBUTE = "isSimple";

    // Inv. Req. related relationship types.
    public static final String INVESTIGATION_ISSUE_RELATIONSHIP_TYPE = "Resolved To";
    public static final String INVESTIGATION_SCOPE_ANALYSIS_RELATIONSHIP_TYPE = "Scope Analysis";
    public static final String INVESTIGATION_SECONDARY_SCOPE_ANALYSIS_RELATIONSHIP_TYPE = "Secondary Scope Analysis Of";

    /**
     * These are the disposition relationship names.
     */
    public static final String INVESTIGATION_DISPOSITION_RELATIONSHIP_TYPE = "Disposition";
    public static final String INVESTIGATION_REFINED_DISPOSITION_RELATIONSHIP_TYPE = "Refined Disposition";
    public static final String INVESTIGATION_SUPERSEDED_DISPOSITION_RELATIONSHIP_TYPE = "Superseded Disposition";
    
    // Attribute for Scope Analysis and DISPOSITION_RELATIONSHIP_TYPE relationship to store FamilyId of IR on which we are doing SCOPE anf FIX.
    public static final String ATTRIBUTE_RELATED_FAMILYID = "Related FamilyId";
    /**
     * Built from ATTRIBUTE_RELATED_FAMILYID, so the selectable is "attribute[Related FamilyId]"
     * and the two constants cannot drift apart.
     */
    public static final String ATTRIBUTE_RELATED_FAMILYID_SELECTABLE = "attribute[" + ATTRIBUTE_RELATED_FAMILYID + "]";
    
    // Attribute for Secondary ScopeAnalysis with SCOPE relationship to navigate to reference for which secondary scope analysis was created.
    public static final String ATTRIBUTE_SECONDARY_SCOPE_ANALYSIS_IMPACTED_BY_REFERENCE = INVESTIGATION_SECONDARY_SCOPE_ANALYSIS_RELATIONSHIP_TYPE +  ".Impacted By Reference";
    /**
     * Nested composition: the attribute name is the secondary scope analysis relationship name
     * plus ".Impacted By Reference". The selectable therefore follows any rename of
     * INVESTIGATION_SECONDARY_SCOPE_ANALYSIS_RELATIONSHIP_TYPE.
     */
    public static final String ATTRIBUTE_SECONDARY_SCOPE_ANALYSIS_IMPACTED_BY_REFERENCE_SELECTABLE = "attribute[" + ATTRIBUTE_SECONDARY_SCOPE_ANALYSIS_IMPACTED_BY_REFERENCE + "]";

    // Inv. Req.

    // 'Reported Against'
    public static final String INVESTIGATION_REPORTED_AGAINST_PATH_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + ".Reported Against";
    /**
     * The path selectable wraps the dotted path type: "paths[Abstract Investigation
     * Request.Reported Against].path.id".
     */
    public static final String INVESTIGATION_REPORTED_AGAINST_PATH_ID_SELECTABLE = "paths[" + INVESTIGATION_REPORTED_AGAINST_PATH_TYPE + "].path.id";

    /**
     * The link type differs from the path type only by a space in place of the dot after the base
     * type name. Paths use "Type.Name" and links use "Type Name", matching the Issue path and link
     * selectables above.
     */
    public static final String INVESTIGATION_REPORTED_AGAINST_LINK_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + " Reported Against";
    public static final String INVESTIGATION_REPORTED_AGAINST_LINK_ID_SELECTABLE = "links[" + INVESTIGATION_REPORTED_AGAINST_LINK_TYPE + "].link.id";

    
    // 'Introduced In'
    public static final String INVESTIGATION_INTRODUCED_IN_PATH_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + ".Introduced In";
    /**
     * Same pattern as Reported Against: dotted form for paths, space-separated form for links.
     */
    public static final String INVESTIGATION_INTRODUCED_IN_PATH_ID_SELECTABLE = "paths[" + INVESTIGATION_INTRODUCED_IN_PATH_TYPE + "].path.id";

    public static final String INVESTIGATION_INTRODUCED_IN_LINK_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + " Introduced In";
    public static final String INVESTIGATION_INTRODUCED_IN_LINK_ID_SELECTABLE = "links[" + INVESTIGATION_INTRODUCED_IN_LINK_TYPE + "].link.id";

    // 'Found Fixed In'
    public static final String INVESTIGATION_FOUND_FIXED_IN_PATH_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + ".Found Fixed In";
    /**
     * Same pattern as Reported Against: dotted form for paths, space-separated form for links.
     */
    public static final String INVESTIGATION_FOUND_FIXED_IN_PATH_ID_SELECTABLE = "paths[" + INVESTIGATION_FOUND_FIXED_IN_PATH_TYPE + "].path.id";

    public static final String INVESTIGATION_FOUND_FIXED_IN_LINK_TYPE = ABSTRACT_INVESTIGATION_REQUEST_TYPE + " Found Fixed In";
    public static final String INVESTIGATION_FOUND_FIXED_IN_LINK_ID_SELECTABLE = "links[" + INVESTIGATION_FOUND_FIXED_IN_LINK_TYPE + "].link.id";
    
    
    // Investigation Impacted By relations
    public static final String INVESTIGATION_IMPACTED_BY_PATH_TYPE = "Impacted By IR";
    /**
     * Unlike the other investigation paths, this path type has no base type prefix, and its link
     * type carries a "CSL " prefix instead of a space-joined base name.
     */
    public static final String INVESTIGATION_IMPACTED_BY_PATH_ID_SELECTABLE = "paths[" + INVESTIGATION_IMPACTED_BY_PATH_TYPE + "].path.id";

    public static final String INVESTIGATION_IMPACTED_BY_LINK_TYPE = "CSL Impacted By IR";
    public static final String INVESTIGATION_IMPACTED_BY_LINK_ID_SELECTABLE = "links[" + INVESTIGATION_IMPACTED_BY_LINK_TYPE + "].link.id";
    
    // Disposition.
    public static final String INVESTIGATION_RESOLVED_BY_PATH_TYPE = DISPOSITION_TYPE + ".Resolved By";
    /**
     * Disposition paths use DISPOSITION_TYPE as the prefix: "Disposition.Resolved By" for paths
     * and "Disposition Resolved By" for links.
     */
    public static final String INVESTIGATION_RESOLVED_BY_PATH_ID_SELECTABLE = "paths[" + INVESTIGATION_RESOLVED_BY_PATH_TYPE + "].path.id";
    
    public static final String INVESTIGATION_RESOLVED_BY_LINK_TYPE = DISPOSITION_TYPE + " Resolved By";
    public static final String INVESTIGATION_RESOLVED_BY_LINK_ID_SELECTABLE = "links[" + INVESTIGATION_RESOLVED_BY_LINK_TYPE + "].link.id";
    

    /**
     * This is built with the char literal ']' instead of a string. Concatenating a char onto a
     * String appends the character itself, so the value is "attribute[isSimple]", the same shape
     * as the other attribute selectables.
     */
    public static final String INVESTIGATION_IS_SIMPLE_SELECTABLE = "attribute[" + INVESTIGATION_IS_SIMPLE_ATTRIBUTE + ']';

    // Investigation Request Comment constants.
    public static final String ACCESS_INHERITANCE_COMMENT_FOR_SA_FROM_IR = "inherits IR access";
    /**
     * Carries the same text as the scope analysis comment. Code that tells these relationships
     * apart by comment alone cannot distinguish the two sources.
     */
    public static final String ACCESS_INHERITANCE_COMMENT_FOR_DSP_FROM_IR = "inherits IR access";

    // Investigation Request Indexing
    public static final String INDEX_IR_SEVERITY_PREDICATE = "ecm_ir_severity";
    /**
     * The Investigation Request coordinator is indexed under its own predicate.
     */
    public static final String INDEX_IR_COORDINATOR_NAME_PREDICATE = "ecm_ir_change_coordinator_name";

    // Investigation Request State
    public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_INTERFACE  = "Abstract Investigation Request Business State";
	/**
	 * The trailing ".name" makes this select the interface name rather than a presence flag,
	 * unlike the plain "interface[...]" selectables earlier in the file.
	 */
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_INTERFACE_NAME_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_INTERFACE + "].name";

	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_OPEN_INTERFACE  = "Abstract Investigation Request Business State Open";
	/**
	 * These are the top-level business state interfaces for Investigation Requests.
	 */
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_IN_WORK_INTERFACE  = "Abstract Investigation Request Business State In Work";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_CLOSE_INTERFACE  = "Abstract Investigation Request Business State Close";
	
	
	// Substates for Open state
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_DEFINE_INTERFACE  = "Investigation Request Business State Define";
	/**
	 * Every sub-state selectable below follows "interface[<interface name>].name".
	 */
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_DEFINE_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_DEFINE_INTERFACE + "].name";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE  = "Investigation Request Business State Need Clarification";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE + "].name";
	
	// Substates for In Work state
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_EVALUATE_INTERFACE  = "Investigation Request Business State Evaluate";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_EVALUATE_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_EVALUATE_INTERFACE + "].name";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_ASSESS_INTERFACE  = "Investigation Request Business State Assess";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_ASSESS_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_ASSESS_INTERFACE + "].name";
	
	// Substates for CLOSE state
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE  = "Investigation Request Business State Provisional Close";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE + "].name";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE  = "Investigation Request Business State Permanent Close";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE + "].name";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_CANCELLED_INTERFACE  = "Investigation Request Business State Cancelled";
	public static final String INVESTIGATION_REQUEST_BUSINESS_STATE_CANCELLED_INTERFACE_SELECTABLE  = "interface[" + INVESTIGATION_REQUEST_BUSINESS_STATE_CANCELLED_INTERFACE + "].name";

	// Attributes on Business State for specifying Transition Comment
	public static final String ATTRIBUTE_INVESTIGATION_REQUEST_TRANSITION_COMMENT = "Abstract Investigation Request Business State.Transition Comment";
	/**
	 * Composed as "attribute[" + name + "]", so the dotted interface.attribute name sits inside
	 * the brackets.
	 */
	public static final String ATTRIBUTE_INVESTIGATION_REQUEST_TRANSITION_COMMENT_SELECTABLE = "attribute["+ATTRIBUTE_INVESTIGATION_REQUEST_TRANSITION_COMMENT+"]";

	// Scope Analysis State
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_INTERFACE  = "Abstract Investigation Request Business State";
	/**
	 * Every scope analysis business state string equals its investigation request counterpart, so
	 * both object kinds are read through the same interfaces.
	 */
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_INTERFACE_NAME_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_INTERFACE + "].name";

	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_OPEN_INTERFACE  = "Abstract Investigation Request Business State Open";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_IN_WORK_INTERFACE  = "Abstract Investigation Request Business State In Work";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_CLOSE_INTERFACE  = "Abstract Investigation Request Business State Close";
	
	
	// Substates for Open state
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_DEFINE_INTERFACE  = "Investigation Request Business State Define";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_DEFINE_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_DEFINE_INTERFACE + "].name";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE  = "Investigation Request Business State Need Clarification";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_NEED_CLARIFICATION_INTERFACE + "].name";
	
	// Substates for In Work state
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_EVALUATE_INTERFACE  = "Investigation Request Business State Evaluate";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_EVALUATE_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_EVALUATE_INTERFACE + "].name";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_ASSESS_INTERFACE  = "Investigation Request Business State Assess";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_ASSESS_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_ASSESS_INTERFACE + "].name";
	
	// Substates for CLOSE state
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE  = "Investigation Request Business State Provisional Close";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_PROVISIONAL_CLOSE_INTERFACE + "].name";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE  = "Investigation Request Business State Permanent Close";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_PERMANENT_CLOSE_INTERFACE + "].name";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_CANCELLED_INTERFACE  = "Investigation Request Business State Cancelled";
	public static final String SCOPE_ANALYSIS_BUSINESS_STATE_CANCELLED_INTERFACE_SELECTABLE  = "interface[" + SCOPE_ANALYSIS_BUSINESS_STATE_CANCELLED_INTERFACE + "].name";

	// Attributes on Business State for specifying Transition Comment
	public static final String ATTRIBUTE_SCOPE_ANALYSIS_TRANSITION_COMMENT = "Abstract Investigation Request Business State.Transition Comment";
	/**
	 * Resolves to the same attribute as
	 * ATTRIBUTE_INVESTIGATION_REQUEST_TRANSITION_COMMENT_SELECTABLE.
	 */
	public static final String ATTRIBUTE_SCOPE_ANALYSIS_TRANSITION_COMMENT_SELECTABLE = "attribute["+ATTRIBUTE_SCOPE_ANALYSIS_TRANSITION_COMMENT+"]";

	// Fix types constants
	public static final String DISPOSITION_FIX_INTERFACE  = "OOTB Fix Disposition";
	/**
	 * Each disposition interface comes with a ".name" selectable built from it.
	 */
	public static final String DISPOSITION_FIX_INTERFACE_SELECTABLE  = "interface[" + DISPOSITION_FIX_INTERFACE + "].name";

	public static final String DISPOSITION_NO_FIX_INTERFACE  = "OOTB NoFix Disposition";
	public static final String DISPOSITION_NO_FIX_INTERFACE_SELECTABLE  = "interface[" + DISPOSITION_NO_FIX_INTERFACE + "].name";

	public static final String DISPOSITION_DOCUMENT_INTERFACE  = "OOTB Document Disposition";
	public static final String DISPOSITION_DOCUMENT_INTERFACE_SELECTABLE  = "interface[" + DISPOSITION_DOCUMENT_INTERFACE + "].name";

	public static final String DISPOSITION_NOT_IMPACTED_INTERFACE  = "OOTB NotImpacted Disposition";
	public static final String DISPOSITION_NOT_IMPACTED_INTERFACE_SELECTABLE  = "interface[" + DISPOSITION_NOT_IMPACTED_INTERFACE + "].name";

	public static final String DISPOSITION_NONE_INTERFACE  = "OOTB None Disposition";
	public static final String DISPOSITION_NONE_INTERFACE_SELECTABLE  = "interface[" + DISPOSITION_NONE_INTERFACE + "].name";

	/**
	 * Evaluated on the object itself, the chain tests the disposition interfaces in a fixed order:
	 * fix, then document, then no fix, then not impacted, else NONE. When several interfaces are
	 * present the first match wins, so an object carrying both the fix and the document interface
	 * yields FIX. Reordering the clauses changes the result for such objects.
	 */
	public static final String DISPOSITION_KIND_EVALUATE_ENUM_SELECTABLE  = "evaluate[if (interface[" + DISPOSITION_FIX_INTERFACE + "]==TRUE) then FIX else if " +
										"(interface[" + DISPOSITION_DOCUMENT_INTERFACE + "]==TRUE) then DOC else if (interface[" + DISPOSITION_NO_FIX_INTERFACE +
										"]==TRUE) then NOFIX else if (interface[" + DISPOSITION_NOT_IMPACTED_INTERFACE + "]==TRUE) then NOTIMPACTED else NONE]";

    /**
     * This is an upper bound on result counts, applied by its callers.
     */
    public static final int TOP_MAX = 1000;
	
}
