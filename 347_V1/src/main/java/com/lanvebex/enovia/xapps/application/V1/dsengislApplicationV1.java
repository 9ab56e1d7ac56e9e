/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsengisl modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsengisl")
public class dsengislApplicationV1 extends ENOXApplicationV1
{
}
