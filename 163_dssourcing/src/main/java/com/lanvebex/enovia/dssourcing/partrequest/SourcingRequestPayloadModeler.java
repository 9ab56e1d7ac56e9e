/*
 * Holds no code; it only carries the @ApiClassInfo metadata for the payload schema, which the
 * help1 endpoint documents.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;

@ApiClassInfo(
        title = "Part Requests Payload Services",
        schema = SourcingRequestModeler.E6W_Service_payload,
        version = "1.0.0",
        description = "REST Services for managing the Part Requests."
)
public class SourcingRequestPayloadModeler {
}
