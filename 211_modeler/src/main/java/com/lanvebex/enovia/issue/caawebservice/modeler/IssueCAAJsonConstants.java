package com.lanvebex.enovia.issue.caawebservice.modeler;

/**
 * Attribute and operation keys used in the Issue JSON payloads. Several keys contain spaces and
 * must be matched exactly as written.
 */
public class IssueCAAJsonConstants {

    /**
     * Basic Json attrbute : policy (string)
     */
    static public final String JSON_POLICY                           = "policy";

    /**
     * extended Json attrbute : description (string)
     */
    static public final String JSON_DESCRIPTION                      = "description";

    /**
     * extended Json attrbute : title (string)
     */
    static public final String JSON_TITLE                            = "title";

    /**
     * extended Json attrbute : name (string)
     */
    static public final String JSON_NAME                             = "name";

    /**
     * extended Json attrbute : priority (string)
     */
    static public final String JSON_PRIORITY                         = "priority";

    /**
     * extended Json attrbute : Estimated Start Date (string)
     */
    static public final String JSON_ESTIMATED_START_DATE             = "Estimated Start Date";

    /**
     * extended Json attrbute : Estimated End Date (string)
     */
    static public final String JSON_ESTIMATED_END_DATE               = "Estimated End Date";

    /**
     * Basic Json attrbute : id (string)
     */
    static public final String JSON_ID                               = "id";

    /**
     * Basic Json attrbute : cestamp (string)
     */
    static public final String JSON_CESTAMP                          = "cestamp";

    /**
     * Basic Json attrbute : state (string)
     */
    static public final String JSON_STATE                            = "state";

    /**
     * Basic Json attrbute : owner (string)
     */
    static public final String JSON_OWNER                            = "owner";

    /**
     * extended Json attrbute : organization (string)
     */
    static public final String JSON_ORGANIZATION                     = "organization";

    /**
     * extended Json attrbute : collabSpace (string)
     */
    static public final String JSON_COLLABSPACE                      = "collabSpace";

    /**
     * extended Json attrbute : Actual Start Date (string)
     */
    static public final String JSON_ACTUAL_START_DATE                = "Actual Start Date";

    /**
     * extended Json attribute : Actual End Date (string)
     */
    static public final String JSON_ACTUAL_END_DATE                  = "Actual End Date";

    /**
     * extended Json attribute : dsiss:IssueEnterpriseAttributes {} (JsonObject)
     */
    static public final String JSON_PARAM_EXTENSION                  = "dsiss:IssueEnterpriseAttributes";

    /**
     * extended Json attrbute : Escalation Required (boolean)
     */
    static public final String JSON_ESCALATION_REQUIRED              = "Escalation Required";

    /**
     * extended Json attrbute : Resolution Recommendation (string)
     */
    static public final String JSON_RESOLUTION_RECOMMENDATION        = "Resolution Recommendation";

    /**
     * extended Json attribute : customerAttributes [ ] (JsonObject)
     */
    static public final String JSON_CUSTOMER_ATTRIBUTES              = "customerAttributes";

    /**
     * extended Json attrbute : affectedItems [ ] (String[])
     */
    static public final String JSON_AFFECTEDITEM                     = "affectedItems";

    /**
     * extended Json attrbute : resolvedBy (string)
     */
    static public final String JSON_RESOLVEDBY                       = "resolvedBy";

    /**
     * extended Json attrbute : contexts [ ] (String[])
     */
    static public final String JSON_CONTEXTS                         = "contexts";

    /**
     * extended Json attrbute : resolution [] (Json)
     */
    static public final String JSON_RESOLUTION                       = "resolution";

    /**
     * Basic Json attrbute : issue (string)
     */
    static public final String JSON_ISSUE                            = "issue";

    /**
     * Basic Json attrbute : with Approval (String)
     */
    static public final String JSON_WITH_APPROVAL                    = "withApproval";

    /**
     * extended Json attrbute : Action Taken (string)
     */
    static public final String JSON_ACTION_TAKEN                     = "Action Taken";

    /**
     * extended Json attrbute : Resolution Statement (string)
     */
    static public final String JSON_RESOLUTION_STATEMENT             = "Resolution Statement";

    /**
     * extended Json attrbute : originator (string)
     */
    static public final String JSON_ORIGINATOR                       = "originator";

    /**
     * extended Json attrbute : assignees (string [ ])
     */
    static public final String JSON_ASSIGNEES                        = "assignees";

    /**
     * extended Json attrbute : coowners (string [ ])
     */
    static public final String JSON_COOWNERS                         = "coowners";

    /**
     * extended Json attrbute : contributors (string [ ])
     */
    static public final String JSON_CONTRIBUTORS                     = "contributors";

    /**
     * extended Json attrbute : followers, serialized as informed (string [ ])
     */
    static public final String JSON_FOLLOWERS                        = "informed";

    /**
     * extended Json attrbute : members []
     */
    static public final String JSON_MEMBERS                          = "members";

    /**
     * extended Json attrbute : source (string)
     */
    static public final String JSON_SOURCE                           = "source";

    /**
     * extended Json attrbute : type (string)
     */
    static public final String JSON_TYPE                             = "type";

    /**
     * extended Json attrbute : identifier (string)
     */
    static public final String JSON_IDENTIFIER                       = "identifier";

    /**
     * extended Json attrbute : relativePath (string)
     */
    static public final String JSON_RELATIVE_PATH                    = "relativePath";

    /**
     * extended Json attrbute : elements[]
     */
    static public final String JSON_ELEMENTS                         = "elements";

    /**
     * extended Json attrbute : targetBallonCoordinates
     */
    static public final String JSON_TARGET_BALLON_POSITION           = "targetBallonCoordinates";

    /**
     * extended Json attrbute : rootBallonCoordinates
     */
    static public final String JSON_ROOT_BALLON_POSITION             = "rootBallonCoordinates";

    /**
     * Basic Json operation : remove (one entry or many)
     */
    static public final String JSON_REMOVE                           = "remove";

    /**
     * Basic Json operation : add (one entry or many)
     */
    static public final String JSON_ADD                              = "add";

    /**
     * Basic Json operation : replace (one entry or many)
     */
    static public final String JSON_REPLACE                          = "replace";

    /**
     * Basic Json attribute : comment (String) 
     */
    static public final String JSON_COMMENT                          = "comment";
}
