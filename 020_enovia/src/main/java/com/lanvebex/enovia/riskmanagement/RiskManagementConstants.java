/*
 * Holds the names that the risk and opportunity service code uses to address 3DSpace data and its
 * JSON: request parameters, attribute, type, policy and relationship names, query filter keys,
 * response and request field keys, and symbolic admin names. Most select expressions are built by
 * joining those names, so changing an attribute or relationship value changes every expression
 * that embeds it. As interface fields, all of them are implicitly public, static and final, and
 * implementing classes can use them unqualified. Three Select objects are built from attribute
 * names when the interface is initialized; everything else is a plain literal or a joined string.
 */
package com.lanvebex.enovia.riskmanagement;

import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.DomainObject;

/**
 * Extends ServiceConstants, so implementers see its names too; a field declared here with the same
 * name as one there hides it for code that reaches it through this interface.
 */
public interface RiskManagementConstants extends ServiceConstants{
    String REGISTERED_SUITE = "ProgramCentral";
    boolean SYSOUT = false;
    String EMPTY_STRING = "";
    String CHARSET = "UTF-8";
	String ENOVIA_SERVICE = "3dspace";
    /**
     * Pattern letters in the java.text.SimpleDateFormat style: the quoted T is copied literally,
     * SSS gives three-digit milliseconds, and there is no zone field, so formatted text carries no
     * offset and is read in whatever zone the formatter is set to.
     */
    String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    
	//service arguments
    String PARAMETER_DEFAULT = "default";
    String PARAMETER_ALLRISKS = "allrisks";
    String PARAMETER_ASSIGNED = "assigned";
    String PARAMETER_COLLABSPACE_OWNED = "collabspace";
    String PARAMETER_COMPLETED = "completed";
    String PARAMETER_CONNECT_RMC = "connectRMC";
    String PARAMETER_CONTEXTID = "contextId";
    String PARAMETER_FORCE = "force";
    /**
     * Requests carry the text "responsible" here, and "organization" on the next constant, so
     * search by these values, not by the constant names, when tracing a parameter.
     */
    String PARAMETER_ORGANIZATION_ASSIGNED = "responsible";
    String PARAMETER_ORGANIZATION_OWNED = "organization";
    String PARAMETER_OWNED = "owned";
    String PARAMETER_RMCTYPE = "rmcType";
    String PARAMETER_STATE = "state";
    String PARAMETER_SUBPROJOPPORTUNITIES = "subprojectOpportunities";
    String PARAMETER_SUBPROJRISKS = "subprojectRisks";
    String PARAMETER_TYPE = "type";
    String PARAMETER_PROFILERISK = "profilerisk";
    String PARAMETER_COPY_MITIGATION = "copyMitigation";
    String PARAMETER_COPY_INFORMED = "copyInformed";
    String PARAMETER_COPY_ASSIGNED="copyAssigned";
    String PARAMETER_COPY_AFFECTED = "copyAffected";
    String PARAMETER_COPY_ASSOCIATED = "copyAssociated";	
    String PARAMETER_COPY_REFERENCED = "copyReferenced";
    String PARAMETER_COPY_CLASSIFICATION = "copyClassification";
    String PARAMETER_COPY_CTX="copyContext";
    String PARAMETER_COPY_RMC="copyRMC";

