/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsreq modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsreq")
public class dsreqApplicationV1 extends ENOXApplicationV1
{
}
