/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the ds3sh modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/ds3sh")
public class ds3shApplicationV1 extends ENOXApplicationV1
{
}