    //3DSpace object attributes
    String ATTRIBUTE_ABATEMENT_PLAN = "Abatement Plan";
    /**
     * Attribute names as stored in 3DSpace, spaces included; several are embedded in the
     * attribute[...] select strings further down, so editing one here changes those expressions as
     * well.
     */
    String ATTRIBUTE_ACTUAL_END = "Actual End Date";
    String ATTRIBUTE_ACTUAL_START = "Actual Start Date";
    /**
     * ATTRIBUTE_BENEFIT and ATTRIBUTE_ESTIMATED_BENEFIT both hold "Estimated Benefit", so they
     * address one attribute, and the Select objects below are built from the second.
     */
    String ATTRIBUTE_BENEFIT = "Estimated Benefit";
    String ATTRIBUTE_COMMENTS = "Comments";
    String ATTRIBUTE_CONFIGURATION = "RiskMatrixConfiguration";
    /**
     * The same attribute name as the line above, prefixed with the text of
     * TYPE_RISK_MATRIX_CONFIGURATION and a dot; pick the bare or the prefixed form to match how
     * the caller addresses the attribute.
     */
    String ATTRIBUTE_CONFIGURATION_LOCAL = "Risk Matrix Configuration.RiskMatrixConfiguration";
    String ATTRIBUTE_EFFECTIVE_DATE = "Effective Date";
    String ATTRIBUTE_ESTIMATED_BENEFIT = "Estimated Benefit";	
    String ATTRIBUTE_ESTIMATED_END = "Estimated End Date";
    String ATTRIBUTE_ESTIMATED_START = "Estimated Start Date";
    String ATTRIBUTE_OPP_IMPACT = "Opportunity Impact";
    String ATTRIBUTE_OPP_PROBABILITY = "Opportunity Probability";
    String ATTRIBUTE_OPP_RPN_VALUE = "Opportunity RPN Value";
    String ATTRIBUTE_OPP_TYPE = "Opportunity Type";
    String ATTRIBUTE_RISK_IMPACT = "Risk Impact";
    String ATTRIBUTE_RISK_IMPACT_GOAL = "Risk Impact Goal";
    String ATTRIBUTE_RISK_PROBABILITY = "Risk Probability";
    String ATTRIBUTE_RISK_PROBABILITY_GOAL = "Risk Probability Goal";
    /**
     * Holds "Risk Factor", a different attribute from the "Risk RPN Value" held by
     * ATTRIBUTE_RISK_RPN_VALUE, despite the similar constant names.
     */
    String ATTRIBUTE_RISK_RPN_OBJ_VALUE = "Risk Factor";
    String ATTRIBUTE_RISK_RPN_OBJ_VALUE_GOAL = "Risk Factor Goal";
    String ATTRIBUTE_RISK_RPN_VALUE = "Risk RPN Value";
    String ATTRIBUTE_RISK_TYPE = "Risk Type";
    String ATTRIBUTE_RMCTYPE = "RMC Type";
    String ATTRIBUTE_STATUS = "Status";
    String ATTRIBUTE_SUCCESS = "Measure of Success";
    String ATTRIBUTE_TITLE = "Title";
    String ATTRIBUTE_VISIBILITY = "Risk Visibility";
    String ATTRIBUTE_ORIGINATOR = "Originator";
    String  ATTRIBUTE_RISK_HANDLING_PLAN = "Risk Handling Plan Technique";
    String ATTRIBUTE_OPP_ACTION_PLAN = "Opportunity Action Plan";
    
    //3DSpace query filter keys and values
    String FILTER_KEY_COMPLETED = "COMPLETED";
    String FILTER_KEY_CS = "CS";
    String FILTER_KEY_ORG = "ORG";
    String FILTER_KEY_OWNER = "OWNER";
    String FILTER_KEY_STATE = "STATE";
    String FILTER_VALUE_ALL = "all";
    String FILTER_VALUE_NONE = "none";
  
