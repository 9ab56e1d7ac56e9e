/*
 * Interface constants for the risk matrix configuration code: type, relationship, attribute and
 * policy names, select expressions that fetch values from business objects, and the key names for
 * request parameters and result fields. As interface fields they are implicitly public static
 * final, so classes share them by implementing or referencing the interface. Several select
 * strings are built by concatenating the type, relationship and attribute constants, so renaming
 * one of those also changes the select strings built from it.
 */
package com.lanvebex.enovia.riskconfiguration;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

/**
 * Constant definitions for the risk matrix configuration.
 */
public interface RiskConstants
{
    //=====================================================================
    // Misc global definitions
    //=====================================================================
    String REGISTERED_SUITE = "ProgramCentral";
    String ENOVIA_SERVICE = "3dspace";
    String CHARSET = "UTF-8";
    /**
     * The leading slash matters if this path is passed to Class.getResourceAsStream, which then
     * resolves it from the classpath root instead of from this package.
     */
    String DEFAULT_CONFIG_FILE = "/RiskMatrixConfigurationDefault.json";

    //=====================================================================
    // attributes ...
    //=====================================================================
    String ATTRIBUTE_CONFIGURATION = "RiskMatrixConfiguration";
    /**
     * Qualifies the attribute with the same prefix held in TYPE_RISK_MATRIX_CONFIGURATION, giving
     * "Risk Matrix Configuration.RiskMatrixConfiguration".
     */
    String ATTRIBUTE_CONFIGURATION_LOCAL = "Risk Matrix Configuration.RiskMatrixConfiguration";

    // selectables ...
    Selectable SELECTABLE_CONFIGURATION = new Select(
        null, "attribute[" + ATTRIBUTE_CONFIGURATION + "]",
        null, ExpressionType.BUS, null, false);
    /**
     * Uses the five-argument Select constructor and passes "title" as its first argument.
     */
    Selectable SELECTABLE_TITLE = new Select(
        "title", "attribute[Title]",
        null, null, false);

    /**
     * PARAMETER_CONTEXTID and FIELD_CONTEXT_ID hold the same text "contextId", and
     * PARAMETER_STATE, SELECT_STATE and FIELD_STATE all hold "state".
     */
    String PARAMETER_CONTEXTID = "contextId";
    String PARAMETER_STATE = "state";
    String PARAMETER_OWNED = "owned";
    String PARAMETER_DEFAULT = "default";


    //=====================================================================
    // Types ...
    //=====================================================================
    String TYPE_RISK = "Risk";
    String TYPE_TASK_MANAGEMENT = "Task Management";
    String TYPE_RISK_MATRIX_CONFIGURATION = "Risk Matrix Configuration";
    String TYPE_RISK_CONTEXT_PROXY = "Risk Context Proxy";
    String TYPE_RISK_RESOLVEDBY_PROXY = "Risk ResolvedBy Proxy";
    /**
     * Holds the type name "Project Proxy".
     */
    String TYPE_RISK_ATTECTEDITEMS_PROXY = "Project Proxy";
    String TYPE_PROJECT = "Project Space";

    //=====================================================================
    // Relationships ...
    //=====================================================================
    String RELATIONSHIP_CONTRIBUTES_TO = "Contributes To";
    String RELATIONSHIP_AFFECTED_ITEMS = "Risk Affected Items";
    String RELATIONSHIP_RISK_CONFIGURATION = "Risk Configuration";
    String RELATIONSHIP_RISK_MATRIX = "Risk Matrix";
    /**
     * Same text as TYPE_RISK; the SELECT_CONTEXT_* expressions below write "to[Risk]" literally
     * rather than using this constant.
     */
    String RELATIONSHIP_RISK = "Risk";
    String RELATIONSHIP_SUBTASK = "Subtask";
    String RELATIONSHIP_PROGRAM_PROJECT = "Program Project";


    //=====================================================================
    // argument names ...
    //=====================================================================
    String ARG_RISKCTXINFO_ID = "RiskContextInfoId";
    String ARG_RISKCTXINFO_TYPE = "RiskContextInfoType";
    String JPOARG_RELATIONSHIPTYPE = "relationshiptype";
    String JPOARG_TYPEFILTER = "typeFilter";


    String RMC_RESOlVED = "resolved";


    //=====================================================================
    // Select names ..
    //=====================================================================
    String SELECT_STATE = "state";
    String SELECT_MATRIX = "matrix";
    String DEFAULT_NAME = "DEFAULT";
    String RMC_ACTUAL = "rmcActual";

    /**
     * Symbolic names written in the type_ and policy_ form, as opposed to the display names above.
     */
    String SYMBOLIC_RMC_TYPE = "type_RiskMatrixConfiguration";
    String SYMBOLIC_RMC_POLICY = "policy_RiskMatrixConfiguration";
    String STATE_RMC_ACTIVE = "Active";
    String STATE_RMC_INACTIVE = "Inactive";


    /**
     * Follows the Risk Configuration relationship outward and reads the physicalid or name of the
     * object at its "to" end.
     */
    String SELECT_RMC_ID = "from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.physicalid";
    String SELECT_RMC_NAME = "from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.name";
    /**
     * A two-hop path: up the Project Access Key connection to its "from" object, then out along
     * Project Access List to the project.
     */
    String SELECT_PAL_PROJECT = "to[Project Access Key].from.from[Project Access List].to.physicalid";
    String SELECT_PAL_PROJECT_NAME = "to[Project Access Key].from.from[Project Access List].to.name";

