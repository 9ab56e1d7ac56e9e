/*
 * Stand-in for the platform sourcing services' constants: the schema names of the sourcing application (types,
 * policies, states, relationships, attributes, interfaces) and the keys of its service payloads.
 */
package com.lanvebex.dssourcing.services.util;

import java.util.List;

public interface ENOComponentSourcingConstants {

    // Types
    String TYPE_SRCQUALIFICATION = "SRC_Qualification";
    String TYPE_SRCGENERALQUALIFICATION = "SRC_GeneralQualification";
    String TYPE_SRCEQUIVALENTQUALIFICATION = "SRC_EquivalentQualification";
    String TYPE_SRCMANUFACTURINGEQUIVALENTQUALIFICATION = "SRC_ManufacturingEquivalentQualification";
    String TYPE_SRCUSAGEQUALIFICATION = "SRC_UsageQualification";
    String TYPE_SRCREQUEST = "SRC_Request";
    String TYPE_COMPONENT_REQUEST = "SRC_ComponentRequest";
    String TYPE_REQUEST_TEMPLATE = "SRC_RequestTemplate";
    String TYPE_SRCCOMPONENTREQUESTTEMPLATE = "SRC_ComponentRequestTemplate";
    String TYPE_SRC_REQUEST_SOURCE = "SRC_RequestSource";
    String TYPE_SRC_VENDOR_ITEM = "SRC_VendorItem";
    String TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM = "SRC_EngineeringItemProxyItem";
    String TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM = "SRC_ManufacturerEquivalentItemProxyItem";
    String TYPE_SRC_MANUFACTURING_ITEM_PROXY_ITEM = "SRC_ManufacturingItemProxyItem";
    String TYPE_CLASSIFICATION = "Classification";
    String TYPE_CLASSIFICATION_PROXY = "SRC_ClassificationProxyItem";
    String TYPE_DOCUMENT = "Document";
    String TYPE_DOCUMENT_PROXY = "SRC_DocumentProxyItem";
    String TYPE_MODEL_PROXY = "SRC_ModelProxyItem";
    String TYPE_PLANT_PROXY = "SRC_PlantProxyItem";
    String TYPE_PROJECT_PROXY = "SRC_ProjectProxyItem";
    String TYPE_ORGANIZATION = "Organization";
    String TYPE_ROUTE_TEMPLATE = "Route Template";
    String TYPE_VPMREFERENCE = "VPMReference";
    String TYPE_VV_TEST_SPECIFICATION = "VV_TestSpecification";

    // Policies and states
    String POLICY_SRCQUALIFICATION = "SRC_Qualification";
    String POLICY_REQUEST_TEMPLATE = "SRC_RequestTemplate";
    String POLICY_SRC_REQUEST = "SRC_Request";
    String POLICY_SRC_REQUEST_NEEDS_CLARIFICATION = "SRC_RequestNeedsClarification";
    String POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST = "SRC_NewOrModificationRequestComponentRequest";
    String POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST = "SRC_SourceChangeNotificationComponentRequest";
    String POLICY_VERSION = "Version";
    String STATE_RELEASED = "Released";
    String STATE_OBSOLETE = "Obsolete";
    String STATE_FROZEN = "Frozen";
    String STATE_SRC_QUALIFICATION_IN_DRAFT = "In Draft";
    String STATE_SRC_QUALIFICATION_IN_WORK = "In Work";
    String STATE_SRC_QUALIFICATION_REVIEW = "Review";
    String STATE_SRC_QUALIFICATION_RELEASED = "Released";
    String STATE_SRC_QUALIFICATION_OBSOLETE = "Obsolete";
    String STATE_SRC_REQUESTTEMPLATE_RELEASED = "Released";
    String STATE_SRC_REQUEST_TEMPLATE_RELEASED = "Released";
    String STATE_SRC_REQUEST_TEMPLATE_OBSOLETE = "Obsolete";
    /** The states of a component request's workflow. */
    List<String> CR_WORKFLOW_STATES = List.of("In Work", "Review", "Approved");