    // types, policies, and relationships
    String POLICY_PROJECT_RISK = "Project Risk";
    String POLICY_PROFILE_RISK = "Profile Risk";
    String POLICY_PROJECT_SPACE = "Project Space";
    String RELATIONSHIP_AFFECTED_ITEMS = "Risk Affected Items";
    String RELATIONSHIP_ASSIGNED_RISK = "Assigned Risk";
    String RELATIONSHIP_ASSOCIATED_RISK = "Associated Risk";
    String RELATIONSHIP_CLASSIFICATION = "Classified Item";
    String RELATIONSHIP_COMPANY_DEPARTMENT = "Company Department";
    String RELATIONSHIP_CONTRIBUTES_TO = "Contributes To";
    String RELATIONSHIP_DELIVERABLE = "Task Deliverable";
    String RELATIONSHIP_DIVISION = "Division";
    String RELATIONSHIP_INFORMED_USER = "Informed User";
    String RELATIONSHIP_OPPORTUNITY_CONFIGURATION = "Opportunity Configuration";
    String RELATIONSHIP_OPPORTUNITY_MATRIX = "Opportunity Matrix";
    String RELATIONSHIP_OPPORTUNITY_RPN = "Opportunity RPN";
    String RELATIONSHIP_PROGRAM_PROJECT = "Program Project";
    String RELATIONSHIP_PROJECT_ACCESS_KEY = "Project Access Key";
    String RELATIONSHIP_PROJECT_ACCESS_LIST = "Project Access List";
    String RELATIONSHIP_REFERENCE = "Reference Document";
    /**
     * Holds "Contributes To", the same relationship as RELATIONSHIP_CONTRIBUTES_TO; likewise
     * RELATIONSHIP_RISK_AFFECTED_ITEMS and RELATIONSHIP_AFFECTED_ITEMS both hold "Risk Affected
     * Items", and editing one of a pair leaves the other unchanged.
     */
    String RELATIONSHIP_RESOLUTION_PROJECT = "Contributes To";
    String RELATIONSHIP_RISK = "Risk";
    String RELATIONSHIP_RISK_AFFECTED_ITEMS = "Risk Affected Items";
    String RELATIONSHIP_RISK_CONFIGURATION = "Risk Configuration";
    String RELATIONSHIP_RISK_MATRIX = "Risk Matrix";
    String RELATIONSHIP_RISK_RPN = "Risk RPN";
    String RELATIONSHIP_SUBTASK = "Subtask";   
    /**
     * TYPE_RISK_PROFILE and RELATIONSHIP_RISK_PROFILE are both "Risk Profile", and
     * TYPE_RISK_TEMPLATE and POLICY_RISK_TEMPLATE are both "Risk Template"; which admin object the
     * text names depends on where it is placed, e.g. inside type.kindof[...] or inside to[...].
     */
    String TYPE_RISK_PROFILE = "Risk Profile";
    String TYPE_RISK_TEMPLATE = "Risk Template";
	//Risk Profile Relationships and Policy
	String POLICY_RISK_TEMPLATE = "Risk Template";
    String RELATIONSHIP_RISK_PROFILE = "Risk Profile";
    String RELATIONSHIP_RISK_PROFILE_CONTEXT = "Risk Profile Context";
    String RELATIONSHIP_RISK_PROFILE_PROJECT_TEMPLATE = "Risk Profile Project Template";
    String RELDATA_ASSOCIATEDRISKS = "associatedRisks";
	/**
	 * Its value "Project Template" is also the value of TYPE_PROJECT_TEMPLATE; the symbolic
	 * counterpart is SYMBOLIC_RISKPROFILE_POLICY, "policy_ProjectTemplate".
	 */
	String POLICY_RISK_PROFILE= "Project Template";
	
    String TYPE_OPPORTUNITY = "Opportunity";
    String TYPE_PROGRAM = "Program";
    String TYPE_PROJECT_SPACE = "Project Space";
    String TYPE_PROJECT_TEMPLATE = "Project Template";
    String TYPE_RISK = "Risk";
    /**
     * This and the next constant both hold "Project Proxy", so a type test alone cannot tell the
     * two kinds of proxy apart.
     */
    String TYPE_RISK_ATTECTEDITEMS_PROXY = "Project Proxy";
    String TYPE_RISK_MITIGATIONITEMS_PROXY = "Project Proxy";
    /**
     * Used as the bracketed name in SELECT_KINDOF_PROXY and in every SELECT_PROXY_* path that
     * starts from to[Risk].
     */
    String TYPE_RISK_CONTEXT_PROXY = "Risk Context Proxy";
    String TYPE_RISK_MANAGEMENT = "Risk Management";
    String TYPE_RISK_MATRIX_CONFIGURATION = "Risk Matrix Configuration";
    String TYPE_RISK_RESOLVEDBY_PROXY = "Risk ResolvedBy Proxy";
    String TYPE_RPN = "RPN";
    String TYPE_TASK = "Task";    
    String TYPE_TASK_MANAGEMENT = "Task Management";
    String TYPE_PERSON = "Person";
    
