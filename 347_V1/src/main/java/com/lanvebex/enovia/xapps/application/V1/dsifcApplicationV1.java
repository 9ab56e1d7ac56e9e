/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsifc modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsifc")
public class dsifcApplicationV1 extends ENOXApplicationV1
{
}