    // Relationships
    String RELATIONSHIP_SRCQUALIFICATIONTARGET = "SRC_QualificationTarget";
    String RELATIONSHIP_SRCQUALIFICATIONCONTEXT = "SRC_QualificationContext";
    String RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT = "SRC_UsageQualificationContext";
    String RELATIONSHIP_SRCQUALIFICATIONPREREQ = "SRC_QualificationPrerequisite";
    String RELATIONSHIP_SRCQUALIFICATIONPROOF = "SRC_QualificationProof";
    String RELATIONSHIP_SRCCONTEXTRESTRICTION = "SRC_ContextRestriction";
    String SYMBOLIC_RELATIONSHIP_SRCREQUESTTEMPLATE = "relationship_SRC_RequestTemplate";
    String REL_SRC_REQUEST_TEMPLATE = "SRC_RequestTemplate";
    String REL_SRC_REQUEST_ASSIGNEE = "SRC_RequestAssignee";
    String REL_SRC_WORKFLOW_TEMPLATE = "SRC_WorkflowTemplate";
    String REL_SRCCOMPONENTCLASSIFICATION = "SRC_ComponentClassification";
    String REL_SRC_INPUT_ITEMS = "SRC_InputItems";
    String REL_SRC_IN_PROCESS_ITEMS = "SRC_InProcessItems";
    String REL_SRC_ANSWER_ITEMS = "SRC_AnswerItems";
    String REL_SRC_CR_INPUT_ITEMS = "SRC_CRInputItems";
    String REL_SRC_CR_INPROCESSITEMS = "SRC_CRInProcessItems";
    String REL_SRC_CR_ANSWER_ITEMS = "SRC_CRAnswerItems";
    String REL_INPROCESS_ITEMS = "SRC_InProcessItems";
    String REL_ANSWER_ITEMS = "SRC_AnswerItems";
    String REL_SRC_PLANT_CONTEXT = "SRC_PlantContext";
    String REL_SRC_PRODUCT_CONTEXT = "SRC_ProductContext";
    String REL_SRC_PROJECT_CONTEXT = "SRC_ProjectContext";
    String REL_REFERENCE_DOCUMENT = "Reference Document";
    String REL_SPECIFICATION_DOCUMENT = "Part Specification";

    // Attributes and interfaces
    String ATTRIBUTE_QUALIFICATION_TITLE = "Title";
    String ATTRIBUTE_QUALIFICATION_APPROVED = "SRC_Qualification.Approved";
    String ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYSTARTDATE = "SRC_Qualification.EffectivityStartDate";
    String ATTRIBUTE_QUALIFICATION_SRCEFFECTIVITYENDDATE = "SRC_Qualification.EffectivityEndDate";
    String ATTRIBUTE_GQ_LAST_TIME_BUY = "SRC_GeneralQualification.LastTimeBuy";
    String ATTRIBUTE_SRC_PREFERRED = "SRC_Preferred";
    String ATTRIBUTE_SRC_SOURCE = "SRC_Source";
    String ATTRIBUTE_SRC_REQUEST_CATEGORY = "SRC_RequestCategory";
    String ATTRIBUTE_SRC_REQUEST_STATUS = "SRC_RequestStatus";
    String INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION = "SRC_ManufacturerEquivalentItemExtension";
    String EXPRESSION_ENABLEQUALIFICATIONREVISIONINDRAFTSTATE = "enableQualificationRevisionInDraftState";
    String Proxy_Id = "SRC_ProxyItem.ProxyId";
    String key_attribute_str = "attribute[";

    // Selects
    String SELECT_CURRENT = "current";
    String SELECT_REVISION = "revision";
    String SELECT_SECURITYCONTEXT = "SecurityContext";