    //Response field names
    String FIELD_CONTEXT = "context";
    /**
     * Response keys. Several share text: FIELD_CONTEXT_TYPE and FIELD_TYPE are both "type",
     * FIELD_ID and FIELD_SOURCE_IDS are both "id", and this one equals PARAMETER_CONTEXTID, so
     * within one JSON object each such pair addresses a single key.
     */
    String FIELD_CONTEXT_ID = "contextId";
    String FIELD_CONTEXT_PROFILE_ID = "profileId";
    String FIELD_CONTEXT_TYPE = "type";
    String FIELD_CREATEACCESS = "riskCreateAccess";
    String FIELD_CS = "collabSpace";
    String FIELD_CURRENT = "current";
    String FIELD_DESCRIPTION = "description";
    String FIELD_ESTSTARTDATE = "estimatedStartDate";
    String FIELD_ID = "id";
    String FIELD_IMAGE = "image";
    String FIELD_MODIFIED = "modified";
    String FIELD_NAME = "name";
    String FIELD_NATIVEID = "nativeId";
    /**
     * Lower-case "physicalid" matches the select name SELECT_PHYSICALID; PHYSICAL_ID further down
     * is "physicalId", a different key because JSON keys are case-sensitive.
     */
    String FIELD_PHYSICALID = "physicalid";
    String FIELD_PROJECT = "project";
    String FIELD_PROJECTID = "projectId";
    String FIELD_PROXYID = "proxyId";
    String FIELD_READACCESS = "readAccess";
    String FIELD_RMCTYPE = "rmcType";
    String FIELD_RMC_ID = "rmcID";
    String FIELD_RMC_NAME = "rmcName";
    String FIELD_SERVICE = "serviceId";
    String FIELD_SOURCE = "source";
    String FIELD_STATE = "state";
    String FIELD_TENANT = "tenant";
    String FIELD_TENANT_PROXY = "tenant_proxy";
    String FIELD_THUMBNAIL = "thumbnail";
    String FIELD_TITLE = "title";
    String FIELD_TITLE_PROXY = "title_proxy";
    String FIELD_TYPE = "type";
    String FIELD_TYPE_PROXY = "type_proxy";
    String FIELD_URL = "URL";
    String FIELD_SOURCE_IDS = "id";
    
    String FIELD_MITIGATE_TYPE = "mitigationType";
    String FIELD_PARENT_ID = "parentID";
    String FIELD_OWNER = "owner";
    String FIELD_POLICY = "policy";
    
    
    //RPN JSON structures
    String RPN_EFFECTIVE_DATE = "rpnEffectiveDate";
    String RPN_STATUS = "rpnStatus";
    String RPN_IMPACT = "rpnImpact";
    String RPN_PROBABILITY = "rpnProbability";
    String RPN_COMMENTS = "rpnComments";
    String RPN_VALUE = "rpnValue";
    
    //Opportunity RPN JSON structure
    String OPN_EFFECTIVE_DATE = "opnEffectiveDate";
    String OPN_STATUS = "opnStatus";
    String OPN_IMPACT = "opnImpact";
    String OPN_PROBABILITY = "opnProbability";
    String OPN_COMMENTS = "opnComments";
    String OPN_VALUE = "opnValue";
    
