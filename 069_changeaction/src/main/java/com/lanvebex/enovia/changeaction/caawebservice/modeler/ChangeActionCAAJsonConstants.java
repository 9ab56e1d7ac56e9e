/*
 * Holds fixed key strings for change action JSON. Each constant is a compile-time String literal,
 * so classes that use it copy the value when they are compiled. After a value changes, those
 * classes must be recompiled before they see the new text.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

public class ChangeActionCAAJsonConstants {
	// Global Constants 
			 public static final String JSON_POLICY 					= "policy";
			 public static final String JSON_DESCRIPTION 				= "description";
			 public static final String JSON_TITLE 						= "title";
			 public static final String JSON_NAME 						= "name";
			 public static final String JSON_SEVERITY 					= "severity";
			 /**
			  * Unlike most keys here, these values contain spaces and capital letters, and keys
			  * are matched as exact text. "Estimated Start Date" is therefore a different key from
			  * "estimatedStartDate".
			  */
			 public static final String JSON_ESTIMATED_START_DATE 		= "Estimated Start Date";
			 public static final String JSON_ESTIMATED_COMPLETION_DATE 	= "Estimated Completion Date";
			 public static final String JSON_XML_APPLICABILITY 			= "xmlApplicability";
			 public static final String JSON_TXT_APPLICABILITY 			= "txtApplicability";
			 
			 public static final String JSON_VALUE	 					= "value";
			 public static final String JSON_ID	 						= "id";
			 public static final String JSON_CESTAMP 					= "cestamp";
			 public static final String JSON_STATE	 					= "state";
			 public static final String JSON_OWNER	 					= "owner";
			 
			 public static final String JSON_ORGANIZATION				= "organization";
			 public static final String JSON_COLLABSPACE				= "collabSpace";
			 /**
			  * These values follow the same spaced, capitalised form as the estimated dates above.
			  */
			 public static final String JSON_ACTUAL_START_DATE			= "Actual Start Date";
			 public static final String JSON_ACTUAL_COMPLETION_DATE 	= "Actual Completion Date";
			 public static final String JSON_ON_HOLD   					= "onHold";
			 /**
			  * The value has a prefix ending in a colon, so it must be written out in full
			  * wherever it is looked up.
			  */
			 public static final String JSON_PARAM_EXTENSION  			= "dslc:ChangeActionEnterpriseAttributes";
			 
			 public static final String JSON_ROUTE_TEMPLATE  			= "routeTemplates";
			 
			 public static final String JSON_MEMBERS 					= "members";
			 public static final String JSON_ASSIGNEES					= "assignees";
			 public static final String JSON_ASSIGNEES_GROUP			= "assigneesGroup";
			 public static final String JSON_REVIEWERS 					= "reviewers";
			 public static final String JSON_FOLLOWERS 					= "followers";
			 public static final String JSON_FOLLOWERS_GROUP			= "followersGroup";
			 public static final String JSON_PROPOSED_CHANGES 			= "proposedChanges";
			 /**
			  * "internalid" is all lowercase and is a separate key from JSON_ID ("id").
			  */
			 public static final String JSON_INTERNAL_ID				= "internalid";
			 
			 public static final String JSON_STATUS 					= "status";
			 public static final String JSON_WHERE 						= "where";
			 
			 public static final String JSON_TARGET 					= "target";
				 
			 public static final String JSON_ARGUMENTS					= "arguments";
			 public static final String JSON_DUPLICATION_STRING			= "duplicationString";
			 /**
			  * JSON_WHATS ("whats") and JSON_WHAT ("what") are two distinct keys that differ only
			  * by the final letter.
			  */
			 public static final String JSON_WHATS						= "whats";
			 public static final String JSON_WHAT						= "what";
			 public static final String JSON_WHY						= "why";
			 /**
			  * The constant name is singular, but its value is the plural "resolutions".
			  */
			 public static final String JSON_RESOLUTION					= "resolutions";
			 public static final String JSON_IS_FLOWDOWN_OF				= "isFlowDownOf";
			 public static final String JSON_IS_FLOWED_DOWN_IN			= "isFlowedDownIn";
				 
			 public static final String JSON_CUSTOMER_ATTRIBUTES		= "customerAttributes";
			 public static final String JSON_SOURCE						= "source";
			 public static final String JSON_TYPE						= "type";
			 public static final String JSON_IDENTIFIER					= "identifier";
			 public static final String JSON_RELATIVE_PATH				= "relativePath";
			 
			 public static final String JSON_REALIZED_CHANGES  			= "realizedChanges";
			 public static final String JSON_OPERATIONS  				= "operations";
			 public static final String JSON_REFERENTIALS  				= "referentials";
			 public static final String JSON_CONTEXTS  					= "contexts";
			 /**
			  * "remove", "add" and "replace" are the operation names. They are kept next to the
			  * realized-change keys above them.
			  */
			 public static final String JSON_REMOVE  					= "remove";
			 public static final String JSON_ADD	  					= "add";
			 public static final String JSON_REPLACE	  				= "replace";
			 public static final String JSON_COMMENT	  				= "comment";
			 public static final String JSON_CHANGEACTION	  			= "changeAction";

}