    //
    // type filters ...
    //
    String SELECT_KINDOF_PROJECT = "type.kindof[" + TYPE_PROJECT + "]";
    String SELECT_KINDOF_PROGRAM = "type.kindof[Program]";
    String SELECT_KINDOF_TASK = "type.kindof[" + TYPE_TASK_MANAGEMENT + "]";
    String SELECT_KINDOF_RISK = "type.kindof[" + TYPE_RISK + "]";
    String SELECT_KINDOF_PROXY = "type.kindof[" + TYPE_RISK_CONTEXT_PROXY + "]";

    /**
     * Falls back to name when Title is empty: Title "Budget risk" gives "Budget risk", while an
     * empty Title on an object named R-0001 gives "R-0001".
     */
    String SELECT_TITLE = "evaluate[if attribute[Title] != '' then attribute[Title] else name]";

    // 
    // proxy related ...
    // 
    String SELECT_PROXY_ID = "attribute[ProxyItem.Proxy_Id]";
    String SELECT_PROXY_MODIFIED = "attribute[ProxyItem.Proxy_Modified]";
    String SELECT_PROXY_SERVICE = "attribute[ProxyItem.Proxy_Service]";
    String SELECT_PROXY_STATE = "attribute[ProxyItem.Proxy_State]";
    String SELECT_PROXY_TENANT = "attribute[ProxyItem.Proxy_Tenant]";
    String SELECT_PROXY_TITLE = "attribute[ProxyItem.Proxy_Title]";
    String SELECT_PROXY_URL = "attribute[ProxyItem.Proxy_URL]";

    String SELECT_PHYSICALID = "physicalid";

    //=====================================================================
    // Fields names ...
    //=====================================================================
    String FIELD_ID = "id";
    String FIELD_MODIFIED = "modified";
    String FIELD_SERVICE = "serviceId";
    String FIELD_SOURCE = "source";
    String FIELD_TENANT = "tenant";
    String FIELD_TENANT_PROXY = "tenant_proxy";
    String FIELD_STATE = "state";
    String FIELD_CURRENT = "current";
    String FIELD_TITLE_PROXY = "title_proxy";
    String FIELD_TITLE = "title";
    String FIELD_URL = "URL";
    String FIELD_PROXYID = "proxyId";
    String FIELD_NATIVEID = "nativeId";

    String FIELD_READACCESS = "readAccess";
    String FIELD_CREATEACCESS = "riskCreateAccess";
    String FIELD_TYPE = "type";
    String FIELD_TYPE_PROXY = "type_proxy";
    String FIELD_IMAGE = "image";
    String FIELD_THUMBNAIL = "thumbnail";
    String FIELD_CS = "collabSpace";
    String FIELD_PROJECT = "project";
    String FIELD_PROJECTID = "projectId";
    String FIELD_PHYSICALID = "physicalid";
    String FIELD_NAME = "name";
    /**
     * FIELD_TYPE and FIELD_CONTEXT_TYPE both map to "type", so writing both into one map
     * overwrites one with the other.
     */
    String FIELD_CONTEXT_TYPE = "type";
    String FIELD_CONTEXT_ID = "contextId";


    // fields for relationship data ... 
    String RELDATA_AFFECTEDITEMS = "affectedItems";
    String RELDATA_RESOLVEDBY = "resolvedBy";


    String RMC_VALID_CONFIG = "validConfiguration";
    String RMC_VALID_CONTEXT_CONFIG = "contextValidConfiguration";
    String RMC_CONNECT_ACCESS = "RMCConnectAccess";


    String SELECT_TYPE = "type";
    String SELECT_NAME = "name";
    String SELECT_CURRENT = "current";
    String SELECT_MODIFIED = "modified";
    String SELECT_DESCRIPTION = "description";
    String SELECT_PROJECT = "project";
    String SELECT_ORGANIZATION = "organization";

    /**
     * These context selects go up the incoming Risk relationship to the object at its "from" end.
     * SELECT_CONTEXT_PROJECT tests whether that object is a kind of Project Management.
     */
    String SELECT_CONTEXT_NAME = "to[Risk].from.name";
    String SELECT_CONTEXT_TYPE = "to[Risk].from.type";
    String SELECT_CONTEXT_ID = "to[Risk].from.physicalid";
    String SELECT_CONTEXT_PROJECT = "to[Risk].from.type.kindof[Project Management]";

    String FIELD_RMC_ID = "rmcID";
    String FIELD_RMC_NAME = "rmcName";

    String FALSE_STRING = "FALSE";
    String TRUE_STRING = "TRUE";
    String SELECT_CONTEXT_OBJECTID = "to[Risk].from.id";
    /**
     * Reads the physicalid of the Risk connection itself, not of the context object.
     */
    String SELECT_CONTEXT_CONNECTION_PHYSICALID = "to[Risk].physicalid";
    /**
     * Reads the physicalid of the Project Access Key connection, not of the object at its far end.
     */
    String SELECT_PAL_PHYSICALID_FROM_RISK = "to[Project Access Key].physicalid";

    String RELATIONSHIP_ASSOCIATED_RISK = "Associated Risk";
}