    // Payload keys
    String KEY_CONTEXT_ID = "contextId";
    String KEY_CONTEXT_RESTRICTIONS = "contextRestrictions";
    String KEY_CONTEXT_RESTRICTIONSIDS = "contextRestrictionsIds";
    String KEY_TARGET_ID = "targetId";
    String KEY_PRE_REQ_ID = "preReqId";
    String KEY_TO_PHYSICALID = "to.physicalid";
    String KEY_FROM = "from";
    String KEY_TYPE = "type";
    String KEY_NAME = "name";
    String KEY_TITLE = "title";
    String KEY_INTERFACE = "interface";
    String KEY_EFFECTIVITYSTARTDATE = "effectivityStartDate";
    String KEY_EFFECTIVITYENDDATE = "effectivityEndDate";
    String KEY_REQUEST_CATEGORY = "requestCategory";
    String KEY_REQUEST_TEMPLATE_ID = "requestTemplateId";
    String KEY_REVISED_QUALIFICATION_ID = "revisedQualificationId";
    String KEY_REVISION_ACCESS = "revisionAccess";
    String Target_ID = "targetId";
    String OBJECTTOCONNECT = "objectToConnect";

    /** The request templates' implementation where no other is set (the name after ENOXSourcing of its class). */
    String BASE_REQUESTTEMPLATE_IMPLEMENTATION = "SRCRequestTemplate";

    // The requests: their types, lifecycle, statuses and sources
    String TYPE_ROUTE = "Route";
    String TYPE_PERSON = "Person";
    String SYMBOLIC_TYPE_GROUP = "type_Group";
    String SYMBOLIC_TYPE_GROUP_PROXY = "type_GroupProxy";
    String POLICY_SRC_REQUEST_SOURCE = "SRC_RequestSource";
    String POLICY_STATE_REQUEST_NEEDS_CLARIFICATION = "Needs Clarification";
    String STATE_SRC_PARTREQUEST_PRELIMINARY = "Preliminary";
    String STATE_SRC_PARTREQUEST_EVALUATION_REVIEW = "Evaluation Review";
    String STATE_SRC_PARTREQUEST_IMPLEMENTATION = "Implementation";
    String STATE_SRC_PARTREQUEST_IMPLEMENTATION_REVIEW = "Implementation Review";
    String COMPONENET_REQUEST_STATUS_APPROVED = "Approved";
    String COMPONENET_REQUEST_STATUS_REJECTED = "Rejected";
    String COMPONENET_REQUEST_STATUS_CANCELLED = "Cancelled";
    String COMPONENET_REQUEST_STATUS_PENDING_CLARIFICATION = "Pending Clarification";
    String REL_OBJECT_ROUTE = "Object Route";
    String REL_SRC_REQUEST_SOURCE = "SRC_RequestSource";
    String REL_SRC_SOURCE_DOCUMENT = "SRC_SourceDocument";
    String SYMBOLIC_REL_SRC_SOURCE_DOCUMENT = "relationship_SRC_SourceDocument";
    String ATTRIBUTE_REQUEST_COMPLETION_STATUS = "SRC_RequestCompletionStatus";
    String ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE = "SRC_RequestCompletionPreviousState";
    String ATTRIBUTE_SUBMITTED_DATE = "SRC_SubmittedDate";
    String ATTRIBUTE_COMPLETED_BY = "SRC_CompletedBy";
    String ATTRIBUTE_SRC_HASANSWERITEMS = "SRC_HasAnswerItems";
    String ATTRIBUTE_SRC_SUPPORTEDINPROCESSITEMS = "SRC_SupportedInProcessItems";
    /** The ranges of the request templates' answer and in-process item attributes, comma separated. */
    String HAS_ANSWER_ITEMS_ALL_VALUES = "Engineering Item,Manufacturer Equivalent Item";
    String SUPPORTED_IN_PROCESS_ITEMS_ALL_VALUES = "Engineering Item,Manufacturer Equivalent Item,Manufacturing Item";
    /** The attribute type of the dates. */
    String DATE = "timestamp";
    String SELECT_STATE = "state";
    String KEY_DOCUMENT_ID = "documentId";
    /** The actions on a request's route when its state goes back. */
    String ACTION_STOP = "stop";
    String ACTION_RESTART = "restart";
    /** The requests' implementation where no other is set (the name after ENOXSourcing of its class). */
    String BASE_REQUEST_IMPLEMENTATION = "SRCRequest";

    /** The interface the request categories derive from, and the request type they apply to. */
    String INTERFACE_REQUEST_CATEGORY = "SRC_RequestCategory";
    String TYPE_SRC_REQUEST = TYPE_SRCREQUEST;
}
