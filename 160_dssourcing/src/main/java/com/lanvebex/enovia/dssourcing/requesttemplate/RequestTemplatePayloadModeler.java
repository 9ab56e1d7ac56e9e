package com.lanvebex.enovia.dssourcing.requesttemplate;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;

/**
 * Modeler Payload class for Sourcing Request Template management
 */
@ApiClassInfo(title = "Request Template Payload Services", 
				  schema = "dssourcing:requestTemplate_payload", 
				  version = "1.0.0", 
				  description = "REST Services for managing the Request Template.")
public class RequestTemplatePayloadModeler{
}
