/*
 * Mounts the seven services inherited from ENOXApplicationV1 at the dsengpip modeler path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/modeler/dsengpip")
public class dsengpipApplicationV1 extends ENOXApplicationV1
{
}
