package com.lanvebex.enovia.dssourcing.qualification;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;

/**
 * 
 *  Holds the API documentation of the Qualification payload.
 * 
 * 
 */
@ApiClassInfo(title = "Qualification Payload Services", schema = "dssourcing:qualification_payload", version = "1.0.0", description = "REST Services for managing the Qualification.")
public class QualificationPayloadModeler 
{
}
