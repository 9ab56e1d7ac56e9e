/* Stand-in for the PLM platform's DomainConstants: administrative names and selectables used by the application layer. */
package com.calnera.apps.domain;

public interface DomainConstants {

    String TYPE_PERSON = "Person";
    String TYPE_PROJECT_SPACE = "Project Space";
    String POLICY_ISSUES = "Issue";
    String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";
    String RELATIONSHIP_MEMBER = "Member";
    String ATTRIBUTE_FIRST_NAME = "First Name";
    String ATTRIBUTE_LAST_NAME = "Last Name";

    String SELECT_ID = "id";
    String SELECT_TYPE = "type";
    String SELECT_NAME = "name";
    String SELECT_REVISION = "revision";
    String SELECT_OWNER = "owner";
    String SELECT_DESCRIPTION = "description";
    String SELECT_ATTRIBUTE_FIRSTNAME = "attribute[First Name]";
    String SELECT_ATTRIBUTE_LASTNAME = "attribute[Last Name]";
    String SELECT_CURRENT = "current";
    String SELECT_POLICY = "policy";
    String TYPE_GROUP = "Group";
    String RELATIONSHIP_GROUPMEMBER = "Group Member";
    String POLICY_GROUP_PROXY = "Group Proxy";
    String ATTRIBUTE_TITLE = "Title";
    String ATTRIBUTE_GROUPURI = "Group URI";
    String QUERY_WILDCARD = "*";
    String TYPE_ROUTE = "Route";
    String TYPE_INBOX_TASK = "Inbox Task";
    String RELATIONSHIP_OBJECT_ROUTE = "Object Route";
    String RELATIONSHIP_ROUTE_TASK = "Route Task";
    String RELATIONSHIP_ROUTE_NODE = "Route Node";
    String RELATIONSHIP_PROJECT_TASK = "Project Task";
    String ATTRIBUTE_ROUTE_INSTRUCTIONS = "Route Instructions";
    String ATTRIBUTE_SCHEDULED_COMPLETION_DATE = "Scheduled Completion Date";
    String ATTRIBUTE_ROUTE_ACTION = "Route Action";
    String ATTRIBUTE_ROUTE_SEQUENCE = "Route Sequence";
    String ATTRIBUTE_REVIEW_TASK = "Review Task";
    String ATTRIBUTE_ALLOW_DELEGATION = "Allow Delegation";
    String ATTRIBUTE_TASK_REQUIREMENT = "Task Requirement";
    String ATTRIBUTE_ROUTE_NODE_ID = "Route Node ID";
    String ATTRIBUTE_ROUTE_BASE_STATE = "Route Base State";
    String ATTRIBUTE_APPROVAL_STATUS = "Approval Status";
    String ATTRIBUTE_CURRENT_ROUTE_NODE = "Current Route Node";
    String ATTRIBUTE_DERIVATION_LEVEL = "Derivation Level";
    String ATTRIBUTE_NODE_INDEX = "Node Index";
    String ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "Child Node Available Index";
    String ATTRIBUTE_ROUTE_BASE_POLICY = "Route Base Policy";
    String ATTRIBUTE_ROUTE_STATUS = "Route Status";
    String POLICY_ROUTE = "Route";
    String SELECT_ORGANIZATION = "organization";
    String SELECT_MODIFIED = "modified";
    String SELECT_ORIGINATED = "originated";

    String TYPE_COMPANY = "Company";
    String POLICY_ORGANIZATION = "Organization";
    String POLICY_PERSON = "Person";
    String RELATIONSHIP_EMPLOYEE = "Employee";
    String SELECT_LOCKED = "locked";
    String SELECT_LOCKER = "locker";
    String RELATIONSHIP_SUBTASK = "Subtask";
}