	// Matrix selectables
	Select SELECT_ESTIMATED_BENEFIT = new Select("estimatedBenefit", DomainObject
		    .getAttributeSelect(ATTRIBUTE_ESTIMATED_BENEFIT), null, null, false);
	/**
	 * This Select and the two beside it are objects, not constant strings: each is created once,
	 * when the interface is initialized, and all users share that instance. This one appends
	 * ".inputunit" to the attribute select used by SELECT_ESTIMATED_BENEFIT, so the two read the
	 * value and a sub-property of the same attribute.
	 */
	Select SELECT_ESTIMATED_BENEFIT_INPUT_UNIT = new Select(
		    "estimatedBenefitInputUnit", DomainObject
			    .getAttributeSelect(ATTRIBUTE_ESTIMATED_BENEFIT)
			    + ".inputunit", null, null, false);
	/**
	 * Unlike the two above, writes its select by hand as attribute[RMC Type] and passes
	 * ExpressionType.BUS where they pass null.
	 */
	Select SELECT_RMCTYPE = new Select("rmcType", "attribute[" + ATTRIBUTE_RMCTYPE + "]",
			ExpressionType.BUS, null,false);

    
    //Select Expressions
    String SELECT_CONTEXT_ACCESS = "to[" + RELATIONSHIP_RISK + "].from[*].current.access[fromconnect]";
    /**
     * Joining constant strings with + yields a Java constant expression, so each select's full
     * text is fixed when this interface is compiled and is copied into every class that reads it;
     * such a class keeps the old text until it is rebuilt.
     */
    String SELECT_CONTEXT_CONNECTION_PHYSICALID = "to[" + RELATIONSHIP_RISK + "].physicalid";
    /**
     * Same shape as the other context selects, but it walks the Risk Profile relationship instead
     * of Risk.
     */
    String SELECT_CONTEXT_PROFILE_ID =  "to[" + RELATIONSHIP_RISK_PROFILE + "].from.physicalid";
    /**
     * to[Risk] picks the Risk connections where this object is the to end, and .from steps to the
     * object at the other end, so this yields that object's physicalid; the neighbouring CONTEXT
     * selects read other fields along the same path.
     */
    String SELECT_CONTEXT_ID = "to[" + RELATIONSHIP_RISK + "].from.physicalid";
    String SELECT_CONTEXT_NAME = "to[" + RELATIONSHIP_RISK + "].from.name";
    String SELECT_CONTEXT_OBJECTID = "to[" + RELATIONSHIP_RISK + "].from.id";
    /**
     * A kindof test on the connected object's type, true when that type is or derives from
     * "Project Management", a type name written inline rather than taken from a constant.
     */
    String SELECT_CONTEXT_PROJECT = "to[" + RELATIONSHIP_RISK + "].from.type.kindof[Project Management]";
    String SELECT_CONTEXT_TYPE = "to[" + RELATIONSHIP_RISK + "].from.type";
    String SELECT_CURRENT = "current";
    String SELECT_DESCRIPTION = "description";
    String SELECT_KINDOF_OPPORTUNITY = "type.kindof[" + TYPE_OPPORTUNITY + "]";
    String SELECT_KINDOF_PROGRAM = "type.kindof[" + TYPE_PROGRAM + "]";
    String SELECT_KINDOF_PROJECT = "type.kindof[" + TYPE_PROJECT_SPACE + "]";
    String SELECT_KINDOF_PROXY = "type.kindof[" + TYPE_RISK_CONTEXT_PROXY + "]";
    String SELECT_KINDOF_RISK = "type.kindof[" + TYPE_RISK + "]";
    String SELECT_KINDOF_RISK_PROFILE = "type.kindof[" + TYPE_RISK_PROFILE + "]";
    /**
     * Tests against TYPE_TASK_MANAGEMENT, "Task Management", not against TYPE_TASK.
     */
    String SELECT_KINDOF_TASK = "type.kindof[" + TYPE_TASK_MANAGEMENT + "]";
    String SELECT_MATRIX = "matrix";
    String SELECT_MODIFIED = "modified";
    String SELECT_NAME = "name";
    String SELECT_ORIGINATED = "originated[connection]";
    String SELECT_OPN_EFFECTIVE_DATE = "from[" + RELATIONSHIP_OPPORTUNITY_RPN + "].attribute[" + ATTRIBUTE_EFFECTIVE_DATE + "]";
    String SELECT_OPN_ID = "from[" + RELATIONSHIP_OPPORTUNITY_RPN + "].to.physicalid";
    String SELECT_OPN_ORIGINATED_DATES = "from[" + RELATIONSHIP_OPPORTUNITY_RPN + "].originated[connection]";    
    String SELECT_OPN_PHYSICALID = "from[" + RELATIONSHIP_OPPORTUNITY_RPN + "].physicalid";
    String SELECT_OPN_STATUS = "from[" + RELATIONSHIP_OPPORTUNITY_RPN + "].attribute[" + ATTRIBUTE_STATUS + "]";
    String SELECT_OPPORTUNITY_RMC_ID = "from[" + RELATIONSHIP_OPPORTUNITY_CONFIGURATION + "].to.physicalid";
    String SELECT_OPPORTUNITY_RMC_NAME = "from[" + RELATIONSHIP_OPPORTUNITY_CONFIGURATION + "].to.name";
    String SELECT_ORGANIZATION = "organization";
    String SELECT_PAL_ID = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.physicalid";
    String SELECT_PAL_PHYSICALID_FROM_RISK = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].physicalid";
    /**
     * Two hops: up Project Access Key to the object on its from side, then out along Project
     * Access List to the object on that connection's to side. SELECT_PROJECT_ID builds the
     * identical string.
     */
    String SELECT_PAL_PROJECT = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.physicalid";
    String SELECT_PAL_PROJECT_NAME = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.name";
    String SELECT_PHYSICALID = "physicalid";
    String SELECT_PROJECT = "project";
    String SELECT_PROJECT_ACCESS = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.current.access[fromconnect]";
    String SELECT_PROJECT_ID = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.physicalid";
    /**
     * Extends the two-hop project path by one more hop along Opportunity Configuration;
     * SELECT_PROJECT_RMCID does the same with Risk Configuration.
     */
    String SELECT_PROJECT_OPP_RMCID = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.from[" + RELATIONSHIP_OPPORTUNITY_CONFIGURATION + "].to.physicalid";
    String SELECT_PROJECT_RMCID = "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from["+ RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.physicalid";
    String SELECT_PROXY_ACCESS = "to[" + RELATIONSHIP_RISK + "].from[" + TYPE_RISK_CONTEXT_PROXY + "].current.access[fromconnect]";    
    /**
     * Here the bracketed name after from is TYPE_RISK_CONTEXT_PROXY, a type name, where the other
     * paths put a relationship name inside from[...].
     */
    String SELECT_PROXY_ID = "to[" + RELATIONSHIP_RISK + "].from[" + TYPE_RISK_CONTEXT_PROXY + "].physicalid";
    String SELECT_PROXY_IDATTR = "attribute[ProxyItem.Proxy_Id]";
    String SELECT_PROXY_MODIFIED = "attribute[ProxyItem.Proxy_Modified]";
    String SELECT_PROXY_OPP_RMCID = "to[" + RELATIONSHIP_RISK + "].from[" + TYPE_RISK_CONTEXT_PROXY + "].to.from[" + RELATIONSHIP_OPPORTUNITY_CONFIGURATION + "].to.physicalid";
    String SELECT_PROXY_RMCID = "to[" + RELATIONSHIP_RISK + "].from[" + TYPE_RISK_CONTEXT_PROXY + "].to.from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.physicalid";    
    String SELECT_PROXY_SERVICE = "attribute[ProxyItem.Proxy_Service]";
    String SELECT_PROXY_STATE = "attribute[ProxyItem.Proxy_State]";
    String SELECT_PROXY_TENANT = "attribute[ProxyItem.Proxy_Tenant]";
    String SELECT_PROXY_TITLE = "attribute[ProxyItem.Proxy_Title]";
    String SELECT_PROXY_URL = "attribute[ProxyItem.Proxy_URL]";
    String SELECT_RMC_ID = "from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.physicalid";
    String SELECT_RMC_NAME = "from[" + RELATIONSHIP_RISK_CONFIGURATION + "].to.name";
    /**
     * from[Risk RPN] can match more than one connection, so this select and the other RPN selects
     * next to it can return several values for one object.
     */
    String SELECT_RPN_EFFECTIVE_DATE = "from[" + RELATIONSHIP_RISK_RPN + "].attribute[" + ATTRIBUTE_EFFECTIVE_DATE + "]";
    String SELECT_RPN_ID = "from[" + RELATIONSHIP_RISK_RPN + "].to.physicalid";
    String SELECT_RPN_ORIGINATED_DATES = "from[" + RELATIONSHIP_RISK_RPN + "].originated[connection]";
    String SELECT_RPN_PHYSICALID = "from[" + RELATIONSHIP_RISK_RPN + "].physicalid";
    String SELECT_RPN_STATUS = "from[" + RELATIONSHIP_RISK_RPN + "].attribute[" + ATTRIBUTE_STATUS + "]";
    String SELECT_STATE = "state";
    String SELECT_TYPE = "type";
    String SELECT_TITLE_ATTRIBUTE = "attribute[" + ATTRIBUTE_TITLE + "]";;
    
    /**
     * Falls back to the object's name when Title is empty: a Title of "Supplier delay" is returned
     * as is, while an empty Title on an object named "R-0001" returns "R-0001".
     */
    String SELECT_TITLE = "evaluate[if attribute[" + ATTRIBUTE_TITLE + "] != '' then attribute[" + ATTRIBUTE_TITLE + "] else name]";
    
	//fields on the Risk Matrix Configuration object
	String PERFORM_REFRESH = "performRefresh";
	String RMC_CHANGE_FLAG = "RMCSetForProject";
    String RMC_CONNECT_ACCESS = "RMCConnectAccess";
    String RMC_VALID_CONFIG = "validConfiguration";
    
    //Symbolic name of the Project Risk policy
    String SYMBOLIC_PROJECT_RISK = "policy_ProjectRisk";

    
    
    
	String ARG_RISKCTXINFO_ID = "RiskContextInfoId";
	String ARG_RISKCTXINFO_TYPE = "RiskContextInfoType";
	
	/**
	 * Paired with DEFAULT_RISK_RMC_NAME below; DEFAULT_OPPORTUNITY_CONFIG_FILE and
	 * DEFAULT_OPPORTUNITY_RMC_NAME form the matching opportunity pair.
	 */
	String DEFAULT_CONFIG_FILE = "/RiskMatrixConfigurationDefault.json";
	String DEFAULT_RISK_RMC_NAME = "DEFAULT";
    
	String DEFAULT_OPPORTUNITY_CONFIG_FILE = "/RiskMatrixConfigurationDefaultOpportunity.json";
	String DEFAULT_OPPORTUNITY_RMC_NAME = "DEFAULT_OPPORTUNITY";
	
	String DEFAULT_RMC_ACTAUL_RELATIONSHIP_KEY = "DEFAULT_RMC_ACTAUL_RELATIONSHIP";
	String DEFAULT_RMC_GOVERNING_RELATIONSHIP_KEY = "DEFAULT_RMC_GOVERNING_RELATIONSHIP";
	String DEFAULT_RMC_NAME_KEY = "DEFAULT_RMC_NAME";	
	
	String JPOARG_RELATIONSHIPTYPE = "relationshiptype";
	String JPOARG_TYPEFILTER = "typeFilter";
	
	String JSON_ABATEMENT = "abatement";
	String JSON_ACTUAL_END = "actualFinishDate";
	String JSON_ACTUAL_START = "actualStartDate";
	String JSON_BENEFIT = "benefit"; 	  
	String JSON_CLASS_TYPE = "classType";
	String JSON_COMMENTS = "comments";
	String JSON_EFFECTIVE_DATE = "effectiveDate";	
	String JSON_ESTIMATED_END = "estimatedFinishDate";
	String JSON_ESTIMATED_START = "estimatedStartDate";
	String JSON_IMPACT = "impact";
	String JSON_IMPACT_GOAL = "impactGoal";	
	String JSON_OPP_RPN_VALUE = "rpnValue";
	String JSON_PROBABILITY = "probability";
	String JSON_PROBABILITY_GOAL = "probabilityGoal";	
	/**
	 * JSON_OPP_RPN_VALUE, this constant and RPN_VALUE all map to the key "rpnValue", and
	 * JSON_ESTIMATED_START equals FIELD_ESTSTARTDATE, so those constants all address one key.
	 */
	String JSON_RISK_RPN_VALUE = "rpnValue";
	String JSON_RISK_RPN_VALUE_GOAL = "rpnValueGoal";
	String JSON_STATUS = "status";    
	String JSON_SUCCESS = "measureOfSuccess";
	String JSON_TITLE = "title";
	String JSON_VISIBILITY = "visibility";	 
	
	String PHYSICAL_ID = "physicalId";

	//Relation data
	String RELDATA_MITIGATIONTEMPLATES = "mitigationTemplates";
	String RELDATA_AFFECTEDITEMS = "affectedItems";
	String RELDATA_RESOLVEDBY = "resolvedBy";
	String RELDATA_RPN = "rpn";
	
	String RELDATA_CONTEXT = "context";	
	String RELDATA_PROFILE = "profile";
	String RELDATA_RISKS = "risks";
	
	String RMC_ACTUAL = "rmcActual";
	String RMC_RESOlVED = "resolved";
	/**
	 * State names for the configuration objects, as opposed to the JSON keys above them.
	 */
	String STATE_RMC_ACTIVE = "Active";
	String STATE_RMC_INACTIVE = "Inactive";
   
	/**
	 * Symbolic names use type_ or policy_ prefixes and no spaces, whereas the type and policy
	 * names above carry spaces.
	 */
	String SYMBOLIC_RMC_POLICY = "policy_RiskMatrixConfiguration";
	String SYMBOLIC_RMC_TYPE = "type_RiskMatrixConfiguration";
	String SYMBOLIC_RISK_TYPE = "type_Risk";
	String SYMBOLIC_RISK_TEMPLATE = "type_RiskTemplate";
	String SYMBOLIC_RISKPROFILE_TYPE = "type_RiskProfile";
	String SYMBOLIC_RISKPROFILE_POLICY = "policy_ProjectTemplate";
	/**
	 * Holds the same "policy_ProjectRisk" as SYMBOLIC_PROJECT_RISK, so either constant can be used
	 * for that policy.
	 */
	String SYMBOLIC_PROJECTRISK_POLICY = "policy_ProjectRisk";
	String SYMBOLIC_PROFILERISK_POLICY = "policy_ProfileRisk";
	
}
