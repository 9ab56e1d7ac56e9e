/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsdev modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsdev")
public class dsdevApplicationV1 extends ENOXApplicationV1
{
}
